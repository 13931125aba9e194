/*
 * A modal dialog that waits a short time after a payment, then asks the cloud API for the order's
 * state, showing a spinning loading image until an answer arrives. Each onStart creates a fresh
 * CompositeSubscription and posts queryTask to the Handler with a 3-second delay. The task calls
 * fetchOrderState; a result is routed to a success, failure or abnormal view, and an error shows a
 * toast and dismisses. Success dismisses itself 2 seconds later, while the other outcomes reveal
 * the close button. onDismiss cancels the request, clears pending Handler work and notifies the
 * optional OrderStateDismissListener.
 */
package com.hikvision.park.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.OrderState;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.BusinessException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.xiangshan.R;

import rx.Subscriber;

import subscription.CompositeSubscription;

/**
 * 订单状态检测框
 */
public class OrderStateCheckDialog extends AppCompatDialog implements DialogInterface.OnDismissListener {
    private ImageView closeButton;
    private ImageView loadingImage;
    private TextView stateText;
    private ImageView stateImage;
    private OrderStateDismissListener dismissListener;
    private CloudApi orderApi;
    private String orderId;
    private int typeCode;
    private int modeCode;
    /**
     * Created in onStart, so queryOrderState depends on onStart having run first; it is
     * unsubscribed in onDismiss to drop an in-flight request.
     */
    private CompositeSubscription subscription;
    /**
     * Built in the constructor on the creating thread's Looper, which then runs both the delayed
     * query and the delayed auto-dismiss.
     */
    private Handler handler;
    private Runnable queryTask = new OrderStateQueryTask();

    public interface OrderStateDismissListener {
        void onDismiss();
    }

    /**
     * typeCode and modeCode are unboxed into int fields, so passing null for either throws a
     * NullPointerException here.
     */
    public OrderStateCheckDialog(Context context, String orderId, Integer typeCode, Integer modeCode) {
        super(context, R.style.BlankDialog);
        // With both cancel paths off, the dialog closes only through the close button, the success
        // timer or an error.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.orderId = orderId;
        this.typeCode = typeCode;
        this.modeCode = modeCode;
        orderApi = new CloudApi(getContext());
        handler = new Handler();
        // The dialog registers itself as its own dismiss listener, so the cleanup in onDismiss
        // runs however it is closed.
        setOnDismissListener(this);
    }

    private void queryOrderState() {
        // Adding the request to the composite lets onDismiss cancel it if the dialog closes before
        // the answer arrives.
        subscription.add(orderApi.fetchOrderState(orderId, typeCode, modeCode)
                .subscribe(new Subscriber<OrderState>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        PLog.e(e);
                        // The toast is shown first; dismiss then triggers onDismiss, which also
                        // notifies the caller's listener.
                        handleError(e);
                        dismiss();
                    }

                    @Override
                    public void onNext(OrderState orderState) {
                        handleOrderState(orderState);
                    }
                }));
    }

    private void handleOrderState(OrderState orderState) {
        // 1 is success, 2 failure, 3 abnormal. Any other value leaves the loading image shown and
        // reveals the close button.
        if (orderState.getOrderState() == 2) {
            showFailureState(orderState);
        } else if (orderState.getOrderState() == 1) {
            showSuccessState(orderState);
        } else if (orderState.getOrderState() == 3) {
            showAbnormalState(orderState);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    private void handleError(Throwable e) {
        // An ApiException supplies its own message for the toast, a BusinessException maps to the
        // network-not-connected text, and anything else maps to the generic server-or-network
        // text.
        if (e instanceof ApiException) {
            ToastUtils.showShortToast(getContext(), ((ApiException) e).getMsg(), false);
        } else if (e instanceof BusinessException) {
            ToastUtils.showShortToast(getContext(), R.string.network_not_connected, false);
        } else {
            ToastUtils.showShortToast(getContext(), R.string.server_or_network_error, false);
        }
    }

    private void showFailureState(OrderState orderState) {
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
        stateImage.setImageResource(R.drawable.ic_tip_warn);
        stateImage.setVisibility(View.VISIBLE);
        stateText.setText(orderState.getExplain());
        closeButton.setVisibility(View.VISIBLE);
    }

    private void showSuccessState(OrderState orderState) {
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
        stateImage.setImageResource(R.drawable.exactness);
        stateImage.setVisibility(View.VISIBLE);
        stateText.setText(orderState.getExplain());
        // Closes the dialog 2000 ms after success is shown; if it is closed earlier,
        // removeCallbacksAndMessages in onDismiss drops this runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    private void showAbnormalState(OrderState orderState) {
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
        stateImage.setImageResource(R.drawable.ic_tip_warn);
        stateImage.setVisibility(View.VISIBLE);
        stateText.setText(orderState.getExplain());
        closeButton.setVisibility(View.VISIBLE);
    }

    public void setDismissListener(OrderStateDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_state_check);
        loadingImage = (ImageView) findViewById(R.id.loading_anim_img);
        // The rotation keeps running until one of the show*State methods clears it; the
        // unknown-state branch leaves it running.
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation);
        loadingImage.startAnimation(rotateAnimation);
        stateImage = (ImageView) findViewById(R.id.order_state_img);
        stateImage.setVisibility(View.GONE);
        stateText = (TextView) findViewById(R.id.order_state_tv);
        // This placeholder text stays until a state arrives, and then it is replaced by the
        // state's explain text.
        stateText.setText(R.string.order_effect_in_progress_after_payment);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The close button stays hidden while waiting, so the user cannot leave before the query
        // fails, or returns anything other than success.
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The null check covers a dismissal before onStart has run, when there is no subscription
        // yet.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // A null token removes every pending callback, including queryTask, so a dialog dismissed
        // during the 3-second wait never starts the query.
        handler.removeCallbacksAndMessages(null);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        subscription = new CompositeSubscription();
        // Each start schedules one query 3000 ms later; there is no retry, so an unknown state
        // leaves the dialog waiting with only the close button.
        handler.postDelayed(queryTask, 3000);
    }

    private class OrderStateQueryTask implements Runnable {
        @Override
        public void run() {
            queryOrderState();
        }
    }
}
