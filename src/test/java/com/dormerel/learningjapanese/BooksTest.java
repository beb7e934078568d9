package com.dormerel.learningjapanese;

import android.widget.ListView;
import android.widget.TextView;

import com.dormerel.learningjapanese.model.MyQuestionBean;
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils;
import com.dormerel.learningjapanese.ui.activity.errorbook.ErrorQuestionActivity;
import com.dormerel.learningjapanese.ui.activity.errorquestion.AnswerErrorActivity;
import com.dormerel.learningjapanese.ui.activity.live.LiveActivity;
import com.dormerel.learningjapanese.ui.activity.mylesson.MyLessonActivity;
import com.dormerel.learningjapanese.ui.activity.mylesson.PayCourseActivity;
import com.dormerel.learningjapanese.ui.activity.reviewbook.ReviewAnswerActivity;
import com.dormerel.learningjapanese.ui.activity.reviewbook.ReviewAnswerSubmitActivity;
import com.dormerel.learningjapanese.ui.activity.reviewbook.ReviewBookActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J11 review book, J12 error book and J13 the discover tab, for a user who answered 3 questions wrongly. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    @Test
    public void reviewBookRound() {
        AppDriver app = wrongAnswers("13800007111").click("navigation_find").click("rl_find_review");
        assertEquals("0/3题", text(app, "tv_error_all"));
        assertEquals(LocalDate.now().toString().substring(8), ((TextView) app.view("tv_item_patch_card", 6)).getText().toString());

        app.click("iv_review_date").click("tv_item_patch_card", 1); // yesterday, in the popup
        assertEquals("0/0题", text(app, "tv_error_all"));
        assertTrue(app.screen().contains("恭喜你已完成当天的复习"));
        app.click("rl_error_question");
        assertEquals("恭喜你已完成今日的复习,去其他的日期完成未复习的任务吧", app.toast());
        app.click("tv_item_patch_card", 6); // today, in the strip
        assertEquals("0/3题", text(app, "tv_error_all"));

        choose(app, "ll_review_number", 1);
        app.back().click("rl_find_review");
        assertEquals("20题", text(app, "tv_review_number"));

        app.click("rl_error_question");
        assertTrue(app.activity() instanceof ReviewAnswerActivity);
        answer(app, true);
        answer(app, false);
        answer(app, true);
        assertTrue(app.activity() instanceof ReviewAnswerSubmitActivity);
        assertEquals("+4", text(app, "tv_submit_exe1")); // 2 experience and 1 gold a right answer
        assertEquals("+2", text(app, "tv_submit_gold"));
        app.click("btn_submit");
        assertEquals("3/3题", text(app, "tv_error_all"));
        app.click("rl_error_question");
        assertEquals("恭喜你已完成今日的复习,去其他的日期完成未复习的任务吧", app.toast());

        app.back();
        assertTrue(app.screen().contains("复习题：3 | 已复习：100%"));
        app.click("navigation_home");
        assertTrue(app.screen().contains("体力 | 27")); // the wrong answers cost 3, the review nothing
    }

    @Test
    public void errorBookRound() {
        AppDriver app = wrongAnswers("13800007112").click("navigation_find").click("rl_find_error");
        assertTrue(app.screen().contains("已练习错题0 | 错题复练正确0题 | 错题复练再次答错0题"));
        assertEquals("0/3题", text(app, "tv_error_all"));
        choose(app, "ll_error_number", 2);
        assertEquals("30题", text(app, "tv_error_number"));

        app.click("rl_error_question");
        assertTrue(app.activity() instanceof AnswerErrorActivity);
        check(app, false);
        app.click("btn_pop_error_go_study"); // 去学习: the study page of the question's row
        assertTrue(app.screen().startsWith("五十音 | 片假名 | あ | い | う | え | お | a"));
        app.back();
        next(app);
        answer(app, true);
        answer(app, false);
        app.click("btn_submit");
        assertTrue(app.activity() instanceof ErrorQuestionActivity);
        assertTrue(app.screen().contains("已练习错题3 | 错题复练正确1题 | 错题复练再次答错2题"));
        assertEquals("3/3题", text(app, "tv_error_all"));
        assertEquals("30题", text(app, "tv_error_number"));
        app.click("rl_error_question");
        assertEquals("太厉害了您已经练习完所有的错题了", app.toast());
        app.back();
        assertTrue(app.screen().contains("错题：3 | 已练习：100%"));
    }

    @Test
    public void discoverTab() {
        AppDriver app = wrongAnswers("13800007113");
        post("nw_pay/order", "data", param(app), "lid", "112604542", "price", "0"); // the free course
        app.click("navigation_find");
        String s = app.screen();
        assertTrue(s, s.contains("3 | 复习题：3 | 已复习：0%"));
        assertTrue(s, s.contains("3 | 错题：3 | 已练习：0%"));
        assertTrue(s, s.contains("进入 | 五十音公开课 | 开课：" + LocalDate.now().toString().substring(5) + " | 主讲老师：李老师"));
        assertTrue(s, s.contains("日语发音精讲 | ￥199 | 原价￥299 | 45 | 人已购买"));
        assertTrue(s, s.contains("五十音速记（免费） | 已购买 | 861 | 人已购买")); // 860 and this user

        app.click("iv_find_lesson");
        assertTrue(app.activity() instanceof PayCourseActivity);
        app.back().click("rl_find_lesson", 1);
        assertTrue(app.activity() instanceof MyLessonActivity);
        app.back().click("tv_find_live_more");
        assertTrue(app.activity() instanceof LiveActivity);
        app.back().click("rl_find_review");
        assertTrue(app.activity() instanceof ReviewBookActivity);
        app.click("rl_error_book");
        assertTrue(app.activity() instanceof ErrorQuestionActivity);
    }

    /** A fresh user who got 3 listening questions of あ行 wrong (C1 then C2 over HTTP), on the tabs. */
    private static AppDriver wrongAnswers(String mobile) {
        AppDriver app = new AppDriver().loginAs(mobile);
        JsonObject rv = post("nw/getUserQuestion", "param", param(app), "row_id", "1", "now_level", "1", "now_unit", "1",
                "promotion_flag", "N", "challenge_flag", "N");
        JsonArray answers = new JsonArray();
        JsonArray qs = rv.getAsJsonObject("question_data").getAsJsonObject("question_data")
                .getAsJsonObject("NORMAL").getAsJsonObject("PING").getAsJsonArray("1");
        for (int i = 0; i < 3; i++) {
            JsonObject q = qs.get(i).getAsJsonObject(), a = new JsonObject();
            for (String k : new String[]{"question_guid", "yin_guid", "row_id"}) a.add(k, q.get(k));
            a.addProperty("is_right", "N");
            answers.add(a);
        }
        JsonObject in = param(app);
        in.addProperty("exe_guid", rv.get("exe_guid").getAsString());
        in.addProperty("loss_power", 3);
        in.addProperty("check_flag", "N");
        in.add("question_data", answers);
        post("nw/addUserQuestionRecord", "param", in);
        return app;
    }

    private static JsonObject param(AppDriver app) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", SharedPreferencesUtils.getUid(RuntimeEnvironment.getApplication()));
        p.addProperty("timer", "111111");
        return p;
    }

    private static JsonObject post(String path, String field, JsonObject p, String... kv) {
        for (int i = 0; i < kv.length; i += 2) p.addProperty(kv[i], kv[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server") + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write((field + "=" + URLEncoder.encode(p.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            JsonObject r = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(r.toString(), 200, r.get("rc").getAsInt());
            return r.get("rv").isJsonObject() ? r.getAsJsonObject("rv") : null;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks row n of the 10/20/30 choice that opens from this view. */
    private static void choose(AppDriver app, String id, int n) {
        app.click(id);
        ListView lv = (ListView) app.view("lv_spinner_pop");
        lv.performItemClick(lv.getChildAt(n), n, n);
        app.settle();
    }

    /** Answers the question on screen (one-of-four) rightly or wrongly, then leaves the result pop-up. */
    private static void answer(AppDriver app, boolean right) {
        check(app, right);
        next(app);
    }

    private static void check(AppDriver app, boolean right) {
        List<MyQuestionBean> data;
        int shown;
        if (app.activity() instanceof ReviewAnswerActivity) {
            data = ((ReviewAnswerActivity) app.activity()).getData();
            shown = ((ReviewAnswerActivity) app.activity()).getProgressNumber() - 1;
        } else {
            data = ((AnswerErrorActivity) app.activity()).getData();
            shown = ((AnswerErrorActivity) app.activity()).getProgressNumber() - 1;
        }
        MyQuestionBean q = data.get(shown);
        int pick = 0;
        while (q.getOption_data().get(pick).getOption_guid().equals(q.getRight_o_guid().get(0)) != right) pick++;
        app.click("rl_answer_type_one", pick).click("btn_answer");
    }

    private static void next(AppDriver app) {
        AppDriver.sleep(1100); // the pop-up's button takes one tap a second
        app.click("btn_answer");
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }
}
