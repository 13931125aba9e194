// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (not served): makes marker icons. A
// bitmap is copied, so recycling the descriptor leaves the caller's bitmap alone.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            return null;
        }
        Bitmap copy = image.copy(image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888, false);
        return new BitmapDescriptor(copy, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
