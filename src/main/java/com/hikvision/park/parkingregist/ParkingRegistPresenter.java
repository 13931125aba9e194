/*
 * Sends the park-in request for a berth number and plate, and chooses which view callback handles
 * the reply. A first attempt uses action 0. A nonzero result code makes the view confirm the berth
 * number, and the retry sends that code back as the action.
 */
package com.hikvision.park.parkingregist;

import android.content.Context;

import com.cloud.api.bean.ParkInResult;
import com.hikvision.park.common.base.BasePresenter;

import rx.functions.Action1;

public class ParkingRegistPresenter extends BasePresenter<ParkingRegistContract.ParkingRegistView> {

    /**
     * 登记(入场)
     *
     * @param berthNum 待登记车位码
     * @param plateNumber 车牌号
     * @param color 车牌颜色
     * @param action {@code 0} 首次登记，非0为确认车位码后的再次登记
     */
    public void registerVehicle(final String berthNum, String plateNumber, int color, final int action) {
        // The fragment treats showEmptyState as its loading indicator while the request runs.
        getView().showEmptyState();
        addSubscription(
                apiClient.fetchParkIn(
                        berthNum, plateNumber, color, action)
                .subscribe(
                        newSubscriber(new Action1<ParkInResult>() {
                    @Override
                    public void call(ParkInResult inData) {
                        // A retry always ends the flow with the reply's action text, whatever its
                        // result. On a first attempt, result 0 is success. For example, if the
                        // first attempt returns code 2, the user confirms, the call is repeated as
                        // registerVehicle(…, 2), and onRegistFailed gets the text.
                        if (action != 0) {
                            getView().onRegistFailed(inData.getAction());
                        } else {
                            int code = inData.getResult();
                            if (code == 0) {
                                getView().onRegistSuccess();
                            } else {
                                getView().confirmBerthNumber(berthNum, code);
                            }
                        }
                    }
                }, getView(), false)));
    }

    public ParkingRegistPresenter(Context context) {
        super(context);
    }
}
