/*
 * Base presenter that keeps a weakly referenced view, an API client, the session store and a set
 * of Rx subscriptions. attachView stores the view and creates the subscription set, so it must run
 * before addSubscription, unsubscribe or isUnsubscribed; clearView drops the view. newSubscriber
 * wraps a success callback so that every result or error first hides the view's loading state, and
 * errors are routed to handleError.
 */
package com.hikvision.park.common.base;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.BusinessException;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.c.UserSessionManager;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

import subscription.CompositeSubscription;

import java.lang.ref.WeakReference;

/**
 * Description: Presentor 基类
 */
public abstract class BasePresenter<T> {

    private Context context;
    private CompositeSubscription subscriptions;
    private WeakReference<T> viewRef;

    protected final CloudApi apiClient;
    protected final UserSessionManager localStore;

    public BasePresenter(Context context) {
        this.context = context;
        this.apiClient = CloudApi.createRetrofit(context);
        this.localStore = UserSessionManager.getInstance(context);
    }

    /**
     * The method's own T shadows the class's view type. The silent flag only skips the user-facing
     * message; errors are always logged.
     */
    protected <T> Subscriber newSubscriber(
            final Action1<? super T> onNext, final PresenterView view, final boolean silent) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                if (!silent) {
                    handleError(view, e);
                }
                PLog.e(e);
            }

            @Override
            public void onNext(T t) {
                view.hideLoading();
                // This is the Subscriber's own unsubscribed state, not the presenter's set, so a
                // result that reaches an unsubscribed subscriber is dropped.
                if (!isUnsubscribed()) {
                    onNext.call(t);
                }
            }
        };
    }

    /**
     * ApiException shows its server message, BusinessException shows the network error, and
     * anything else shows the server error.
     */
    protected void handleError(final PresenterView view, Throwable e) {
        if (e instanceof ApiException) {
            view.showMessage(((ApiException) e).getMsg());
        } else if (e instanceof BusinessException) {
            view.showNetworkError();
        } else {
            view.showServerError();
        }
    }

    protected void clearView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserSession.load(getContext()).getToken());
    }

    /**
     * Null before attachView, after clearView, or once the view has been garbage collected.
     */
    protected T getView() {
        if (viewRef != null) {
            return viewRef.get();
        } else {
            return null;
        }
    }

    protected void unsubscribe() {
        subscriptions.unsubscribe();
    }

    protected boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }

    protected void attachView(T baseView) {
        this.viewRef = new WeakReference<>(baseView);
        this.subscriptions = new CompositeSubscription();
    }

    public Context getContext() {
        return context;
    }

}
