/*
 * Declares the one extra view call the scan presenter makes: reporting that a scanned code was
 * redeemed for a coupon.
 */
package com.hikvision.park.scanqrcode;

import com.hikvision.park.common.base.PresenterView;

public class ScanQRCodeContract {

    interface ScanQRCodeView extends PresenterView {

        void showCouponSuccess();
    }
}
