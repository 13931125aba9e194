/*
 * Declares the callbacks a booking detail screen implements, so that a presenter can show an
 * order, its parking packages, a booking result, a not-cancelable notice, errors or the cancelled
 * state.
 */
package com.hikvision.park.user.book;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.BookOrderInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class BookDetailContract {
    interface BookDetailView extends PresenterView {
        void showOrderDetail(BookOrderInfo bookOrderInfo);

        void showPackages(BookOrderInfo orderInfo, List<BasePackage> packages);

        void showBookingResult(BookOrderViewState status);

        void showNotCancelable();

        void hideLoading();

        void showError();

        void showOrderCanceled();
    }
}
