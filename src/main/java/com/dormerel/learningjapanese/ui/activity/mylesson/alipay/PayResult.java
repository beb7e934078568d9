/*
 * Wraps the map returned by payV2, copying its resultStatus and result entries into fields for the
 * getters; a key missing from the map leaves its field null.
 */
package com.dormerel.learningjapanese.ui.activity.mylesson.alipay;

import java.util.Map;

/**
 * 支付结果：payV2 返回的 map，键为 resultStatus、result（"9000" 为支付成功）。
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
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
