/*
 * Sets up matches by finishing sets on the server replacement: 5 sets reach level 1's promotion,
 * 11 sets (one level of six plus five) reach level 2's promotion, and 30 sets reach the challenge.
 * Each test then relaunches the app and plays the match through Answers. The log lines that
 * Answers.play returns, the submit screen, and the wallet on the server are checked against the
 * expected result. The challenge test also breaks every sound, makes the players strict, and
 * chooses wrong answers by question kind and progress-bar position.
 */
package com.dormerel.learningjapanese.quiz;

import android.widget.ProgressBar;

import com.dormerel.learningjapanese.AppDriver;
import com.dormerel.learningjapanese.MainActivity;
import com.dormerel.learningjapanese.PlayerShadow;
import com.dormerel.learningjapanese.Server;
import com.dormerel.learningjapanese.model.MyQuestionBean;
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils;
import com.dormerel.learningjapanese.ui.activity.answer.AnswerFourActivity;
import com.dormerel.learningjapanese.ui.activity.answer.AnswerSubmitActivity;
import com.dormerel.learningjapanese.ui.activity.answer.AnswerThreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J3 promotion and challenge: a row's five units are finished on the server, then the match is played in the app. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    @Test
    public void aPromotionGivesACrownAndTheNextLevel() {
        AppDriver app = new AppDriver().loginAs("13700000002");
        String uid = SharedPreferencesUtils.getUid(app.activity());
        // Five sets finish level 1's five units, so the home row offers the promotion.
        Server.finishSets(uid, "1", 5);
        app.launch();
        Answers a = new Answers(app);
        assertTrue(app.screen(), app.screen().contains("1/5级 | 5/5单元 | 学习 | 晋级赛 | 20"));
        app.click("btn_home_study_pop");
        assertTrue(app.activity() instanceof AnswerFourActivity);
        // With no numbers, every answer is right, so power stays 30.
        List<String> seen = a.play();
        assertTrue(String.join("\n", seen), seen.get(seen.size() - 1).matches("15/15 -1 right, power 30"));
        assertTrue(app.activity() instanceof AnswerSubmitActivity);
        assertTrue(app.screen(), app.screen().contains("经验 | +20 | 金币"));
        assertEquals(1, Server.wallet(uid).get("crown_count").getAsInt());

        app.click("btn_submit");
        assertTrue(app.activity() instanceof MainActivity);
        assertTrue(app.screen(), app.screen().contains("皇冠 | 1 |"));
        a.gate();
        // Each row click is preceded by gate, because home rows take one click a second.
        app.click("fl_home", 0);
        assertTrue(app.screen(), app.screen().contains("2/5级 | 1/5单元 | 学习 | 练习 | 6"));
        a.gate();
        app.click("fl_home", 1);
        // Row 1 is a different row and stays at level 1; only row 0 moved on.
        assertTrue(app.screen(), app.screen().contains("1/5级 | 1/5单元 | 学习 | 练习 | 5"));
    }

    /** Level 2's promotion ends on a selection item: answered wrong, it costs power as the others do. */
    @Test
    public void aWrongLastAnswerOfAPromotionCostsPower() {
        AppDriver app = new AppDriver().loginAs("13725000005");
        String uid = SharedPreferencesUtils.getUid(app.activity());
        Server.finishSets(uid, "1", 11);
        app.launch();
        Answers a = new Answers(app);
        app.click("btn_home_study_pop");
        assertTrue(app.activity() instanceof AnswerFourActivity);
        // Only the 15th answer is wrong, and it costs one power: 30 becomes 29 on the server.
        List<String> seen = a.play(15);
        assertTrue(String.join("\n", seen), seen.get(seen.size() - 1).matches("15/15 LLK-\\S+ wrong, shows the right answer, power 30"));
        assertTrue(app.activity() instanceof AnswerSubmitActivity);
        assertEquals(29, Server.wallet(uid).get("power").getAsInt());
    }

    /**
     * The challenge holds every kind; the first of each is answered wrong, a matching item mismatched
     * first, and the first bonus question after the right last one. No sound can be played, the
     * slow one neither: the players are asked nothing more.
     */
    @Test
    public void aChallengeGradesEveryKindAsItsViewDoes() {
        AppDriver app = new AppDriver().loginAs("13700000003");
        String uid = SharedPreferencesUtils.getUid(app.activity());
        Server.finishSets(uid, "1", 30);
        int gold = Server.wallet(uid).get("gold").getAsInt();
        app.launch();
        Answers a = new Answers(app);
        // Every sound breaks off as it starts, and strict players fail if asked anything more, so
        // playback of any question would show up as an error.
        a.broken = true;
        PlayerShadow.strict();
        assertTrue(app.screen(), app.screen().contains("5/5级 | 1/5单元 | 学习 | 挑战赛 | 50"));
        app.click("btn_home_study_pop");
        assertTrue(app.activity() instanceof AnswerThreeActivity);
        // Pressing the check button before choosing anything only raises a toast and does not
        // advance.
        app.click("btn_answer");
        assertEquals("请先完成作答", app.toast());

        Set<String> kinds = new HashSet<>(), bonus = new HashSet<>();
        List<String> seen = a.play((MyQuestionBean q) -> {
            app.waitMs(10);
            // The slow button is tapped whenever it is shown, to check that slow playback is not
            // attempted either.
            if (a.shows("iv_type_three_slow")) app.click("iv_type_three_slow").waitMs(10);
            // CHLX is split by difficulty, so a CHLX question at level 1 counts as CHLX1 and one
            // at level 2 as CHLX2.
            String kind = q.getQuestion_category() + (q.getQuestion_category().equals("CHLX") ? q.getDifficult_level() : "");
            ProgressBar bar = (ProgressBar) app.view("rb_answer");
            // A non-matching question when the bar is full is a bonus question; Set.add is true
            // only the first time, so only the first bonus of each kind is answered wrong.
            if (bar.getProgress() == bar.getMax() && !kind.equals("XXL")) return bonus.add(kind); // past the matching items
            // CHLX2 is always answered right; every other kind is answered wrong on its first
            // appearance only.
            return !kind.equals("CHLX2") && kinds.add(kind);
        });
        String log = String.join("\n", seen);
        assertTrue(log, seen.get(0).matches("1/26 NORMAL-PING-1-\\S+ wrong, shows the right answer, power 30"));
        assertTrue(log, seen.stream().anyMatch(l -> l.matches("15/26 CHLX-CHLX-1-\\S+ wrong, shows the right answer, power 29")));
        assertTrue(log, seen.stream().anyMatch(l -> l.matches("16/26 CHLX-CHLX-2-\\S+ right, power 28")));
        assertTrue(log, seen.stream().anyMatch(l -> l.matches("17/26 LLK-LLK-1-\\S+ wrong, shows the right answer, power 28")));
        // The matching item is mismatched once, with the tip shown, and still logs right because
        // all pairs end matched.
        assertTrue(log, seen.stream().anyMatch(l -> l.matches("21/26 -1 mismatched with a tip, right, power 27")));
        assertTrue(log, seen.stream().anyMatch(l -> l.matches("26/26 LLK-\\S+ wrong, shows the right answer, power 27")));
        assertTrue(app.activity() instanceof AnswerSubmitActivity);
        assertTrue(app.screen(), app.screen().contains("经验 | +50 | 金币"));
        // The reward equals the 50 shown on the home row and on the submit screen.
        assertEquals(gold + 50, Server.wallet(uid).get("gold").getAsInt());
        assertEquals(27, Server.wallet(uid).get("power").getAsInt());
    }
}
