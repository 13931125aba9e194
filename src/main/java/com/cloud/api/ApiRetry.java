/*
 * Decides whether a failed RxJava call should be retried. It answers true only for a socket
 * timeout or connection failure while retryNum is below maxTimes: with maxTimes 3, retryNum 2
 * retries and 3 stops.
 */
package com.cloud.api;

import rx.functions.Func2;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class ApiRetry implements Func2<Integer,Throwable,Boolean>{
    private final Integer maxTimes;

    public ApiRetry(Integer maxTimes) {
        this.maxTimes = maxTimes;
    }

    @Override
    public Boolean call(Integer retryNum, Throwable throwable) {
        if ((throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectException)
                && retryNum < maxTimes) {
            return true;
        }else{
            return false;
        }
    }
}
