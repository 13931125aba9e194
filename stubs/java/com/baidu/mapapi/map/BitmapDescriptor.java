// Stand-in for the Baidu map SDK's BitmapDescriptor (not served): an icon for a marker, either its
// own copy of a bitmap or a drawable resource decoded when first drawn.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {

    private Bitmap bitmap;

    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    Bitmap getBitmap(Resources resources) {
        if (bitmap == null && resourceId != 0 && resources != null) {
            bitmap = BitmapFactory.decodeResource(resources, resourceId);
        }
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
