package com.hikvision.park.common.third.payment;

/**
 * 充值月卡时使用该对象来封装请求参数
 */
public class AccountPayRequest extends PaymentRequest {
    /**
     * 月卡账户主键id
     */
    public Integer accountId;
    /**
     * 月卡产品编码
     */
    public String code;
    /**
     * 充值时长
     */
    public Integer duration;
    /**
     * 充值数量
     */
    public Integer quantity;
}
