package com.dormerel.learningjapanese.course;

import com.alipay.sdk.app.PayTask;
import com.dormerel.learningjapanese.Server;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The payment provider in a test, and the only place a priced course is granted: the user pays,
 * the order's course is added to its buyer in the server replacement's state, and the payment SDK
 * answers paid.
 */
@Implements(PayTask.class)
public class PaidPayTask {
    @Implementation
    @SuppressWarnings("unchecked")
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) throws Exception {
        String oid = orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1");
        Object domain = Server.domain();
        String[] order = ((Map<String, String[]>) Server.field(domain, "courseOrders").get(domain)).get(oid); // {uid, lid, price}
        Object user = Server.user(order[0]);
        ((Set<String>) Server.field(user, "courses").get(user)).add(order[1]);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "");
        return result;
    }
}
