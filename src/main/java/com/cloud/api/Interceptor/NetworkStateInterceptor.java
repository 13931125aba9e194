/*
 * Rejects every request with a BusinessException when the supplied monitor reports no connection;
 * otherwise it forwards the request unchanged.
 */
package com.cloud.api.Interceptor;

import com.cloud.api.exception.BusinessException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkStateInterceptor<T extends NetworkMonitor> implements Interceptor {

    private final T mMonitor;

    public NetworkStateInterceptor(T monitor) {
        mMonitor = monitor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The check runs before proceed, so no network call is attempted while offline.
        if (!mMonitor.isConnected()) {
            throw new BusinessException();
        }
        return chain.proceed(chain.request());
    }
}
