package com.dormerel.learningjapanese.course;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server") + "nw_pay/notify").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("out_trade_no=" + oid + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!reply.contains("\"rc\":200")) throw new IOException("notify refused: " + reply);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
