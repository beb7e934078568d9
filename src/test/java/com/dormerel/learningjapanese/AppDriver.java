package com.dormerel.learningjapanese;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormerel.learningjapanese.tool.SharedPreferencesUtils;
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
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
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String lastToast;
    private Intent otherApp;
    private boolean holding;

    /**
     * Starts the server replacement once per JVM and points the app at it. It is kept in the system
     * properties: each Robolectric sandbox (one per test configuration) loads its own copy of this class.
     */
    public static void ensureServer() {
        if (System.getProperty("app.server") == null) {
            AppServer server = AppServer.start(Integer.getInteger("app.port", 0));
            System.getProperties().put("app.server.instance", server);
            System.setProperty("app.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /** The server replacement of this run (an AppServer, perhaps of another sandbox's class loader). */
    public static Object server() {
        return System.getProperties().get("app.server.instance");
    }

    /** The code the server replacement sent to this number (its text-message outbox). */
    public static String sentCode(String mobile) {
        Object server = server();
        try {
            return (String) server.getClass().getMethod("sentCode", String.class).invoke(server, mobile);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public AppDriver() {
        ensureServer();
        // The device's media player: every stream plays as a one-second clip (the server's clips are that short).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The phone's camera app, which the app looks for before it opens it.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, capture);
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
            boolean busy = !holding && busyCalls() > 0;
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

    /**
     * Does the steps while the server replacement holds back its replies, then closes the top screen
     * (as its back button does) before they come: a user who leaves a screen that still loads. The
     * replies are handled after that.
     */
    public AppDriver leaveWhileLoading(Runnable steps) throws Exception {
        synchronized (Server.domain()) {
            holding = true;
            try {
                steps.run();
                activity().finish();
                follow();
            } finally {
                holding = false;
            }
        }
        return settle();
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
                otherApp = next;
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

    /** The last intent the app handed to another app (browser, dialer, camera...). */
    public Intent otherApp() {
        return otherApp;
    }

    /**
     * Answers as the other side would: the system allows the permissions the screen asked for, or
     * the other app the screen last opened (gallery, camera, crop) gives back a picture, written to
     * the place the app named (EXTRA_OUTPUT) or handed back as a content address.
     */
    public AppDriver answer() {
        Activity a = activity();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        if (asked != null && (otherApp == null || "android.content.pm.action.REQUEST_PERMISSIONS".equals(otherApp.getAction()))) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            otherApp = null;
            return settle();
        }
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF8FC9E8);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri out = otherApp.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out == null) out = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        if ("file".equals(out.getScheme())) {
            try (FileOutputStream o = new FileOutputStream(out.getPath())) {
                o.write(png.toByteArray());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        } else {
            shadowOf(a.getContentResolver()).registerInputStreamSupplier(out, () -> new ByteArrayInputStream(png.toByteArray()));
        }
        Intent request = otherApp;
        otherApp = null;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(out));
        return settle();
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
                if (view.isShown() && !destroyed(view.getContext())) out.add(view);
            }
        } catch (ReflectiveOperationException e) {
            out.add(activity().getWindow().getDecorView());
        }
        View decor = stack.isEmpty() ? null : activity().getWindow().getDecorView();
        // The activities under the top one keep their windows (and pop-ups) attached, hidden behind it.
        for (int i = 0; i < stack.size() - 1; i++) {
            android.os.IBinder token = stack.get(i).get().getWindow().getDecorView().getWindowToken();
            out.removeIf(v -> v.getApplicationWindowToken() == token);
        }
        if (decor != null) {
            out.remove(decor);
            out.add(0, decor);
        }
        return out;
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
        touchOutside(v);
        if (!v.performClick()) v.callOnClick();
        return settle();
    }

    /** A tap on v is a touch outside the other pop-ups: those that watch for it close, as on a device. */
    private void touchOutside(View v) {
        for (View root : roots()) {
            if (root == v.getRootView() || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)) continue;
            if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) == 0) continue;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Clicks the shown view whose text is the given text, or its nearest clickable parent. */
    public AppDriver clickText(String text) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                touchOutside(v);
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

    /** Clicks row n of a RecyclerView or of a list view (for an expandable list: the n-th shown row). */
    public AppDriver item(String listId, int n) {
        if (view(listId) instanceof AbsListView) {
            AbsListView lv = (AbsListView) view(listId);
            lv.setSelection(n);
            settle();
            lv.performItemClick(lv.getChildAt(n - lv.getFirstVisiblePosition()), n, lv.getItemIdAtPosition(n));
            return settle();
        }
        RecyclerView rv = (RecyclerView) view(listId);
        rv.scrollToPosition(n);
        settle();
        touchOutside(rv);
        rv.findViewHolderForAdapterPosition(n).itemView.performClick();
        return settle();
    }

    /** Drags row n of a list leftwards with the finger, then taps the button it uncovered with this text. */
    public AppDriver swipe(String listId, int n, String button) {
        AbsListView list = (AbsListView) view(listId);
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f, from = list.getWidth() * 0.9f, to = list.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        settle();
        View b = findText(row, button);
        if (b == null) throw new IllegalStateException("no button " + button + " in row " + n);
        b.performClick();
        return settle();
    }

    /** The text of the n-th shown view with this id. */
    public String text(String idName, int n) {
        return ((TextView) view(idName, n)).getText().toString();
    }

    public String text(String idName) {
        return text(idName, 0);
    }

    /** The uid the app has signed in with. */
    public static String uid() {
        return SharedPreferencesUtils.getUid(RuntimeEnvironment.getApplication());
    }

    public AppDriver type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
        return settle();
    }

    /** The back key, as the user presses it. If the app ends its process on it, the app has closed and the JVM goes on. */
    public AppDriver back() {
        Activity a = activity();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(EXIT_TRAP);
        try {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException exit) {
            System.out.println("[app] " + exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        return settle();
    }

    /** While set, System.exit throws instead of ending the JVM; everything else is allowed. */
    private static final SecurityManager EXIT_TRAP = new SecurityManager() {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("the app ended its process (exit " + status + ")");
        }
    };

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

    /** A window of a destroyed activity is gone on a device (its leaked pop-ups are removed). */
    private static boolean destroyed(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity && ((Activity) c).isDestroyed();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
