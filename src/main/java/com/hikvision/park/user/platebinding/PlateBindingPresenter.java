/*
 * Sends a bind request with the uppercased plate number and handles the single PlateInfo it
 * returns. A bindState of 1 means confirmation is needed: the view shows the confirmation text,
 * and the fragment calls bindPlate again with autoDeduction set to 1. For any other state, the
 * plate is first stored as the local default when isSaved is 1. The view then either shows a tip,
 * when the plate's deduction state is not 1, or goes straight to onPlateBound. The subscription is
 * registered through addSubscription, and newSubscriber receives the view alongside the success
 * callback.
 */
package com.hikvision.park.user.platebinding;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.common.base.BasePresenter;

import rx.functions.Action1;

public class PlateBindingPresenter extends BasePresenter<PlateBindingContract.PlateBindingView> {

    public PlateBindingPresenter(Context context) {
        super(context);
    }

    public void bindPlate(final String plateNo, final Integer plateColor,
                          final Integer isSaved,final Integer autoDeduction) {
        // Shows the loading indicator before the request starts.
        getView().showEmptyState();
        // The uppercased form is used for both the request and the local save.
        final String plate = plateNo.toUpperCase();
        addSubscription(
            apiClient.bindPlate(plate, plateColor, isSaved,autoDeduction)
                .subscribe(
                    newSubscriber(new Action1<PlateInfo>() {
                        @Override
                        public void call(PlateInfo plateInfo) {
                            int bindState = plateInfo.getBindState();
                            if (bindState == 1) {
                                //需要确认绑定的车牌
                                getView().showConfirmDialog(plateInfo.getBindConfirmation());
                            } else {
                                // The fragment sends 1 only when the user is not logged in.
                                if (isSaved == 1) {
                                    savePlate(plate, plateColor);
                                }

                                if (!isDeductionEnabled(plateInfo)) {
                                    getView().showBindSuccessTip(plateInfo.getPlateId());
                                } else {
                                    getView().onPlateBound(plateInfo.getPlateId());
                                }
                            }

                        }
                    }, getView(), false)));
    }

    /**
     * Writes a new default plate only when there is no default, the stored number is empty, or the
     * number or color differs. For example, a stored "AB12345" with color 1, bound again with
     * color 5, is replaced, while an identical number and color cause no write.
     */
    private void savePlate(String plateNo, int plateColor) {
        PlateInfo plateInfo = localStore.getDefaultPlate();
        if (plateInfo == null
            || TextUtils.isEmpty(plateInfo.getPlateNo())
            || !TextUtils.equals(plateNo, plateInfo.getPlateNo())
            || plateColor != plateInfo.getPlateColor()) {
            plateInfo = new PlateInfo();
            plateInfo.setPlateNo(plateNo);
            plateInfo.setPlateColor(plateColor);
            plateInfo.setIsDefault(1);
            localStore.saveLocalPlate(plateInfo);
        }
    }

    /**
     * A null plate counts as not enabled, and only a deduction state of exactly 1 counts as
     * enabled.
     */
    private boolean isDeductionEnabled(PlateInfo plateInfo) {
        boolean isDeductionEnabled = false;
        if (plateInfo != null) {
            // 如果是自动扣费车辆，标记下
            if (plateInfo.getPlateDeductionState() == 1) {
                isDeductionEnabled = true;
            }
        }
        return isDeductionEnabled;
    }
}
