/*
 * Drives the booking detail screen: once a view is attached it fetches one order by the number
 * given through setOrderNo, copies the result into a BookOrderViewState of observable fields and
 * hands that state to the view. While the order is in state 1, a countdown timer rewrites the
 * remaining-time text each second and refetches the order when it runs out; clearView cancels that
 * timer. Cancelling takes two server calls: requestCancel for a preview, then submitRefund for the
 * cancellation itself, which also refetches the order. setOrderNo must be called before
 * attachView, and requestCancel and loadPackages read the order cached by the last successful
 * fetch.
 */
package com.hikvision.park.user.book;

import android.content.Context;
import android.os.CountDownTimer;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.response.PageResult;
import com.google.common.base.Preconditions;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.xiangshan.R;

public class BookOrderDetailPresenter extends BasePresenter<BookDetailContract.BookDetailView> {

    /**
     * Created once and refilled by every fetch, so showBookingResult always receives the same
     * instance.
     */
    private BookOrderViewState viewState;
    /**
     * Last order returned by the server; null until the first fetch succeeds.
     */
    private BookOrderInfo orderInfo;
    private String orderNo;

    /**
     * At most one timer runs, because each successful fetch cancels the previous timer before it
     * may start a new one.
     */
    private OrderCountdownTimer countdownTimer;

    public BookOrderDetailPresenter(Context context) {
        super(context);
        this.viewState = new BookOrderViewState();
    }

    @Override
    protected void attachView(BookDetailContract.BookDetailView view) {
        super.attachView(view);
        loadOrderInfo();
    }

    private void loadOrderInfo() {
        // Throws NullPointerException when setOrderNo was not called before the view was attached.
        Preconditions.checkNotNull(orderNo);
        getView().showEmptyState();
        addSubscription(apiClient.getBookOrderDetail(orderNo).subscribe(newSubscriber(new rx.functions.Action1<BookOrderInfo>() {
            @Override
            public void call(BookOrderInfo orderInfo) {
                BookOrderDetailPresenter.this.orderInfo = orderInfo;
                // Cancelled first so that a refetch, including the one fired from onFinish, never
                // leaves two timers writing remainingTime.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                if (orderInfo.getOrderState() == 1) {
                    // Time left comes from the server's current time, not the device clock. The
                    // extra second pairs with onTick subtracting 1000: with 125000 ms left the
                    // timer runs for 126000 ms, first ticks near 126000 and shows 125 s, and
                    // finishes about a second after the end time, then reloads.
                    int leftMills = (int) (Long.valueOf(orderInfo.getEndTime()) - Long.valueOf(orderInfo.getCurrSystemTime()));
                    countdownTimer = new OrderCountdownTimer(leftMills + 1000, 1000);
                    countdownTimer.start();
                }
                bindOrderInfo(orderInfo);
                getView().showBookingResult(viewState);
            }
        }, getView(), false)));
    }

    private void bindOrderInfo(BookOrderInfo orderInfo) {
        viewState.orderNoText.set(getContext().getString(R.string.order_no_format,
                orderInfo.getOrderNo()));

        viewState.parkingName.set(orderInfo.getParkingName());
        viewState.parkingAddr.set(orderInfo.getParkingAddr());
        viewState.plateInfo.set(orderInfo.getPlateNo() + " " +
                PlateUtils.getPlateTypeShortName(getContext().getResources(),
                        orderInfo.getPlateColor()));

        viewState.orderState.set(orderInfo.getOrderState());

        // This is the same server-based difference the timer uses. Anything under 60 s, including
        // a negative value once the end has passed, shows the less-than-a-minute text.
        int leftSeconds = (int) (Long.valueOf(orderInfo.getEndTime()) - Long.valueOf
                (orderInfo.getCurrSystemTime())) / 1000;
        if (leftSeconds < 60) {
            viewState.remainingTime.set(getContext().getString(R.string
                    .left_less_than_one_minute));
        } else {
            viewState.remainingTime.set(getContext().getString
                    (R.string.left_format, TimeTransUtils.transSecondsToHm(getContext()
                            .getResources(),
                            leftSeconds)));
        }

        // States 3 to 6 show the refund footer with the cancel and refund times: 3 and 5 use the
        // refund-request format, 4 and 6 the refund-finish format. Other states hide the footer
        // and leave the old time texts as they were.
        if (orderInfo.getOrderState() != 3 && orderInfo.getOrderState() != 4
                && orderInfo.getOrderState() != 5 && orderInfo.getOrderState() != 6) {
            viewState.refundVisible.set(false);
        } else {
            viewState.refundVisible.set(true);
            viewState.cancelTimeText.set(
                    DateUtils.timeStampToStr(Long.valueOf(orderInfo.getCancelTime())));
            if (orderInfo.getOrderState() == 3 || orderInfo.getOrderState() == 5) {
                viewState.refundTimeText.set(getContext().getString(R.string
                                .refund_request_time_format,
                        DateUtils.timeStampToStr(Long.valueOf(orderInfo.getRefundTime()))));
            } else {
                viewState.refundTimeText.set(getContext().getString(R.string
                        .refund_finish_time_format,
                        DateUtils.timeStampToStr(Long.valueOf(orderInfo.getRefundTime()))));
            }
        }

        viewState.bookTime.set(getContext().getString(R.string.book_time_format, DateUtils
                .timeStampToStr(Long.valueOf(orderInfo.getStartTime()))));

        // Booked length is end minus start in milliseconds; 7200000 ms becomes 7200 s in the
        // package text.
        long mils = Long.valueOf(orderInfo.getEndTime()) - Long
                .valueOf(orderInfo.getStartTime());

        viewState.packageInfo.set(getContext().getString(R.string.book_package_info_format,
                String.valueOf(AmountUtils.fen2yuan(orderInfo.getPrice())),
                TimeTransUtils.transSecondsToHm(getContext().getResources(),
                        (int)mils / 1000)));

        viewState.cancelable.set(isCancelable(orderInfo));
    }

    /**
     * True while the end time is more than the cancel limit away, with cancelTimeLimit in seconds.
     * With 3600000 ms left and a limit of 1800, 3600000 - 1800000 = 1800000 > 0, so cancelling is
     * allowed; at the limit or later it is not.
     */
    private boolean isCancelable(BookOrderInfo pendingOrderInfo) {
        long requestRefundLimitMills = Long.valueOf(pendingOrderInfo
                .getEndTime())
                - Long.valueOf(pendingOrderInfo.getCurrSystemTime())
                - pendingOrderInfo.getCancelTimeLimit() * 1000L;
        return requestRefundLimitMills > 0;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Needs the order cached by a successful fetch. The server's cancel preview is shown only when
     * it reports isCancelable 1; otherwise the view reports that cancelling is refused.
     */
    public void requestCancel() {
        getView().showEmptyState();
        addSubscription(apiClient.getBookOrderCancelInfo(orderInfo.getOrderNo())
                .subscribe(newSubscriber(new rx.functions.Action1<BookOrderInfo>() {
                    @Override
                    public void call(BookOrderInfo bookOrderInfo) {
                        if (bookOrderInfo.getIsCancelable() == 1) {
                            //可取消：补充开始时间、价格和订单号
                            bookOrderInfo.setStartTime(orderInfo.getStartTime());
                            bookOrderInfo.setPrice(orderInfo.getPrice());
                            bookOrderInfo.setOrderNo(orderInfo.getOrderNo());
                            getView().showOrderDetail(bookOrderInfo);
                        } else {
                            getView().showNotCancelable();
                        }
                    }
                }, getView(), false)));
    }

    /**
     * Cancels the order named by orderNo with the given reason, then refetches it so the detail
     * shows its new state.
     */
    public void submitRefund(final String cancelReason) {
        getView().showEmptyState();
        addSubscription(apiClient.cancelBookOrder(orderNo,cancelReason)
                .subscribe(newSubscriber(new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getView().showOrderCanceled();
                        loadOrderInfo();
                    }
                }, getView(), false)));
    }

    /**
     * Stopping the timer here keeps onFinish from calling loadOrderInfo after the view has gone.
     */
    @Override
    protected void clearView() {
        super.clearView();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    class OrderCountdownTimer extends CountDownTimer {

        public OrderCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Undoes the extra second added when the timer was started, so the text shows the time
            // left until the end time.
            long leftMills = millisUntilFinished - 1000;
            if (leftMills / 1000 < 60) {
                viewState.remainingTime.set(getContext().getString(R.string
                        .left_less_than_one_minute));
                return;
            }
            viewState.remainingTime.set(getContext().getString(R.string.left_format,
                    TimeTransUtils.transSecondsToHm(getContext().getResources(),
                            (int) (leftMills / 1000))));
        }

        @Override
        public void onFinish() {
            loadOrderInfo();
        }
    }

    /**
     * Without a login only the error is shown and no request is sent. Packages are looked up for
     * the cached order's parking lot, and the view receives that order together with the list.
     */
    public void loadPackages() {
        if (!localStore.isLogin()) {
            getView().showError();
            return;
        }
        getView().showEmptyState();
        addSubscription(apiClient.getBookPackages(orderInfo.getParkId())
                .subscribe(newSubscriber(new rx.functions.Action1<PageResult<BasePackage>>() {
                    @Override
                    public void call(PageResult<BasePackage> pkgPageResult) {
                        getView().showPackages(orderInfo, pkgPageResult.getList());
                    }
                }, getView(), false)));
    }
}
