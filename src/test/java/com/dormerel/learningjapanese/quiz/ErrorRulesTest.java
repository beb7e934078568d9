/*
 * Plays practice and challenge sets answering every question wrong, and checks which tips end or
 * fail the set. The practice test answers the first question by hand so it can visit the study
 * page from the panel. It then compares the log from Answers.play as one fixed list, after
 * dropping new-kana cards and each question's guid. The challenge test reads only the log's last
 * line. Both tests then check power on the server and the row on the home tab.
 */
package com.dormerel.learningjapanese.quiz;

import com.dormerel.learningjapanese.AppDriver;
import com.dormerel.learningjapanese.MainActivity;
import com.dormerel.learningjapanese.Server;
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils;
import com.dormerel.learningjapanese.ui.activity.answer.AnswerActivity;
import com.dormerel.learningjapanese.ui.activity.answer.AnswerResultActivity;
import com.dormerel.learningjapanese.ui.activity.study.FiftyToneDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J3 wrong answers: in practice the study page from the panel, three in a row, the fourth, the
 * fifth ends the unit unrecorded; in a challenge three in a row fail it.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorRulesTest {
    @Test
    public void theFifthWrongAnswerEndsTheUnit() {
        AppDriver app = new AppDriver().loginAs("13700000004");
        String uid = SharedPreferencesUtils.getUid(app.activity());
        Answers a = new Answers(app);
        // The home rows take one click a second, so this waits before the first row click.
        a.gate();
        app.click("fl_home", 0);
        app.click("btn_home_study_pop");
        app.click("btn_answer_pop");
        a.answer(false);
        app.click("btn_pop_error_go_study");
        assertTrue(app.activity() instanceof FiftyToneDetailActivity);
        app.back();
        assertTrue(app.activity() instanceof AnswerActivity);
        // Closes the first answer's panel; play then starts at the second question, so the log
        // begins at 2/15.
        a.next();

        List<String> shown = new ArrayList<>();
        // The guid before " wrong" is cut out, so "2/15 NORMAL-x wrong, ..." becomes "2/15 wrong,
        // ..." and the list can be compared without knowing which questions were drawn.
        for (String l : a.play(q -> true)) if (!l.startsWith("new ")) shown.add(l.replaceFirst(" \\S+ wrong", " wrong"));
        assertEquals(List.of(
                "2/15 wrong, shows the right answer, power 29",
                "3/15 wrong, shows the right answer, power 28",
                "tip 你已经连续答错3题了 继续",
                "4/15 wrong, shows the right answer, power 27",
                "tip 你已经答错4道题啦 继续",
                "4/15 wrong, shows the right answer, power 26", // a corrective question: the bar stays on 4
                "tip 本单元你已经答错5题了 退出此单元"), shown);

        assertTrue(app.activity() instanceof MainActivity);
        // 25 is 30 minus one power for each of the five wrong answers.
        assertEquals(25, Server.wallet(uid).get("power").getAsInt());
        a.gate();
        app.click("fl_home", 0);
        // The unit stays 1/5: a unit ended by the fifth wrong answer is not recorded.
        assertTrue(app.screen(), app.screen().contains("1/5级 | 1/5单元"));
    }

    @Test
    public void threeWrongInARowFailAChallenge() {
        AppDriver app = new AppDriver().loginAs("13700000007");
        String uid = SharedPreferencesUtils.getUid(app.activity());
        // 30 finished sets put the row on the challenge, as the home text in MatchTest shows.
        Server.finishSets(uid, "1", 30);
        int gold = Server.wallet(uid).get("gold").getAsInt();
        app.launch();
        Answers a = new Answers(app);
        app.click("btn_home_study_pop");
        List<String> seen = a.play(q -> true);
        // play stops because the result page is not an answer screen, so the last line it logged
        // is the three-in-a-row tip.
        assertEquals("tip 你已经连续答错3题了 继续", seen.get(seen.size() - 1));
        assertTrue(app.activity() instanceof AnswerResultActivity);
        assertTrue(app.screen(), app.screen().contains("很遗憾，本单元未通过"));
        app.click("btn_answer_result");
        assertTrue(app.activity() instanceof MainActivity);
        // 27 is 30 minus the three wrong answers; gold is unchanged because a failed challenge
        // pays nothing.
        assertEquals(27, Server.wallet(uid).get("power").getAsInt());
        assertEquals(gold, Server.wallet(uid).get("gold").getAsInt());
        a.gate();
        app.click("fl_home", 0);
        assertTrue(app.screen(), app.screen().contains("5/5级 | 1/5单元 | 学习 | 挑战赛"));
    }
}
