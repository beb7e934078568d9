// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not available here.
// Billing is not rebuilt: payV2 always answers unpaid (resultStatus "6001", the user-cancelled
// code) with a result text that says so, so nothing can be bought through it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "支付未完成");
        return result;
    }
}
