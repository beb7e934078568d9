/*
 * Runs the login, home tree, power panel and exit flows against the test Server. Accounts are
 * first shaped with register, finishSets, record and call, so each screen reads a known server
 * state when the app logs in. AppDriver clicks views by id and reads texts and toasts. The private
 * helpers read the home popup as one string, tap a row's node and open the power panel, each
 * sleeping first because these controls take one tap a second.
 */
package com.dormerel.learningjapanese;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormerel.learningjapanese.tool.SharedPreferencesUtils;
import com.dormerel.learningjapanese.ui.activity.login.LoginActivity;
import com.dormerel.learningjapanese.ui.activity.mission.MissionActivity;
import com.dormerel.learningjapanese.ui.activity.person.PersonCenterActivity;
import com.dormerel.learningjapanese.ui.activity.study.FiftyToneDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dormerel.learningjapanese.Server.call;
import static com.dormerel.learningjapanese.Server.finishSets;
import static com.dormerel.learningjapanese.Server.record;
import static com.dormerel.learningjapanese.Server.register;
import static com.dormerel.learningjapanese.Server.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J1 log in / out, J2 the home tree, J6 the power panel, J28 leaving the app (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class LoginHomePowerTest {
    /**
     * The toast a locked row gives when tapped, shared by both home-tree tests.
     */
    private static final String LOCKED = "所有上述假名都获得一个皇冠才能解锁本假名！";

    @Test
    public void j1LogInAndOut() {
        AppDriver app = new AppDriver().launch();
        // With the mobile field empty, both asking for a code and logging in stop at the same
        // prompt.
        app.click("btn_login_code");
        assertEquals("请输入手机号", app.toast());
        app.click("btn_login");
        assertEquals("请输入手机号", app.toast());
        // A seven-digit number is rejected as malformed before any code is sent.
        app.type("et_login_mobile", "1360000").click("btn_login_code");
        assertEquals("手机号格式不正确", app.toast());
        app.type("et_login_mobile", "13600000101").click("btn_login_code").type("et_login_code", "000000").click("btn_login");
        assertEquals("验证码错误", app.toast());
        assertTrue(app.activity() instanceof LoginActivity);

        // sentCode gives the code issued for this number, so this login uses the real one.
        app.type("et_login_code", AppDriver.sentCode("13600000101")).click("btn_login");
        Activity main = app.activity();
        assertTrue(main instanceof MainActivity);
        String uid = SharedPreferencesUtils.getUid(main);
        // The test expects register on this number to return the same uid the app stored.
        assertEquals(uid, register("13600000101"));
        assertTrue(app.screen().contains("あ  行"));

        app.click("navigation_my").click("rl_my_person_center");
        assertTrue(app.activity() instanceof PersonCenterActivity);
        app.click("btn_login_out");
        assertTrue(app.screen().contains("确定要退出登录吗"));
        app.clickText("确定");
        // Logout leaves uid "0" in storage, and the earlier main screen must be finishing or gone,
        // not just hidden under the login screen.
        assertEquals("0", AppDriver.uid());
        assertTrue(app.activity() instanceof LoginActivity);
        assertTrue(main.isFinishing() || main.isDestroyed());
        assertTrue(app.screen().contains("获取验证码"));
    }

    @Test
    public void j2HomeTreeOfAdvancedLearner() {
        // Learner A: row あ through all five levels (now in its challenge), row か up to its promotion match.
        String a = register("13600000201");
        finishSets(a, "1", 30);
        finishSets(a, "2", 5);
        call("nw/userExchangePower", "uid", a, "set_id", "3"); // 3 days of unlimited power for gold

        AppDriver app = new AppDriver().loginAs("13600000201");
        // The crown count and unlimited power come from the server state built above.
        assertEquals("5", app.text("tv_main_crown"));
        assertEquals("无限", app.text("tv_main_energy"));
        // か was practised last, so its popup opens by itself.
        assertEquals("晋级赛 20 1/5级 5/5单元", popup(app));
        tapRow(app, 0);
        assertEquals("挑战赛 50 5/5级 1/5单元", popup(app));
        // Row 2 stays locked because not every row above it has a crown yet.
        tapRow(app, 2);
        assertEquals(LOCKED, app.toast());
        openPanel(app);
        assertTrue(app.screen().contains("您当前处于无限体力"));
        // The panel's gold must equal the wallet the server reports after the gold exchange.
        assertEquals(wallet(a).get("gold").getAsString(), app.text("tv_home_energy"));
    }

    @Test
    public void j2HomeTreeOfNewLearner() {
        // Learner B, new: only あ is open.
        AppDriver b = new AppDriver().loginAs("13600000202");
        assertEquals("0", b.text("tv_main_crown"));
        assertEquals("30", b.text("tv_main_energy"));
        tapRow(b, 1);
        assertEquals(LOCKED, b.toast());
        tapRow(b, 0);
        assertEquals("练习 5 1/5级 1/5单元", popup(b));
        b.click("btn_home_study_detail");
        assertTrue(b.activity() instanceof FiftyToneDetailActivity);
    }

    @Test
    public void j2TappedFlowerStaysWithItsRow() {
        // あ's node plays its flower for five seconds; its holder, scrolled on to a locked row meanwhile, keeps that row's flower.
        AppDriver app = new AppDriver().loginAs("13600000203");
        tapRow(app, 0);
        RecyclerView rv = (RecyclerView) app.view("rv_home_q");
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
        // Scrolls in 100-pixel steps, at most 40 times, until the holder first bound at position 0
        // is recycled to a later row and attached again.
        for (int i = 0; i < 40 && !(h.getAdapterPosition() > 0 && h.itemView.isAttachedToWindow()); i++) {
            rv.scrollBy(0, 100);
            app.settle();
        }
        ImageView flower = h.itemView.findViewById(app.id("iv_home_item_flower"));
        Drawable shown = null;
        // Polls every 100 ms, at most 50 times, until two reads in a row return the same drawable,
        // meaning the recycled row's own flower has loaded.
        for (int i = 0; i < 50 && (shown == null || shown != flower.getDrawable()); i++) { // the row's own flower loads
            shown = flower.getDrawable();
            AppDriver.sleep(100);
            app.settle();
        }
        // Waits out あ's five-second flower; if that effect still wrote to the recycled holder, the
        // drawable would differ from the one recorded.
        app.waitMs(5000);
        assertSame("row " + h.getAdapterPosition(), shown, flower.getDrawable());
    }

    @Test
    public void j6PowerPanel() {
        // C: no power and 50 gold left (three exchanges of 50 gold, then all power spent twice).
        String c = register("13600000601");
        record(c, "1", "N", 30, 0, 0);
        for (int i = 0; i < 3; i++) call("nw/userExchangePower", "uid", c, "set_id", "1");
        record(c, "1", "N", 30, 0, 0);

        AppDriver app = new AppDriver().loginAs("13600000601");
        openPanel(app);
        assertTrue(app.screen().contains("您还有0个体力"));
        assertEquals("50", app.text("tv_home_energy"));
        // The free claim works once: its label turns to 已领取 and a second tap is refused.
        assertEquals("领取", app.text("tv_main_top_free"));
        app.click("rl_main_top2");
        assertEquals("领取成功，体力+5", app.toast());
        assertEquals("已领取", app.text("tv_main_top_free"));
        assertEquals("5", app.text("tv_main_energy"));
        app.click("rl_main_top2");
        assertEquals("已经领取", app.toast());

        app.click("rl_main_gold_to_power");
        assertTrue(app.screen().contains("本次兑换将消耗50金币"));
        // One exchange costs 50 gold for 10 power: 5 + 10 = 15 power and 50 - 50 = 0 gold, so the
        // next attempt is refused for lack of gold.
        app.click("tv_changer_sure");
        assertEquals("兑换成功，体力+10", app.toast());
        assertEquals("15", app.text("tv_main_energy"));
        assertEquals("0", app.text("tv_home_energy"));
        app.click("rl_main_gold_to_power").click("tv_changer_sure");
        assertEquals("金币不足", app.toast());
        app.click("tv_changer_cancel");

        app.click("tv_main_mission_top");
        assertTrue(app.activity() instanceof MissionActivity);
        app.back();
        openPanel(app);
        // The panel's first row leads to the find tab's review entry.
        app.click("rl_main_top1");
        assertTrue(app.view("rl_find_review").isShown());
    }

    @Test
    public void j6FullPowerIsRefused() {
        // D: new, power full: both the free claim and the exchange are refused before asking the server.
        AppDriver d = new AppDriver().loginAs("13600000602");
        openPanel(d);
        d.click("rl_main_gold_to_power");
        assertEquals("体力已到达上限无法兑换", d.toast());
        d.click("rl_main_top2");
        assertEquals("体力已到达上限无法兑换", d.toast());
        // Power stays at the full 30 after both refusals.
        assertEquals("30", d.text("tv_main_energy"));
    }

    @Test
    public void j28BackTwiceLeaves() {
        AppDriver app = new AppDriver().loginAs("13600002801").back();
        assertEquals("再按一次退出程序", app.toast());
        assertTrue(app.activity() instanceof MainActivity);
        // Waiting 2.1 s lets the first press lapse, so this press counts as a first press again
        // and the app stays open.
        AppDriver.sleep(2100);
        app.back();
        assertTrue(app.activity() instanceof MainActivity);
        app.back();
        // Two presses inside the window finish the app, leaving the driver with no activity.
        assertTrue(app.isEmpty());
    }

    @Test
    public void j28LeavingWhileTheTabsLoad() throws Exception {
        // Two quick presses leave the app at once; the same driver then relaunches it below.
        AppDriver app = new AppDriver().loginAs("13600002802").back().back();
        assertTrue(app.isEmpty());
        // Opened again (still logged in), the tabs are looked through and the app is left before any of them has loaded.
        app.leaveWhileLoading(() -> app.launch().click("navigation_find").click("navigation_my_home").click("navigation_my"));
        assertTrue(app.isEmpty());
    }

    // ------------------------------------------------------------ screens

    private static String popup(AppDriver app) {
        // Joins answer mode, gold, level and unit with single spaces, e.g. 练习 5 1/5级 1/5单元.
        return app.text("tv_home_pop_answer") + " " + app.text("tv_home_pop_gold") + " "
                + app.text("tv_pop_level") + " " + app.text("tv_pop_unit");
    }

    /** Taps the node of a home row (clicks on a node count once a second). */
    private static void tapRow(AppDriver app, int pos) {
        // Because the sleep comes before the tap, two tapRow calls in a row are always more than a
        // second apart.
        AppDriver.sleep(1100);
        RecyclerView rv = (RecyclerView) app.view("rv_home_q");
        // The row must be scrolled in and laid out before it has a holder;
        // findViewHolderForAdapterPosition returns null otherwise.
        rv.scrollToPosition(pos);
        app.settle();
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(app.id("fl_home")).performClick();
        app.settle();
    }

    private static void openPanel(AppDriver app) {
        AppDriver.sleep(1100);
        // The sleep above keeps the same one-second spacing on the energy title, and the 1 s wait
        // here gives the panel time to open and fill.
        app.click("ll_home_title_energy").waitMs(1000);
    }
}
