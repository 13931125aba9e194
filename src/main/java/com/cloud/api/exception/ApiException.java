/*
 * Unchecked exception that carries a numeric code and a message, exposed through public fields and
 * getters.
 */
package com.cloud.api.exception;

public class ApiException extends RuntimeException {

    public Integer code;

    public String msg;

    public ApiException(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
