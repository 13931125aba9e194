/*
 * Declares what the coupon presenter pushes to its view: the issue statistics text and the QR
 * content.
 */
package com.hikvision.park.merchant.coupon.issue;

import com.hikvision.park.common.base.PresenterView;

public interface MerchantCouponIssueContract {

    interface MerchantCouponIssueView extends PresenterView {

        void showIssueStats(String issueStats);

        void showQrContent(String qrContent);

    }
}
