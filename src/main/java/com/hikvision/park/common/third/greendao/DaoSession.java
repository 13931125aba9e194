package com.hikvision.park.common.third.greendao;

import java.util.Map;

import com.hikvision.park.common.third.greendao.message.Message2;

import org.a.a.b.d_2;

public class DaoSession extends org.a.a.c_2 {

    private final org.a.a.c.a_2 messageDaoConfig;

    private final MessageDao messageDao;

    public DaoSession(org.a.a.a.a_2 db, d_2 type,
                      Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.c.a_2>
                              daoConfigMap) {
        super(db);

        // If the map has no entry for MessageDao.class, get returns null and this line throws
        // NullPointerException.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).a();
        messageDaoConfig.a(type);

        messageDao = new MessageDao(messageDaoConfig, this);

        a(Message2.class, messageDao);
    }

    /**
     * Only messageDaoConfig is touched. No rows are removed from the database.
     */
    public void clear() {
        messageDaoConfig.c();
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

}
