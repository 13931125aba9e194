/*
 * Declares the callbacks through which a presenter drives a booking list with pending, ongoing and
 * finished tabs. Each tab has a first-page show call, a more-loaded call and a no-more call. There
 * are also calls for tab switching, packages, login and cancel feedback. In BookListPresenter the
 * show call hands over the cached list, and the more call only signals that this same list grew.
 */
package com.hikvision.park.user.book;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.BookOrderInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class BookListContract {
    interface BookListView extends PresenterView {
        void showOrderDetail(BookOrderInfo bookOrderInfo);

        void showCancelSuccess();

        void showPendingOrders(List<BookOrderInfo> orders);

        void showMorePendingOrders();

        void showNoMorePendingOrders();

        void showNoMoreOngoingOrders();

        void showOngoingOrders(List<BookOrderInfo> orders);

        void showMoreOngoingOrders();

        void showMoreFinishedOrders();

        void showNoMoreFinishedOrders();

        void showPackages(BookOrderInfo orderInfo, List<BasePackage> packages);

        void showFinishedOrders(List<BookOrderInfo> orders);

        void showOrderNotCancelable();

        void showLoginRequired();

        void showFinishedTab();

        void showOngoingTab();

        void showPendingTab();
    }
}
