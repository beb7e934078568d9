/*
 * Checks how replies from the test server reach the screens. One test logs in and expects the My
 * tab's name and sign-in labels to be filled from the server. The other points the lesson list's
 * address at three failing targets in turn: a path the server lacks, an image instead of data, and
 * a closed port. Each one must end on LessonActivity with the same error toast.
 */
package com.dormerel.learningjapanese;

import com.dormerel.learningjapanese.ui.activity.lesson.LessonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A screen's request reaches the server replacement and its typed reply shows (the My tab's
 * header); a failed reply reaches the screen's onError. (A String reply: LiveClassTest's reservation.)
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRepliesTest {

    @Test
    public void theMyTabShowsTheServersReply() {
        AppDriver app = new AppDriver().loginAs("13300000031").click("navigation_my");
        assertEquals("学员" + AppDriver.uid(), app.text("tv_my_name"));
        assertEquals("未签到", app.text("tv_my_is_sign"));
    }

    @Test
    public void anErrorStatusAnUnreadableBodyAndNoServerReachOnError() throws Exception {
        AppDriver app = new AppDriver().loginAs("13300000032").click("navigation_my");
        int closed;
        // Binding port 0 takes a free port, and closing it at once leaves nothing listening there,
        // so the third address gets a refused connection.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Constant.lessonList is a static shared by every test in the run, so it is saved here and
        // put back in finally even when an assertion fails.
        String list = Constant.lessonList;
        try {
            for (String url : new String[]{Constant.url + "nw_center/noSuchList", Constant.url + "media/img/course-kana.png",
                    "http://127.0.0.1:" + closed + "/nw_center/lessonList"}) {
                Constant.lessonList = url;
                // Resetting before each click makes app.toast() report this round's toast, not one
                // left over from the previous address.
                ShadowToast.reset();
                app.click("tv_my_lesson");
                assertTrue(app.activity() instanceof LessonActivity);
                assertEquals(url, "服务器错误", app.toast());
                app.back();
            }
        } finally {
            Constant.lessonList = list;
        }
    }
}
