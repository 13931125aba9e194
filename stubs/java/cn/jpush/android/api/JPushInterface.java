// Stand-in for the JPush SDK's JPushInterface (not served). The push service is remote, so the
// stand-in records whether push is stopped and reports each alias/tag operation as successful to the
// app's JPushMessageReceiver through the same broadcast that delivers messages (see
// JPushMessageReceiver).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Pattern VALID_TAG = Pattern.compile("[\\w\\u4e00-\\u9fa5@!#$&*+=.|-]{1,40}");

    private static volatile boolean stopped;

    /**
     * Ignored here; in the JPush SDK this switches the SDK's debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Empty here, whereas the SDK's init starts its push service; setAlias and setTags still
     * report results in this stub without it.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        report(context, "alias", sequence, newAlias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        report(context, "alias", sequence, null, null);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        report(context, "tags", sequence, null, newTags == null ? Collections.<String>emptySet() : newTags);
    }

    public static void cleanTags(Context context, int sequence) {
        report(context, "tags", sequence, null, null);
    }

    /** Keeps the tags that are 1..40 letters, digits, CJK or _!@#$&*+=.|- characters. */
    public static Set<String> filterValidTags(Set<String> candidates) {
        Set<String> valid = new LinkedHashSet<>();
        if (candidates != null) {
            for (String tag : candidates) {
                if (tag != null && VALID_TAG.matcher(tag).matches()) {
                    valid.add(tag);
                }
            }
        }
        return valid;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /**
     * Only sets the flag that sendCustomMessage checks; the SDK's stopPush stops its push service.
     */
    public static void stopPush(Context context) {
        stopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    private static void report(Context context, String operation, int sequence, String alias, Set<String> tags) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(cn.jpush.android.service.JPushMessageReceiver.EXTRA_OPERATION, operation);
        intent.putExtra(cn.jpush.android.service.JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        intent.putExtra(cn.jpush.android.service.JPushMessageReceiver.EXTRA_ALIAS, alias);
        if (tags != null) {
            intent.putExtra(cn.jpush.android.service.JPushMessageReceiver.EXTRA_TAGS, tags.toArray(new String[0]));
        }
        context.sendBroadcast(intent);
    }
}
