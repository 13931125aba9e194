/*
 * Holds one session's MessageDao, built from a per-session copy of the master's config so each
 * session gets its own identity scope; clear empties that scope.
 */
package com.hikvision.park.common.third.greendao;

import java.util.Map;

import com.hikvision.park.common.third.greendao.message.Message2;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig messageDaoConfig;

    private final MessageDao messageDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
                      Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
                              daoConfigMap) {
        super(db);

        // Cloned so this session's entity cache is not shared with other sessions of the same
        // master.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        messageDao = new MessageDao(messageDaoConfig, this);

        // Lets generic session calls that take a Message2 find this DAO.
        registerDao(Message2.class, messageDao);
    }

    public void clear() {
        messageDaoConfig.clearIdentityScope();
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

}
