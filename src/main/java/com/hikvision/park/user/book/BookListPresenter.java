/*
 * Loads a user's booking orders page by page for three tabs and keeps one cached list per tab,
 * sending the status code 1, 2 or 3 to the same list request. A load with cursor 0 replaces that
 * tab's list and hands it to the view; any other cursor appends to it and only tells the view that
 * more arrived. The loadMore methods take the cursor from the last cached order and consult the
 * tab's next-page flag. It also fetches cancel previews, cancels pending orders and removes them
 * from the pending cache, and loads parking packages for logged-in users.
 */
package com.hikvision.park.user.book;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订单列表查询。provide apis: get appointments of user.
 *
 */
public class BookListPresenter extends BasePresenter<BookListContract.BookListView> {

    /**
     * Number of orders asked for in each page request.
     */
    private static final Integer PAGE_SIZE = 20;
    /**
     * Tab of the last list load: 1 is pending, 2 is ongoing and 3 is finished. Each loadXxxOrders
     * call sets it, and attachView reads it to restore the tab.
     */
    private int currentTab = 1;

    /**
     * One cache per tab. The view is given these same list objects, so appends and removals are
     * followed by a notify-style view call rather than by passing a new list.
     */
    private List<BookOrderInfo> pendingOrders = new ArrayList<>();
    private List<BookOrderInfo> ongoingOrders = new ArrayList<>();
    private List<BookOrderInfo> finishedOrders = new ArrayList<>();
    /**
     * Next-page flags copied from each tab's last response; 1 means another page exists. They
     * start at 0, so a loadMore call made before any load reports that nothing more is available.
     */
    private Integer pendingHasNext = 0;
    private Integer ongoingHasNext = 0;
    private Integer finishedHasNext = 0;

    public BookListPresenter(Context context) {
        super(context);
    }

    /**
     * Fetches the cancel preview and shows it only when the order can still be cancelled. The start
     * time, price and order number from the list item overwrite those in the fetched detail.
     */
    public void loadOrderDetail(final BookOrderInfo order) {
        getView().showEmptyState();
        addSubscription(apiClient.getBookOrderCancelInfo(order.getOrderNo())
            .subscribe(this.<BookOrderInfo>newSubscriber(new rx.functions.Action1<BookOrderInfo>() {
                @Override
                public void call(BookOrderInfo orderInfo) {
                    // Any value other than 1 counts as not cancelable, and in that case no detail
                    // is shown.
                    if(orderInfo.getIsCancelable()==1) {
                        orderInfo.setStartTime(order.getStartTime());
                        orderInfo.setPrice(order.getPrice());
                        orderInfo.setOrderNo(order.getOrderNo());
                        getView().showOrderDetail(orderInfo);
                    }else{
                        getView().showOrderNotCancelable();
                    }
                }
            }, getView(), false)));
    }

    @Override
    protected void attachView(BookListContract.BookListView bookListView) {
        super.attachView(bookListView);
        // Only the pending tab triggers a request on attach; for tabs 2 and 3 the tab is switched
        // but nothing is loaded here.
        if (currentTab == 1){
            getView().showPendingTab();
            loadPendingOrders(0);
        }
        else if (currentTab == 2){
            getView().showOngoingTab();
        }

        else if (currentTab == 3){
            getView().showFinishedTab();
        }

    }

    /**
     * Cursor 0 requests the first page. Example: after a first page of 20 whose last order has id
     * 57, loadMorePendingOrders calls this with 57 and the result is appended.
     */
    public void loadPendingOrders(final Integer lastOrderId) {
        currentTab = 1;
        getView().showEmptyState();
        addSubscription(apiClient.getBookOrderList(lastOrderId, PAGE_SIZE, 1)
            .subscribe(this.<PageResult<BookOrderInfo>>newSubscriber(new rx.functions.Action1<PageResult<BookOrderInfo>>() {
                @Override
                public void call(PageResult<BookOrderInfo> result) {
                    pendingHasNext = result.getHasNextPage();
                    // Comparing the Integer to 0 unboxes it, so lastOrderId must not be null. The
                    // first page clears the cache before filling it, so a reload never duplicates
                    // rows.
                    if(lastOrderId == 0){
                        pendingOrders.clear();
                        pendingOrders.addAll(result.getList());
                        getView().showPendingOrders(pendingOrders);
                    }else{
                        pendingOrders.addAll(result.getList());
                        getView().showMorePendingOrders();
                    }
                }
            }, getView(), false)));
    }

    /**
     * On success, the first pending order with the same order number is dropped from the cache,
     * and showMorePendingOrders tells the view the pending list changed. The ongoing and finished
     * caches are left as they are.
     */
    public void cancelOrder(final String orderNo, String orderId) {
        getView().showEmptyState();
        addSubscription(apiClient.cancelBookOrder(orderNo, orderId)
            .subscribe(this.<Void>newSubscriber(new rx.functions.Action1<Void>() {
                @Override
                public void call(Void nullObj) {
                    getView().showCancelSuccess();
                    BookOrderInfo t = null;
                    for(BookOrderInfo i : pendingOrders){
                        // TextUtils.equals treats two nulls as equal and one null as unequal, so
                        // an order without a number matches only a null argument.
                        if(TextUtils.equals(i.getOrderNo(), orderNo)){
                            t = i;
                            break;
                        }
                    }

                    if(t != null){
                        pendingOrders.remove(t);
                        getView().showMorePendingOrders();
                    }
                }
            }, getView(), false)));
    }

    /**
     * Precondition: whenever pendingHasNext is 1, the pending cache holds at least one order,
     * since its last element supplies the cursor.
     */
    public void loadMorePendingOrders() {
        if(pendingHasNext == 1){
            BookOrderInfo order = pendingOrders.get(pendingOrders.size() - 1);
            loadPendingOrders(order.getOrderId());
        }
        else {
            getView().showNoMorePendingOrders();
        }
    }

    /**
     * 加载车场套餐
     */
    public void loadPackages(final BookOrderInfo order) {
        // When not logged in, the view is asked to prompt for login and no request is sent.
        if (!localStore.isLogin()) { // 未登录
            getView().showLoginRequired();
            return;
        }
        getView().showEmptyState();
        // Packages are looked up by the order's park id, and the order is passed back with them so
        // the view knows which booking they belong to.
        addSubscription(apiClient.getBookPackages(order.getParkId())
            .subscribe(this.<PageResult<BasePackage>>newSubscriber(new rx.functions.Action1<PageResult<BasePackage>>() {
                @Override
                public void call(PageResult<BasePackage> packages) {
                    getView().showPackages(order, packages.getList());
                }
            }, getView(), false)));
    }


    /**
     * Same flow as loadPendingOrders, using status 2 and the ongoing cache.
     */
    public void loadOngoingOrders(final Integer lastOrderId) {
        currentTab = 2;
        getView().showEmptyState();
        addSubscription(apiClient.getBookOrderList(lastOrderId,PAGE_SIZE,2)
                .subscribe(this.<PageResult<BookOrderInfo>>newSubscriber(new rx.functions.Action1<PageResult<BookOrderInfo>>() {
            @Override
            public void call(PageResult<BookOrderInfo> result) {
                ongoingHasNext = result.getHasNextPage();
                if(lastOrderId == 0){
                    ongoingOrders.clear();
                    ongoingOrders.addAll(result.getList());
                    getView().showOngoingOrders(ongoingOrders);
                }else{
                    ongoingOrders.addAll(result.getList());
                    getView().showMoreOngoingOrders();
                }
            }
        }, getView(), false)));
    }


    /**
     * Same flow as loadPendingOrders, using status 3 and the finished cache.
     */
    public void loadFinishedOrders(final Integer lastOrderId) {
        currentTab = 3;
        getView().showEmptyState();
        addSubscription(apiClient.getBookOrderList(lastOrderId,PAGE_SIZE,3)
                .subscribe(this.<PageResult<BookOrderInfo>>newSubscriber(new rx.functions.Action1<PageResult<BookOrderInfo>>() {
                    @Override
                    public void call(PageResult<BookOrderInfo> result) {
                        finishedHasNext = result.getHasNextPage();
                        if(lastOrderId == 0){
                            finishedOrders.clear();
                            finishedOrders.addAll(result.getList());
                            getView().showFinishedOrders(finishedOrders);
                        }else{
                            finishedOrders.addAll(result.getList());
                            getView().showMoreFinishedOrders();
                        }
                    }
                }, getView(), false)));
    }


    /**
     * The cursor is the id of the last cached ongoing order; the same non-empty precondition holds
     * as in loadMorePendingOrders.
     */
    public void loadMoreOngoingOrders() {
        if (ongoingHasNext == 1) {
            BookOrderInfo order = ongoingOrders.get(ongoingOrders.size() - 1);
            loadOngoingOrders(order.getOrderId());
        } else {
            getView().showNoMoreOngoingOrders();
        }
    }

    /**
     * The cursor is the id of the last cached finished order; the same non-empty precondition
     * holds as in loadMorePendingOrders.
     */
    public void loadMoreFinishedOrders(){
        if(finishedHasNext == 1){
            BookOrderInfo order = finishedOrders.get(finishedOrders.size() - 1);
            loadFinishedOrders(order.getOrderId());
        }
        else {
            getView().showNoMoreFinishedOrders();
        }
    }

}
