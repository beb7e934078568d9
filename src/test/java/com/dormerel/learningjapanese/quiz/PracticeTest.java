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

/** J3 practice: a unit of the first row, from the home tab to the reward box and back; the answer screens of the higher levels. */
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

        List<String> seen = a.play(2, 9, 17);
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
        // the matching item, then one bonus question for the streak of five: wrong, it costs no power
        assertTrue(log, answers.get(answers.size() - 2).matches("15/15 -1 right, power 28"));
        assertTrue(log, answers.get(answers.size() - 1).matches("15/15 NORMAL-\\S+ wrong, shows the right answer, power 28"));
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

    /** Plays a practice set of the first row at the level that `sets` sets finished on the server reach (six a level); its answers. */
    private List<String> practise(String mobile, int sets, int... wrong) {
        AppDriver app = new AppDriver().loginAs(mobile);
        Server.finishSets(AppDriver.uid(), "1", sets);
        app.launch();
        Answers a = new Answers(app);
        app.click("btn_home_study_pop");
        List<String> seen = a.play(wrong);
        seen.removeIf(l -> l.startsWith("new ") || l.startsWith("tip "));
        assertTrue(app.activity() instanceof AnswerSubmitActivity);
        return seen;
    }

    /** Level 2 (AnswerActivity) ends on a selection item: answered wrong, it costs power as the others do. */
    @Test
    public void aWrongLastAnswerCostsPower() {
        List<String> seen = practise("13725000001", 6, 15);
        assertTrue(String.join("\n", seen), seen.get(14).matches("15/15 LLK-\\S+ wrong, shows the right answer, power 30"));
        assertEquals(29, Server.wallet(AppDriver.uid()).get("power").getAsInt());
    }

    /** Level 3 (AnswerTwoActivity): a bonus question after a right last one shows its own answer. */
    @Test
    public void aWrongBonusAnswerShowsItsOwnAnswer() {
        List<String> seen = practise("13725000002", 12, 16);
        assertTrue(String.join("\n", seen), seen.get(15).matches("15/15 NORMAL-\\S+ wrong, shows the right answer, power 30"));
    }

    /**
     * Level 4 (AnswerTwoActivity): a corrective question shows its own answer, and the last question,
     * a selection item, answered wrong costs power and goes to the error book as itself.
     */
    @Test
    public void aWrongCorrectiveAndLastAnswerAtLevel4() throws Exception {
        List<String> seen = practise("13725000003", 18, 4, 5, 16);
        String log = String.join("\n", seen);
        assertTrue(log, seen.get(3).matches("4/15 NORMAL-\\S+ wrong, shows the right answer, power 30"));
        assertTrue(log, seen.get(4).matches("4/15 NORMAL-\\S+ wrong, shows the right answer, power 29"));
        assertTrue(log, seen.get(15).matches("15/15 LLK-\\S+ wrong, shows the right answer, power 28"));
        assertEquals(27, Server.wallet(AppDriver.uid()).get("power").getAsInt());
        Object me = Server.user(AppDriver.uid());
        List<String> errors = new ArrayList<>();
        for (Object i : (List<?>) Server.field(me, "errors").get(me))
            errors.add((String) Server.field(i, "qguid").get(i));
        assertTrue(errors.toString(), errors.contains(seen.get(15).split(" ")[1]));
    }

    /** Level 5 (AnswerThreeActivity2): a corrective question and a bonus question show their own answers. */
    @Test
    public void aWrongCorrectiveAndBonusAnswerAtLevel5() {
        List<String> seen = practise("13725000004", 24, 11, 12, 20);
        String log = String.join("\n", seen);
        assertTrue(log, seen.get(10).matches("11/18 LLK-\\S+ wrong, shows the right answer, power 30"));
        assertTrue(log, seen.get(11).matches("11/18 NORMAL-\\S+ wrong, shows the right answer, power 29"));
        assertTrue(log, seen.get(19).matches("18/18 LLK-\\S+ wrong, shows the right answer, power 28"));
    }
}
