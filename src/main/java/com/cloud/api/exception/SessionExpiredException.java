package com.cloud.api.exception;

/**
 * 会话过期异常
 * 此异常表示app的会话已经过期，需要重新登录
 */
public class SessionExpiredException extends RuntimeException {
}
