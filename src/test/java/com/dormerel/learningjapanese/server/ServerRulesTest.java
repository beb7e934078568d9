package com.dormerel.learningjapanese.server;

import com.dormerel.learningjapanese.Server;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;

/** The server replacement's rules, through HTTP as the app calls them. */
public class ServerRulesTest {
    private static AppServer server;
    private static String base;

    @BeforeClass
    public static void start() {
        server = AppServer.start(0);
        base = "http://127.0.0.1:" + server.port() + "/";
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** POSTs param={k: v, ...}; answers {rc, rv}. */
    private static JsonObject call(String path, Object... kv) {
        JsonObject p = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) p.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        return Server.reply(base, path, p);
    }

    private static String rv(JsonObject reply) {
        return reply.get("rc").getAsInt() + " " + (reply.get("rv").isJsonPrimitive() ? reply.get("rv").getAsString() : reply.get("rv").toString());
    }

    /** One finished round of a row, its first question answered rightly; answers the reward. */
    private static JsonObject round(String uid, String row, int lostPower) {
        return Server.record(base, uid, row, "Y", lostPower, 1, 0);
    }

    private static JsonObject home(String uid) throws Exception {
        return call("nw/getUserHomeData", "uid", uid, "get_type", "ALL").getAsJsonObject("rv");
    }

    private static String rowState(JsonObject home) {
        JsonObject r = home.getAsJsonArray("userHomeData").get(0).getAsJsonArray().get(0).getAsJsonObject();
        return "level " + r.get("now_level").getAsString() + " unit " + r.get("now_unit").getAsString() + " crowns "
                + r.get("crown_count").getAsString() + " promotion " + r.get("promotion_flag").getAsString();
    }

    private static String figure(JsonObject home, String key) {
        return home.getAsJsonObject("userStandardData").get(key).getAsString();
    }

    @Test
    public void roundsAdvanceUnitThenPromotionThenLevelAndCrownPayingOnce() throws Exception {
        String uid = Server.register(base, "13300000041");
        assertEquals("400 {}", rv(call("nw/getUserQuestion", "uid", uid, "row_id", "2")));
        for (int i = 0; i < 4; i++) round(uid, "1", 1);
        assertEquals("level 1 unit 5 crowns 0 promotion N", rowState(home(uid)));
        round(uid, "1", 1);
        assertEquals("level 1 unit 5 crowns 0 promotion Y", rowState(home(uid)));

        JsonObject q = call("nw/getUserQuestion", "uid", uid, "row_id", "1");
        Object[] record = {"uid", uid, "exe_guid", q.getAsJsonObject("rv").get("exe_guid").getAsString(), "check_flag", "Y", "loss_power", 0,
                "question_data", List.of()};
        assertEquals("200 {\"reward_data\":{\"energy\":\"5\",\"gold\":\"20\"}}", rv(call("nw/addUserQuestionRecord", record)));
        assertEquals("200 {\"reward_data\":{\"energy\":\"5\",\"gold\":\"20\"}}", rv(call("nw/addUserQuestionRecord", record)));
        JsonObject home = home(uid);
        assertEquals("level 2 unit 1 crowns 1 promotion N", rowState(home));
        assertEquals("245", figure(home, "gold")); // 200 + 5 rounds x 5 + promotion 20, the replay paid nothing
        assertEquals("25", figure(home, "power"));
        assertEquals(200, call("nw/getUserQuestion", "uid", uid, "row_id", "2").get("rc").getAsInt());
    }

    @Test
    public void dailyPowerTaskAndSignInRewardsArePaidOnce() throws Exception {
        String uid = Server.register(base, "13300000042");
        assertEquals("400 {\"code\":\"fail\",\"msg\":\"体力已到达上限无法领取\"}", rv(call("nw/userExchangePower", "uid", uid, "set_id", "4")));
        assertEquals(400, call("nw/userReceiveTaskReward", "uid", uid, "task_id", "101").get("rc").getAsInt());
        round(uid, "1", 3);
        assertEquals("200 {\"code\":\"success\",\"msg\":\"领取成功，体力+5\"}", rv(call("nw/userExchangePower", "uid", uid, "set_id", "4")));
        assertEquals("400 {\"code\":\"fail\",\"msg\":\"今日免费体力已领取\"}", rv(call("nw/userExchangePower", "uid", uid, "set_id", "4")));
        assertEquals("215", call("nw/userReceiveTaskReward", "uid", uid, "task_id", "101").getAsJsonObject("rv").get("gold").getAsString());
        assertEquals(400, call("nw/userReceiveTaskReward", "uid", uid, "task_id", "101").get("rc").getAsInt());
        JsonObject home = home(uid);
        assertEquals("32", figure(home, "power"));
        assertEquals("215", figure(home, "gold"));

        assertEquals("200 签到成功，已连续签到1天", rv(call("nw_center/sign_create", "uid", uid)));
        assertEquals("400 今天已经签到过了", rv(call("nw_center/sign_create", "uid", uid)));
        assertEquals("400 连续签到天数不足", rv(call("nw_center/receive_gold", "uid", uid, "sign_in_id", "1")));
        // seed learner 102 has signed the 5 days before today
        assertEquals("200 领取成功，金币+10", rv(call("nw_center/receive_gold", "uid", "102", "sign_in_id", "1")));
        assertEquals("400 奖励已领取", rv(call("nw_center/receive_gold", "uid", "102", "sign_in_id", "1")));
        call("nw_center/sign_create", "uid", "102");
        assertEquals("400 奖励已领取", rv(call("nw_center/receive_gold", "uid", "102", "sign_in_id", "1")));
        assertEquals("160", call("nw/getUserHomeData", "uid", "102", "get_type", "USER_DATA").getAsJsonObject("rv")
                .getAsJsonObject("userStandardData").get("gold").getAsString());
    }

    @Test
    public void exchangesCheckGoldStockAndOwnership() throws Exception {
        // seed learner 101 has 320 gold; the wall chart (id 6) costs 300
        JsonElement stock = call("nw/shoppingCenter", "uid", "101").getAsJsonObject("rv").getAsJsonArray("shop_data").get(1);
        int left = stock.getAsJsonObject().get("sold_count").getAsInt();
        Object[] order = {"uid", "101", "id", "6", "category", "ENTITY", "name", "さくら", "mobile", "13800000101", "address", ""};
        assertEquals("400 请填写收货人、手机号和地址", rv(call("nw/exchangeCreate", order)));
        order[order.length - 1] = "东京都";
        assertEquals("200 兑换成功", rv(call("nw/exchangeCreate", order)));
        assertEquals("400 金币不足", rv(call("nw/exchangeCreate", order)));
        JsonObject shop = call("nw/shoppingCenter", "uid", "101").getAsJsonObject("rv");
        assertEquals(left - 1, shop.getAsJsonArray("shop_data").get(1).getAsJsonObject().get("sold_count").getAsInt());
        assertEquals("20", figure(home("101"), "gold"));

        String uid = Server.register(base, "13300000043");
        Object[] frame = {"uid", uid, "id", "9", "category", "AVATAR_BOX"};
        assertEquals("200 兑换成功", rv(call("nw/exchangeCreate", frame)));
        assertEquals("400 已拥有该头像框", rv(call("nw/exchangeCreate", frame)));
        assertEquals("400 金币不足", rv(call("nw/exchangeCreate", "uid", uid, "id", "10", "category", "AVATAR_BOX")));
        assertEquals("0", figure(home(uid), "gold"));
    }

    @Test
    public void likesToggle() throws Exception {
        String uid = Server.register(base, "13300000044");
        assertEquals("200 点赞成功", rv(call("nw_center/like_create", "like_uid", uid, "be_like_uid", "104")));
        JsonObject seen = call("nw_center/personal_center_show", "uid", "104", "like_uid", uid).getAsJsonObject("rv").getAsJsonObject("header");
        assertEquals("1 Y", seen.get("like_count").getAsString() + " " + seen.get("is_like").getAsString());
        assertEquals("200 取消点赞", rv(call("nw_center/like_create", "like_uid", uid, "be_like_uid", "104")));
        seen = call("nw_center/personal_center_show", "uid", "104", "like_uid", uid).getAsJsonObject("rv").getAsJsonObject("header");
        assertEquals("0 N", seen.get("like_count").getAsString() + " " + seen.get("is_like").getAsString());
        assertEquals("400 不能给自己点赞", rv(call("nw_center/like_create", "like_uid", uid, "be_like_uid", uid)));
    }
}
