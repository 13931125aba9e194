/*
 * Declares the callbacks that ParkingRegistPresenter uses to report a registration attempt to its
 * view: success, a final message, or a request to confirm the berth number.
 */
package com.hikvision.park.parkingregist;

import com.hikvision.park.common.base.PresenterView;

/**
 * 停车登记界面
 */
public interface ParkingRegistContract {

    interface ParkingRegistView extends PresenterView {

        /**
         * 登记成功
         */
        void onRegistSuccess();

        /**
         * 展示登记结果信息。
         *
         * @param errMsg 提示信息
         */
        void onRegistFailed(String errMsg);

        /**
         * Receives the berth number that was sent and the nonzero result code from the first
         * attempt. The view passes that code back as the action of the retry.
         */
        void confirmBerthNumber(String errMsg, int type);

    }
}
