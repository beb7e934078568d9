/*
 * Exercises the My tab's profile and settings screens end to end, checking each result on screen
 * and in the test Server's data. me() reads the current user's record, post and call query server
 * endpoints, and field reads the stored feedback list. Picture flows go through AppDriver's answer
 * and otherApp for system prompts and outgoing intents, or hand a gallery result straight to the
 * activity through pick. Every test starts with my(), which logs in its own number and opens the
 * My tab.
 */
package com.dormerel.learningjapanese;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dormerel.learningjapanese.tool.SharedPreferencesUtils;
import com.dormerel.learningjapanese.ui.activity.about.WebAgreement;
import com.dormerel.learningjapanese.ui.activity.person.NickNameActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;


import static com.dormerel.learningjapanese.AppDriver.uid;
import static com.dormerel.learningjapanese.Server.call;
import static com.dormerel.learningjapanese.Server.domain;
import static com.dormerel.learningjapanese.Server.field;
import static com.dormerel.learningjapanese.Server.param;
import static com.dormerel.learningjapanese.Server.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21-J27: personal data, study settings, addresses, activities, feedback, about, rating. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Fetches the logged-in user's server record so tests can compare stored fields with what the
     * screen showed.
     */
    private static JsonObject me() throws Exception {
        return call("nw_center/userDataShow", "uid", uid());
    }

    private static AppDriver my(String mobile) {
        return new AppDriver().loginAs(mobile).click("navigation_my");
    }

    @Test
    public void editNicknameSexSignatureAndAddress() throws Exception {
        AppDriver app = my("13500000111").click("rl_my_person_center");
        // An empty nickname is refused with a toast and the nickname screen stays open.
        app.click("rl_person_nickname").click("tv_nickname_sub");
        assertEquals("请输入昵称", app.toast());
        assertTrue(app.activity() instanceof NickNameActivity);
        // The dice fills the field with a generated name, so the test reads it back instead of
        // predicting it.
        String name = app.click("iv_dice").text("et_nickname_input");
        assertNotEquals("", name);
        app.click("tv_nickname_sub");
        assertEquals(name, app.text("tv_peron_nickname"));
        app.click("rl_person_sex").click("rb_girl");
        assertEquals("修改成功", app.toast());
        // The sex is saved on tapping the radio button; back returns to the person screen so its
        // label can be read.
        assertEquals("女", app.back().text("tv_peron_sex"));
        app.click("rl_person_autograph").type("et_nickname_input", "がんばります").click("tv_nickname_sub");
        assertEquals("がんばります", app.text("tv_peron_autograph"));
        app.click("rl_person_address").type("et_add_address_area", "东京都新宿区").type("et_add_address_detail", "西新宿2-8-1")
                .click("tv_add_address_sub").click("rl_person_address");
        // Reopening the address screen shows the saved values in the same edit fields.
        assertEquals("东京都新宿区", app.text("et_add_address_area"));
        assertEquals("西新宿2-8-1", app.text("et_add_address_detail"));
        JsonObject me = me();
        // The server must store sex as 2 for the 女 chosen above, with the area and detail in area
        // and shipping_address.
        assertEquals(name + "|2|がんばります|东京都新宿区|西新宿2-8-1", me.get("nickname").getAsString() + "|" + me.get("sex").getAsString()
                + "|" + me.get("signature").getAsString() + "|" + me.get("area").getAsString() + "|" + me.get("shipping_address").getAsString());
    }

    @Test
    public void avatarFromTheGalleryThenTheCamera() throws Exception {
        AppDriver app = my("13500000112").click("rl_my_person_center");
        String before = me().get("avatar").getAsString();
        app.click("rl_person_head").click("item_pop_photo").answer().answer(); // the gallery, then the crop
        String picked = me().get("avatar").getAsString();
        // The avatar must point into the upload folder; the value itself is the failure message.
        assertTrue(picked, picked.contains("/upload/"));
        app.click("rl_person_head").click("item_pop_camera").answer(); // the system asks for the camera: allowed
        // With permission granted, this tap sends the capture intent out of the app, and the test
        // keeps it so it can reply.
        Intent camera = app.click("item_pop_camera").otherApp();
        shadowOf(app.activity()).receiveResult(camera, Activity.RESULT_CANCELED, null); // no picture taken: no crop, no empty entry
        // After the cancel, the next outgoing intent is another capture request, and the output
        // Uri of the cancelled one appears among the resolver's deleted Uris.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, app.settle().otherApp().getAction());
        assertTrue(shadowOf(app.activity().getContentResolver()).getDeletedUris().contains(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        app.click("item_pop_camera").answer().answer(); // the camera, then the crop
        String shot = me().get("avatar").getAsString();
        assertTrue(shot, shot.contains("/upload/"));
        // Each upload must give a new avatar address.
        assertNotEquals(before, picked);
        assertNotEquals(picked, shot);
    }

    @Test
    public void speedGoesToTheServerAndTheSoundSetting() throws Exception {
        AppDriver app = my("13500000113").click("tv_my_study_set").click("tv_set_5");
        // The local speed is a float, compared with zero tolerance; the server holds it as the
        // string 1.5.
        assertEquals(1.5f, SharedPreferencesUtils.getSpeed(app.activity()), 0f);
        assertEquals("1.5", me().get("sound_speed").getAsString());
        app.back();
        // The local value is forced back to 1.0, so the settings screen must take 1.5 from the
        // server.
        SharedPreferencesUtils.SaveSpeed(app.activity(), 1.0f);
        app.click("tv_my_study_set"); // the server's choice is shown and put back locally
        assertTrue(app.view("tv_set_5s").isShown());
        assertEquals(1.5f, SharedPreferencesUtils.getSpeed(app.activity()), 0f);
    }

    /**
     * Reads each laid-out row of the address list as its detail text, adding 默认 when the row's
     * default badge is visible. Rows not currently laid out are not read.
     */
    private static List<String> addresses(AppDriver app) {
        ListView list = (ListView) app.view("rv_address");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((android.widget.TextView) row.findViewById(app.id("tv_address_detail"))).getText()
                    + (row.findViewById(app.id("tv_item_address_is_active")).getVisibility() == View.VISIBLE ? " 默认" : ""));
        }
        return out;
    }

    @Test
    public void addressesListDefaultSwipeAndAdd() throws Exception {
        AppDriver app = my("13500000114").click("rl_my_person_center").click("rl_person_address").click("tv_add_address_list");
        // A new account starts with no addresses.
        assertEquals(0, addresses(app).size());
        app.click("btn_add_address").click("tv_add_address_sub");
        assertEquals("请输入收货地址", app.toast());
        app.type("et_add_address_area", "东京都").type("et_add_address_detail", "新宿1-1").click("tv_add_address_sub");
        app.click("btn_add_address").type("et_add_address_area", "大阪府").type("et_add_address_detail", "梅田2-2").click("tv_add_address_sub");
        // The newest address is listed first and becomes the default.
        assertEquals(List.of("大阪府梅田2-2 默认", "东京都新宿1-1"), addresses(app));
        // Swiping row 1 reveals its actions. Choosing 默认 moves the default to 东京, and the server's
        // shipping_address follows with only the detail part.
        app.swipe("rv_address", 1, "默认");
        assertEquals(List.of("大阪府梅田2-2", "东京都新宿1-1 默认"), addresses(app));
        assertEquals("新宿1-1", me().get("shipping_address").getAsString());
        // Deleting the default hands it to the remaining address, both on screen and on the
        // server, whose own list shrinks to one.
        app.swipe("rv_address", 1, "删除");
        assertEquals(List.of("大阪府梅田2-2 默认"), addresses(app));
        assertEquals(1, post("user/userAddressList.php", param("uid", uid())).getAsJsonArray().size());
        assertEquals("梅田2-2", me().get("shipping_address").getAsString());
    }

    @Test
    public void bannerListsTheServersActivities() throws Exception {
        AppDriver app = my("13500000115").click("iv_my_banner");
        List<String> titles = new ArrayList<>();
        // Titles come from the server's activity list in its order, and the screen rows must keep
        // that order.
        for (JsonElement e : post("nw_center/activity", param("uid", uid())).getAsJsonArray())
            titles.add(e.getAsJsonObject().get("title").getAsString());
        assertEquals(2, titles.size());
        assertEquals(titles, List.of(app.text("tv_exercise_title", 0), app.text("tv_exercise_title", 1)));
    }

    @Test
    public void feedbackNeedsAPictureAndIsSentOnce() throws Exception {
        // These buttons take one tap a second (on the wall clock): the user waits between taps.
        AppDriver app = my("13500000116").click("rl_my_help").type("et_makeComplaints", "第三课的音频听不清");
        AppDriver.sleep(1100);
        app.click("btn_makeComplaints_submit");
        assertEquals("请先上传图片", app.toast());
        AppDriver.sleep(1100);
        // The gallery answers with a missing file; the test only requires the app to carry on to
        // the next pick.
        pick(app, new File("/sdcard/DCIM/deleted.jpg"));
        AppDriver.sleep(1100);
        // 2000 × 2000 opaque random colours barely compress, so the PNG stays well over the 1M
        // limit checked below. The fixed seed makes the file the same on every run.
        Bitmap photo = Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        for (int y = 0; y < 2000; y++) for (int x = 0; x < 2000; x++) photo.setPixel(x, y, 0xFF000000 | r.nextInt());
        File big = File.createTempFile("photo", ".png");
        big.deleteOnExit();
        try (FileOutputStream o = new FileOutputStream(big)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        pick(app, big);
        AppDriver.sleep(1100);
        app.click("btn_makeComplaints_submit");
        assertEquals("上传的图片请不要超过1M", app.toast());
        AppDriver.sleep(1100);
        // The picker is answered through the driver, and the submit below shows the resulting
        // picture is accepted.
        app.click("iv_makeComplaints").answer();
        AppDriver.sleep(1100);
        app.click("btn_makeComplaints_submit");
        assertEquals("您的问题我们已经收到！我们会第一时间进行处理！谢谢您的反馈", app.toast());
        AppDriver.sleep(1100);
        // A second submit right after success must not add another entry.
        app.click("btn_makeComplaints_submit");
        List<JsonObject> mine = new ArrayList<>();
        // Feedback from every user is stored together, so only this uid's entries are kept.
        for (Object f : (List<?>) field(domain(), "feedback").get(domain()))
            if (((JsonObject) f).get("uid").getAsString().equals(uid())) mine.add((JsonObject) f);
        assertEquals(1, mine.size());
        // The stored content has 1.0版本 put before the typed text.
        assertEquals("1.0版本第三课的音频听不清", mine.get(0).get("content").getAsString());
        assertTrue(mine.get(0).get("image").getAsString().startsWith("upload/feedback-"));
    }

    /** The gallery gives back this file (it may be gone by then). */
    private static void pick(AppDriver app, File picture) {
        app.click("iv_makeComplaints");
        // Replying to the app's gallery intent with RESULT_OK and the file's Uri stands in for the
        // user's choice.
        shadowOf(app.activity()).receiveResult(app.otherApp(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.settle();
    }

    @Test
    public void aboutShowsVersionPagesAndHandsOn() throws Exception {
        AppDriver app = my("13500000117").click("iv_set");
        assertEquals("ver :1.0", app.text("tv_about_code"));
        // Both agreement links open WebAgreement on the same bundled asset page.
        for (String link : new String[]{"tv_about_web", "tv_about_web1"}) {
            app.click(link);
            assertTrue(app.activity() instanceof WebAgreement);
            assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) app.view("wv_agreement")).getLastLoadedUrl());
            app.back();
        }
        // The asset itself must hold both the user agreement and the privacy policy, since both
        // links show it.
        String page = new String(app.activity().getAssets().open("agreement.html").readAllBytes(), "UTF-8");
        assertTrue(page.contains("用户使用协议") && page.contains("隐私政策"));
        app.click("rl_make_phone");
        // The phone row hands a dial intent for the service number to another app.
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", app.otherApp().getAction() + " " + app.otherApp().getData());
        app.click("rl_go_mark");
        assertEquals("market://details?id=com.dormerel.learningjapanese", app.otherApp().getDataString());
    }

    @Test
    public void ratingGoesToTheStoreOrSaysNoneIsThere() throws Exception {
        AppDriver app = my("13500000118");
        // With activity checking on, starting an intent that no activity matches fails, so without
        // a store installed the app shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app.click("rl_my_good");
        assertEquals("未检测到应用商店", app.toast());
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers a store activity that handles ACTION_VIEW on market: addresses, so the same
        // intents now resolve.
        pm.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        pm.addIntentFilterForActivity(store, market);
        app.click("rl_my_good_soft");
        // This row rates a different package id, while rl_my_good below rates this app's own id.
        assertEquals("market://details?id=com.example.demouser.learnjanpanese", app.otherApp().getDataString());
        app.click("rl_my_good");
        assertEquals("market://details?id=com.dormerel.learningjapanese", app.otherApp().getDataString());
    }
}
