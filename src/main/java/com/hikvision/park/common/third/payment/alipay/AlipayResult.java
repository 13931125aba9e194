/*
 * Holds the resultStatus and result strings taken from an Alipay payV2 result map; a null map or a
 * missing key leaves that field null.
 */
package com.hikvision.park.common.third.payment.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果的解析：resultStatus 为状态码（9000 成功，8000 处理中，6001 取消），result 为结果串
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
