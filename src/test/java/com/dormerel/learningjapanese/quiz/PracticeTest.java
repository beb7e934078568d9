package com.dormerel.learningjapanese.quiz;

import com.dormerel.learningjapanese.AppDriver;
import com.dormerel.learningjapanese.MainActivity;
import com.dormerel.learningjapanese.Server;
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils;
import com.dormerel.learningjapanese.ui.activity.answer.AnswerActivity;
import com.dormerel.learningjapanese.ui.activity.answer.AnswerSubmitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J3 practice: a unit of the first row, from the home tab to the reward box and back. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    @Test
    public void aUnitPlayedToTheEndMovesTheRowOn() {
        AppDriver app = new AppDriver().loginAs("13700000001");
        String uid = SharedPreferencesUtils.getUid(app.activity());
        Answers a = new Answers(app);
        a.gate();
        app.click("fl_home", 0);
        assertTrue(app.screen(), app.screen().contains("1/5级 | 1/5单元 | 学习 | 练习 | 5"));
        app.click("btn_home_study_pop");
        assertTrue(app.activity() instanceof AnswerActivity);

        List<String> seen = a.play(2, 9);
        String log = String.join("\n", seen);
        List<String> answers = new ArrayList<>(seen);
        answers.removeIf(l -> l.startsWith("new ") || l.startsWith("tip "));
        assertTrue(log, seen.get(0).matches("new [あいうえお]"));
        assertTrue(log, seen.contains("tip 五连对!"));
        assertTrue(log, answers.get(1).matches("2/15 NORMAL-\\S+ wrong, shows the right answer, power 30"));
        assertTrue(log, answers.get(2).matches("3/15 .* right, power 29"));
        // a wrong 9th answer is followed by a corrective question, the bar staying on 9
        assertTrue(log, answers.get(8).matches("9/15 .* wrong, shows the right answer, power 29"));
        assertTrue(log, answers.get(9).matches("9/15 NORMAL-.* right, power 28"));
        assertTrue(log, answers.get(10).startsWith("10/15 "));
        // the matching item, then one bonus question for the streak of five
        assertTrue(log, answers.get(answers.size() - 2).matches("15/15 -1 right, power 28"));
        assertTrue(log, answers.get(answers.size() - 1).matches("15/15 NORMAL-\\S+ right, power 28"));
        assertEquals(log, 17, answers.size());

        assertTrue(app.activity() instanceof AnswerSubmitActivity);
        assertTrue(app.screen(), app.screen().matches(".*\\+[1-9]\\d* \\| 经验 \\| \\+5 \\| 金币.*"));
        assertEquals("28", Server.wallet(uid).get("power").getAsString());
        assertEquals("205", Server.wallet(uid).get("gold").getAsString());

        app.click("btn_submit");
        assertTrue(app.activity() instanceof MainActivity);
        assertTrue(app.screen(), app.screen().startsWith("体力 | 28 |"));
        a.gate();
        app.click("fl_home", 0);
        assertTrue(app.screen(), app.screen().contains("1/5级 | 2/5单元 | 学习 | 练习 | 5"));
    }
}
