/*
 * Tests the power rules by logging in a separate user for each test and setting that user's state
 * on the server replacement directly. The app is then relaunched, so the home tab shows the new
 * power, and the set is answered through Answers. practiseWith fills the app, a and uid fields
 * that the practice tests then use, so it must run first. The tests cover buying power with gold,
 * quitting at zero power, and a challenge with unlimited power.
 */
package com.dormerel.learningjapanese.quiz;

import com.dormerel.learningjapanese.AppDriver;
import com.dormerel.learningjapanese.MainActivity;
import com.dormerel.learningjapanese.Server;
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J3 power: the last power lost in a set opens the energy window (gold exchange or quit); back
 * asks first; unlimited power is not spent.
 */
@RunWith(RobolectricTestRunner.class)
public class EnergyTest {
    private AppDriver app;
    private Answers a;
    private String uid;

    /** A user left with this much power (earlier sets given up), in a practice set of the first row. */
    private void practiseWith(String mobile, int power) {
        app = new AppDriver().loginAs(mobile);
        uid = SharedPreferencesUtils.getUid(app.activity());
        // With power 1 this records 29 sets, and the home tab must then read 体力 | 1, so 30 is the
        // full power assumed here.
        Server.record(uid, "1", "N", 30 - power, 0, 0);
        // Relaunching makes the home tab read the changed server state; the next assertion checks
        // it.
        app.launch();
        a = new Answers(app);
        assertTrue(app.screen(), app.screen().startsWith("体力 | " + power + " |"));
        app.click("btn_home_study_pop");
        app.click("btn_answer_pop");
    }

    @Test
    public void goldBuysPowerToGoOn() {
        practiseWith("13700000005", 1);
        // With one power left, a single wrong answer spends it, and closing the panel opens the
        // energy window.
        a.answer(false);
        a.next();
        assertTrue(app.screen(), app.screen().contains("体力不足 | 可以用金币兑换体力继续答题 | +10体力 | 50 | 金币兑换 | 退出答题"));
        app.click("rl_main_gold_to_power");
        assertTrue(app.screen(), app.screen().contains("本次兑换将消耗50金币"));
        app.click("tv_changer_sure");
        assertEquals("兑换成功，体力+10", app.toast());
        assertEquals("10", app.text("tv_answer_energy"));
        a.answer(true);
        a.next();

        app.back();
        assertTrue(app.screen(), app.screen().contains("确定要退出答题吗？"));
        app.click("btn_pop_close");
        assertTrue(app.activity() instanceof MainActivity);
        // 150 is the 200 gold left untouched in quittingAtNoPowerGivesTheSetUp, minus the 50 paid
        // for the exchange.
        assertEquals(150, Server.wallet(uid).get("gold").getAsInt());
        assertEquals(10, Server.wallet(uid).get("power").getAsInt());
        assertTrue(app.screen(), app.screen().startsWith("体力 | 10 |"));
    }

    @Test
    public void quittingAtNoPowerGivesTheSetUp() {
        practiseWith("13700000006", 1);
        a.answer(false);
        a.next();
        // In the energy window this button quits the set, so no gold is spent and power stays at
        // 0.
        app.click("btn_answer");
        assertTrue(app.activity() instanceof MainActivity);
        assertEquals(0, Server.wallet(uid).get("power").getAsInt());
        assertEquals(200, Server.wallet(uid).get("gold").getAsInt());
        a.gate();
        app.click("fl_home", 0);
        // The unit is still 1/5 because a set that was given up is not recorded.
        assertTrue(app.screen(), app.screen().contains("1/5级 | 1/5单元"));
    }

    @Test
    public void unlimitedPowerIsNotSpent() {
        app = new AppDriver().loginAs("13700000008");
        uid = SharedPreferencesUtils.getUid(app.activity());
        Server.finishSets(uid, "1", 30);
        // Power is bought through the server endpoint instead of the app, and the call must answer
        // success before the relaunch that shows 无限.
        assertEquals("success", Server.call("nw/userExchangePower", "uid", uid, "set_id", "3").get("code").getAsString());
        app.launch();
        a = new Answers(app);
        assertTrue(app.screen(), app.screen().startsWith("体力 | 无限 |"));
        app.click("btn_home_study_pop");
        a.answer(false);
        a.next();
        assertEquals("无限", app.text("tv_answer_energy"));
        // Unlike the set in goldBuysPowerToGoOn, back leaves here without a confirmation.
        app.back();
        assertTrue(app.activity() instanceof MainActivity);
        assertEquals(30, Server.wallet(uid).get("power").getAsInt());
    }
}
