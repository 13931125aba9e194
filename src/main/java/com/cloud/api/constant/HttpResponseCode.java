package com.cloud.api.constant;

/// <summary>
/// 接口响应代码
/// </summary>
public final class HttpResponseCode {
    /**
     * Only 10000 means success. Codes are not contiguous: 10008, 10009 and the gaps between the
     * tens-groups are unassigned.
     */
    public static final int SUCCESS = 10000;//成功
    public static final int FAIL = 10001;//通用失败
    public static final int PARAM_ERROR = 10002;//参数错误
    public static final int SERVER_ERROR = 10003;//系统错误
    public static final int TOKEN_EXPIRE = 10004;//Token无效或者失效
    public static final int SIGNATURE_ERROR = 10005;//签名错误
    public static final int THIRD_ERROR = 10006;//第三方接口错误
    public static final int TIMES_LIMIT = 10007;//次数超限
    public static final int ACCOUNT_REGISTTED = 10010;//账户已注册
    public static final int SMS_SEND_FAIL = 10020;//短信发送失败
    public static final int SMS_VERIFY_FAIL = 10021;//短信验证失败
    public static final int PARKING_LOT_OFFLINE = 10030;//车场下线，不提供停车服务
    public static final int PAY_TIMEOUT = 10040;//缴费超时
}
