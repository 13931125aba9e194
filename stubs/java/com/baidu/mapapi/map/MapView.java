// Stand-in for the Baidu map SDK's MapView (not served): a plain view with no map tiles. It draws a
// flat background, the markers of its BaiduMap (icon bottom-centred on the position) and the
// location layer, reports taps on markers / the map, double taps and drags (which move the centre)
// to the BaiduMap listeners, and calls the map-loaded callback after its first layout.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GestureDetector gestures;

    private boolean loaded;

    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (map.doubleClickListener != null) {
                    map.doubleClickListener.onMapDoubleClick(map.fromScreen(e.getX(), e.getY()));
                }
                map.zoomInByDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                map.panBy(distanceX, distanceY, !dragging);
                dragging = true;
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no zoom controls and no logo. */
    public void showZoomControls(boolean show) {
    }

    public void setLogoPosition(LogoPosition position) {
    }

    /**
     * Empty here, as is onPause; in the SDK these resume and pause the map's rendering along with
     * the activity's lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only detaches and drops the overlays; the SDK's onDestroy also releases the map's own
     * resources.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.onLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            map.finishGesture();
        }
        return true;
    }

    private void onTap(float x, float y) {
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = map.overlays.get(i);
            if (overlay instanceof Marker && hits((Marker) overlay, x, y)) {
                if (map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(map.fromScreen(x, y));
        }
    }

    private boolean hits(Marker marker, float x, float y) {
        double[] p = map.toScreen(marker.position.latitude, marker.position.longitude);
        Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getResources());
        float halfWidth = icon == null ? 20 : Math.max(icon.getWidth() / 2f, 20);
        float height = icon == null ? 40 : Math.max(icon.getHeight(), 40);
        return x >= p[0] - halfWidth && x <= p[0] + halfWidth && y >= p[1] - height && y <= p[1];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        for (Overlay overlay : map.overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            double[] p = map.toScreen(marker.position.latitude, marker.position.longitude);
            Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getResources());
            if (icon != null) {
                canvas.drawBitmap(icon, (float) p[0] - icon.getWidth() / 2f, (float) p[1] - icon.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle((float) p[0], (float) p[1], 10, paint);
            }
        }
        MyLocationData data = map.locationData;
        // Draws only the custom icon or a plain dot at the fix, with no accuracy circle such as
        // the SDK's location layer shows.
        if (map.myLocationEnabled && data != null) {
            double[] p = map.toScreen(data.latitude, data.longitude);
            Bitmap icon = map.locationConfiguration == null || map.locationConfiguration.customMarker == null
                    ? null : map.locationConfiguration.customMarker.getBitmap(getResources());
            if (icon != null) {
                canvas.drawBitmap(icon, (float) p[0] - icon.getWidth() / 2f, (float) p[1] - icon.getHeight() / 2f, null);
            } else {
                paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                canvas.drawCircle((float) p[0], (float) p[1], 12, paint);
            }
        }
    }
}
