package com.hikvision.park.common.base;

/**
 * View base interface provide several base method, every fragment or activity
 * implements this interface must override its method.
 *
 */
public interface IBaseView {

    /**
     * Show the server or network error while negotiating with cloud server.
     *
     */
    public void showServerOrNetworkError();

    /**
     * Show the error message returned by the api.
     *
     */
    public void showApiError(String message);

    /**
     * Navigate to the login page.
     *
     */
    public void navigateToLogin();

    /**
     * Show network is not connected message.
     *
     */
    public void showNetworkNotConnected();

    /**
     * Show loading when we prepare to negotiate with server.
     *
     */
    public void showLoading();

    /**
     * Hide loading when result returned.
     *
     */
    public void hideLoading();

}
