// Stand-in for the Baidu map SDK's BMapManager (not served): hands back the context that
// SDKInitializer.initialize recorded.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    static Context context;

    public static Context getContext() {
        return context;
    }
}
