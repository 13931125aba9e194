// Stand-in for the Baidu map SDK's BaiduMap (not served): the state behind a stand-in MapView. It
// keeps the overlays, the map status (centre, zoom, zoom limits), the location layer data and the
// listeners. setMapStatus applies an update and fires the status-change listeners at once;
// animateMapStatus applies it and fires change/finish on the next turn of the main looper, as an
// animation would end later. There is no base map and no POI.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        default void onMapStatusChangeStart(MapStatus status, int reason) {
        }

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private static final float DEFAULT_ZOOM = 12;

    private final MapView view;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final UiSettings uiSettings = new UiSettings();

    final List<Overlay> overlays = new ArrayList<>();

    private LatLng target = new LatLng(29.4770, 121.8690);

    private float zoom = DEFAULT_ZOOM;

    private float maxZoom = 21;

    private float minZoom = 3;

    boolean myLocationEnabled;

    MyLocationData locationData;

    MyLocationConfiguration locationConfiguration;

    private OnMapStatusChangeListener statusListener;
    private OnMapLoadedCallback loadedCallback;
    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;
    OnMapDoubleClickListener doubleClickListener;
    OnMapTouchListener touchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        redraw();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        if (max < min) {
            return;
        }
        maxZoom = max;
        minZoom = min;
        zoom = clampZoom(zoom);
        redraw();
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public MapStatus getMapStatus() {
        return status();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        fireStart();
        apply(update);
        fireChangeAndFinish();
    }

    /**
     * Applies the update at once and only defers the change and finish callbacks, so getMapStatus
     * returns the end state right after this call; the SDK moves the map in steps over the
     * animation.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        fireStart();
        apply(update);
        handler.post(new Runnable() {
            @Override
            public void run() {
                fireChangeAndFinish();
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        redraw();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    // ---- used by the stand-in MapView and overlays ----

    void onLoaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        redraw();
    }

    void bringToTop(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
            redraw();
        }
    }

    void redraw() {
        view.invalidate();
    }

    /** Moves the centre by a drag of dx/dy pixels (gesture). */
    void panBy(float dx, float dy, boolean first) {
        if (first) {
            fireStart();
        }
        double scale = pixelsPerDegree();
        target = new LatLng(target.latitude - dy / scale, target.longitude + dx / scale);
        redraw();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status());
        }
    }

    void finishGesture() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status());
        }
    }

    double[] toScreen(double lat, double lng) {
        double scale = pixelsPerDegree();
        return new double[]{view.getWidth() / 2.0 + (lng - target.longitude) * scale,
                view.getHeight() / 2.0 - (lat - target.latitude) * scale};
    }

    LatLng fromScreen(double x, double y) {
        double scale = pixelsPerDegree();
        return new LatLng(target.latitude - (y - view.getHeight() / 2.0) / scale,
                target.longitude + (x - view.getWidth() / 2.0) / scale);
    }

    /** Double tap: zooms in one level around the centre when the settings allow it. */
    void zoomInByDoubleTap() {
        if (uiSettings.zoomGesturesEnabled || uiSettings.enlargeCenterWithDoubleClick) {
            setMapStatus(MapStatusUpdateFactory.zoomTo(zoom + 1));
        }
    }

    /**
     * A linear scale from degrees to pixels, unlike the SDK's Mercator projection, so a degree of
     * latitude takes the same screen distance at any latitude. At zoom 12 it is 256 * 4096 / 360,
     * about 2913 pixels per degree on both axes.
     */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, zoom) / 360.0;
    }

    private float clampZoom(float z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }

    private void apply(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = clampZoom(update.zoom);
        }
        redraw();
    }

    private MapStatus status() {
        LatLng northeast = fromScreen(view.getWidth(), 0);
        LatLng southwest = fromScreen(0, view.getHeight());
        return new MapStatus(target, zoom, new LatLngBounds(northeast, southwest));
    }

    private void fireStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status());
        }
    }

    private void fireChangeAndFinish() {
        if (statusListener != null) {
            MapStatus status = status();
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }
}
