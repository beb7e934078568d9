/*
 * Drives the fifty-tone tab and a kana row's study page through AppDriver, with native graphics so
 * views really render. The first test opens chart cells by adapter position, checks the page each
 * one opens, and checks the highlight kept on return. The second test switches kana and script,
 * then reads the media given to the video and the speakers. It also breaks one sound with
 * PlayerShadow, rotates the screen, and draws on the writing pad. rotate fakes a configuration
 * change, playing reads a speaker's private player, and ink counts pen-coloured pixels.
 */
package com.dormerel.learningjapanese;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.dormerel.learningjapanese.ui.activity.study.FiftyToneDetailActivity;
import com.dormerel.learningjapanese.ui.view.myVideo.CommonVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 the fifty-tone tab and J4 the study page of a kana row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KanaStudyTest {
    /** Cells lead to the server's rows: ゆ (after an empty place) is や行's second kana, ん is わ行's third. */
    @Test
    public void chartCellOpensItsRowAndStaysMarked() {
        AppDriver app = new AppDriver().loginAs("13800007101").click("navigation_fifty");
        assertTrue(app.screen().contains("あ段 | い段 | う段 | え段 | お段 | あ行 | か行"));
        assertTrue(app.screen().contains("あ | a | ア | い | i | イ"));

        // 37 is an adapter position among the rl_tone cells, and the assertions below pin it to ゆ.
        app.click("rl_tone", 37);
        assertTrue(app.activity() instanceof FiftyToneDetailActivity);
        assertEquals("yu", app.text("tv_detail_roma"));
        assertTrue(app.screen().startsWith("五十音 | 片假名 | や | ゆ | よ | yu | 例句 | 雪（ゆき）雪"));

        app.back();
        // After returning, the visited cell 37 keeps the blue text while its neighbour 36 keeps
        // the dark default, so the mark belongs to the cell.
        assertEquals(Color.parseColor("#53ADF0"), ((TextView) app.view("tv_tone_item_fifty", 37)).getCurrentTextColor());
        assertEquals(Color.parseColor("#2F2F2F"), ((TextView) app.view("tv_tone_item_fifty", 36)).getCurrentTextColor());

        app.click("rl_tone", 50);
        assertEquals("n", app.text("tv_detail_roma"));
        assertTrue(app.screen().startsWith("五十音 | 片假名 | わ | を | ん | n"));
    }

    /** Switch kana and script, sounds (one that can't be played), the teaching video (the speaker only pauses it), the writing pad. */
    @Test
    public void studyPageOfARow() throws Exception {
        // Position 7 opens the か row with く selected, as the romaji ku in the first screen check
        // shows.
        AppDriver app = new AppDriver().loginAs("13800007102").click("navigation_fifty").click("rl_tone", 7);
        // Expected media addresses are built from the same app.server property, so whole URLs are
        // compared.
        String media = System.getProperty("app.server") + "media/";
        assertTrue(app.screen().startsWith("五十音 | 片假名 | か | き | く | け | こ | ku | 例句 | 雲（くも）云"));
        assertTrue(app.screen().contains("「く」「ク」读作 ku。か行"));

        // Index 1 is the row's second kana, き; selecting it changes the romaji, the example, and
        // the video and sound sources checked below.
        app.click("tv_detail_kana", 1);
        assertEquals("ki", app.text("tv_detail_roma"));
        assertTrue(app.screen().contains("菊（きく）菊花"));
        app.click("tv_detail_change");
        assertEquals("平假名", app.text("tv_detail_change"));

        // The video view sits as the first child of cvv, and its shadow records the path it was
        // given.
        VideoView video = (VideoView) ((ViewGroup) app.view("cvv")).getChildAt(0);
        assertEquals(media + "video/kana-ki.mp4", shadowOf(video).getVideoPath());
        app.click("mv_horn");
        assertEquals(DataSource.toDataSource(media + "audio/kana-ki.wav"), playing(app.view("mv_horn")));
        assertFalse("the speaker starts the video", video.isPlaying());
        app.click("iv_play_video");
        assertTrue(video.isPlaying());
        // With the video playing, a tap on the speaker pauses it, so the two don't sound at once
        // here.
        app.click("mv_horn");
        assertFalse(video.isPlaying());
        app.click("mv_example_horn");
        assertEquals(DataSource.toDataSource(media + "audio/word-ki.wav"), playing(app.view("mv_example_horn")));
        PlayerShadow.strict(); // a sound that can't be played: the speaker comes back, its player asked nothing more
        // The broken info is keyed by the same data source as the kana sound, so only that sound
        // fails. strict() has to come first because it only affects players created afterwards.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media + "audio/kana-ki.wav"), PlayerShadow.broken());
        // waitMs(10) lets the error scheduled 1 ms into playback fire before the speaker icon is
        // checked.
        app.click("mv_horn").waitMs(10);
        assertEquals(View.VISIBLE, app.view("mv_horn").findViewById(app.id("iv_detail_horn")).getVisibility());

        rotate(app, Configuration.ORIENTATION_LANDSCAPE); // the video alone, over the whole screen
        assertFalse(app.screen().contains("例句"));
        assertEquals(app.activity().getResources().getDisplayMetrics().heightPixels, app.view("cvv").getHeight());
        rotate(app, Configuration.ORIENTATION_PORTRAIT);
        assertTrue(app.screen().contains("例句"));
        // Back in portrait, the height returns to 200dp, converted by the view's own dip2px so the
        // rounding matches.
        assertEquals(CommonVideoView.dip2px(app.activity(), 200), app.view("cvv").getHeight());

        app.click("iv_detail_write");
        assertTrue(app.screen().contains("关闭 | 书写练习 | 清空"));
        View pad = app.view("draw_pen_view");
        // A down, a move 50 ms later and an up share the down time t, which makes them one gesture
        // tracing a line from (20,20) to (200,150).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 150, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, 150, 0));
        // The threshold only asks that some line was drawn, not its exact length; after btn_pop
        // clears the pad the count must drop to 0.
        assertTrue(ink(pad) > 100);
        app.click("btn_pop");
        assertEquals(0, ink(pad));
        app.click("iv_pop_close");
        assertFalse(app.screen().contains("书写练习"));
    }

    /**
     * Copies the current configuration, changes only its orientation and passes it straight to the
     * activity, so the activity is not recreated. waitMs(50) gives posted layout work time to run
     * before the caller measures views.
     */
    private static void rotate(AppDriver app, int orientation) {
        Configuration c = new Configuration(app.activity().getResources().getConfiguration());
        c.orientation = orientation;
        app.activity().onConfigurationChanged(c);
        app.waitMs(50);
    }

    /** What the horn's player was given, once it has started. */
    private static DataSource playing(View horn) throws Exception {
        // getDeclaredField searches only the horn view's own class, not its superclasses, so
        // mediaPlayer must be declared exactly there.
        Field f = horn.getClass().getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        MediaPlayer mp = (MediaPlayer) f.get(horn);
        assertTrue(mp.isPlaying());
        return shadowOf(mp).getDataSource();
    }

    /** Pixels of the pen's colour on the pad, its background left out. */
    private static int ink(View pad) {
        // The pad must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
        // The background stays removed after this call, so later draws of the pad in the same test
        // also lack it.
        pad.setBackground(null);
        pad.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) == Color.parseColor("#2F2F2F")) n++;
        return n;
    }
}
