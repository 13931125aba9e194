/*
 * Receives JPush custom messages and the results of alias and tag operations. A custom message is
 * parsed from its JSON extra into a Message2. Types below 1000 become a local broadcast. Other
 * types are saved to the database, except type 8001, and are shown as a notification when a user
 * is logged in. Failed alias or tag operations with error code 6002 or 6014 are reissued, chosen
 * by the sequence number of the failed call.
 */
package com.hikvision.park.common.third.jpush;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.cloud.api.UserSession;
import com.cloud.api.bean.UserInfo;
import com.google.gson.Gson;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AppUtils;
import com.hikvision.park.common.third.greendao.DaoManager;
import com.hikvision.park.common.third.greendao.message.Message2;
import com.hikvision.park.feedback.record.detail.FeedbackRecordDetailActivity;
import com.hikvision.park.user.message.MessageDetailActivity;
import com.hikvision.park.user.message.badge.BadgeUtils;
import com.hikvision.park.user.message.badge.NotificationDeleteReceiver;
import com.hikvision.park.xiangshan.R;

/**
 * JPush 接收消息、别名/标签操作结果的广播接收器
 */

public class JPushOperatorResultReceiver extends JPushMessageReceiver {

    @Override
    public void onConnected(Context context, boolean connected) {

    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        handleMessage(context, customMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The sequence identifies which call failed: 1003 is retried as setAlias with the alias
        // from the result, 1004 as deleteAlias, and other sequences are only logged.
        int sequence = jPushMessage.getSequence();
        int errCode = jPushMessage.getErrorCode();
        if (errCode == 0) {
            PLog.i("JPush alia operate success, seq : " + sequence);
        } else {
            PLog.e("JPush alia operate fail, seq : " + sequence + ", error code : " + errCode);
            // Only these two error codes lead to a retry; any other failure is logged and dropped.
            if (errCode == 6002 || errCode == 6014) {
                PLog.i("Retry alia operator now");
                switch (sequence) {
                    case 1003:
                        // Reissued with the same sequence, so its result arrives here again and is
                        // handled by the same rules.
                        JPushInterface.setAlias(context, 1003, jPushMessage.getAlias());
                        break;
                    case 1004:
                        JPushInterface.deleteAlias(context, 1004);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        int errCode = jPushMessage.getErrorCode();
        if (errCode == 0) {
            PLog.i("JPush tag operate success, seq : " + sequence);
        } else {
            PLog.e("JPush tag operate fail, seq : " + sequence + ", error code : " + errCode);
            if (errCode == 6002 || errCode == 6014) {
                PLog.i("Retry tag operator now");
                // Same scheme as for aliases: 1001 sets again the tags carried in the result, and
                // 1002 clears the tags.
                switch (sequence) {
                    case 1001:
                        JPushInterface.setTags(context, 1001, jPushMessage.getTags());
                        break;
                    case 1002:
                        JPushInterface.cleanTags(context, 1002);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void handleMessage(Context context, CustomMessage customMessage) {
        Message2 msg = parseMessage(context, customMessage);
        // Gson returns null for a null or empty extra, and such messages are dropped.
        if (msg == null) {
            return;
        }

        // Example: type 101 sends the refresh action broadcast, and nothing is stored or shown;
        // type 500 sends the unknown action. A null type is not internal and goes down the
        // notification path.
        if (isInternalCode(msg.getMsgType())) {
            Intent intent = new Intent();
            intent.setAction(getCommandAction(msg.getMsgType()));
            context.sendBroadcast(intent);
        } else {
            // Type 8001 is not stored and goes straight to the notification that opens the
            // feedback record screen.
            if (!Integer.valueOf(8001).equals(msg.getMsgType())) {
                // 非意见反馈消息, 需要保存消息到DB
                saveMessage(context, msg);
            }
            handleNotification(context, msg);
        }
    }

    private void saveMessage(Context context, Message2 msg) {
        DaoManager daoManager = DaoManager.getInstance(context);
        // insertOrReplace overwrites any stored row with the same msgId, so a repeated push leaves
        // one row.
        daoManager.getDaoSession().getMessageDao().insertOrReplace(msg);
        // Closes the helper and drops the session right after the write, so every saved message
        // reopens the database.
        daoManager.closeAll();
    }

    /**
     * 根据类型判断是否为内部命令
     *
     * @param msgType 消息类型
     * @return 是内部命令 - true, 不是内部命令 - false
     */
    private boolean isInternalCode(Integer msgType) {
        // A null type counts as not internal, which also keeps getCommandAction from unboxing a
        // null.
        return msgType != null && msgType < 1000;
    }

    /**
     * 解析
     *
     * @param context       {@link Context}
     * @param customMessage 用户自定义消息
     * @return 消息实体
     */
    private Message2 parseMessage(Context context, CustomMessage customMessage) {
        String title = customMessage.title;
        String content = customMessage.message;
        String extra = customMessage.extra;
        Gson gson = new Gson();
        Message2 msg = gson.fromJson(extra, Message2.class);
        if (msg == null) {
            PLog.e("Message parse from Json is null");
            return null;
        }
        // Each received message starts in state 0, and the push's own title and message text
        // replace any title or content that came in the JSON.
        msg.setMsgState(0);
        msg.setTitle(title);
        msg.setContent(content);
        UserSession session = UserSession.load(context);
        UserInfo userInfo = session.getUserInfo();
        // With no stored user info, userId stays as parsed from the JSON, possibly null.
        if (userInfo != null) {
            msg.setUserId(userInfo.getUserId());
        }
        return msg;
    }

    private String getCommandAction(Integer msgType) {
        String result;
        switch (msgType) {
            case 101:
                result = "com.hikvision.park.command.refresh";
                break;
            default:
                result = "com.hikvision.park.command.unknown";
        }
        return result;
    }

    private void handleNotification(Context context, Message2 msg) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The lock and foreground flags only feed the log line; whether a notification appears
        // depends on the login token alone.
        boolean screenLockFlag = km.inKeyguardRestrictedInputMode();
        boolean isTopActivity = AppUtils.isRunningForeground(context);
        UserSession session = UserSession.load(context);
        boolean userLoggedIn = !TextUtils.isEmpty(session.getToken());
        PLog.d("Whether is logged in? " + (userLoggedIn ? "[yes]" : "[no]")
                + ", whether is screen off/lock?" + (screenLockFlag ? "[yes]" : "[no], ")
                + (isTopActivity ? "[yes]" : "[no]"));
        if (userLoggedIn) {
            showNotification(context, msg);
            BadgeUtils.updateBadge(0, context);
        }
    }

    private void showNotification(Context context, Message2 msg) {
        Intent intent;
        if (Integer.valueOf(8001).equals(msg.getMsgType())) {
            // 意见反馈
            intent = new Intent(context, FeedbackRecordDetailActivity.class);
            Bundle extras = new Bundle();
            // The msgId from the JSON becomes the feedback record id that the feedback screen
            // opens.
            extras.putLong("record_id", msg.getMsgId());
            extras.putBoolean("notification_flag", true);
            intent.putExtra("feedback_detail_bundle", extras);
        } else {
            intent = new Intent(context, MessageDetailActivity.class);
            intent.putExtra("message", msg);
            intent.putExtra("notification_flag", true);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String channelId = "badge";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one again with an existing id does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelDescription = "badge";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelDescription, importance);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // 一个通知需要点击开启页面, 还要点击对勾删除, 2个PendingIntent
        UserSession userSession = UserSession.load(context);
        // The same per-notification id serves as both the PendingIntent request code and the
        // notification id, so each message keeps its own tap target and does not replace an
        // earlier notification.
        int nextNotifyId = userSession.nextNotifyId();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, nextNotifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Intent deleteIntent = new Intent(context, NotificationDeleteReceiver.class);
        // Request code 0 and the same target class give every notification one shared delete
        // PendingIntent.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
                0, deleteIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(msg.getTitle())
                .setContentText(msg.getContent())
                .setTicker(msg.getContent())
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent)
                .setSmallIcon(R.drawable.jpush_notification_icon)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
        notificationManager.notify(nextNotifyId, builder.build());
    }
}
