/*
 * Responds to any broadcast it receives by clearing the badge message count through
 * BadgeUtils.clearBadge, passing 1 and the receiving context.
 */
package com.hikvision.park.user.message.badge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 清除通知广播接收器
 */
public class NotificationDeleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 清除Badge上的消息数
        BadgeUtils.clearBadge(1, context);
    }
}
