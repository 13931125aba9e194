/*
 * Receives JPush broadcasts, and only custom messages lead to anything beyond a log line. For a
 * custom message, the extras JSON is parsed into a Message2, with title, content and the current
 * user id added. Types under 1000 are sent out again as a local command broadcast. Other types are
 * stored in the database (except 8001) and shown as a notification when a login token exists. The
 * notification opens the feedback record screen for type 8001 and the message detail screen for
 * every other type.
 */
package com.hikvision.park.common.third.jpush;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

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
 * 接收极光推送的广播，处理自定义消息并显示通知栏
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * One Gson instance per receiver, used to parse the extras JSON of each custom message.
     */
    Gson gson = new Gson();

    /**
     * 将内部指令类型转换为对应的广播Action
     *
     * @param msgType 消息类型
     */
    private String getCommandAction(Integer msgType) {
        // Only type 101 has its own action (refresh); every other internal type gets the unknown
        // action, so a new command needs a case here.
        switch (msgType) {
            case 101:
                return "com.hikvision.park.command.refresh";
            default:
                return "com.hikvision.park.command.unknown";
        }
    }

    /**
     * 处理接收到的推送消息，解析提示数据类型，统一处理通知和命令
     */
    private void handlePush(Context context, Bundle bundle) {
        // Null when the extras string is null or empty, since Gson then returns null; nothing
        // further happens.
        Message2 message = parseMessage(context, bundle);
        if (message == null) {
            return;
        }
        // Types below 1000 (for example 101) are commands and are never stored or notified; types
        // such as 8001 take the other branch.
        if (isInternalCode(message.getMsgType())) {
            // 内部指令以广播形式发出
            Intent intent = new Intent();
            // The broadcast carries only the action string; no message fields are attached.
            intent.setAction(getCommandAction(message.getMsgType()));
            context.sendBroadcast(intent);
        } else {
            // Type 8001 is not stored, but it is still notified, and its notification opens the
            // feedback record by msgId.
            if (message.getMsgType() != 8001) {
                saveMessage(context, message);
            }
            notifyIfLoggedIn(context, message);
        }
    }

    /**
     * 保存消息到数据库
     */
    private void saveMessage(Context context, Message2 message) {
        DaoManager daoManager = DaoManager.getInstance(context);
        // insertOrReplace overwrites a row with the same primary key, so a repeated push replaces
        // its earlier copy.
        daoManager.getDaoSession().getMessageDao().insertOrReplace(message);
        daoManager.closeAll();
    }

    /**
     * 解析推送过来的消息，把业务所需的字段恢复出来
     */
    private Message2 parseMessage(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.TITLE");
        String content = bundle.getString("cn.jpush.android.MESSAGE");
        String extraJson = bundle.getString("cn.jpush.android.EXTRA");
        // Only the business fields come from the JSON; title and content are taken from the JPush
        // fields below and overwrite any values the JSON held.
        Message2 message = gson.fromJson(extraJson, Message2.class);
        if (message == null) {
            PLog.e("Message parse from Json is null");
            return null;
        }
        // Every newly parsed message starts in state 0.
        message.setMsgState(0);
        message.setTitle(title);
        message.setContent(content);
        UserInfo userInfo = UserSession.load(context).getUserInfo();
        // Without a logged-in user the message keeps whatever user id the JSON gave.
        if (userInfo != null) {
            message.setUserId(userInfo.getUserId());
        }
        return message;
    }

    /**
     * 只针对已经登录的用户显示通知栏
     */
    private void notifyIfLoggedIn(Context context, Message2 message) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The lock-screen and foreground flags are only logged; the notify decision rests on the
        // token alone.
        boolean isScreenOffOrLocked = manager.inKeyguardRestrictedInputMode();
        boolean isRunningForeground = AppUtils.isRunningForeground(context);
        String token = UserSession.load(context).getToken();
        boolean isTokenValidate = !TextUtils.isEmpty(token);
        PLog.d("Whether is logged in? " + (isTokenValidate ? "[yes]" : "[no]")
                + ", whether is screen off/lock?" + (isScreenOffOrLocked ? "[yes]" : "[no], ")
                + (isRunningForeground ? "[yes]" : "[no]"));
        // A non-empty session token counts as logged in; the badge is refreshed after each shown
        // notification.
        if (isTokenValidate) {
            showNotification(context, message);
            BadgeUtils.updateBadge(0, context);
        }
    }

    /**
     * 是否是内部指令
     */
    private boolean isInternalCode(Integer code) {
        // Unboxes the type and splits at 1000: 999 is a command, 1000 and above are user messages.
        return code < 1000;
    }

    /**
     * 显示通知栏
     */
    private void showNotification(Context context, Message2 message) {
        //打开自定义的Activity
        Intent intent;
        // For 8001 the msgId travels as record_id inside a nested bundle, which the feedback
        // screen reads under "feedback_detail_bundle".
        if (message.getMsgType() == 8001) {
            intent = new Intent(context, FeedbackRecordDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("record_id", message.getMsgId());
            bundle.putBoolean("notification_flag", true);
            intent.putExtra("feedback_detail_bundle", bundle);
        } else {
            intent = new Intent(context, MessageDetailActivity.class);
            intent.putExtra("message", message);
            intent.putExtra("notification_flag", true);
        }
        // A receiver is not an Activity, so the activity must be started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager notificationManager;
        // 支持8.0以上必须创建通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(
                    "badge", "badge", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // A fresh id per notification serves both as the notify id and as the PendingIntent
        // request code. With FLAG_CANCEL_CURRENT, a shared request code would replace the extras
        // of earlier notifications.
        int notifyId = UserSession.load(context).nextNotifyId();

        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Every notification shares one delete intent (request code 0), since they all target the
        // same receiver with no extras.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, NotificationDeleteReceiver.class), 0);

        // The channel id must match the one created above for API 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "badge");
        builder.setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setTicker(message.getContent())
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setSmallIcon(R.drawable.jpush_notification_icon)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);

        notificationManager.notify(notifyId, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // Without extras there is nothing to read, so every action is ignored.
        if (bundle == null) { // 处理掉传入的空bundle
            PLog.e("Receive message which has no extras bundle!!!");
            return;
        }

        String content = null;
        // Only MESSAGE_RECEIVED does real work and returns early; every other branch just builds a
        // log line.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            content = "[MyReceiver] 接收Registration Id : " + regId;
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            PLog.d("[MyReceiver] 接收到推送下来的自定义消息: " + message);
            handlePush(context, bundle);
            return;
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            PLog.d("[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            content = "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId;
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            content = "[MyReceiver] 用户点击打开了通知";
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            content = "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA");
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            content = "[MyReceiver]" + intent.getAction() + " connected state change to " + connected;
        } else {
            content = "[MyReceiver] Unhandled intent - " + intent.getAction();
        }
        PLog.d(content);
    }
}
