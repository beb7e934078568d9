package com.dormerel.learningjapanese.quiz;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormerel.learningjapanese.AppDriver;
import com.dormerel.learningjapanese.PlayerShadow;
import com.dormerel.learningjapanese.model.MyQuestionBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Answers the question on an answer screen as a user does: it reads the screen (title, stem,
 * options) and finds that question in the list the app carries in the screen's intent (data,
 * dataError, dataRight); a listening question is told apart by the sound last heard.
 */
class Answers {
    final AppDriver app;
    private final List<DataSource> heard = new ArrayList<>();

    Answers(AppDriver app) {
        this.app = app;
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            heard.add(source);
            return broken ? PlayerShadow.broken() : new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /** Whether every sound breaks off as it starts. */
    boolean broken;

    boolean shows(String id) {
        try {
            app.view(id);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Each answer view: its id, the category it shows, its title, its option list and the options' text view. */
    private static final String[][] VIEWS = {
            {"ato_one", "NORMAL", "tv_type_one_title", "rv_answer_type_one", "tv_answer_type_one"},
            {"ato_two", "CHLX", "tv_type_two_title", "rv_answer_type_two", "tv_answer_type_two"},
            {"ato_three", "CHLX", "tv_answer_type_three_title", "rv_answer_type_two", "tv_answer_type_two"},
            {"ato_four", "XXL", "tv_answer_type_four_title", "rl_answer_four", "tv_answer_type_four"},
            {"ato_five", "LLK", "tv_answer_type_five", "rv_answer_type_five", "tv_answer_type_two"}};

    /** The answer view on screen, as its row of VIEWS. */
    String[] shown() {
        for (String[] v : VIEWS) if (shows(v[0])) return v;
        throw new IllegalStateException("no question on " + app.screen());
    }

    String view() {
        return shown()[0];
    }

    /** The option texts of a list on screen, in their order. */
    List<TextView> options(String list, String text) {
        List<TextView> out = new ArrayList<>();
        collect(app.view(list), app.id(text), out);
        return out;
    }

    private static void collect(View v, int id, List<TextView> out) {
        if (!v.isShown()) return;
        if (v.getId() == id) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    private static List<String> texts(List<TextView> views) {
        List<String> out = new ArrayList<>();
        for (TextView v : views) out.add(v.getText().toString());
        return out;
    }

    @SuppressWarnings("unchecked")
    List<MyQuestionBean> carried() {
        Intent in = app.activity().getIntent();
        List<MyQuestionBean> all = new ArrayList<>();
        for (String extra : new String[]{"data", "dataError", "dataRight"})
            if (in.hasExtra(extra)) all.addAll((List<MyQuestionBean>) in.getSerializableExtra(extra));
        return all;
    }

    private static List<String> contents(MyQuestionBean q) {
        List<String> out = new ArrayList<>();
        for (MyQuestionBean.OptionDataBean o : q.getOption_data()) out.add(o.getContent());
        return out;
    }

    static String right(MyQuestionBean q) {
        StringBuilder b = new StringBuilder();
        if (q.getRight_o_guid() == null) return "";
        for (String g : q.getRight_o_guid())
            for (MyQuestionBean.OptionDataBean o : q.getOption_data()) if (o.getOption_guid().equals(g)) b.append(o.getContent());
        return b.toString();
    }

    /** The question on screen. */
    MyQuestionBean question() {
        String[] row = shown();
        String v = row[0];
        List<String> shown = texts(options(row[3], row[4]));
        String title = app.text(row[2]);
        String stem = v.equals("ato_one") && shows("tv_type_one_question") ? app.text("tv_type_one_question")
                : v.equals("ato_two") ? app.text("tv_type_two_word") : null;
        List<MyQuestionBean> found = new ArrayList<>();
        for (MyQuestionBean q : carried()) {
            if (!row[1].equals(q.getQuestion_category()) || !title.equals(q.getTitle())) continue;
            if (stem != null && !stem.equals(q.getContent())) continue;
            List<String> c = contents(q), s = new ArrayList<>(shown);
            if (v.equals("ato_five")) {
                Collections.sort(c);
                Collections.sort(s);
            }
            if (c.equals(s)) found.add(q);
        }
        if (found.isEmpty()) throw new IllegalStateException("question not carried: " + title + " " + shown);
        MyQuestionBean best = found.get(0);
        int at = -1;
        for (MyQuestionBean q : found) {
            int i = heard.lastIndexOf(DataSource.toDataSource(q.getAudio_resources_url()));
            if (i > at) {
                at = i;
                best = q;
            }
        }
        return best;
    }

    private static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private void tap(List<TextView> views, String content) {
        for (TextView t : views)
            if (t.getText().toString().equals(content)) {
                tap(t);
                app.settle();
                return;
            }
        throw new IllegalStateException("no option " + content);
    }

    private static String content(MyQuestionBean q, String guid) {
        for (MyQuestionBean.OptionDataBean o : q.getOption_data()) if (o.getOption_guid().equals(guid)) return o.getContent();
        throw new IllegalStateException("no option " + guid);
    }

    /**
     * Picks the options, right or wrong, as the question's kind asks. Matching pairs end right
     * whatever is done: wrong there is one mismatched pair first, then all pairs.
     */
    MyQuestionBean pick(boolean right) {
        String[] row = shown();
        String v = row[0];
        MyQuestionBean q = question();
        List<TextView> opts = options(row[3], row[4]);
        if (v.equals("ato_four")) {
            List<MyQuestionBean.OptionDataBean> o = q.getOption_data();
            if (!right) {
                tap(options("rl_answer_four", "tv_answer_type_four"), o.get(0).getContent());
                tap(options("rl_answer_four1", "tv_answer_type_four"), o.get(1).getQuestion_guid());
                mismatchTip = shows("rl_type_four_tip");
            }
            for (MyQuestionBean.OptionDataBean p : o) {
                tap(options("rl_answer_four", "tv_answer_type_four"), p.getContent());
                tap(options("rl_answer_four1", "tv_answer_type_four"), p.getQuestion_guid());
            }
        } else if (right) {
            for (String g : v.equals("ato_one") ? q.getRight_o_guid().subList(0, 1) : q.getRight_o_guid()) tap(opts, content(q, g));
        } else {
            for (MyQuestionBean.OptionDataBean o : q.getOption_data())
                if (!o.getOption_guid().equals(q.getRight_o_guid().get(0))) {
                    tap(opts, o.getContent());
                    break;
                }
        }
        return q;
    }

    /** Whether the last mismatched pair showed the matching item's tip. */
    boolean mismatchTip;

    /** Answers the question on screen and presses 检查; returns the question. */
    MyQuestionBean answer(boolean right) {
        MyQuestionBean q = pick(right);
        app.click("btn_answer");
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            sound = app.activity().getResources().getResourceEntryName(service.getIntExtra("musicId", 0));
        return q;
    }

    /** The sound the app played last (the raw resource's name). */
    String sound;

    private static long lastGated;

    /** Waits, as a user does, until the app takes a click again: its panels and rows take one a second after the last. */
    void gate() {
        long wait = lastGated + 1050 - System.currentTimeMillis();
        if (wait > 0) AppDriver.sleep(wait);
        lastGated = System.currentTimeMillis();
    }

    /** Closes the answer panel on screen with its button. */
    void next() {
        gate();
        app.click("btn_answer");
    }

    boolean onQuestions() {
        return !app.isEmpty() && app.activity().getClass().getSimpleName().matches("Answer(Activity|Two|Three|Four).*");
    }

    /**
     * Plays the set on screen to its end, or until the power runs out: answers right except the
     * n-th answers named in wrong (1-based); see play(Predicate).
     */
    List<String> play(int... wrong) {
        int[] n = {0};
        return play(q -> {
            n[0]++;
            for (int w : wrong) if (w == n[0]) return true;
            return false;
        });
    }

    /**
     * Plays the set on screen to its end, or until the power runs out: answers wrong the questions
     * the predicate names, the others right, and closes every panel, tip and new-kana card.
     * Returns what the screen showed, one line each: "new あ", "tip 五连对!", or an answer as
     * "step/steps question right|wrong, shows ..., power N" (step: the progress bar's).
     */
    List<String> play(Predicate<MyQuestionBean> wrong) {
        List<String> seen = new ArrayList<>();
        while (onQuestions() && !shows("rl_tip_page")) {
            if (shows("btn_answer_pop")) {
                seen.add("new " + app.text("tv_pop_answer_ping"));
                app.click("btn_answer_pop");
            } else if (shows("tv_pop_tip") || shows("tv_pop_tip_error1")) {
                seen.add("tip " + (shows("tv_pop_tip") ? app.text("tv_pop_tip") : app.text("tv_pop_tip_error1") + " " + app.text("tv_answer_type")));
                app.click("btn_answer");
            } else {
                boolean right = !wrong.test(question());
                MyQuestionBean q = answer(right);
                String shown = shows("tv_pop_error_tip") ? app.text("tv_pop_error_tip") : "";
                ProgressBar bar = (ProgressBar) app.view("rb_answer");
                seen.add(bar.getProgress() + "/" + bar.getMax() + " " + q.getQuestion_guid()
                        + (!right && q.getQuestion_category().equals("XXL") ? " mismatched" + (mismatchTip ? " with a tip," : ",") : "")
                        + (!shows("tv_pop_error_tip") ? " right" : " wrong") + (sound.equals(shows("tv_pop_error_tip") ? "wrong" : "right") ? "" : " sound " + sound)
                        + (!shows("tv_pop_error_tip") ? "" : shown.equals("正确答案：" + right(q)) ? ", shows the right answer" : ", shows " + shown)
                        + ", power " + app.text("tv_answer_energy"));
                next();
            }
        }
        return seen;
    }
}
