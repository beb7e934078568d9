package com.dormerel.learningjapanese;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -Pstart test, see README): boots the server replacement, opens the
 * launcher in Robolectric, prints the texts of the screen and writes target/screen-0.png. Steps
 * given in -Dsteps="click btn_login; type et_login_phone 13800000000; text 登录; item rv_x 2;
 * back; wait 2000; code et_login_code 13800000000" are then done one by one, each followed by the
 * screen's texts and a PNG. "code" types the code the server sent to that number (it also prints it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver().launch();
        show(app, 0, "start");
        String[] steps = System.getProperty("steps", "").split("[;\n]");
        int n = 0;
        for (String step : steps) {
            String s = step.trim();
            if (s.isEmpty()) continue;
            String[] w = s.split(" ", 3);
            switch (w[0]) {
                case "click": app.click(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
                case "text": app.clickText(s.substring(5)); break;
                case "item": app.item(w[1], Integer.parseInt(w[2])); break;
                case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "code": app.type(w[1], AppDriver.sentCode(w[2])); break;
                case "back": app.back(); break;
                case "wait": // the time passes for the user too: some of the app's buttons take a click only a second after the last
                    AppDriver.sleep(Long.parseLong(w[1]));
                    app.waitMs(Long.parseLong(w[1]));
                    break;
                default: throw new IllegalArgumentException("unknown step: " + s);
            }
            show(app, ++n, s);
            if (app.isEmpty()) break;
        }
    }

    private static void show(AppDriver app, int n, String step) throws Exception {
        System.out.println("== " + n + ": " + step);
        if (app.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        System.out.println("screen: " + app.activity().getClass().getSimpleName());
        System.out.println("texts: " + app.screen());
        if (app.toast() != null) System.out.println("toast: " + app.toast());
        app.shot("target/screen-" + n + ".png");
        System.out.println("picture: target/screen-" + n + ".png");
    }
}
