/*
 * Runs one payment from channel choice to result. The Builder creates the controller with a
 * request and a callback, and startPayment shows PaymentDialog; for any request other than a
 * RechargeRequest, it fetches the wallet balance first. The dialog's choice arrives at
 * onPaymentSelected, which asks the server for an order suited to the request subtype.
 * OrderSubscriber stores the order number and then either reports it at once (payType 3) or passes
 * the pay string to PaymentLauncher, whose onResult turns launcher codes into callback messages.
 * payType, orderNo and the subscription set are shared across these steps and overwritten by each
 * new selection.
 */
package com.hikvision.park.common.third.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.BalanceInfo;
import com.cloud.api.bean.OrderBean;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.BusinessException;
import com.google.common.base.Preconditions;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.dialog.LoadingDialog;
import com.hikvision.park.common.dialog.PaymentDialog;
import com.hikvision.park.xiangshan.R;

import rx.Subscriber;
import subscription.CompositeSubscription;

/**
 * 支付类，每次支付都是通过该类处理<p>
 * 该类的作用包括：
 * 1.请求后台创建订单
 * 2.调用支付渠道的支付方法
 * 3.处理与之相关的回调
 */
public class PaymentController implements PaymentDialog.PaymentSelectListener, PaymentLauncher.PaymentListener {

    /**
     * Holds the server requests in flight. It is replaced by resetSubscription and unsubscribed
     * whenever the loading dialog is dismissed, which cancels pending calls.
     */
    private CompositeSubscription subscription;

    private final CloudApi api;

    private Activity activity;

    private PaymentLauncher launcher;

    /**
     * Channel code from the dialog: 1, 2 or 101 go through an external app, while 3 is reported
     * straight after order creation; every order request sends it.
     */
    private int payType;

    private PaymentDialog dialog;

    /**
     * Set by OrderSubscriber.onNext and handed to the callback when the launcher reports success.
     */
    private String orderNo;

    private PaymentCallback callback;

    private LoadingDialog loadingDialog = null;

    private PaymentRequest request;

    private PaymentController(Activity activity) {
        this.activity = activity;
        // Guava's checkNotNull throws NullPointerException for a missing activity, before any API
        // client is created.
        Preconditions.checkNotNull(this.activity);
        this.api = CloudApi.createRetrofit(this.activity);
        resetSubscription();
        this.launcher = new PaymentLauncher(activity);
        // The controller listens to both the launcher and the dialog, so channel choices and pay
        // results both come back to this instance.
        this.launcher.setListener(this);
        this.dialog = new PaymentDialog();
        this.dialog.setPaymentListener(this);
    }

    /**
     * 显示支付对话框
     */
    private void showPayDialog(FragmentManager manager, String tag, Integer balance, int rechargeMode) {
        // Amounts of zero or below stop here with failure 16384 and no dialog; for example, amount
        // 0 never reaches order creation.
        if (request.amount <= 0) {
            if (callback != null) {
                callback.onPayFailed(16384,
                        activity.getString(R.string.payment_amount_error));
            }
            return;
        }
        Bundle args = new Bundle();
        args.putInt("cost", request.amount);
        // The balance key is left out when no balance is known, as for recharges or after a failed
        // balance fetch.
        if (balance != null) {
            args.putInt("balance", balance);
        }
        // Mode 1 marks a wallet recharge and mode 0 every other payment.
        args.putInt("recharge_mode", rechargeMode);
        dialog.setArguments(args);
        dialog.show(manager, tag);
    }

    /**
     * 支付月卡业务
     */
    private void payAccount(AccountPayRequest request) {
        subscription.add(api.fetchOrder(request.accountId, request.code, request.duration,
                request.quantity, payType)
                .subscribe(new OrderSubscriber()));
    }

    private void payBalance(BalancePayRequest request) {
        // The request's own payType is sent alongside the channel payType chosen in the dialog.
        subscription.add(api.fetchOrderByNo(request.orderCode, request.seconds, payType, request.payType)
                .subscribe(new OrderSubscriber()));
    }

    /**
     * 支付扫码停车费业务
     */
    private void payScan(ScanPayRequest request) {
        subscription.add(api.fetchOrderDetail(request.parkId, request.plateNo,
                request.carType, request.count, payType)
                .subscribe(new OrderSubscriber()));
    }

    /**
     * 支付优惠券业务
     */
    private void payCoupon(CouponPayRequest request) {
        subscription.add(api.fetchOrderByPage(request.couponId, payType)
                .subscribe(new OrderSubscriber()));
    }

    /**
     * 充值钱包业务
     */
    private void payRecharge(RechargeRequest request) {
        // A recharge sends only the amount inherited from PaymentRequest.
        subscription.add(api.fetchOrderByStatus(request.amount, payType)
                .subscribe(new OrderSubscriber()));
    }

    /**
     * 处理创建订单时发生的异常，通过回调返回错误信息
     * <ol>
     * <li>服务器返回错误信息，显示服务器返回的错误信息</li>
     * <li>网络未连接，提示网络问题</li>
     * <li>其他异常，提示网络或者服务器问题</li>
     * </ol>
     */
    private void handleError(Throwable e) {
        String msg;
        // An ApiException shows the server's text, a BusinessException shows the no-network text,
        // and anything else shows a generic server or network error; every case reports code
        // 16384.
        if (e instanceof ApiException) {
            msg = ((ApiException) e).getMsg();
        } else {
            if (e instanceof BusinessException) {
                msg = activity.getString(R.string.network_not_connected);
            } else {
                msg = activity.getString(R.string.server_or_network_error);
            }
        }
        PLog.e(e);
        if (callback != null) {
            callback.onPayFailed(16384, msg);
        }
    }

    /**
     * 重置订阅
     */
    private void resetSubscription() {
        // Unsubscribing the old set cancels earlier requests so their late results cannot reach
        // the callback. A new set is needed because an unsubscribed CompositeSubscription
        // unsubscribes anything added to it afterward.
        if (subscription != null) subscription.unsubscribe();
        subscription = new CompositeSubscription();
    }

    /**
     * 隐藏加载对话框
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 选择完支付方式之后会回调该接口，根据支付业务调用后台接口创建支付订单
     *
     * @param selectedChannel 选择的支付渠道
     */
    @Override
    public void onPaymentSelected(int selectedChannel) {
        // Loading appears before the order request; cancelling it unsubscribes and so aborts the
        // request.
        showLoading("", true);
        payType = selectedChannel;
        resetSubscription();
        // Dispatch goes by request subtype; a request of any other type starts no order fetch.
        if (request instanceof AccountPayRequest) {
            payAccount((AccountPayRequest) request);
        } else if (request instanceof ScanPayRequest) {
            payScan((ScanPayRequest) request);
        } else if (request instanceof CouponPayRequest) {
            payCoupon((CouponPayRequest) request);
        } else if (request instanceof RechargeRequest) {
            payRecharge((RechargeRequest) request);
        } else if (request instanceof BalancePayRequest) {
            payBalance((BalancePayRequest) request);
        }
    }

    /**
     * 负责处理唤起支付的回调
     *
     * @param resultCode 4096 未安装应用，8192 取消支付，12288 支付成功，16384 支付失败
     * @param data       附带的数据
     */
    @Override
    public void onResult(int resultCode, Object data) {
        dismissLoading();
        // Success, which the launcher also uses for pending results, reports the stored orderNo
        // with the channel.
        if (resultCode == 12288) {
            if (callback != null) {
                callback.onOrderCreated(orderNo, payType);
            }
        } else if (resultCode == 4096) {
            // Here data is the launcher's type argument: for example, 2 puts the wxchat name into
            // app_not_installed_format, and an unknown type leaves the name empty. The local
            // payType shadows the field.
            int payType = (int) data;
            if (callback == null) return;
            String nameRes = "";
            if (payType == 1) {
                nameRes = activity.getString(R.string.alipay);
            } else if (payType == 2) {
                nameRes = activity.getString(R.string.wxchat);
            } else if (payType == 101) {
                nameRes = activity.getString(R.string.bank_abc);
            }
            String msg = String.format(activity.getString(R.string.app_not_installed_format), nameRes);
            callback.onPayFailed(resultCode, msg);
        } else if (resultCode == 16384) {
            if (callback == null) return;
            String errorMsg = activity.getString(R.string.unkown_error);
            // The channel's failure text is used only when it is a non-empty CharSequence;
            // otherwise unkown_error fills payment_fail_format.
            if (data instanceof CharSequence && !TextUtils.isEmpty((CharSequence) data)) {
                errorMsg = (String) data;
            }
            callback.onPayFailed(resultCode, activity.getString(R.string.payment_fail_format, errorMsg));
        } else if (resultCode == 8192) {
            if (callback == null) return;
            callback.onPayFailed(resultCode, activity.getString(R.string.payment_cancel));
        }
    }

    /**
     * 正式开始支付流程
     */
    public void startPayment(FragmentManager manager, String tag) {
        // A RechargeRequest skips the balance fetch and opens the dialog in mode 1 at once.
        if (request instanceof RechargeRequest) {
            showPayDialog(manager, tag, null, 1);
        } else {
            showLoading("", true);
            subscription.add(api.fetchBalance()
                    .subscribe(new Subscriber<BalanceInfo>() {
                        @Override
                        public void onCompleted() {
                            dismissLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed balance fetch still opens the dialog, only without a
                            // balance.
                            PLog.e(e);
                            dismissLoading();
                            showPayDialog(manager, tag, null, 0);
                        }

                        @Override
                        public void onNext(BalanceInfo balanceInfo) {
                            // onNext shows the dialog, and the following onCompleted then
                            // dismisses the loading dialog.
                            showPayDialog(manager, tag, balanceInfo.getAmount(), 0);
                        }
                    }));
        }
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    private void setRequest(PaymentRequest request) {
        this.request = request;
    }

    /**
     * Only one loading dialog is kept; the previous one is dismissed first, which also fires its
     * dismiss listener.
     */
    protected void showLoading(String message, boolean isCancelable) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialog.showLoadingWithRule(activity, message,
                isCancelable, 12);
        // Any dismissal, including a user cancel when isCancelable is true, unsubscribes whatever
        // set the subscription field holds at that moment.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (subscription != null) subscription.unsubscribe();
            }
        });
    }

    /**
     * setRequest is private, so build is the only place a request reaches the controller; the
     * request and callback are applied after construction.
     */
    public static class Builder {

        private Activity activity;

        private PaymentRequest request;

        private PaymentCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public PaymentController.Builder withRequest(PaymentRequest request) {
            this.request = request;
            return this;
        }

        public PaymentController.Builder withCallback(PaymentCallback callback) {
            this.callback = callback;
            return this;
        }

        public PaymentController build() {
            PaymentController controller = new PaymentController(activity);
            controller.setRequest(request);
            controller.setCallback(callback);
            return controller;
        }
    }

    /**
     * onPayFailed receives 4096, 8192 or 16384 with a display message. onOrderCreated fires on
     * launcher success, or right after order creation for payType 3.
     */
    public interface PaymentCallback {

        void onPayFailed(int resultCode, String msg);

        void onOrderCreated(String orderNo, int payType);
    }

    /**
     * 创建订单的回调
     */
    public class OrderSubscriber extends Subscriber<OrderBean> {

        @Override
        public void onCompleted() {
            // The payment dialog closes only when the order request completes, so after an error
            // it stays open for another choice.
            dialog.dismiss();
            dismissLoading();
        }

        @Override
        public void onError(Throwable e) {
            handleError(e);
            dismissLoading();
        }

        @Override
        public void onNext(OrderBean orderBean) {
            // Stored before launching so onResult can report it once the external app returns.
            orderNo = orderBean.getOrderNo();
            // payType 3 needs no external app, so the created order is reported straight away.
            if (payType == 3) {
                if (callback != null) {
                    callback.onOrderCreated(orderNo, payType);
                }
            } else {
                launcher.startPay(payType, orderBean.getPayOrderStr());
            }
        }
    }
}
