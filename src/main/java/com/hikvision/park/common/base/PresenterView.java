/*
 * Callbacks a presenter uses to show messages, errors, empty state and loading, or to request
 * login.
 */
package com.hikvision.park.common.base;

/**
 * Description: Presenter 控制View接口
 */
public interface PresenterView {

    void showMessage(String msg);

    void showEmptyState();

    void hideLoading();

    void navigateToLogin();

    void showServerError();

    void showNetworkError();

}
