package com.dormerel.learningjapanese;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dormerel.learningjapanese.ui.activity.errorbook.ErrorQuestionActivity;
import com.dormerel.learningjapanese.ui.activity.reviewbook.ReviewBookActivity;
import com.dormerel.learningjapanese.ui.activity.social.SocialActivity;
import com.dormerel.learningjapanese.ui.fragment.rank.RankFragment4;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.dormerel.learningjapanese.Server.call;
import static com.dormerel.learningjapanese.Server.domain;
import static com.dormerel.learningjapanese.Server.field;
import static com.dormerel.learningjapanese.Server.param;
import static com.dormerel.learningjapanese.Server.post;
import static com.dormerel.learningjapanese.Server.record;
import static com.dormerel.learningjapanese.Server.register;
import static com.dormerel.learningjapanese.Server.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Missions, achievements, ranks and profiles, sign-in and study check-in (jobs J7-J10, J17, J18). */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /** J7: tasks show count/target and gold; a finished one is claimed once; 去完成 leads where the code says. */
    @Test
    public void missions() {
        String uid = register("13900000101");
        unit(uid, 0);
        Server.finishSets(uid, "1", 30); // five crowns
        AppDriver app = new AppDriver().loginAs("13900000101").click("ll_home_misson");
        assertTrue(app.screen(), app.screen().contains("完成1次练习(1/1) | 金币 | +10 | 领取"));
        assertTrue(app.screen().contains("复习10道题(0/10)"));
        int gold = gold(uid);
        app.clickText("领取");
        assertTrue(app.screen().contains("完成1次练习(1/1) | 金币 | +10 | 已领取"));
        assertEquals(gold + 10, gold(uid));
        app.click("btn_task_item", 5).click("btn_task_item", 7); // a weekly and a lifelong task
        for (int row : new int[]{0, 5, 7}) // 已领取 takes no tap: no second claim
            assertFalse("row " + row, app.view("btn_task_item", row).performClick());
        app.click("btn_task_item", 2);
        assertTrue(app.activity() instanceof ReviewBookActivity);
        app.back().click("btn_task_item", 3);
        assertTrue(app.activity() instanceof ErrorQuestionActivity);
        app.back().click("btn_task_item", 4); // 本周签到: done on the home screen
        assertTrue(app.activity() instanceof MainActivity);
    }

    /** J8: finished achievements carry their date; one is put on show from the popup and taken off. */
    @Test
    public void achievements() {
        String uid = register("13900000102");
        unit(uid, 0);
        AppDriver app = new AppDriver().loginAs("13900000102").click("ll_main_achievement");
        String today = LocalDate.now() + "获得";
        assertTrue(app.screen(), app.screen().contains("初出茅庐 | " + today + " | 勤学苦练 | 百发百中 | 头戴皇冠"));
        app.click("iv_ach_bj", 0);
        assertTrue(app.screen().contains("选择对外展示的成就"));
        app.click("rl_pop_ach", 0);
        assertTrue(app.screen(), app.screen().contains("展示的成就 | 初出茅庐 | " + today + " | 全部成就"));
        assertEquals(1, center(uid, "").getAsJsonArray("achievement").size());
        app.click("iv_ach_bj", 0);
        assertTrue(app.screen().contains("展示的成就 | 全部成就"));
        assertEquals(0, center(uid, "").getAsJsonArray("achievement").size());
    }

    /** J9: the boards with the user's own place or 未上榜; a row opens that user's page; the heart likes and unlikes, not oneself. */
    @Test
    public void ranksAndLikes() {
        String me = register("13900000103");
        unit(me, 0);
        JsonObject board = call("nw/getRankDataById", "uid", me, "rank_id", "1");
        int place = board.getAsJsonObject("user_rank_data").get("rank_num").getAsInt();
        AppDriver app = new AppDriver().loginAs("13900000103").click("iv_home_top");
        String nick = board.getAsJsonObject("user_rank_data").get("nickname").getAsString();
        String energy = board.getAsJsonObject("user_rank_data").get("count").getAsString();
        assertTrue(app.screen(), app.screen().contains(place + " | " + nick + " | " + energy));
        assertTrue(app.screen().contains("未上榜 | " + nick + " | 0")); // no crowns yet
        JsonArray list = board.getAsJsonArray("rank_list_data");
        int row = 0;
        while (!list.get(row).getAsJsonObject().get("uid").getAsString().equals("101")) row++;
        app.item("rv_rank", row);
        assertTrue(app.activity() instanceof SocialActivity);
        assertTrue(app.screen(), app.screen().startsWith("さくら | 经验 | " + list.get(row).getAsJsonObject().get("count")));
        int likes = center("101", "").getAsJsonObject("header").get("like_count").getAsInt();
        app.click("iv_my_home_like");
        assertEquals("点赞成功", app.toast());
        assertEquals(likes + 1, center("101", "").getAsJsonObject("header").get("like_count").getAsInt());
        app.click("iv_my_home_like");
        assertEquals("取消点赞", app.toast());
        assertEquals(likes, center("101", "").getAsJsonObject("header").get("like_count").getAsInt());
        assertEquals("N", center("101", me).getAsJsonObject("header").get("is_like").getAsString());
        app.back().item("rv_rank", place - 1).click("iv_my_home_like"); // the user's own row
        assertEquals("不能给自己点赞", app.toast());
    }

    /** J9: the boards closed while they load; the likes board's podium fills again once a like makes a third entry. */
    @Test
    public void ranksLeftWhileLoadingAndTheLikesPodium() throws Exception {
        post("nw_center/like_create", param("like_uid", "101", "be_like_uid", "102")); // さくら takes back her like: two have likes
        AppDriver app = new AppDriver().loginAs("13900000109");
        app.leaveWhileLoading(() -> app.click("iv_home_top"));
        assertTrue(app.activity() instanceof MainActivity);
        app.click("iv_home_top");
        View third = null;
        for (Fragment f : ((FragmentActivity) app.activity()).getSupportFragmentManager().getFragments())
            if (f instanceof RankFragment4) third = f.requireView().findViewById(app.id("fl_rank_three"));
        assertEquals(View.GONE, third.getVisibility());
        JsonArray list = call("nw/getRankDataById", "uid", AppDriver.uid(), "rank_id", "1").getAsJsonArray("rank_list_data");
        int row = 0;
        while (!list.get(row).getAsJsonObject().get("uid").getAsString().equals("102")) row++;
        app.item("rv_rank", row).click("iv_my_home_like").back();
        assertEquals(View.VISIBLE, third.getVisibility());
    }

    /** J10: own avatar with frame, figures, showcase and statistics; the eye hides them from others and shows them again. */
    @Test
    public void myProfile() {
        String uid = register("13900000105"), viewer = register("13900000106");
        unit(uid, 2);
        post("nw/userUpdateAchievementListType", param("uid", uid, "list_type", "1", "achievement_id", "11"));
        post("nw/exchangeCreate", param("uid", uid, "id", "9", "category", "AVATAR_BOX"));
        post("nw_center/avatar_status", param("uid", uid, "id", "9"));
        JsonObject stats = center(uid, "").getAsJsonObject("statistical");
        AppDriver app = new AppDriver().loginAs("13900000105").click("navigation_my_home").waitMs(500);
        assertTrue(app.screen(), app.screen().contains("学员" + uid + " | 能量 | " + stats.get("total_energy").getAsString()
                + " | 皇冠 | 0 | 我的成就 | 初出茅庐"));
        assertTrue(app.screen(), app.screen().contains(stats.get("achievement_count") + " | 成就 | 0 | 复习题 | 2 | 错题 | 0 | 最长连续签到 | 1 | 最长连续打卡"));
        assertNotNull(((ImageView) app.view("iv_my_home_box")).getDrawable());
        app.click("iv_eye_my_home");
        assertEquals("已隐藏统计数据", app.toast());
        assertEquals("--", center(uid, viewer).getAsJsonObject("statistical").get("mistakes_count").getAsString());
        app.click("iv_eye_my_home");
        assertEquals("已显示统计数据", app.toast());
        assertEquals("2", center(uid, viewer).getAsJsonObject("statistical").get("mistakes_count").getAsString());
    }

    /** J17: this month's and last month's grids; signing today once lengthens the streak; a streak reward it reaches is claimed once. */
    @Test
    public void signIn() throws Exception {
        String uid = register("13900000107");
        pastDays(uid, "signDays", 2);
        AppDriver app = new AppDriver().loginAs("13900000107").click("navigation_my").click("rl_my_sign");
        assertTrue(app.screen(), app.screen().startsWith("每日签到 | 已连续签到 | 2 | 天 | 未签到"));
        assertEquals(month(YearMonth.now()), grid(app));
        app.click("iv_arrow_left");
        assertEquals(month(YearMonth.now().minusMonths(1)), grid(app));
        app.click("iv_arrow_right");
        app.click("rl_sign");
        assertTrue(app.screen(), app.screen().startsWith("每日签到 | 已连续签到 | 3 | 天 | 已签到"));
        app.click("rl_sign");
        assertTrue(app.screen().startsWith("每日签到 | 已连续签到 | 3 | 天 | 已签到"));
        int gold = gold(uid);
        app.click("civ_sign", 0);
        assertEquals(gold + 10, gold(uid));
        assertFalse(app.view("civ_sign", 0).performClick()); // claimed: a tap asks for nothing
        assertEquals(gold + 10, gold(uid));
        assertEquals("Y", call("nw_center/sign_show", "uid", uid, "month", "" + LocalDate.now().getMonthValue())
                .getAsJsonArray("sign_setting").get(0).getAsJsonObject().get("is_receive").getAsString());
        app.back();
        assertTrue(app.screen(), app.screen().contains("今日： | 已签到 | 已签到(天)： | 3"));
    }

    /** J18: this month's and last month's grids; today's study is done after a finished unit, the streak grows and its reward is claimed once. */
    @Test
    public void studyCheckIn() throws Exception {
        String uid = register("13900000108");
        pastDays(uid, "studyDays", 2);
        AppDriver app = new AppDriver().loginAs("13900000108").click("navigation_my").click("rl_my_clock");
        assertTrue(app.screen(), app.screen().startsWith("学习打卡 | 已连续打卡 | 2 | 天 | 今日暂未学习！"));
        assertEquals(month(YearMonth.now()), grid(app));
        app.click("iv_arrow_left");
        assertEquals(month(YearMonth.now().minusMonths(1)), grid(app));
        unit(uid, 0);
        app.back().click("rl_my_clock");
        assertTrue(app.screen(), app.screen().startsWith("学习打卡 | 已连续打卡 | 3 | 天 | 今日已完成学习打卡"));
        int gold = gold(uid);
        app.click("civ_sign", 0);
        assertEquals(gold + 15, gold(uid));
        assertFalse(app.view("civ_sign", 0).performClick()); // claimed: a tap asks for nothing
        assertEquals(gold + 15, gold(uid));
    }

    /** The month grid as shown: its blank cells before the 1st (weeks start on Sunday), then its last day. */
    static String grid(AppDriver app) {
        ViewGroup rv = (ViewGroup) app.view("rv_patch_card");
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            cells.add(((TextView) rv.getChildAt(i).findViewById(app.id("tv_item_patch_card"))).getText().toString());
        return cells.indexOf("1") + " blanks, 1.." + cells.get(cells.size() - 1);
    }

    static String month(YearMonth m) {
        return m.atDay(1).getDayOfWeek().getValue() % 7 + " blanks, 1.." + m.lengthOfMonth();
    }

    // ---------------------------------------------------------------- the server replacement

    /** Finishes the first unit of row あ with the given number of wrong answers. */
    static void unit(String uid, int wrong) {
        record(uid, "1", "Y", 0, -1, wrong);
    }

    static JsonObject center(String uid, String viewer) {
        return call("nw_center/personal_center_show", "uid", uid, "like_uid", viewer);
    }

    static int gold(String uid) {
        return center(uid, "").getAsJsonObject("header").get("gold").getAsInt();
    }

    /** Sign-in or study days before today can't be made over HTTP: adds the n days before today to the user's record. */
    @SuppressWarnings("unchecked")
    static void pastDays(String uid, String days, int n) throws Exception {
        Object domain = domain();
        synchronized (domain) {
            Object user = user(uid);
            Set<LocalDate> set = (Set<LocalDate>) field(user, days).get(user);
            for (int d = 1; d <= n; d++) set.add(LocalDate.now().minusDays(d));
        }
    }
}
