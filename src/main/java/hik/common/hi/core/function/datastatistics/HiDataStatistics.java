/*
 * Forwards analytics calls to a delegate implementing IHiDataStatisticsDelegate, obtained from
 * HiModuleManager when the lazily created singleton is first built. Each public method passes its
 * arguments through unchanged and does nothing when no delegate was found.
 */
package hik.common.hi.core.function.datastatistics;

import android.content.Context;

import hik.common.hi.framework.manager.HiModuleManager;

import java.util.Map;

public class HiDataStatistics {
    private IHiDataStatisticsDelegate mHiDataStatisticsDelegate = null;
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * instance, not a partly built one.
     */
    private static volatile HiDataStatistics mSingleton = null;

    public static HiDataStatistics getInstance() {
        if (mSingleton == null) {
            synchronized (HiDataStatistics.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the lock.
                if (mSingleton == null) {
                    mSingleton = new HiDataStatistics();
                }
            }
        }
        return mSingleton;
    }

    private HiDataStatistics() {
        // Resolved only once, here; if this returns null, the singleton stays a no-op for the life
        // of the process because nothing looks it up again.
        mHiDataStatisticsDelegate = HiModuleManager.getInstance().
                getNewObjectWithInterface(IHiDataStatisticsDelegate.class);
    }

    public void logEvent(Context context, String eventId) {
        if (mHiDataStatisticsDelegate != null) {
            mHiDataStatisticsDelegate.logEvent(context, eventId);
        }
    }

    public void logEvent(Context context, String eventId, Map<String, String> map) {
        if (mHiDataStatisticsDelegate != null) {
            mHiDataStatisticsDelegate.logEvent(context, eventId, map);
        }
    }

    public void onEventEnd(Context context, String eventId, Map<String, String> map) {
        if (mHiDataStatisticsDelegate != null) {
            mHiDataStatisticsDelegate.onEventEnd(context, eventId, map);
        }
    }

    public void onEventStart(Context context, String eventId, Map<String, String> map, boolean b) {
        if (mHiDataStatisticsDelegate != null) {
            mHiDataStatisticsDelegate.onEventStart(context, eventId, map, b);
        }
    }

    public void setChannelId(Context context, String id) {
        if (mHiDataStatisticsDelegate != null) {
            mHiDataStatisticsDelegate.setChannelId(context, id);
        }
    }

    public void startWithAppKey(Context context, String appKey) {
        if (mHiDataStatisticsDelegate != null) {
            mHiDataStatisticsDelegate.startWithAppKey(context, appKey);
        }
    }
}
