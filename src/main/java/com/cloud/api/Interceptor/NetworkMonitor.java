package com.cloud.api.Interceptor;

/**
 * Consulted before every request by NetworkStateInterceptor.
 */
public interface NetworkMonitor {

    /**
     * 网络是否连接
     * @return true 为已连接
     */
    boolean isConnected();
}
