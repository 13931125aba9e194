/*
 * Generic Gson envelope for a reply: an integer code, a message and a data payload of type T.
 * isSuccess counts code 10000 as success and every other code as failure.
 */
package com.cloud.api.response;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("code")
    private Integer code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private T data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * 判断结果集是否成功
     *
     * @return true:成功
     * false:失败
     */
    public boolean isSuccess() {
        return 10000 == code.intValue();
    }
}
