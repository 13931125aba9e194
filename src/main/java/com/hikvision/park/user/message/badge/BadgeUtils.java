/*
 * Keeps the launcher badge count in shared preferences and announces each new value by broadcast.
 * updateBadge derives the count from the stored value or, when the message list opens, from the
 * unread rows in the local database, while clearBadge sets it to zero. Both end in setBadgeCount,
 * which stores the value first and then broadcasts it.
 */
package com.hikvision.park.user.message.badge;

import android.content.Context;
import android.content.Intent;

import com.cloud.api.UserSession;
import com.cloud.api.bean.UserInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.third.greendao.DaoManager;
import com.hikvision.park.common.third.greendao.MessageDao;

/**
 * 桌面图标角标：收到推送时加一，从通知栏打开消息时减一，打开消息列表时为未读消息数
 */
public class BadgeUtils {

    /**
     * 桌面角标更新广播
     */
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * 角标数存储键
     */
    public static final String BADGE_COUNT = "BADGE_COUNT";

    /**
     * 更新角标
     *
     * @param from 触发来源：0 收到推送（加一），1 从通知栏打开一条消息（减一），2 打开消息列表（按数据库中未读消息数）
     */
    public static void updateBadge(int from, Context context) {
        int count = (Integer) SPUtils.get(context, BADGE_COUNT, 0);
        if (from == 0) {
            count++;
        } else if (from == 1) {
            // Clamped at zero, so opening a notification when the stored count is already 0 keeps
            // it at 0 rather than -1.
            count = Math.max(count - 1, 0);
        } else {
            // Any other source value recounts from scratch, and with no logged-in user the badge
            // becomes 0.
            count = 0;
            UserInfo userInfo = UserSession.load(context).getUserInfo();
            if (userInfo != null && userInfo.getUserId() != null) {
                DaoManager daoManager = DaoManager.getInstance(context);
                // Counts this user's messages with msgState 0, so three such rows give a badge of
                // 3 whatever the stored value was.
                count = (int) daoManager.getDaoSession().getMessageDao().queryBuilder().where(
                        MessageDao.Properties.userId.eq(userInfo.getUserId()),
                        MessageDao.Properties.msgState.eq(0)).count();
                daoManager.closeAll();
            }
        }
        PLog.d("update badge from " + from + ", count " + count);
        setBadgeCount(context, count);
    }

    /**
     * 清除角标
     *
     * @param from 触发来源：1 通知栏删除通知，2 退出登录
     */
    public static void clearBadge(int from, Context context) {
        PLog.d("clear badge from " + from);
        setBadgeCount(context, 0);
    }

    private static void setBadgeCount(Context context, int count) {
        SPUtils.put(context, BADGE_COUNT, count);
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The launcher activity's class is added only when the package has a launch intent with a
        // component; otherwise the broadcast goes out without it.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null && launchIntent.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }
}
