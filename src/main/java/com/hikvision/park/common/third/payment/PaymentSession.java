/*
 * Runs one payment flow from start to end. It shows a dialog for choosing the payment method,
 * creates a server order for that choice, and hands the order to PaymentHelper for Alipay or
 * WeChat; for bag, booking and coupon orders it then sends a signed take-effect request once the
 * third-party payment succeeds. The Builder supplies the PaymentParams subtype, which decides
 * which create and take-effect API calls run, and the listener that receives every outcome.
 * PaymentDialog reports back through getPaymentChooseResult and onPaymentCancel, and PaymentHelper
 * through getPaymentStatus. mOrderNo, mPaymentType and mPayResult are filled in along the way and
 * read later by takeOrderEffect.
 */
package com.hikvision.park.common.third.payment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.baidu.mapapi.BMapManager;
import com.cloud.api.ApiWrapper;
import com.cloud.api.GlobalVariables;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.OrderBean;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NetworkNotConnectedException;
import com.cloud.api.exception.TokenInvalidException;
import com.cloud.api.sign.SignTool;
import com.google.gson.Gson;
import com.hikvision.common.logging.Log4J;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.park.common.dialog.LoadingAnimDialog;
import com.hikvision.park.common.dialog.PaymentDialog;
import com.hikvision.park.xiangshan.R;

import e.i.c_2;
import e.n;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.log4j.Logger;

/**
 * 创建支付会话
 * <pre>
 *      new PaymentSession.Builder(Activity)
 *              .setPaymentParams()
 *              .setOnGetPaymentResultListener()
 *              .create();
 * </pre>
 *
 */
public class PaymentSession implements PaymentDialog.OnGetPaymentChooseResultListener,
        PaymentHelper.OnGetPaymentStatusListener {

    static final Logger log = Logger.getLogger(PaymentSession.class);

    /**
     * Used for string resources and for anchoring the loading dialog; the same activity is given
     * to PaymentHelper in the constructor.
     */
    private Activity mActivity;
    private OnGetPaymentResultListener mOnGetPaymentResultListener;

    private final ApiWrapper mApi;

    /**
     * Its concrete subtype picks the branch in showPaymentDialog, getPaymentChooseResult,
     * getPaymentStatus and takeOrderEffect. It must be non-null before the dialog opens, because
     * the four-argument showPaymentDialog reads its price.
     */
    private PaymentParams mPaymentParams;

    /**
     * 支付辅助工具类
     */
    private PaymentHelper mPaymentHelper;

    /**
     * 选择支付方式对话框
     */
    private PaymentDialog mPaymentDialog;

    /**
     * Set from the created order in OrderCreateSubscriber.onNext and later sent by takeOrderEffect
     * as the orderNo part and as a signed parameter.
     */
    private String mOrderNo;

    /**
     * Holds String.valueOf of the object PaymentHelper passes with PAYMENT_SUCCESS, so a null
     * object becomes the text "null". takeOrderEffect sends it as the JSON body part.
     */
    private String mPayResult;

    /**
     * The PaymentHelper.PaymentType value chosen in the dialog. It is passed to order creation,
     * decides the pay route in OrderCreateSubscriber.onNext and is signed as payType.
     */
    private int mPaymentType;

    /**
     * Stays null until the first method choice. Every create, take-effect and login request in
     * this class is passed to it, so those calls rely on getPaymentChooseResult having run first.
     */
    private c_2 mSubscriptions;

    /**
     * loading框
     */
    private LoadingAnimDialog mLoadingDialog = null;

    /**
     * Registers this session as the listener of both the helper and the dialog, so every callback
     * of the flow returns here. The constructor is private, which makes Builder the only way to
     * get an instance.
     */
    private PaymentSession(Activity activity) {
        mActivity = activity;
        mApi = ApiWrapper.getInstance(mActivity);
        mPaymentHelper = new PaymentHelper(activity);
        mPaymentHelper.setOnGetPaymentStatusListener(this);
        mPaymentDialog = new PaymentDialog();
        mPaymentDialog.setOnGetPaymentChooseResultListener(this);
    }

    /**
     * Logs in again with the stored phone and password to get a new token after a take-effect call
     * fails with TokenInvalidException.
     */
    private void refreshToken() {
        UserInfo ui = GlobalVariables.getInstance(mActivity)
                .getUserInfo();
        String phone = ui.getPhone();
        String password = ui.getPassword();
        String currentLocatedCity = GlobalVariables.getInstance(mActivity)
                .getLocateCity();
        // A missing located city is sent as an empty string rather than null.
        if (currentLocatedCity == null) {
            currentLocatedCity = "";
        }
        // refresh token
        mSubscriptions.a(mApi.login(phone, password,
                currentLocatedCity, 1,
                2,
                DeviceUtils.getDeviceId(BMapManager.getContext()),
                DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel())
                .b(new n<LoginInfo>() {
                    @Override
                    public void onCompleted() {
                        // The retry runs in onCompleted, after onNext has stored the new token, so
                        // takeOrderEffect reads the fresh token when it signs.
                        takeOrderEffect();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        GlobalVariables.getInstance(BMapManager.getContext())
                                .setToken(loginInfo.getToken());
                    }
                }));

    }

    /**
     * 显示选择支付方式对话框
     */
    public void showPaymentDialog(final FragmentManager fm,
                                  final String tag) {
        // Recharge opens the dialog right away in recharge mode 1 without a balance. Every other
        // kind first fetches the user's balance behind a loading dialog and opens in mode 0.
        if (mPaymentParams instanceof RechargeRequestParams) {
            showPaymentDialog(fm, tag, null, 1);
        } else {
            showLoadingDialog("", true);
            mApi.getUserAmountInfo()
                    .b(new n<UserInfo>() {
                        @Override
                        public void onCompleted() {
                            hideLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            log.error(Log4J.getErrorInfoFromException(e));
                            hideLoadingDialog();
                            // If the balance lookup fails, the dialog still opens, just without a
                            // "balance" argument.
                            showPaymentDialog(fm, tag, null, 0);
                        }

                        @Override
                        public void onNext(UserInfo ui) {
                            // The dialog opens here as the balance arrives; onCompleted afterwards
                            // only hides the loading dialog.
                            showPaymentDialog(fm, tag, ui.getBalance(),
                                    0);
                        }
                    });

        }
    }

    /**
     * Passes the dialog its arguments in a Bundle. For example, a price of 500 with a balance of
     * 1200 gives cost=500, balance=1200 and recharge_mode=0, while a null balance leaves the key
     * out.
     */
    final void showPaymentDialog(final FragmentManager fm,
                                 final String tag,
                                 final Integer balance,
                                 final int rechargeMode) {
        Bundle bundle = new Bundle();
        bundle.putInt("cost", mPaymentParams.price);
        if (balance != null) {
            bundle.putInt("balance", balance);
        }
        bundle.putInt("recharge_mode", rechargeMode);
        mPaymentDialog.setArguments(bundle);
        mPaymentDialog.show(fm, tag);
    }

    public void setOnGetPaymentResultListener(OnGetPaymentResultListener listener) {
        mOnGetPaymentResultListener = listener;
    }

    @Override
    public void getPaymentStatus(int statusCode, Object obj) {
        // 支付结束隐藏loading
        hideLoadingDialog();
        // Any status code other than these four is ignored, apart from the loading dialog having
        // been hidden.
        switch (statusCode) {
            case PaymentStatus.PAYMENT_APP_NOT_INSTALLED:
                // For this status the object carries the payment type; a type that is neither
                // Alipay nor WeChat yields an empty app name in the message.
                int payType = (Integer) obj;
                if (mOnGetPaymentResultListener != null) {
                    String appName = "";
                    if (payType == PaymentHelper.PaymentType.ALIPAY) {
                        appName = mActivity.getString(R.string.alipay);
                    } else if (payType == PaymentHelper.PaymentType.WXPAY) {
                        appName = mActivity.getString(R.string.wxchat);
                    }
                    String msg = String.format(mActivity.getString
                            (R.string.app_not_installed_format), appName);
                    mOnGetPaymentResultListener.onPaymentFail(statusCode, msg);
                }
                break;
            case PaymentStatus.PAYMENT_SUCCESS: // 支付成功
                // Stored before branching, because takeOrderEffect sends it as the pay-result
                // part.
                mPayResult = String.valueOf(obj);
                // Recharge and bill-pay orders are finished once the third party reports success.
                // Bag, booking and coupon orders still need the server take-effect request.
                if (mPaymentParams instanceof RechargeRequestParams
                        || mPaymentParams instanceof BillPayParams) {
                    if (mOnGetPaymentResultListener != null) {
                        mOnGetPaymentResultListener.onPaymentSuccess();
                    }
                } else {
                    takeOrderEffect();
                }
                break;
            case PaymentStatus.PAYMENT_FAIL: // 支付失败
                if (mOnGetPaymentResultListener != null) {
                    mOnGetPaymentResultListener.onPaymentFail(statusCode,
                            mActivity.getString(R.string.payment_fail));
                }
                break;
            case PaymentStatus.PAYMENT_CANCELED: // 支付取消
                if (mOnGetPaymentResultListener != null) {
                    mOnGetPaymentResultListener.onPaymentFail(statusCode,
                            mActivity.getString(R.string.payment_cancel));
                }
                break;
        }
    }

    /**
     * 生效订单
     */
    final void takeOrderEffect() {
        // Builds the signed take-effect request for the stored order. If the token is empty or
        // signing yields nothing, it returns without calling the listener.
        String token = GlobalVariables.getInstance(BMapManager.getContext())
                .getToken();
        if (TextUtils.isEmpty(token)) {
            log.warn("token is empty");
            return;
        }
        // The same sr, ts, token, orderNo and payType strings are reused for the request parts
        // below, so the values sent match the values signed.
        Map<String, String> params = new HashMap<>();
        String sr = String.valueOf(SignTool.getSecurityRandom());
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("sr", sr);
        params.put("ts", timestamp);
        params.put("token", token);
        params.put("orderNo", mOrderNo);
        params.put("payType", String.valueOf(mPaymentType));
        // sign stays null when createSign throws, and the isEmpty check below then stops the
        // request.
        String sign = null;
        try {
            sign = SignTool.createSign(params);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            log.fatal(Log4J.getErrorInfoFromException(e));
        }
        if (TextUtils.isEmpty(sign)) {
            log.warn("sign failed");
            return;
        }

        RequestBody rToken = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody rTimestamp = RequestBody.create(MediaType.parse("multipart/form-data"),
                timestamp);
        RequestBody rSr = RequestBody.create(MediaType.parse("multipart/form-data"), sr);
        RequestBody rSign = RequestBody.create(MediaType.parse("multipart/form-data"), sign);
        RequestBody rOrderNo = RequestBody.create(MediaType.parse("multipart/form-data"), mOrderNo);
        RequestBody rPaymentType = RequestBody.create(MediaType.parse("multipart/form-data"),
                String.valueOf(mPaymentType));
        // The pay result is the only part sent as JSON, and it is not included in the signature.
        RequestBody rPayResult = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), mPayResult);

        // RechargeRequestParams and BillPayParams have no branch here; getPaymentStatus never
        // sends them to this method.
        if (mPaymentParams instanceof BagRequestParams) {
            takeBagOrderEffect(rToken, rOrderNo, rPaymentType, rPayResult, rTimestamp, rSr, rSign);
        } else if (mPaymentParams instanceof BookRequestParams) {
            takeBookOrderEffect(rToken, rOrderNo, rPaymentType, rPayResult, rTimestamp, rSr, rSign);
        } else if (mPaymentParams instanceof CouponRequestParams) {
            takeCouponOrderEffect(rToken, rOrderNo, rPaymentType, rPayResult, rTimestamp, rSr,
                    rSign);
        }
    }

    private void takeBookOrderEffect(RequestBody rToken,
                                     RequestBody rOrderNo,
                                     RequestBody rPaymentType,
                                     RequestBody rPayResult,
                                     RequestBody rTimestamp,
                                     RequestBody rSr,
                                     RequestBody rSign) {
        // The API call takes rPayResult after rSign, unlike the parameter order of this method;
        // all three take-effect methods follow this pattern.
        mSubscriptions.a(mApi.takeBookOrderEffect(rToken, rOrderNo, rPaymentType, rTimestamp, rSr,
                rSign, rPayResult)
                .b(new OrderTakeEffectSubscriber()));
    }

    private void takeCouponOrderEffect(RequestBody rToken,
                                       RequestBody rOrderNo,
                                       RequestBody rPaymentType,
                                       RequestBody rPayResult,
                                       RequestBody rTimestamp,
                                       RequestBody rSr,
                                       RequestBody rSign) {
        mSubscriptions.a(mApi.takeCouponOrderEffect(rToken, rOrderNo, rPaymentType, rTimestamp, rSr,
                rSign, rPayResult)
                .b(new OrderTakeEffectSubscriber()));
    }

    private void takeBagOrderEffect(RequestBody rToken,
                                    RequestBody rOrderNo,
                                    RequestBody rPaymentType,
                                    RequestBody rPayResult,
                                    RequestBody rTimestamp,
                                    RequestBody rSr,
                                    RequestBody rSign) {
        mSubscriptions.a(mApi.takeBagOrderEffect(rToken, rOrderNo, rPaymentType, rTimestamp, rSr,
                rSign, rPayResult)
                .b(new OrderTakeEffectSubscriber()));
    }

    /**
     * Called by PaymentDialog with the chosen method. It shows the loading dialog, records the
     * type, resets mSubscriptions and starts the create-order call that matches the params
     * subtype. A subtype matching no branch leaves the loading dialog showing.
     */
    @Override
    public void getPaymentChooseResult(final int paymentType) {
        showLoadingDialog("", true);
        mPaymentType = paymentType;
        // Must run before any create call, because those calls pass their requests to the new
        // mSubscriptions.
        createCompositeSubscription();
        if (mPaymentParams instanceof BagRequestParams) { // 用户创建订单
            createBagOrder((BagRequestParams) mPaymentParams);
        } else if (mPaymentParams instanceof BookRequestParams) { // 用户创建订单
            createBookOrder((BookRequestParams) mPaymentParams);
        } else if (mPaymentParams instanceof CouponRequestParams) {
            createCouponOrder((CouponRequestParams) mPaymentParams);
        } else if (mPaymentParams instanceof RechargeRequestParams) {
            createRechargeOrder((RechargeRequestParams) mPaymentParams);
        } else if (mPaymentParams instanceof BillPayParams) {
            createBillPayOrder((BillPayParams) mPaymentParams);
        }
    }

    /**
     * 显示loading框
     */
    protected void showLoadingDialog(String msg, boolean cancelable) {
        // Any dialog still referenced is dismissed first, so only one loading dialog stays open.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = LoadingAnimDialog.show(mActivity, msg, cancelable,
                12);
    }

    /**
     * 隐藏loading框
     */
    protected void hideLoadingDialog() {
        // The field is not cleared, so a later call dismisses the same dialog again.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Calls unsubscribe on the previous mSubscriptions before replacing it, so a second method
     * choice in the same session drops the requests tied to the earlier choice.
     */
    private void createCompositeSubscription() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = new c_2();
    }

    private void createCouponOrder(CouponRequestParams params) {
        mSubscriptions.a(mApi.createCouponOrder(params.couponId, mPaymentType)
                .b(new OrderCreateSubscriber()));
    }

    private void createBookOrder(BookRequestParams params) {
        mSubscriptions.a(mApi.createBookOrder(params.parkId,
                params.plateNo,
                params.plateColor,
                params.duration,
                mPaymentType)
                .b(new OrderCreateSubscriber()));
    }

    private void createBagOrder(BagRequestParams params) {
        mSubscriptions.a(mApi.createBagOrder(params.parkId,
                params.plateNo,
                params.plateColor,
                params.duration,
                mPaymentType)
                .b(new OrderCreateSubscriber()));
    }

    private void createRechargeOrder(RechargeRequestParams params) {
        mSubscriptions.a(mApi.createRechargeOrder(params.price, mPaymentType)
                .b(new OrderCreateSubscriber()));
    }

    private void createBillPayOrder(BillPayParams params) {
        mSubscriptions.a(mApi.createBillPayOrder(params.uniqueId,
                params.parkId,
                mPaymentType,
                params.busiType)
                .b(new OrderCreateSubscriber()));
    }

    /**
     * Turns a create-order error into user text: an API error's own message, a
     * network-not-connected message, or a generic server/network message. It logs the error and
     * reports it as PAYMENT_FAIL.
     */
    private void handleOrderCreateException(Throwable e) {
        String msg;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            msg = apiException.getApiExceptionMessage();
        } else if (e instanceof NetworkNotConnectedException) {
            msg = mActivity.getString(R.string.network_not_connected);
        } else {
            msg = mActivity.getString(R.string.server_or_network_error);
        }
        log.fatal(Log4J.getErrorInfoFromException(e));
        if (mOnGetPaymentResultListener != null) {
            mOnGetPaymentResultListener.onPaymentFail(PaymentStatus.PAYMENT_FAIL, msg);
        }
    }

    /**
     * Uses the same mapping as handleOrderCreateException, but the listener receives
     * onOrderTakeEffectFail, which carries no status code or message.
     */
    private void handleOrderTakeEffectException(Throwable e) {
        String msg;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            msg = apiException.getApiExceptionMessage();
        } else if (e instanceof NetworkNotConnectedException) {
            msg = mActivity.getString(R.string.network_not_connected);
        } else {
            msg = mActivity.getString(R.string.server_or_network_error);
        }
        log.fatal(Log4J.getErrorInfoFromException(e));
        if (mOnGetPaymentResultListener != null) {
            mOnGetPaymentResultListener.onOrderTakeEffectFail();
        }
    }

    /**
     * Forwarded from PaymentDialog when the user backs out of choosing a method.
     */
    @Override
    public void onPaymentCancel() {
        if (mOnGetPaymentResultListener != null) {
            mOnGetPaymentResultListener.onPaymentCancel();
        }
    }

    private void setPaymentParams(PaymentParams paymentParams) {
        mPaymentParams = paymentParams;
    }

    /**
     * 支付结果监听器
     */
    public interface OnGetPaymentResultListener {

        /**
         * 支付失败
         */
        void onPaymentFail(int statusCode, String msg);

        /**
         * 取消支付
         */
        void onPaymentCancel();

        /**
         * 支付成功
         */
        void onPaymentSuccess();

        /**
         * 前台通知订单生效失败
         */
        void onOrderTakeEffectFail();

    }

    /**
     * Handles the create-order response for every params kind. The payment dialog is dismissed
     * only in onCompleted, so after an error it stays open for another choice.
     */
    public class OrderCreateSubscriber extends n<OrderBean> {

        @Override
        public void onCompleted() {
            mPaymentDialog.dismiss();
            hideLoadingDialog();
        }

        @Override
        public void onError(Throwable e) {
            handleOrderCreateException(e);
            hideLoadingDialog();
        }

        @Override
        public void onNext(OrderBean orderBean) {
            // Saved before paying, because takeOrderEffect needs the order number once
            // PaymentHelper reports success.
            mOrderNo = orderBean.getOrderNo();
            // Alipay receives the order string and WeChat receives its pay request serialized to
            // JSON, with both results coming back through getPaymentStatus. Balance payment
            // reports success at once with no take-effect request, and any other type does
            // nothing.
            if (mPaymentType == PaymentHelper.PaymentType.ALIPAY) { // 支付宝支付
                mPaymentHelper.pay(mPaymentType, orderBean.getAlipayOrderStr());
            } else if (mPaymentType == PaymentHelper.PaymentType.WXPAY) {
                Gson gson = new Gson();
                mPaymentHelper.pay(mPaymentType, gson.toJson(orderBean.getWxPayReq()));
            } else if (mPaymentType == PaymentHelper.PaymentType.BALANCE) { // 余额支付
                if (mOnGetPaymentResultListener != null) {
                    mOnGetPaymentResultListener.onPaymentSuccess();
                }
            }
        }
    }

    /**
     * Receives the take-effect response. An invalid token triggers refreshToken, which retries
     * takeOrderEffect after logging in; any other error goes to handleOrderTakeEffectException.
     */
    public class OrderTakeEffectSubscriber extends n<Void> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            if (e instanceof TokenInvalidException) {
                refreshToken();
            } else {
                handleOrderTakeEffectException(e);
            }
        }

        @Override
        public void onNext(Void aVoid) {
            // A successful take-effect is reported through onPaymentSuccess, which
            // getPaymentStatus calls directly only for recharge and bill-pay orders.
            if (mOnGetPaymentResultListener != null) {
                mOnGetPaymentResultListener.onPaymentSuccess();
            }
        }
    }

    /**
     * Collects the activity, params and listener. None of them is checked, so missing params only
     * fail later when the dialog reads the price.
     */
    public static class Builder {
        private PaymentParams mPaymentParams;

        private OnGetPaymentResultListener mGetPaymentResultListener;

        private Activity mActivity;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setPaymentParams(PaymentParams paymentParams) {
            mPaymentParams = paymentParams;
            return this;
        }

        public Builder setOnGetPaymentResultListener(OnGetPaymentResultListener listener) {
            mGetPaymentResultListener = listener;
            return this;
        }

        /**
         * Params and listener are set after the constructor has wired the dialog and helper; the
         * callbacks read these fields only when they fire, so this order is enough.
         */
        public PaymentSession create() {
            PaymentSession session = new PaymentSession(mActivity);
            session.setPaymentParams(mPaymentParams);
            session.setOnGetPaymentResultListener(mGetPaymentResultListener);
            return session;
        }
    }

}
