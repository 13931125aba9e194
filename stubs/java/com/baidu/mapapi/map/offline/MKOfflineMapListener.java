// Stand-in for the Baidu map SDK's MKOfflineMapListener (not served): download events of offline
// map packages (type 0 = a city's package changed, with its city id).
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {

    void onGetOfflineMapState(int type, int state);
}
