/*
 * Loads and edits the stored messages for the user id read from localStore. Each load method
 * clears its cached list, fills it from the message table filtered by that user id and by msgType
 * being 1001 or not, ordered by msgTime descending, records the current tab, and hands the same
 * list object to the view. readMessage and deleteMessage index the list of the tab loaded last, so
 * a load must run before them. The DaoManager is closed in clearView and fetched again lazily or
 * in attachView.
 */
package com.hikvision.park.user.message;

import android.content.Context;

import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.third.greendao.DaoManager;
import com.hikvision.park.common.third.greendao.MessageDao;
import com.hikvision.park.common.third.greendao.message.Message2;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.MessageView> {
    private DaoManager daoManager;
    /**
     * Read once in the constructor; every query filters on it.
     */
    private final Long userId;
    // 个人通知
    private List<Message2> personalMessages = new ArrayList<>();
    // 公众消息
    private List<Message2> publicMessages = new ArrayList<>();

    /**
     * Set to 0 by loadPersonalMessages and to 1 by loadPublicMessages, and it picks which list a
     * position refers to. Example: after loadPublicMessages, deleteMessage(2) removes the third
     * public message.
     */
    private int currentTab = 0;

    /**
     * Constructor.
     *
     * @param context environment context
     */
    public MessagePresenter(Context context) {
        super(context);
        daoManager = DaoManager.getInstance(context);
        userId = localStore.getUserId();
    }

    private MessageDao getMessageDao() {
        if (daoManager == null) {
            daoManager = DaoManager.getInstance(getContext());
        }
        return daoManager.getDaoSession().getMessageDao();
    }

    @Override
    protected void clearView() {
        super.clearView();
        daoManager.closeAll();
        daoManager = null;
    }

    public void readMessage(int position) {
        Message2 message;
        if (currentTab == 1) {
            message = publicMessages.get(position);
        } else {
            message = personalMessages.get(position);
        }

        // Only a message in state 0 is written back as 1. The changed object stays in the cached
        // list, so the row shows read colours the next time it is bound.
        if (message.getMsgState().intValue() == 0) {
            message.setMsgState(Integer.valueOf(1));
            getMessageDao().update(message);
        }

        getView().openMessage(message);
    }

    @Override
    protected void attachView(MessageContract.MessageView view) {
        super.attachView(view);
        if (daoManager == null || !daoManager.isInitialized()){
            daoManager = DaoManager.getInstance(getContext());
        }
    }


    public void loadPersonalMessages() {
        currentTab = 0;
        personalMessages.clear();
        List<Message2> messages = getMessageDao().queryBuilder().where(
                MessageDao.Properties.userId.eq(userId),
                MessageDao.Properties.msgType.notEq(Integer.valueOf(1001))).orderDesc(
                MessageDao.Properties.msgTime).list();
        if (messages != null) {
            personalMessages.addAll(messages);
        }
        getView().showPersonalMessages(personalMessages);
    }

    public void deleteMessage(int position) {
        Message2 message;

        if (currentTab == 1) {
            message = publicMessages.get(position);
            // The view's adapter was built over this same list, so removing the entry here and
            // notifying the view is what drops the row from the screen; the database row is
            // deleted afterwards.
            publicMessages.remove(message);
            getView().refreshPublicList();
        } else {
            message = personalMessages.get(position);
            personalMessages.remove(message);
            getView().refreshPersonalList();
        }

        getMessageDao().delete(message);
    }

    public void loadPublicMessages() {
        currentTab = 1;
        publicMessages.clear();
        List<Message2> messages = getMessageDao().queryBuilder().where(
                MessageDao.Properties.userId.eq(userId),
                MessageDao.Properties.msgType.eq(Integer.valueOf(1001))).orderDesc(
                MessageDao.Properties.msgTime).list();
        if (messages != null) {
            publicMessages.addAll(messages);
        }
        getView().showPublicMessages(publicMessages);
    }
}
