package com.dormerel.learningjapanese.course;

import com.alipay.sdk.app.PayTask;
import com.dormerel.learningjapanese.Server;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The payment provider in a test: the user pays, the provider tells the server so (its
 * asynchronous notice, nw_pay/notify with the order id) and the payment SDK answers paid.
 */
@Implements(PayTask.class)
public class PaidPayTask {
    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) throws IOException {
        String oid = orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1");
        String reply = Server.form(Server.url() + "nw_pay/notify", "out_trade_no=" + oid + "&trade_status=TRADE_SUCCESS");
        if (!reply.contains("\"rc\":200")) throw new IOException("notify refused: " + reply);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
