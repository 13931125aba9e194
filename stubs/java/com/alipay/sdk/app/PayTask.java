// Stand-in for the Alipay SDK's PayTask (not served). Alipay is a billing service, so payV2 answers
// UNPAID: resultStatus "6001" (the user cancelled). Only test code in this package (among the
// tests) can change the answer, through the package-private field resultStatus (e.g. "9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The resultStatus every payV2 call answers; package-private on purpose (tests only). */
    static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call would and answers {resultStatus, result, memo}. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        return result;
    }
}
