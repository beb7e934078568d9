/*
 * Robolectric tests of buying a course from the find tab and then playing its sections. Payment
 * runs off the main thread, so a helper waits for the pay screen to close before the outcome is
 * checked. Without a shadow, the payment ends unpaid and the course stays off the user's list.
 * With PaidPayTask as a shadow, the course is bought, and the test exercises the video player, the
 * seek bar, the courseware link and the cleanup when the screen is left.
 */
package com.dormerel.learningjapanese.course;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dormerel.learningjapanese.AppDriver;
import com.dormerel.learningjapanese.MainActivity;
import com.dormerel.learningjapanese.ui.activity.lesson.LessonActivity;
import com.dormerel.learningjapanese.ui.activity.mylesson.MyLessonActivity;
import com.dormerel.learningjapanese.ui.activity.mylesson.PayCourseActivity;
import com.dormerel.learningjapanese.ui.view.video.widget.CusIjkPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 buy a course, J15 watch it. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /** Pays on its own thread; lets the result come back. */
    private static AppDriver pay(AppDriver app) {
        app.click("btn_pay");
        // Waits in 100 ms steps, at most 50 times (5 s), until the pay screen is gone; a payment
        // that never returns leaves the app on PayCourseActivity, and the assertions that follow
        // catch it.
        for (int i = 0; i < 50 && app.activity() instanceof PayCourseActivity; i++) app.waitMs(100);
        return app;
    }

    @Test
    public void buyingEndsUnpaidAndTheCourseStaysUnbought() {
        AppDriver app = new AppDriver().loginAs("13300000011").click("navigation_find").click("iv_find_lesson");
        assertTrue(app.activity() instanceof PayCourseActivity);
        assertEquals("五十音入门", app.text("tv_pay_courseName"));
        assertEquals("RMB99.0", app.text("tv_pay_deal_price"));

        pay(app);
        assertEquals("支付未完成", app.toast());
        assertTrue(app.activity() instanceof MainActivity);
        app.click("navigation_my").click("tv_my_lesson");
        assertTrue(app.activity() instanceof LessonActivity);
        assertFalse(app.screen(), app.screen().contains("五十音入门"));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void aPaidCourseIsListedAndItsSectionsPlay() throws Exception {
        AppDriver app = new AppDriver().loginAs("13300000012").click("navigation_find").click("rl_find_lesson", 0);
        assertEquals("日语发音精讲", app.text("tv_pay_courseName"));
        pay(app);
        assertEquals("支付成功", app.toast());
        assertTrue(app.activity() instanceof MyLessonActivity);
        app.back();
        assertTrue(app.screen(), app.screen().contains("已购买"));

        app.click("navigation_my").click("tv_my_lesson");
        assertTrue(app.screen(), app.screen().contains("日语发音精讲"));
        // Leaving before the chapters load must not crash the app or move it off the lesson list.
        app.leaveWhileLoading(() -> app.item("rv_lesson", 0)); // gone back before the chapters came
        assertTrue(app.activity() instanceof LessonActivity);
        app.item("rv_lesson", 0).item("video_one_exp_lv", 0);
        assertTrue(app.screen(), app.screen().contains("第一章 长音与促音 | 课件 | 长音 | 04:20 | 播放 | 150 | 促音 | 04:00"));

        app.item("video_one_exp_lv", 1);
        CusIjkPlayer player = (CusIjkPlayer) app.view("player");
        assertTrue(player.isPlaying());
        // The sample video lasts one second, which fixes the seek target below.
        assertEquals("00:01", app.text("tv_total_time"));
        app.click("tv_play_status");
        assertFalse(player.isPlaying());
        assertEquals("播放", app.text("tv_play_status"));
        app.click("tv_play_status");
        assertTrue(player.isPlaying());

        View bar = app.view("seekBar");
        long t = SystemClock.uptimeMillis();
        // A tap at half the bar's width seeks to half of 1000 ms, so the position should land
        // within 100 ms of 500.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5, 0));
        app.settle();
        assertTrue("position " + player.getCurrentDuration(), Math.abs(player.getCurrentDuration() - 500) < 100);
        // Waiting a full second runs past the remaining 500 ms, so playback has ended.
        app.waitMs(1000);
        assertFalse(player.isPlaying());

        app.click("tv_item_group_download");
        // The courseware opens in another app as a view intent on its PDF.
        assertEquals(Intent.ACTION_VIEW, app.otherApp().getAction());
        assertTrue(app.otherApp().getDataString(), app.otherApp().getDataString().endsWith("media/doc/voice-ch1.pdf"));

        app.item("video_one_exp_lv", 1); // left while it plays: the screen's sensors and progress thread go too
        SensorManager sensors = (SensorManager) app.activity().getSystemService(Context.SENSOR_SERVICE);
        app.back();
        // No sensor listener may stay registered once the screen is left.
        assertEquals(List.of(), shadowOf(sensors).getListeners());
        // Threads whose class name starts with MyLessonActivity's name are its nested classes;
        // each one gets up to 2 s to end after the screen is left.
        for (Thread th : Thread.getAllStackTraces().keySet())
            if (th.getClass().getName().startsWith(MyLessonActivity.class.getName())) {
                th.join(2000);
                assertFalse("the progress thread outlives the screen", th.isAlive());
            }
    }
}
