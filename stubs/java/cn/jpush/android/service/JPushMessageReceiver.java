// Stand-in for the JPush SDK's JPushMessageReceiver (not served): a BroadcastReceiver for action
// cn.jpush.android.intent.RECEIVE_MESSAGE. A custom message (extras JPushInterface.EXTRA_TITLE /
// EXTRA_MESSAGE / EXTRA_EXTRA) goes to onMessage; the alias/tag results that the stand-in
// JPushInterface sends (extra EXTRA_OPERATION "alias"/"tags") go to onAliasOperatorResult /
// onTagOperatorResult with error code 0. The push server is remote: a try or test delivers a push
// with sendCustomMessage(...), which sends that broadcast (unless push is stopped).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.LinkedHashSet;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_OPERATION = "cn.jpush.android.standin.OPERATION";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.standin.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.standin.ALIAS";
    public static final String EXTRA_TAGS = "cn.jpush.android.standin.TAGS";

    /**
     * Sends a custom message to the app's receiver the way the push service would. Returns false
     * (and sends nothing) while push is stopped.
     */
    public static boolean sendCustomMessage(Context context, String title, String message, String extra) {
        if (JPushInterface.isPushStopped(context)) {
            return false;
        }
        Intent intent = new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        context.sendBroadcast(intent);
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String operation = intent.getStringExtra(EXTRA_OPERATION);
        if (operation == null) {
            CustomMessage message = new CustomMessage();
            message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessage(context, message);
            return;
        }
        String[] tags = intent.getStringArrayExtra(EXTRA_TAGS);
        JPushMessage result = new JPushMessage(intent.getIntExtra(EXTRA_SEQUENCE, 0), 0,
                intent.getStringExtra(EXTRA_ALIAS),
                tags == null ? null : new LinkedHashSet<>(Arrays.asList(tags)));
        if ("alias".equals(operation)) {
            onAliasOperatorResult(context, result);
        } else if ("tags".equals(operation)) {
            onTagOperatorResult(context, result);
        }
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
