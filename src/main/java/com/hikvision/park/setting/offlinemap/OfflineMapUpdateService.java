/*
 * Background service that runs pending Baidu offline map updates. Each start command calls update
 * on every flagged element whose status is not 1, and the service stops itself when none qualify.
 * A broadcast receiver handles two actions, Wi-Fi disconnected and update off; either one pauses
 * all flagged updates and stops the service. The MKOfflineMap callback restarts a qualifying city
 * on event type 4. On event type 0 it stops the service once that city reaches ratio 100 and no
 * element is still flagged. The receiver and offlineMap are created in onCreate and released in
 * onDestroy.
 */
package com.hikvision.park.setting.offlinemap;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.ArrayList;

public class OfflineMapUpdateService extends Service implements MKOfflineMapListener {

    private MKOfflineMap offlineMap;
    private OfflineMapActionReceiver actionReceiver;

    public OfflineMapUpdateService() {
    }

    /**
     * Both handled actions run the same pause loop; any other action returns early, so the service
     * keeps running.
     */
    private class OfflineMapActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context content, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.hikvision.park.wifi.disconnected")) {
                ArrayList<MKOLUpdateElement> updates = offlineMap.getAllUpdateInfo();
                if (updates != null) {
                    for (MKOLUpdateElement ele : updates) {
                        if (ele.update) {
                            offlineMap.pause(ele.cityID);
                        }
                    }
                }
            } else if (TextUtils.equals(action, "com.hikvision.park.update.off")) {
                ArrayList<MKOLUpdateElement> updates = offlineMap.getAllUpdateInfo();
                if (updates != null) {
                    for (MKOLUpdateElement ele : updates) {
                        if (ele.update) {
                            offlineMap.pause(ele.cityID);
                        }
                    }
                }
            } else {
                return;
            }
            // Reached only after one of the two handled actions.
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        startPendingUpdates();
        // Uses the default Service return value; update work is done synchronously by
        // startPendingUpdates before returning.
        return super.onStartCommand(intent, flag, startId);
    }

    /**
     * Returns with nothing started when the update list is null or empty, and stops the service in
     * that case.
     */
    private void startPendingUpdates() {
        ArrayList<MKOLUpdateElement> updates = offlineMap.getAllUpdateInfo();
        boolean hasPendingUpdates = false;
        if (updates != null && updates.size() > 0) {
            for (MKOLUpdateElement ele : updates) {
                // 判断是否等待下载的任务
                if (ele.update && 1 != ele.status) {
                    offlineMap.update(ele.cityID);
                    hasPendingUpdates = true;
                }
            }
        }
        // For example, if all three elements are unflagged or have status 1, nothing starts and
        // the service ends at once.
        if (!hasPendingUpdates) {
            stopSelf();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikvision.park.wifi.disconnected");
        filter.addAction("com.hikvision.park.update.off");
        actionReceiver = new OfflineMapActionReceiver();
        // Registered before offlineMap exists; an action arriving before the next line would
        // dereference a null offlineMap.
        registerReceiver(actionReceiver, filter);

        offlineMap = new MKOfflineMap();
        // Passing this service registers it as the listener, so onGetOfflineMapState receives the
        // events.
        offlineMap.init(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(actionReceiver);
        // Releases the offline map engine after the receiver is gone, so no pause call can reach a
        // destroyed map.
        offlineMap.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetOfflineMapState(int i, int l) {
        // i is the event type and l is the city id looked up through getUpdateInfo.
        switch (i) {
            case 4: {
                MKOLUpdateElement ele = offlineMap.getUpdateInfo(l);
                if (ele != null && ele.update && 1 != ele.status) {
                    offlineMap.update(ele.cityID);
                }
                break;
            }
            case 0: {
                // 判断离线地图是否全部更新完毕
                MKOLUpdateElement ele = offlineMap.getUpdateInfo(l);
                // Stops only when this city reports ratio 100 and allUpdatesFinished finds no
                // element still flagged for update.
                if (ele != null && ele.ratio == 100 && allUpdatesFinished()) {
                    stopSelf();
                }
                break;
            }
        }
    }

    /**
     * Returns true when the list is null or empty, and stops scanning at the first flagged
     * element.
     */
    private boolean allUpdatesFinished() {
        boolean isAllFinished = true;
        ArrayList<MKOLUpdateElement> updates = offlineMap.getAllUpdateInfo();
        if (updates != null) {
            for (MKOLUpdateElement ele : updates) {
                if (ele.update) {
                    isAllFinished = false;
                    break;
                }
            }
        }
        return isAllFinished;
    }
}
