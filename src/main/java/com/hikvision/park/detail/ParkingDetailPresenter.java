/*
 * Drives the parking-lot detail screen. Attaching a view loads the lot's record by id, keeps it,
 * and copies it into a bindable ParkingDetailState. User actions then run against that cached
 * record: favourite toggle, sharing, map, navigation, coupons, bag packages and booking. setParkId
 * must be called before the view attaches, because attaching starts loadDetail, which needs a
 * non-null id. Until a load succeeds, the record-based actions return quietly or fail the
 * checkOperable gate. Every request is registered with addSubscription and wrapped by
 * newSubscriber together with the current view.
 */
package com.hikvision.park.detail;

import android.content.Context;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.response.PageResult;
import com.google.common.base.Preconditions;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

import rx.Observable;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class ParkingDetailPresenter extends BasePresenter<ParkingDetailContract.ParkingDetailView> {

    /**
     * Created on the first successful load and reused afterwards, so a reload overwrites the same
     * observable fields instead of replacing the object the view holds.
     */
    private ParkingDetailState detailState;
    /**
     * Kept as Integer so an id that was never set stays null and trips the precondition in
     * loadDetail.
     */
    private Integer parkId;
    /**
     * Last record returned by getParkingInfo, null until a load succeeds; toggleCollect updates
     * its collected flag locally so the next toggle sends the opposite request.
     */
    private ParkingInfo parkingInfo;

    public ParkingDetailPresenter(Context context) {
        super(context);
    }

    /**
     * 检查是否能执行相应的操作
     *
     * @param action 操作类型，1-优惠券、2-包场、3-预约
     */
    private boolean checkOperable(int action) {
        // Checks run in a fixed order: missing record, offline, not operating, the action's own
        // capability, then login. The first failure shows its own message and stops, so an offline
        // lot never redirects to login. An action code other than 1, 2 or 3 skips the capability
        // step.
        if (parkingInfo == null) {
            PLog.e("Park detail info is null");
            return false;
        }
        if (parkingInfo.getIsOnline() != 1) {
            getView().showParkingOffline();
            return false;
        }
        if (parkingInfo.getIsOperating() != 1) {
            getView().showParkingNotOperating();
            return false;
        }
        if (action == 1) {
            if (parkingInfo.getHasCoupon() != 1) {
                getView().showNoCoupon();
                return false;
            }
        } else if (action == 2) {
            if (parkingInfo.getCanBeBaged() != 1) {
                getView().showBagNotSupported();
                return false;
            }
        } else if (action == 3) {
            if (parkingInfo.getCanBeBooked() != 1) {
                getView().showBookNotSupported();
                return false;
            }
        }
        if (!isLoggedIn()) {
            getView().navigateToLogin();
            return false;
        }
        return true;
    }

    /**
     * Must be called before attachView, which loads at once using this id.
     */
    public void setParkId(int parkId) {
        this.parkId = parkId;
    }

    @Override
    protected void attachView(ParkingDetailContract.ParkingDetailView view) {
        super.attachView(view);
        // Loading right after super.attachView guarantees getView() is available inside
        // loadDetail.
        loadDetail();
    }

    public void loadDetail() {
        // Throws NullPointerException if setParkId was never called.
        Preconditions.checkNotNull(parkId);
        getView().showEmptyState();
        addSubscription(apiClient.getParkingInfo(parkId)
                .subscribe(newSubscriber(new Action1<ParkingInfo>() {
                    @Override
                    public void call(ParkingInfo pi) {
                        parkingInfo = pi;
                        if (detailState == null) {
                            detailState = new ParkingDetailState();
                        }
                        detailState.parkId.set(pi.getParkId());
                        detailState.parkName.set(pi.getParkingName());
                        detailState.address.set(pi.getParkingAddr());
                        detailState.totalSpaces.set(pi.getTotalParkingSpaceNum());
                        detailState.leftSpaces.set(pi.getLeftParkingSpaceNum());
                        detailState.totalBookSpaces.set(pi.getTotalBookSpaceNum());
                        detailState.leftBookSpaces.set(pi.getLeftBookSpaceNum());
                        // The record's flags are integers where 1 means yes; any other value, such
                        // as 0 or 2, becomes false.
                        detailState.bagable.set(pi.getCanBeBaged() == 1);
                        detailState.bookable.set(pi.getCanBeBooked() == 1);
                        detailState.hasCoupon.set(pi.getHasCoupon() == 1);
                        detailState.collected.set(pi.getIsCollected() == 1);
                        detailState.online.set(pi.getIsOnline() == 1);
                        detailState.operating.set(pi.getIsOperating() == 1);
                        detailState.latitude.set(pi.getLatitude());
                        detailState.longitude.set(pi.getLongitude());
                        detailState.chargingRule.set(pi.getChargingRule());
                        detailState.parkingType.set(pi.getParkingType());
                        // 图片列表
                        if (pi.getPics() != null && pi.getPics().size() > 0) {
                            List<String> pictures = new ArrayList<>();
                            for (ParkingInfo.Pic pic : pi.getPics()) {
                                pictures.add(pic.getPicUrl());
                            }
                            detailState.setPictures(pictures);
                        } else {
                            detailState.setPictures(new ArrayList<String>());
                        }
                        // The whole state is passed after each load because pictures is a plain
                        // list that bindings cannot observe.
                        getView().showParkingPictures(detailState);
                    }
                }, getView(), false)));
    }

    /**
     * 切换收藏状态
     */
    public void toggleCollect() {
        // Login is checked before the record, so a guest is sent to login even before the detail
        // has loaded.
        if (!isLoggedIn()) {
            getView().navigateToLogin();
            return;
        }
        if (parkingInfo == null) {
            return;
        }
        getView().showEmptyState();
        Observable observable;
        Action1<Void> action1;
        // Only 0 counts as not collected; any other value sends the delete request.
        if (parkingInfo.getIsCollected() == 0) {
            observable = apiClient.collectPark(parkId);    // 点击时为未收藏，去收藏
            action1 = new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // State and record change only in the success callback, so a failed request
                    // leaves both showing the old value.
                    detailState.collected.set(true);    // 收藏成功后该停车场收藏标志为true与状态字段同步
                    parkingInfo.setIsCollected(1);
                    getView().showCollectSuccess();
                }
            };
        } else {
            observable = apiClient.deleteCollection(parkId);  // 之前已收藏，点击去取消收藏
            action1 = new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    detailState.collected.set(false);
                    parkingInfo.setIsCollected(0);
                    getView().showCollectCanceled();
                }
            };
        }
        // The raw Observable lets either branch's request share this single subscribe call.
        addSubscription(observable.subscribe(newSubscriber(action1, getView(), false)));
    }

    public void openParkPage() {
        if (parkingInfo == null) {
            return;
        }
        getView().showShareDialog(parkId, parkingInfo.getParkingName());
    }

    public void showOnMap() {
        if (parkingInfo == null) {
            return;
        }
        // The record holds coordinates as strings; they are parsed to Double here, while
        // navigateToPark passes the strings through.
        getView().openDisplayLocation(Double.valueOf(parkingInfo.getLatitude()),
                Double.valueOf(parkingInfo.getLongitude()));
    }

    public void navigateToPark() {
        if (parkingInfo == null) {
            return;
        }
        getView().navigateToParking(parkingInfo.getParkingName(), parkingInfo.getLatitude(),
                parkingInfo.getLongitude());
    }

    public void chooseCoupon() {
        if (!checkOperable(1)) {
            return;
        }
        if (parkingInfo.getHasCoupon() == 1) {
            getView().openCouponList(parkId);
        } else {
            getView().showNoCoupon();
        }
    }

    public void bagSpace() {
        if (!checkOperable(2)) {
            return;
        }
        // Runs after checkOperable, so the user is already known to be logged in when plate
        // binding is checked.
        if (!localStore.hasBoundPlate()) {
            getView().showBindPlateFirst();
            PLog.w("plate not binded");
            return;
        }
        if (parkingInfo.getCanBeBaged() == 1) {
            getView().showEmptyState();
            // Bag packages are requested for the colour of the default bound plate.
            PlateInfo plateInfo = localStore.getDefaultPlate();
            addSubscription(apiClient.getBagPackages(parkId, plateInfo.getPlateColor())
                    .subscribe(newSubscriber(new Action1<PageResult<BasePackage>>() {
                        @Override
                        public void call(PageResult<BasePackage> packages) {
                            List<BasePackage> list = packages.getList();
                            // A null or empty page shows the not-configured message instead of an
                            // empty dialog.
                            if (list == null || list.size() == 0) {
                                getView().showBagPackageNotConfigured();
                            } else {
                                getView().showBagPackageDialog(parkingInfo, list);
                            }
                        }
                    }, getView(), false)));
        } else {
            getView().showBagNotSupported();
        }
    }

    public void bookSpace() {
        if (!checkOperable(3)) {
            return;
        }
        if (!localStore.hasBoundPlate()) {
            getView().showBindPlateFirst();
            PLog.w("plate not binded");
            return;
        }
        if (parkingInfo.getCanBeBooked() == 1) {
            getView().showEmptyState();
            addSubscription(apiClient.getBookPackages(parkId)
                    .subscribe(newSubscriber(new Action1<PageResult<BasePackage>>() {
                        @Override
                        public void call(PageResult<BasePackage> packages) {
                            // The booking list is passed on as returned, without the empty check
                            // used for bag packages.
                            getView().showBookPackageDialog(parkingInfo, packages.getList());
                        }
                    }, getView(), false)));
        } else {
            getView().showBookNotSupported();
        }
    }
}
