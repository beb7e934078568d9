/*
 * Drives the shop and avatar-frame screens through AppDriver as a logged-in user, and checks
 * toasts and shown texts against what the server replacement then holds. Where no request can set
 * a precondition, the tests change the server's state directly by reflection: a user's gold, or a
 * product's stock, which is put back afterwards. The shop shows what it loaded when it was opened,
 * so a changed value appears only after the shop is reopened. One test relies on that stale view
 * to reach the server's own refusal.
 */
package com.dormerel.learningjapanese;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import static com.dormerel.learningjapanese.AppDriver.uid;
import static com.dormerel.learningjapanese.Server.call;
import static com.dormerel.learningjapanese.Server.domain;
import static com.dormerel.learningjapanese.Server.field;
import static com.dormerel.learningjapanese.Server.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J19 the gold shop and its records, J20 the avatar frame library. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Test
    public void exchangeFrameThenGoodsAndReadRecords() throws Exception {
        AppDriver app = new AppDriver().loginAs("13500000101").click("navigation_my").click("tv_my_changer_center");
        assertEquals("可用 200", app.text("tv_corn_number"));
        // 200 gold is below this item's price, so the tap ends in a refusal toast.
        app.click("rl_changer_item", 1); // 五十音挂图, 300 gold
        assertEquals("金币不足", app.toast());
        assertEquals("本次兑换将消耗200金币", app.click("tv_head_one").text("tv_pop_word_title"));
        // Confirming spends the whole wallet: 200 - 200 leaves 0, and the frame's button changes
        // to 已兑换.
        app.click("tv_changer_sure");
        assertEquals("兑换成功", app.toast());
        assertEquals("可用 0", app.text("tv_corn_number"));
        assertEquals("已兑换", app.text("tv_head_one"));

        Object me = user(uid());
        // No request grants gold, so the user's record is changed by reflection; 400 covers the
        // 300-gold item and leaves 100.
        field(me, "gold").setInt(me, 400);
        // The shop shows the gold it loaded when it was opened, so it is left and reopened to read
        // the new value.
        app.back().click("tv_my_changer_center");
        // The remaining stock is read first, so the check below needs no fixed count.
        int left = Integer.parseInt(app.text("tv_sold_count", 1).replace("剩余：", ""));
        // A shipped item needs an address: submitting without one is refused, and the form stays
        // open for the address to be typed next.
        app.click("rl_changer_item", 1).type("et_pop_name", "张三").type("et_pop_mobile", "13500000101").click("btn_pop_submit");
        assertEquals("请填写地址", app.toast());
        app.type("et_pop_address", "东京都新宿区1-2-3").click("btn_pop_submit");
        assertEquals("兑换成功", app.toast());
        assertEquals("可用 100", app.text("tv_corn_number"));
        assertEquals("剩余：" + (left - 1), app.text("tv_sold_count", 1));

        // The records list the latest exchange first, so the goods come before the frame.
        app.click("tv_records_center");
        assertEquals("五十音挂图", app.text("tv_records_name", 0));
        assertEquals("樱花框", app.text("tv_records_name", 1));
        app.item("rv_records", 1); // a frame is not shipped: no detail
        assertFalse(app.screen().contains("发货状态"));
        app.item("rv_records", 0);
        assertEquals("兑换消耗：300", app.text("tv_record_pop2"));
        assertEquals("发货状态：待发货", app.text("tv_record_pop6"));
    }

    @Test
    public void refusalsOfStockAndOfTheServer() throws Exception {
        AppDriver app = new AppDriver().loginAs("13500000102");
        Object me = user(uid());
        // With plenty of gold, only the stock can refuse.
        field(me, "gold").setInt(me, 5000);
        @SuppressWarnings("unchecked")
        Map<String, Integer> stock = (Map<String, Integer>) field(domain(), "stock").get(domain());
        Integer was = stock.put("7", 0); // 樱花帆布袋 sold out
        try {
            app.click("navigation_my").click("tv_my_changer_center");
            assertEquals("剩余：0", app.text("tv_sold_count", 2));
            app.click("rl_changer_item", 2);
            assertEquals("库存不足无法兑换", app.toast());
        } finally {
            stock.put("7", was);
        }
        // The gold went elsewhere after the shop showed it: the server refuses, the form stays.
        field(me, "gold").setInt(me, 0);
        app.click("rl_changer_item", 3); // 视频会员月卡: no address row
        assertFalse(app.texts().contains("地址"));
        app.type("et_pop_name", "李四").type("et_pop_mobile", "13500000102").click("btn_pop_submit");
        assertEquals("金币不足", app.toast());
        // The refused form stays on screen for another try.
        assertTrue(app.view("btn_pop_submit").isShown());
    }

    @Test
    public void wearOneFrameAtATime() throws Exception {
        AppDriver app = new AppDriver().loginAs("13500000103");
        Object me = user(uid());
        // Enough gold to exchange both frames before either is worn.
        field(me, "gold").setInt(me, 500);
        app.click("navigation_my").click("tv_my_changer_center")
                .click("tv_head_one").click("tv_changer_sure").click("tv_head_two").click("tv_changer_sure").back();
        app.click("tv_my_head");
        assertEquals(Arrays.asList("头像框", "樱花框", "戴头像", "富士山框", "戴头像"), app.texts());
        // Wearing the second frame takes the first one off, so only the second shows 脱下.
        app.click("tv_is_active", 0).click("tv_is_active", 1);
        assertEquals("成功", app.toast());
        assertEquals(Arrays.asList("头像框", "樱花框", "戴头像", "富士山框", "脱下"), app.texts());
        // The server's profile carries the worn frame's picture.
        String box = call("nw_center/selfShow", "uid", uid()).get("avatar_box").getAsString();
        assertTrue(box, box.endsWith("box-fuji.png"));
        // The wait gives the frame image time to load before its drawable is checked.
        app.back().waitMs(500);
        assertNotNull(((ImageView) app.view("civ_my_head")).getDrawable());
        app.click("navigation_my_home").waitMs(500);
        assertNotNull(((ImageView) app.view("iv_my_home_box")).getDrawable());

        // Tapping the worn frame's button takes it off and leaves no frame on the server.
        app.click("navigation_my").click("tv_my_head").click("tv_is_active", 1);
        assertEquals(Arrays.asList("头像框", "樱花框", "戴头像", "富士山框", "戴头像"), app.texts());
        assertEquals("", call("nw_center/selfShow", "uid", uid()).get("avatar_box").getAsString());
    }
}
