/*
 * Logs a user in, opens the live-class list from the find tab and checks it against the room list
 * the server returns. That list is fetched over HTTP from the address in the app.server system
 * property. Room r2's start_time predicts the time shown in row 1. Row 1 is then reserved and
 * checked on its page and in the list, and row 0 is entered, which only raises a toast but still
 * adds a viewer.
 */
package com.dormerel.learningjapanese.course;


import com.dormerel.learningjapanese.AppDriver;
import com.dormerel.learningjapanese.ui.activity.live.LiveActivity;
import com.dormerel.learningjapanese.ui.activity.live.OpenClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J16 live classes: the room list, a room's page, reserving once, the classroom door. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    /** The button of a row takes one tap a second (the app's double-tap guard). */
    private static AppDriver tapRow(AppDriver app, int row) throws InterruptedException {
        // 1100 ms rather than 1000 leaves a margin, so two row taps in a row are never closer than
        // the guard allows.
        Thread.sleep(1100);
        return app.click("btn_home_live", row);
    }

    @Test
    public void roomsAreListedReservedOnceAndEntered() throws Exception {
        AppDriver app = new AppDriver().loginAs("13300000021").click("navigation_find").click("tv_find_live_more");
        assertTrue(app.activity() instanceof LiveActivity);
        String rooms;
        // The property must end with a slash, because the path is appended directly; when it is
        // unset the text starts with "null", has no protocol, and the URL constructor throws.
        try (InputStream in = new URL(System.getProperty("app.server") + "live/public_lesson_room_list").openStream()) {
            rooms = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // (?s) lets .* cross line breaks, and the lazy .*? takes the first start_time after room
        // r2, so the whole body is replaced by its digits;
        // "...\"room_id\":\"r2\",\"start_time\":90,..." becomes "90". Without r2 nothing matches
        // and parseLong fails on the whole body.
        long start = Long.parseLong(rooms.replaceFirst("(?s).*?\"room_id\":\"r2\".*?\"start_time\":(\\d+).*", "$1"));
        // start_time is in seconds, so 90 becomes new Date(90000).
        assertEquals("开课：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(start * 1000)), app.text("tv_home_live_time", 1));
        assertTrue(app.screen(), app.screen().contains("王老师 | 日语入门发音技巧"));
        assertEquals("进入", app.text("btn_home_live", 0));
        assertEquals("预约", app.text("btn_home_live", 1));
        // The counters are read before anything changes, so the later checks compare against +1
        // rather than fixed numbers.
        int reserves = Integer.parseInt(app.text("tv_live_concern", 1)), viewers = Integer.parseInt(app.text("tv_live_viewer", 0));

        tapRow(app, 1);
        assertTrue(app.activity() instanceof OpenClassActivity);
        assertEquals("立即预约", app.text("rl_pay", 0));
        app.click("rl_pay");
        assertEquals("预约成功", app.toast());
        assertEquals("已成功预约", app.text("rl_pay", 0));
        // Once the room is reserved, the page's button no longer takes a tap, so a second
        // reservation cannot be made from it.
        assertFalse(app.view("rl_pay").isClickable());
        app.back();
        assertEquals("已预约", app.text("btn_home_live", 1));
        assertEquals(reserves + 1, Integer.parseInt(app.text("tv_live_concern", 1)));
        tapRow(app, 1);
        assertEquals("已成功预约", app.text("rl_pay", 0));
        app.back();

        tapRow(app, 0);
        assertEquals("本版本无法打开直播教室", app.toast());
        // Leaves the list and opens it again, so the viewer count is read after entering.
        app.back().click("tv_find_live_more");
        assertEquals(viewers + 1, Integer.parseInt(app.text("tv_live_viewer", 0)));
    }
}
