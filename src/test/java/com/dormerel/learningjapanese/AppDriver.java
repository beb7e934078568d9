package com.dormerel.learningjapanese;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric as a user would: it starts the server replacement once, opens the
 * launcher, follows every activity the app starts, and clicks, types and goes back by view id or
 * text. Used by the tests and by the start command (StartApp).
 */
public class AppDriver {
    private static AppServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastToast;

    /** Starts the server replacement once per JVM and points the app at it. */
    public static void ensureServer() {
        if (System.getProperty("app.server") == null) {
            server = AppServer.start(Integer.getInteger("app.port", 0));
            System.setProperty("app.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /** The code the server replacement sent to this number (its text-message outbox). */
    public static String sentCode(String mobile) {
        return server.sentCode(mobile);
    }

    public AppDriver() {
        ensureServer();
        // Robolectric's player knows no media: every sound and video the app plays lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Opens the launcher activity, as the home screen does. */
    public AppDriver launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Launches the app and logs in with this number and the code the server sent to it. */
    public AppDriver loginAs(String mobile) {
        launch();
        type("et_login_mobile", mobile);
        click("btn_login_code");
        type("et_login_code", sentCode(mobile));
        return click("btn_login");
    }

    /** Opens an activity of the app with the given intent and follows what it starts. */
    public AppDriver start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) top().pause().stop();
            // A shown activity gets the window focus, as on a device.
            stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return this;
    }

    public Activity activity() {
        return top().get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper until the app's requests have answered and nothing is left to do. */
    public AppDriver settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = busyCalls() > 0;
            quiet = busy ? 0 : quiet + 1;
            if (busy || quiet < 3) sleep(20);
            follow();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
        }
        return this;
    }

    /** Lets the given time pass on the app's clock (delayed posts, animations). */
    public AppDriver waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return settle();
    }

    private static int busyCalls() {
        for (Field f : OkHttpManagerKt.class.getDeclaredFields()) {
            if (f.getType() == OkHttpClient.class) {
                try {
                    f.setAccessible(true);
                    OkHttpClient c = (OkHttpClient) f.get(null);
                    return c == null ? 0 : c.dispatcher().runningCallsCount() + c.dispatcher().queuedCallsCount();
                } catch (IllegalAccessException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /** Starts the activities the app asked for and drops the finished ones. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("[other app] " + next);
                continue;
            }
            start(next);
        }
        boolean dropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
                stack.remove(i);
                dropped = true;
            }
        }
        if (dropped && !stack.isEmpty() && !top().get().isDestroyed()) {
            top().restart().start().resume();
        }
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    /** The latest toast the app showed. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public int id(String name) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /** Every window's root view, the activity first, then pop-ups and dialogs. */
    public List<View> roots() {
        List<View> out = new ArrayList<>();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            for (Object v : (List<?>) f.get(global)) {
                View view = (View) v;
                if (view.isShown()) out.add(view);
            }
        } catch (ReflectiveOperationException e) {
            out.add(activity().getWindow().getDecorView());
        }
        View decor = stack.isEmpty() ? null : activity().getWindow().getDecorView();
        // The windows of the activities below the top one (and their pop-ups) stay attached here, but a user sees none.
        for (ActivityController<? extends Activity> c : stack) {
            if (c == top()) continue;
            out.remove(c.get().getWindow().getDecorView());
            out.removeIf(v -> owner(v.getContext()) == c.get());
        }
        if (decor != null) {
            out.remove(decor);
            out.add(0, decor);
        }
        return out;
    }

    private static Activity owner(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The n-th shown view with this id, searched through the pop-ups first, then the activity. */
    public View view(String idName, int n) {
        List<View> found = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), id(idName), found);
        if (found.size() <= n) throw new IllegalStateException("no view " + idName + " #" + n + " on " + activity());
        return found.get(n);
    }

    public View view(String idName) {
        return view(idName, 0);
    }

    private static void collect(View v, int id, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    public AppDriver click(String idName) {
        return click(idName, 0);
    }

    public AppDriver click(String idName, int n) {
        View v = view(idName, n);
        if (!v.performClick()) v.callOnClick();
        return settle();
    }

    /** Clicks the shown view whose text is the given text, or its nearest clickable parent. */
    public AppDriver clickText(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                return settle();
            }
        }
        throw new IllegalStateException("no text " + text + " on " + activity());
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks row n of a RecyclerView. */
    public AppDriver item(String listId, int n) {
        RecyclerView rv = (RecyclerView) view(listId);
        rv.scrollToPosition(n);
        settle();
        rv.findViewHolderForAdapterPosition(n).itemView.performClick();
        return settle();
    }

    public AppDriver type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        return settle();
    }

    /** The back key, as the user presses it. */
    public AppDriver back() {
        Activity a = activity();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return settle();
    }

    /** The texts shown on screen, the activity first, then each pop-up. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) texts(root, out);
        return out;
    }

    public String screen() {
        return String.join(" | ", texts());
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    /** Writes a PNG of the screen with its pop-ups (needs GraphicsMode NATIVE). */
    public void shot(String file) throws Exception {
        View decor = activity().getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        for (View root : roots()) {
            int x = 0, y = 0;
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                int vg = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK, hg = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                x = hg == Gravity.CENTER_HORIZONTAL ? (w - root.getWidth()) / 2 + lp.x
                        : hg == Gravity.RIGHT || hg == Gravity.END ? w - root.getWidth() - lp.x : lp.x;
                y = vg == Gravity.CENTER_VERTICAL ? (h - root.getHeight()) / 2 + lp.y
                        : vg == Gravity.BOTTOM ? h - root.getHeight() - lp.y : lp.y;
            }
            c.save();
            c.translate(x, y);
            root.draw(c);
            c.restore();
        }
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
