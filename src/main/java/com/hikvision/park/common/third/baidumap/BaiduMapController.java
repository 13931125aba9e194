/*
 * Wraps a Baidu MapView, a Baidu location client and a reverse geocoder behind IBaseMapController.
 * It forwards map, marker, touch, location and geocoding events to an IMapControlBridge, which
 * must also be the Android Context. Callers create it with getInstance, then call initMap before
 * any method that checks mMapView, and call initLocationClient to begin receiving fixes. Markers
 * are kept by caller-supplied id in an insertion-ordered map, with at most one selected marker,
 * and every icon swap recycles the old descriptor before setting the new one. Built-in zoom
 * gestures are off; a custom two-finger handler steps the zoom by ZOOM_DELTA around the last
 * reported map center, mCenterll.
 */
package com.hikvision.park.common.third.baidumap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.common.base.Preconditions;
import com.hikvision.park.common.navigation.NavigationHelper;
import com.hikvision.park.common.third.map.LocationService;
import com.hikvision.park.xiangshan.R;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * 百度地图控制类
 */
public class BaiduMapController implements IBaseMapController {

    /**
     * Receives the warnings and errors logged for unknown marker ids, a missing location fix and
     * out-of-range marker positions.
     */
    private static final Logger log = Logger.getLogger(BaiduMapController.class);

    /**
     * 地图缩放等级
     */
    private static final float SPAN_LEVEL = 15;

    /**
     * 每次缩放的步长
     */
    private static final float ZOOM_DELTA = 0.5f;

    /**
     * context
     */
    private final Context mContext;

    /**
     * 百度定位
     */
    private LocationClient mLocClient;

    /**
     * 百度逆编码
     */
    private GeoCoder mGeoCoder;

    /**
     * MapView
     */
    MapView mMapView;

    /**
     * 标记管理
     * <p>
     * LinkedHashMap 按照插入排序迭代
     * </p>
     */
    private LinkedHashMap<Integer, Marker> mMarkerMap;

    /**
     * 地图控制回调接口，传入wrapper
     */
    IMapControlBridge mMapBridge;

    /**
     * 选中的标记
     */
    Marker mSelectedMarker;

    /**
     * 地图是否已经定位
     */
    boolean mIsLocated = true;

    /**
     * 地图加载完成回调
     */
    private BaiduMap.OnMapLoadedCallback mMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {

        @Override
        public void onMapLoaded() {
            // The location layer already holds a fix if the listener ran before loading finished.
            // In that case the map centers on it at SPAN_LEVEL now; otherwise mIsLocated goes
            // false so the first later fix does the zoom.
            MyLocationData locationData = mMapView.getMap().getLocationData();
            //若locationData为空，表示还没有获取到定位信息， mIsLocated标志位为false
            if (locationData != null) {
                zoomToSpan(locationData.latitude, locationData.longitude);
            } else {
                mIsLocated = false;
            }
        }
    };

    /**
     * 地图定位回调监听
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {

        /**
         * 定位回调方法
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results are ignored, and so are fixes that arrive before initMap has set
            // mMapView. Results that LocationService.isFix rejects are dropped before they reach
            // the map or the bridge.
            if (location != null) {
                if (mMapView == null) {
                    return;
                }
                if (!LocationService.isFix(location)) return;
                // The fix radius becomes the accuracy circle, and the coordinates are in the
                // bd09ll system requested in initLocationClient.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // The fix stored here is what onMapLoaded, resetLocation and getUserLocation read
                // back later.
                mMapView.getMap().setMyLocationData(locData);
                // wrapper 回调
                mMapBridge.onUserLocationChanged(location.getLatitude(),
                        location.getLongitude());
                // Zooms only once. After onMapLoaded found no location, the first accepted fix
                // centers the map; later fixes only move the location marker and notify the
                // bridge.
                if (!mIsLocated) {
                    mIsLocated = true;
                    zoomToSpan(locData.latitude, locData.longitude);
                }
            }
        }
    };

    /**
     * 地图状态改变监听 地图拖动
     */
    private BaiduMap.OnMapStatusChangeListener mMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Uses the center of the visible bounds as the new map center.
            LatLng location = mapStatus.bound.getCenter();
            // The drag is reported only when the center moved more than 10 metres from the
            // previous one, or when no center is known yet.
            if (mCenterll == null
                    || DistanceUtil.getDistance(location, mCenterll) > 10) {
                mCenterll = location;
                // wrapper 回调
                mMapBridge.onMapCenterDragged(location.latitude,
                        location.longitude);
            } else {
                // The stored center is updated even when no report is made, so the comparison
                // always uses the latest position. For example, two 6-metre moves in a row are
                // never reported. zoomin and zoomout also animate around this value.
                mCenterll = location;
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }
    };

    /**
     * 标记点击事件
     */
    private BaiduMap.OnMarkerClickListener mMarkerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // A click on the already-selected marker is not forwarded. Every marker click is
            // returned as handled.
            if (mSelectedMarker != marker) {
                // wrapper回调
                mMapBridge.onMarkerClick(marker.getExtraInfo());
            }
            return true;
        }
    };

    /**
     * 地图点击监听
     */
    private BaiduMap.OnMapClickListener mMapClickListener = new BaiduMap.OnMapClickListener() {

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            // POI clicks are left unhandled here.
            return false;
        }

        @Override
        public void onMapClick(LatLng latLng) {
            // wrapper回调
            mMapBridge.onMapClick(latLng.latitude, latLng.longitude);
        }
    };

    /**
     * 地图双击监听
     */
    private BaiduMap.OnMapDoubleClickListener mMapDoubleClickListener = new BaiduMap.OnMapDoubleClickListener() {

        @Override
        public void onMapDoubleClick(LatLng latLng) {
            // wrapper 回调
            mMapBridge.onMapDoubleClick(latLng.latitude, latLng.longitude);
        }
    };

    /**
     * 手势控制
     * <p>
     * 自定义双指缩放手势
     * </p>
     */
    float mPreDistance;
    /**
     * mPreDistance is the finger spacing in pixels when the second finger landed. mDistance is the
     * last spacing that was acted on, and it is reset to 0 whenever a finger lifts.
     */
    float mDistance;
    /**
     * The touch state is 1 after the first finger goes down and 2 once a second finger lands more
     * than 10 px away. It returns to 0 when any finger lifts, and only state 2 makes moves zoom
     * the map.
     */
    Integer mTouchMode;
    private BaiduMap.OnMapTouchListener mMapTouchListener = new BaiduMap.OnMapTouchListener() {

        @Override
        public void onTouch(MotionEvent e) {
            // Masking strips the pointer index bits, so secondary-finger events match the
            // POINTER_DOWN and POINTER_UP cases.
            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP: // 手指提起事件
                    mTouchMode = 0;
                    // 清空距离数值
                    mDistance = 0;
                    break;
                case MotionEvent.ACTION_DOWN: // 第一个手指按下事件
                    mTouchMode = 1;
                    break;
                case MotionEvent.ACTION_POINTER_UP: // 多个手指提起事件
                    mTouchMode = 0;
                    mDistance = 0;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: // 多个手指按下事件
                    // Sets the baseline spacing that every later ratio divides by. A second finger
                    // landing 10 px or closer does not start a pinch.
                    mPreDistance = getDistance(e);
                    // 大于10为多点触控
                    if (mPreDistance > 10) {
                        mTouchMode = 2;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mTouchMode == 2) {
                        float dist = getDistance(e);
                        // 容错
                        if (dist > 10 && Math.abs(mDistance - dist) > 10) {
                            mDistance = dist;
                            // 计算缩放比
                            float polor = mDistance / mPreDistance;
                            if (polor > 1.2) {
                                // 放大
                                zoomout();
                            } else if (polor < 0.8) {
                                // 缩小
                                zoomin();
                            }
                        }
                    }
                    break;
            }
        }

        /**
         * 获取两点之间的欧式距离
         */
        private float getDistance(MotionEvent event) {
            // Reads pointer indices 0 and 1, so it is called only while at least two fingers are
            // down.
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(x * x + y * y);
        }
    };

    /**
     * 逆编码回调
     */
    private OnGetGeoCoderResultListener mGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(
                ReverseGeoCodeResult reverseGeoCodeResult) {
            // A result without address detail is dropped silently, and the bridge gets no callback
            // for it.
            if (reverseGeoCodeResult == null
                    || reverseGeoCodeResult.getAddressDetail() == null) {
                return;
            }
            ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult
                    .getAddressDetail();
            // wrapper 回调
            String address = addressDetail.district + addressDetail.street
                    + addressDetail.streetNumber;
            // District, street and street number are joined with no separators; the city is passed
            // separately.
            mMapBridge.onGetReverseGeoCoderResult(addressDetail.city, address);
        }
    };

    /**
     * 构造器
     */
    private BaiduMapController(IMapControlBridge mapControlBridge) {
        // The cast requires the bridge to also be a Context, which is used later for the location
        // client and navigation strings.
        this.mContext = (Context) mapControlBridge;
        mMapBridge = mapControlBridge;
        mMarkerMap = new LinkedHashMap<Integer, Marker>();
    }

    /**
     * 获取BaiduMapController实例
     *
     * @return BaiduMapController
     */
    public static BaiduMapController getInstance(IMapControlBridge controlBridge) {
        // Each call builds a new controller; nothing is cached or shared between calls.
        return new BaiduMapController(controlBridge);
    }

    @Override
    public void initMap(MapView mapView) {
        // Must run before every method guarded by checkNotNull(mMapView). It also creates
        // mGeoCoder, which reverseGeoCode depends on.
        mMapView = mapView;
        BaiduMap map = mMapView.getMap();
        // 隐藏缩放控件
        mMapView.showZoomControls(false);
        // 禁用缩放手势
        mMapView.getMap().getUiSettings().setZoomGesturesEnabled(false);
        // 地图logo位置
        mMapView.setLogoPosition(LogoPosition.logoPostionCenterBottom);
        // 启用定位图层
        map.setMyLocationEnabled(true);
        // 定位配置
        map.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                BitmapDescriptorFactory.fromResource(R.drawable.ic_geo)));
        // 最大最小缩放级别
        map.setMaxAndMinZoomLevel(map.getMaxZoomLevel() - 2,
                map.getMinZoomLevel() + 2);
        // 设置地图监听
        map.setOnMapStatusChangeListener(mMapStatusChangeListener);
        // 地图加载完成回调
        map.setOnMapLoadedCallback(mMapLoadedCallback);
        // 设置标记点击事件
        map.setOnMarkerClickListener(mMarkerClickListener);
        // 设置地图点击事件
        map.setOnMapClickListener(mMapClickListener);
        // 设置双击回调
        map.setOnMapDoubleClickListener(mMapDoubleClickListener);
        // 多点触控手势
        map.setOnMapTouchListener(mMapTouchListener);

        // 逆编码初始化
        mGeoCoder = GeoCoder.newInstance();
        // 设置逆编码
        mGeoCoder.setOnGetGeoCodeResultListener(mGetGeoCoderResultListener);
    }

    @Override
    public void resumeMap() {
        // Forwards the host lifecycle to the MapView. The check throws NullPointerException if
        // initMap has not run.
        Preconditions.checkNotNull(mMapView);
        mMapView.onResume();
    }

    @Override
    public void pauseMap() {
        Preconditions.checkNotNull(mMapView);
        mMapView.onPause();
    }

    @Override
    public void destroyMap() {
        // Turns off the location layer, frees the geocoder and destroys the view. It does not stop
        // mLocClient; stopLocationClient does that.
        Preconditions.checkNotNull(mMapView);
        mMapView.getMap().setMyLocationEnabled(false);
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        mMapView.onDestroy();
    }

    @Override
    public void initLocationClient() {
        // Each call creates, configures and starts a new client. Fixes are requested every 1000 ms
        // with GPS and address info, and reach mLocationListener.
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(mLocationListener);
        // 设置地图定位配置
        LocationClientOption option = new LocationClientOption();
        // 是否需要打开GPS
        option.setOpenGps(true);
        // 定位坐标系
        option.setCoorType("bd09ll");
        // 是否需要地址信息
        option.setIsNeedAddress(true);
        // 返回的定位结果包含手机机头的方向
        option.setNeedDeviceDirect(true);
        // 设置定位间隔
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void startLocationClient() {
        // Before initLocationClient, start and stop do nothing.
        if (mLocClient != null) {
            mLocClient.start();
        }
    }

    @Override
    public void stopLocationClient() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    @Override
    public void reverseGeoCode(double lat, double lon) {
        Preconditions.checkNotNull(mMapView);
        // The result arrives asynchronously through mGetGeoCoderResultListener, which passes city
        // and address to the bridge.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lon)));
    }

    @Override
    public void clearAllOverlay() {
        Preconditions.checkNotNull(mMapView);
        // Each tracked marker's icon is recycled before the map is cleared. Clearing both the map
        // and the id table lets ids be reused, and the selection is dropped with them.
        for (Marker marker : mMarkerMap.values()) {
            // 释放位图资源
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null) {
                icon.recycle();
            }
        }
        mMarkerMap.clear();
        mMapView.getMap().clear();
        mSelectedMarker = null;
    }

    @Override
    public void resetLocation() {
        Preconditions.checkNotNull(mMapView);
        // Uses the last fix stored by the location listener and keeps the current zoom level.
        MyLocationData locationData = mMapView.getMap().getLocationData();
        if (locationData == null) {
            log.warn("Location is null");
            return;
        }
        // 将地图中心定位至locationData坐标点
        dragMapCenterPosition(locationData.latitude, locationData.longitude);
    }

    @Override
    public void dragMapCenterPosition(double latitude, double longitude) {
        Preconditions.checkNotNull(mMapView);
        // 移动地图中心，不改变缩放等级
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(
                latitude, longitude));
        // Animates only the center; the zoom level stays as it is.
        mMapView.getMap().animateMapStatus(msu);
    }

    @Override
    public void addMarker(double lat, double lot, Bitmap bitmap, Bundle bundle,
                          Integer id) {
        Preconditions.checkNotNull(mMapView);
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .position(new LatLng(lat, lot)).extraInfo(bundle);
        // An id that is already present is overwritten in the table. The earlier marker stays on
        // the map but can no longer be reached by id, and it keeps its original iteration
        // position.
        Marker marker = (Marker) mMapView.getMap().addOverlay(markerOptions);
        mMarkerMap.put(id, marker);
    }

    @Override
    public void changeMarkerIcon(Integer id, Bitmap bitmap) {
        Preconditions.checkNotNull(mMapView);
        // An unknown id is logged and nothing changes. Otherwise the old descriptor is recycled
        // before the new icon is set.
        Marker marker = mMarkerMap.get(id);
        if (marker == null) {
            log.error("Can not find marker, id : " + id);
            return;
        }
        // 释放之前的位图资源
        BitmapDescriptor icon = marker.getIcon();
        if (icon != null) {
            icon.recycle();
        }
        // 更新位图
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    public void changeMarker(Integer id, Bitmap bm, Bundle bundle) {
        Preconditions.checkNotNull(mMapView);
        // Same icon swap as changeMarkerIcon, but the bundle is replaced too. Click callbacks and
        // the extra-info getters return that bundle.
        Marker marker = mMarkerMap.get(id);
        if (marker == null) {
            log.error("Can not find marker, id : " + id);
        } else {
            // 释放之前的位图资源
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null) {
                icon.recycle();
            }
            // 更新位图
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bm));
            marker.setExtraInfo(bundle);
        }
    }

    @Override
    public void selectMarker(Integer id, Bitmap bitmap) {
        Preconditions.checkNotNull(mMapView);
        // Only the reference to the selection moves. A previously selected marker keeps whatever
        // icon it had unless restoreSelectedMarker was called for it.
        Marker marker = mMarkerMap.get(id);
        if (marker == null) {
            log.error("Can not find marker, id : " + id);
            return;
        }
        // 释放之前的位图资源
        BitmapDescriptor icon = marker.getIcon();
        if (icon != null) {
            icon.recycle();
        }
        // 更新位图
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // Raises the marker above any markers that overlap it.
        marker.setToTop();
        mSelectedMarker = marker;
    }

    @Override
    public boolean isMarkerSelected(int id) {
        Marker marker = mMarkerMap.get(id);
        // The null check stops an unknown id from matching an empty selection.
        return marker != null && marker == mSelectedMarker;
    }

    @Override
    public Bundle getSelectedMarkerExtraInfo() {
        return mSelectedMarker == null ? null : mSelectedMarker.getExtraInfo();
    }

    @Override
    public Bundle getMarkerExtraInfoById(Integer id) {
        Bundle extraInfo = null;
        Marker marker = mMarkerMap.get(id);
        if (marker == null) {
            log.error("Can not find marker, id : " + id);
        } else {
            extraInfo = marker.getExtraInfo();
        }
        return extraInfo;
    }

    @Override
    public Bundle getMarkerExtraInfo(int i) {
        Bundle extraInfo = null;
        // Positional lookup in insertion order. If ids 7, 3 and 9 were added, i=1 returns the
        // bundle of id 3. A negative i passes this check but never matches, so it returns null.
        if (mMarkerMap.size() - 1 >= i) {
            int index = 0;
            // 遍历查找
            for (Iterator<Marker> it = mMarkerMap.values().iterator(); it
                    .hasNext(); index++) {
                Marker temp = it.next();
                if (index == i) {
                    extraInfo = temp.getExtraInfo();
                    break;
                }
            }
        } else {
            log.error("Marker map size is smaller than pos");
        }
        return extraInfo;
    }

    @Override
    public void restoreSelectedMarker(Integer id, Bitmap bitmap) {
        // Acts only when the id names the currently selected marker; otherwise it warns and
        // changes nothing.
        if (mSelectedMarker == null
                || mSelectedMarker != mMarkerMap.get(id)) {
            log.warn("No selected marker exist");
            return;
        }
        // 释放之前的位图资源
        BitmapDescriptor icon = mSelectedMarker.getIcon();
        if (icon != null) {
            icon.recycle();
        }
        // 更新位图
        mSelectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // After restoring, no marker is selected, so getSelectedMarkerExtraInfo returns null and
        // navi stops early.
        mSelectedMarker = null;
    }

    @Override
    public void removeMarker(Integer id) {
        Marker marker = mMarkerMap.get(id);
        if (marker == null) {
            log.error("Can not find marker, id : " + id);
        } else {
            // Clearing the selection keeps navi and the selection getters from using a marker that
            // has been removed.
            if (marker == mSelectedMarker) {
                mSelectedMarker = null;
            }
            marker.remove();
            mMarkerMap.remove(id);
        }
    }

    @Override
    public void setMarkerOnTop(Integer id) {
        Marker marker = mMarkerMap.get(id);
        if (marker == null) {
            log.error("Can not find marker, id : " + id);
        } else {
            marker.setToTop();
        }
    }

    /**
     * 以固定缩放等级将地图中心移至该点
     *
     * @param slatit 纬度
     * @param slot   经度
     */
    @Override
    public void zoomToSpan(double slatit, double slot) {
        // Animates to the point at the fixed level 15. It is used for the first centering on the
        // user's location.
        Preconditions.checkNotNull(mMapView);
        // 定位实现
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(slatit, slot), SPAN_LEVEL);
        mMapView.getMap().animateMapStatus(msu);
    }

    /**
     * Holds the last map center reported by onMapStatusChangeFinish. It is null until the first
     * status change finishes.
     */
    LatLng mCenterll;

    @Override
    public void zoomin() {
        Preconditions.checkNotNull(mMapView);
        float zoom = mMapView.getMap().getMapStatus().zoom;
        float minm = mMapView.getMap().getMinZoomLevel();
        // zoomin lowers the level by ZOOM_DELTA and clamps at the minimum. For example, level 5.2
        // with minimum 5 gives 4.7, which is not > 5, so it becomes 5.
        if (zoom <= minm) {
            return;
        }
        zoom = zoom - ZOOM_DELTA > minm ? zoom - ZOOM_DELTA : minm;
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(mCenterll,
                zoom);
        mMapView.getMap().animateMapStatus(msu);
    }

    @Override
    public void zoomout() {
        Preconditions.checkNotNull(mMapView);
        float zoom = mMapView.getMap().getMapStatus().zoom;
        float maxm = mMapView.getMap().getMaxZoomLevel();
        if (zoom >= maxm) {
            return;
        }
        // zoomout raises the level and clamps at the maximum. For example, 18.8 with maximum 19
        // gives 19.3, so it becomes 19.
        zoom = zoom + ZOOM_DELTA < maxm ? zoom + ZOOM_DELTA : maxm;
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(mCenterll,
                zoom);
        mMapView.getMap().animateMapStatus(msu);
    }

    @Override
    public void navi() {
        Preconditions.checkNotNull(mMapView);
        // Needs both a stored location fix and a selected marker. The route goes from the user's
        // position to the marker's position, labeled with the marker title.
        LatLng userLoc = getUserLocation();
        if (userLoc == null) {
            log.error("Can not get user location.");
            return;
        }
        if (mSelectedMarker == null) {
            log.error("Can not get destination location.");
            return;
        }
        NavigationHelper.startNavigation(mContext, mContext.getString(R.string.self_location),
                userLoc.latitude, userLoc.longitude, mSelectedMarker.getTitle(),
                mSelectedMarker.getPosition().latitude, mSelectedMarker.getPosition().longitude);
    }

    private LatLng getUserLocation() {
        // Reads the same location data that the location listener stored on the map.
        MyLocationData locationData = mMapView.getMap().getLocationData();
        return locationData == null ? null : new LatLng(
                locationData.latitude, locationData.longitude);

    }
}
