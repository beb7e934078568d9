/*
 * Starts the app cold through AppDriver. With nothing stored it lands on the login screen; with a
 * uid saved in shared preferences beforehand it opens MainActivity directly.
 */
package com.dormerel.learningjapanese;

import com.dormerel.learningjapanese.tool.SharedPreferencesUtils;
import com.dormerel.learningjapanese.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void freshStartShowsLogin() {
        AppDriver app = new AppDriver().launch();
        assertTrue(app.activity() instanceof LoginActivity);
        assertTrue(app.screen().contains("获取验证码"));
    }

    @Test
    public void storedUidOpensTheTabs() {
        // Written before launch so the first screen already finds it.
        SharedPreferencesUtils.setUid(RuntimeEnvironment.getApplication(), "101");
        AppDriver app = new AppDriver().launch();
        assertTrue(app.activity() instanceof MainActivity);
    }
}
