/*
 * Runs the server calls behind the vehicle detail screen and reports results to its view.
 * loadVehicle stores the VehicleInfo from which openUnionPay, closeUnionPay,
 * loadUnconsciousPayState and deleteVehicle read the plate number or plate id. Each call first
 * shows the loading state, then subscribes through addSubscription. Union-pay changes are written
 * back into the stored vehicle and pushed to the view by updateUnionPayState. When opening union
 * pay fails with API code 10006, the view is asked to open an H5 page built by buildUnionPayUrl
 * instead.
 */
package com.hikvision.park.user.vehicle.detail;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.UserSession;
import com.cloud.api.bean.UnconsciousPayState;
import com.cloud.api.bean.VehicleInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.BusinessException;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.base.PresenterView;

import rx.functions.Action1;
import rx.Subscriber;

public class VehicleDetailPresenter extends BasePresenter<VehicleDetailContract.VehicleDetailView> {

    /**
     * Null until loadVehicle's response arrives; every other request method reads it.
     */
    private VehicleInfo vehicleInfo;

    public VehicleDetailPresenter(Context context) {
        super(context);
    }

    @Override
    protected void handleError(PresenterView view, Throwable t) {
        // API errors show the server's message text. BusinessException maps to the network-error
        // toast, and anything else to the server-error toast.
        if (t instanceof ApiException) {
            view.showMessage(((ApiException) t).getMsg());
        } else if (t instanceof BusinessException) {
            view.showNetworkError();
        } else {
            view.showServerError();
        }
    }

    /**
     * 获取车辆详情
     * @param plateId 车牌ID
     */
    public void loadVehicle(Integer plateId) {
        getView().showEmptyState();
        addSubscription(apiClient.getVehicleInfo(plateId)
                .subscribe(newSubscriber(new Action1<VehicleInfo>() {
                    @Override
                    public void call(VehicleInfo vehicleInfo) {
                        // Cached so later calls can reuse the plate number and plate id without
                        // reloading.
                        VehicleDetailPresenter.this.vehicleInfo = vehicleInfo;
                        getView().showVehicleInfo(vehicleInfo);
                    }
                }, getView(), false)));
    }

    public void openUnionPay() {
        getView().showEmptyState();
        // The arguments are the plate number, target state 1 (open) and 1; closeUnionPay passes 0
        // for the state.
        addSubscription(apiClient.changeUnionPayState(vehicleInfo.getPlateNo(),
                1, 1)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        getView().hideLoading();
                        if (t instanceof ApiException) {
                            // Code 10006 is not shown as an error. The user is instead sent to the
                            // type 1 H5 opening page, and the fragment refreshes the state on
                            // return.
                            if (((ApiException) t).getCode() == 10006) {
                                // 打开无感支付开通页面
                                getView().openH5Page(buildUnionPayUrl(1));
                            } else {
                                handleError(getView(), t);
                            }
                        } else {
                            handleError(getView(), t);
                        }
                        PLog.e(t);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        getView().hideLoading();
                        // On success the vehicle is marked open locally and the view is updated
                        // without a reload.
                        updateUnionPayState(1);
                    }
                }));

    }

    /**
     * 关闭无感支付
     */
    public void closeUnionPay() {
        getView().showEmptyState();
        // Uses the same endpoint with state 0; on success the cached state and the view both
        // become closed.
        addSubscription(apiClient.changeUnionPayState(vehicleInfo.getPlateNo(),
                0, 1).subscribe(newSubscriber(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                updateUnionPayState(0);
            }
        }, getView(), false)));
    }

    /**
     * 获取无感支付状态
     */
    public void loadUnconsciousPayState() {
        getView().showEmptyState();
        // The fragment calls this after returning from the H5 page; the server's open state
        // replaces the cached one.
        addSubscription(apiClient.getUnconsciousPayState(vehicleInfo.getPlateNo(),
                1).subscribe(newSubscriber(new Action1<UnconsciousPayState>() {
            @Override
            public void call(UnconsciousPayState unconsciousPayState) {
                updateUnionPayState(unconsciousPayState.getOpenState());
            }
        }, getView(), false)));
    }

    /**
     * 删除车辆
     */
    public void deleteVehicle() {
        getView().showEmptyState();
        // The plate id is sent as a string; on success the view closes the screen.
        addSubscription(apiClient.deleteVehicle(vehicleInfo.getPlateId().toString())
                .subscribe(newSubscriber(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getView().onVehicleDeleted();
                    }
                }, getView(), false)));
    }

    private String buildUnionPayUrl(int type) {
        String serverUrl = UserSession.load(getContext()).getDebugMspUrl();
        // A non-empty debug server address from the session replaces the default base. Because the
        // path is appended directly, that address needs its trailing slash.
        StringBuilder sb = new StringBuilder(TextUtils.isEmpty(serverUrl) ? "http://www.park-service.example/msp/" : serverUrl);
        // Only type 1 adds a path, giving base +
        // "v1/mobile/openUnionPayH5?token=<token>&plateNo=<plate>". Any other type returns the
        // base alone.
        if (type == 1) {
            sb.append("v1/mobile/openUnionPayH5")
                    .append("?")
                    .append("token=")
                    .append(UserSession.load(getContext()).getToken())
                    .append("&")
                    .append("plateNo=")
                    .append(vehicleInfo.getPlateNo());
        }
        return sb.toString();
    }

    /**
     * Keeps the cached vehicle and the view in step, passing enabled as 1 so the view applies the
     * state.
     */
    private void updateUnionPayState(int openState) {
        vehicleInfo.setUnionPayState(openState);
        getView().showUnionPayState(1, openState);
    }

}
