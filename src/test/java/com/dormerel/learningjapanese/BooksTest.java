/*
 * Drives the app through AppDriver to check the review book, the error book and the discover tab,
 * asserting screen texts, toasts and which activity is on top. Each test logs in a fresh number,
 * so its server state starts apart from the others, and then has the server record wrong answers
 * for that uid before it opens the tabs. The helpers build on each other: check taps an option and
 * 检查, next waits and taps the result pop-up's button, and answer does both. check reads the
 * question list and the 1-based progress of whichever answer activity is on top, so it works in
 * both books.
 */
package com.dormerel.learningjapanese;

import android.widget.ListView;

import com.dormerel.learningjapanese.model.MyQuestionBean;
import com.dormerel.learningjapanese.ui.activity.errorbook.ErrorQuestionActivity;
import com.dormerel.learningjapanese.ui.activity.errorquestion.AnswerErrorActivity;
import com.dormerel.learningjapanese.ui.activity.live.LiveActivity;
import com.dormerel.learningjapanese.ui.activity.mylesson.MyLessonActivity;
import com.dormerel.learningjapanese.ui.activity.mylesson.PayCourseActivity;
import com.dormerel.learningjapanese.ui.activity.reviewbook.ReviewAnswerActivity;
import com.dormerel.learningjapanese.ui.activity.reviewbook.ReviewAnswerSubmitActivity;
import com.dormerel.learningjapanese.ui.activity.reviewbook.ReviewBookActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("0/3题", app.text("tv_error_all"));
        // The ISO date is year-month-day, so from index 8 only the two-digit day is left; today is
        // expected on the seventh card of the strip.
        assertEquals(LocalDate.now().toString().substring(8), app.text("tv_item_patch_card", 6));

        // view() searches pop-ups before the activity, so index 12 counts the pop-up's cards
        // first.
        app.click("iv_review_date").click("tv_item_patch_card", 12); // yesterday, in the popup
        assertEquals("0/0题", app.text("tv_error_all"));
        assertTrue(app.screen().contains("恭喜你已完成当天的复习"));
        app.click("rl_error_question");
        assertEquals("恭喜你已完成今日的复习,去其他的日期完成未复习的任务吧", app.toast());
        // With the pop-up closed, index 6 again counts the strip's cards.
        app.click("tv_item_patch_card", 6); // today, in the strip
        assertEquals("0/3题", app.text("tv_error_all"));

        // Row 1 of the 10/20/30 choice is 20; reopening the book shows whether the choice was
        // kept.
        choose(app, "ll_review_number", 1);
        app.back().click("rl_find_review");
        assertEquals("20题", app.text("tv_review_number"));

        app.click("rl_error_question");
        assertTrue(app.activity() instanceof ReviewAnswerActivity);
        // Two right answers and one wrong: the submit screen pays only for the two right ones, 2×2
        // experience and 2×1 gold.
        answer(app, true);
        answer(app, false);
        answer(app, true);
        assertTrue(app.activity() instanceof ReviewAnswerSubmitActivity);
        assertEquals("+4", app.text("tv_submit_exe1")); // 2 experience and 1 gold a right answer
        assertEquals("+2", app.text("tv_submit_gold"));
        app.click("btn_submit");
        // The wrong answer counts as reviewed too, so the count goes from 0/3 to 3/3.
        assertEquals("3/3题", app.text("tv_error_all"));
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
        assertEquals("0/3题", app.text("tv_error_all"));
        // Row 2 is 30.
        choose(app, "ll_error_number", 2);
        assertEquals("30题", app.text("tv_error_number"));

        app.click("rl_error_question");
        assertTrue(app.activity() instanceof AnswerErrorActivity);
        // A wrong answer leaves the result pop-up open, with 去学习 on it; back returns to the same
        // question, and next moves on.
        check(app, false);
        app.click("btn_pop_error_go_study"); // 去学习: the study page of the question's row
        assertTrue(app.screen().startsWith("五十音 | 片假名 | あ | い | う | え | お | a"));
        app.back();
        // Together with the first wrong answer, this gives one right and two wrong, as asserted
        // below.
        next(app);
        answer(app, true);
        answer(app, false);
        app.click("btn_submit");
        assertTrue(app.activity() instanceof ErrorQuestionActivity);
        assertTrue(app.screen().contains("已练习错题3 | 错题复练正确1题 | 错题复练再次答错2题"));
        assertEquals("3/3题", app.text("tv_error_all"));
        assertEquals("30题", app.text("tv_error_number"));
        app.click("rl_error_question");
        assertEquals("太厉害了您已经练习完所有的错题了", app.toast());
        app.back();
        assertTrue(app.screen().contains("错题：3 | 已练习：100%"));
    }

    /** In both books a quick second tap on 检查 records nothing more, and 去学习 opens the row of the question on screen. */
    @Test
    public void bookAnswersKeepToTheQuestionOnScreen() {
        AppDriver app = new AppDriver().loginAs("13800007114");
        assertOk(Server.record(AppDriver.uid(), "1", "N", 1, 1, 1));
        Server.finishSets(AppDriver.uid(), "1", 30); // a crown opens か行
        // This record comes after finishSets, so it lands on the row that the crown opened.
        assertOk(Server.record(AppDriver.uid(), "2", "N", 1, 1, 1));
        app.click("navigation_find").click("rl_find_error").click("rl_error_question");
        rightThenWrongOfKa(app);
        app.back().click("rl_find_review").click("rl_error_question");
        rightThenWrongOfKa(app);
    }

    /** Answers the first question (あ行) right with two taps on 检查, the second (か行) wrong, and studies it. */
    private static void rightThenWrongOfKa(AppDriver app) {
        check(app, true);
        // Index 0 would be the pop-up's own button, because pop-ups are searched first.
        app.click("btn_answer", 1); // the second tap, on 检查 behind the pop-up
        next(app);
        check(app, false);
        app.click("btn_pop_error_go_study");
        assertTrue(app.screen(), app.screen().startsWith("五十音 | 片假名 | か | き | く | け | こ"));
        app.back();
        next(app);
        // The submit screen gets the answers as JSON in its "data" extra; two entries mean the
        // second tap on 检查 added nothing. The JSON is the failure message.
        String sent = app.activity().getIntent().getStringExtra("data");
        assertEquals(sent, 2, JsonParser.parseString(sent).getAsJsonObject().getAsJsonArray("question_data").size());
        app.click("btn_submit");
    }

    @Test
    public void discoverTab() {
        AppDriver app = wrongAnswers("13800007113");
        // A price of 0 orders the free course, so it shows as bought, with one more buyer.
        assertOk(Server.reply("nw_pay/order", Server.param("uid", AppDriver.uid(), "timer", "111111", "lid", "112604542", "price", "0"))); // the free course
        app.click("navigation_find");
        String s = app.screen();
        assertTrue(s, s.contains("3 | 复习题：3 | 已复习：0%"));
        assertTrue(s, s.contains("3 | 错题：3 | 已练习：0%"));
        // From index 5 of the ISO date only month-day is left.
        assertTrue(s, s.contains("进入 | 五十音公开课 | 开课：" + LocalDate.now().toString().substring(5) + " | 主讲老师：李老师"));
        assertTrue(s, s.contains("日语发音精讲 | ￥199 | 原价￥299 | 45 | 人已购买"));
        assertTrue(s, s.contains("五十音速记（免费） | 已购买 | 861 | 人已购买")); // 860 and this user

        app.click("iv_find_lesson");
        assertTrue(app.activity() instanceof PayCourseActivity);
        // The second lesson row is the free course bought above, so it opens the lesson rather
        // than the pay page.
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
        assertOk(Server.record(AppDriver.uid(), "1", "N", 3, 3, 3));
        return app;
    }

    private static void assertOk(JsonObject reply) {
        // rc 200 is success; the whole reply becomes the failure message.
        assertEquals(reply.toString(), 200, reply.get("rc").getAsInt());
    }

    /** Picks row n of the 10/20/30 choice that opens from this view. */
    private static void choose(AppDriver app, String id, int n) {
        app.click(id);
        ListView lv = (ListView) app.view("lv_spinner_pop");
        // child n is row n only while the list shows its rows from the first; position and id are
        // both n. This click bypasses the driver, so settle is called by hand.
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
            // The progress number is 1-based, hence the minus one.
            shown = ((ReviewAnswerActivity) app.activity()).getProgressNumber() - 1;
        } else {
            data = ((AnswerErrorActivity) app.activity()).getData();
            shown = ((AnswerErrorActivity) app.activity()).getProgressNumber() - 1;
        }
        MyQuestionBean q = data.get(shown);
        int pick = 0;
        while (q.getOption_data().get(pick).getOption_guid().equals(q.getRight_o_guid().get(0)) != right) pick++;
        // The pick-th option view is taken to stand for the pick-th entry of the question's option
        // data.
        app.click("rl_answer_type_one", pick).click("btn_answer");
    }

    private static void next(AppDriver app) {
        AppDriver.sleep(1100); // the pop-up's button takes one tap a second
        app.click("btn_answer");
    }
}
