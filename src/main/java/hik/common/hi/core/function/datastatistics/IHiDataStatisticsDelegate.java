/*
 * Contract for an event statistics backend: start it with an app key and channel, then log single
 * events with or without string attributes, or timed events bracketed by onEventStart and
 * onEventEnd.
 */
package hik.common.hi.core.function.datastatistics;

import android.content.Context;

import java.util.Map;

/**
 * 数据统计的实现接口，由 HiModuleManager 按接口取得
 */
public interface IHiDataStatisticsDelegate {

    void logEvent(Context context, String eventId);

    void logEvent(Context context, String eventId, Map<String, String> map);

    void onEventEnd(Context context, String eventId, Map<String, String> map);

    void onEventStart(Context context, String eventId, Map<String, String> map, boolean b);

    void setChannelId(Context context, String id);

    void startWithAppKey(Context context, String appKey);
}
