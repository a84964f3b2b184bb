/*
 * Tests the More page, settings, password change, profile editing and avatar upload, the about and
 * help texts, the recommend SMS and feedback, all against the local server with the seed user
 * logged in. clickAndNext is the shared step: it clicks a view, drains the main looper and returns
 * the next started intent. Tests that change the server's user record through Users, or the
 * UserConfig singleton, put the seed nickname, password and avatar back in finally blocks so later
 * tests start from the same account. Profile tests feed gallery, camera and crop results back
 * through Robolectric's receiveResult, and they register MediaScanner under the MediaStore
 * authority wherever a result needs a media provider.
 */
package com.telteza;

import static com.telteza.TestSupport.SEED_PHONE;
import static com.telteza.TestSupport.idle;
import static com.telteza.TestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telteza.activity.AboutActivity;
import com.telteza.activity.HelpActivity;
import com.telteza.activity.LoginActivity;
import com.telteza.activity.MainActivity;
import com.telteza.activity.MyMessageActivity;
import com.telteza.activity.RecommendActivity;
import com.telteza.activity.RetakePwdActivity;
import com.telteza.activity.Search_My_OrderActivity;
import com.telteza.activity.SelectIconActivity;
import com.telteza.activity.SelectNameActivity;
import com.telteza.activity.SettingActivity;
import com.telteza.activity.Today_Money_DetailActivity;
import com.telteza.activity.WebActivity;
import com.telteza.entity.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;
import stubserver.Users;

/** The More page, settings and the screens they open, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    private Context app;

    @Before
    public void setUp() {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        TestSupport.loginSeedUser(app);
        // A fixed nickname lets the More page check the name it shows.
        UserConfig.instance().nickname = "测试用户";
    }

    /**
     * Returns the TextView itself, unlike MoneyTest's helper of the same name, which returns its
     * text.
     */
    static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    static Intent clickAndNext(Activity a, int id) {
        a.findViewById(id).performClick();
        // The main looper is drained so that work posted by the click runs before the started
        // intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static boolean toast(String text) throws Exception {
        return idle(() -> text.equals(lastToast()), 8000);
    }

    @Test
    public void morePageShowsUserIconsMoneyAndOpensEachEntry() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        main.findViewById(R.id.menu_bottom_4).performClick();
        GridView grid = (GridView) main.findViewById(R.id.mygridview);
        // Waits up to 10 s until the grid has its 4 entries and the deposit total has loaded.
        assertTrue(idle(() -> grid.getAdapter().getCount() == 4 && !"0.00".equals(text(main, R.id.tx_all_deposit).getText().toString()), 10000));
        assertEquals("测试用户", text(main, R.id.nick_name).getText().toString());
        assertEquals(SEED_PHONE, text(main, R.id.tx_tel).getText().toString());
        // Activities started while the page loaded are cleared, so each clickAndNext below sees
        // only the intent its own click started.
        shadowOf(main).clearNextStartedActivities();

        assertEquals(SelectIconActivity.class.getName(), clickAndNext(main, R.id.rel_head).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), clickAndNext(main, R.id.tx_setting).getComponent().getClassName());
        assertEquals(MyMessageActivity.class.getName(), clickAndNext(main, R.id.tx_msg).getComponent().getClassName());
        Intent orders = clickAndNext(main, R.id.rel_my_list);
        assertEquals(Search_My_OrderActivity.class.getName(), orders.getComponent().getClassName());
        // The defaults are the opposite of the expected values, so a missing "isDeposit" extra
        // fails both checks.
        assertFalse(orders.getBooleanExtra("isDeposit", true));
        assertTrue(clickAndNext(main, R.id.rel_list).getBooleanExtra("isDeposit", false));

        Intent today = clickAndNext(main, R.id.lin_today);
        assertEquals(Today_Money_DetailActivity.class.getName(), today.getComponent().getClassName());
        // The today-details bundle carries the values shown on the page under its own keys,
        // spelled as the code spells them.
        Bundle b = today.getBundleExtra("bundle");
        assertEquals(text(main, R.id.tx_all_lx).getText().toString(), b.getString("all_interest"));
        assertEquals(text(main, R.id.tx_ky_interest).getText().toString(), b.getString("k_interest"));
        assertEquals(text(main, R.id.tx_all_deposit).getText().toString(), b.getString("doposit"));
        assertNotNull(b.getString("y_interest"));
        assertTrue(b.containsKey("allBean"));

        // Grid item 2 opens WebActivity with the rules page address in the "url" extra.
        grid.performItemClick(null, 2, 2);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.example/page/rule.html", web.getStringExtra("url"));
    }

    @Test
    public void settingsClearCacheDialHotlineAndLogOut() throws Exception {
        // A 4096-byte file in the cache makes the shown size at least 4.0 KB.
        File junk = new File(app.getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[4096]);
        out.close();
        SettingActivity s = TestSupport.start(SettingActivity.class);
        String size = text(s, R.id.tx_cache).getText().toString();
        // The size is shown as a number followed by "KB".
        assertTrue(size, size.endsWith("KB") && Double.parseDouble(size.replace("KB", "")) >= 4.0);
        s.findViewById(R.id.setting_cath).performClick();
        assertEquals("缓存已清理", lastToast());
        assertFalse(junk.exists());
        // Clearing the cache deletes the file and leaves the size label empty.
        assertEquals("", text(s, R.id.tx_cache).getText().toString());

        // With an empty hotline only a toast appears; once a number is set, the click opens the
        // dialer with a tel: URI for it.
        UserConfig.instance().hotline = "";
        s.findViewById(R.id.setting_hotline).performClick();
        assertEquals("暂无客服热线", lastToast());
        UserConfig.instance().hotline = "400-800-6000";
        Intent dial = clickAndNext(s, R.id.setting_hotline);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-800-6000"), dial.getData());

        s.findViewById(R.id.tv_setting_exit).performClick();
        assertTrue(s.isFinishing());
        // Logging out finishes the screen, and reloading the saved config shows the user is no
        // longer logged in. After 3 s the welcome screen then sends the user to login.
        UserConfig.instance().getUserConfig(s);
        assertFalse(UserConfig.instance().isLogin);
        Activity welcome = TestSupport.start(WelcomeActivity.class);
        TestSupport.idleFor(3000);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksOldOneAndChangesItOnTheServer() throws Exception {
        RetakePwdActivity r = TestSupport.start(RetakePwdActivity.class);
        ((EditText) r.findViewById(R.id.et_old_pwd)).setText("000000");
        ((EditText) r.findViewById(R.id.et_new_pwd)).setText("654321");
        // A wrong old password is refused with a toast before the server is involved.
        r.findViewById(R.id.retake_commit).performClick();
        assertEquals("原密码错误", lastToast());
        try {
            // The server's password is set to differ from the one the app holds. The change is
            // then refused, a dialog appears, and the server keeps its value.
            Users.find(SEED_PHONE).addProperty("pwd", "111111");
            ((EditText) r.findViewById(R.id.et_old_pwd)).setText("123456");
            r.findViewById(R.id.retake_commit).performClick();
            assertTrue(idle(() -> ShadowDialog.getLatestDialog() != null, 8000));
            assertEquals("111111", Users.find(SEED_PHONE).get("pwd").getAsString());
            // With the server password restored, ShadowDialog.reset ensures the dialog awaited
            // next comes from this attempt. The change then succeeds on the server and in
            // UserConfig.
            Users.find(SEED_PHONE).addProperty("pwd", "123456");
            ShadowDialog.reset();
            r.findViewById(R.id.retake_commit).performClick();
            assertTrue(idle(() -> "654321".equals(Users.find(SEED_PHONE).get("pwd").getAsString())
                    && ShadowDialog.getLatestDialog() != null, 8000));
            assertEquals("654321", UserConfig.instance().password);
        } finally {
            // The seed password is put back even when an assertion fails.
            Users.find(SEED_PHONE).addProperty("pwd", "123456");
        }
    }

    /** The media scanner that a camera intent's file is handed to; it scans nothing. */
    public static class MediaScanner extends DialerTest.TestContacts {
        /**
         * Every call answers with an empty Bundle, whatever method or arguments it receives.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }
    }

    /** The width of the picture an avatar view shows, 0 while it shows none. */
    static int shownWidth(Activity a) {
        Drawable d = ((ImageView) a.findViewById(R.id.img_circle)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    /** Crops the picture that the profile screen asked for to a size-wide square, uploads it and returns. */
    static void cropAndUpload(SelectIconActivity s, int size) throws Exception {
        // The screen must ask for a crop next. The crop result holds a size×size bitmap under
        // "data", and the screen writes it to the file named by user_icon_l.
        Intent crop = shadowOf(s).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(s).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
        assertTrue(new File(UserConfig.instance().user_icon_l).isFile());
        // Old toasts are cleared so that only this upload's toast can satisfy the wait below.
        ShadowToast.reset();
        s.findViewById(R.id.finish).performClick();
        assertTrue(toast("上传成功"));
        // The 300 ms wait lets the screen finish after the upload toast.
        TestSupport.idleFor(300);
        assertTrue(s.isFinishing());
    }

    /**
     * Native graphics mode makes bitmaps encode and decode for real, so shownWidth reads the true
     * width.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileUploadsNicknameAndAvatarAndShowsEachNewAvatar() throws Exception {
        // MainActivity is kept under a controller, with the More tab open, so its avatar can be
        // checked after each upload.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.menu_bottom_4).performClick();
        SelectIconActivity s = TestSupport.start(SelectIconActivity.class);
        assertEquals(SEED_PHONE, text(s, R.id.tx_tel).getText().toString());
        Intent name = clickAndNext(s, R.id.rel_name);
        assertEquals(SelectNameActivity.class.getName(), name.getComponent().getClassName());
        // A name result carries the new nickname under "data", and the label shows it at once.
        shadowOf(s).receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("data", "新昵称"));
        assertEquals("新昵称", text(s, R.id.tx_nickname).getText().toString());
        try {
            // Main is paused before each upload and resumed afterwards; the avatar width it shows
            // after resuming is what proves it picked up the new picture.
            main.pause();
            s.findViewById(R.id.rel_icon).performClick();
            ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
            // The avatar menu has 3 items: item 0 picks from the gallery and item 1 takes a photo.
            assertEquals(3, items.getAdapter().getCount());
            items.performItemClick(null, 0, 0);
            Intent pick = shadowOf(s).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/a.jpg"))));
            // A 180-pixel avatar is uploaded together with the new nickname. The server stores
            // both, and its avatar address is checked by prefix.
            cropAndUpload(s, 180);
            JsonObject u = Users.find(SEED_PHONE);
            assertEquals("新昵称", u.get("nickname").getAsString());
            assertTrue(u.get("usericon").getAsString().startsWith("http://api.example/avatar/"));
            main.resume();
            assertTrue(idle(() -> shownWidth(main.get()) == 180, 5000));

            main.pause();
            Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
            SelectIconActivity again = TestSupport.start(SelectIconActivity.class);
            // A newly opened profile screen also shows the 180-pixel avatar.
            assertTrue(idle(() -> shownWidth(again) == 180, 5000));
            again.findViewById(R.id.rel_icon).performClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).performItemClick(null, 1, 1);
            Intent camera = shadowOf(again).getNextStartedActivity();
            assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
            // The camera path reads the photo from data/header.jpg under external storage, so a
            // 640×480 JPEG is written there and the camera result carries no data.
            File shot = new File(Environment.getExternalStorageDirectory(), "data/header.jpg");
            shot.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(shot);
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
            // The second upload uses a 120-pixel crop. Main and a reopened profile screen must
            // both switch to it.
            cropAndUpload(again, 120);
            main.resume();
            assertTrue(idle(() -> shownWidth(main.get()) == 120, 5000));
            SelectIconActivity reopened = TestSupport.start(SelectIconActivity.class);
            assertTrue(idle(() -> shownWidth(reopened) == 120, 5000));
        } finally {
            // The server record loses the avatar and gets the seed nickname back, and the local
            // avatar path and nickname are cleared and saved.
            Users.find(SEED_PHONE).addProperty("nickname", "测试用户");
            Users.find(SEED_PHONE).remove("usericon");
            UserConfig.instance().user_icon_l = "";
            UserConfig.instance().nickname_l = "";
            UserConfig.instance().saveUserConfig(app);
        }
    }

    @Test
    public void profileUploadsANicknameAloneAndCropsEveryPickedPicture() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        SelectIconActivity s = TestSupport.start(SelectIconActivity.class);
        s.findViewById(R.id.rel_icon).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).performItemClick(null, 0, 0);
        // A gallery result given as a media content URI (id 7) still leads to a crop request.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertEquals("com.android.camera.action.CROP", shadowOf(s).getNextStartedActivity().getAction());
        s.findViewById(R.id.rel_icon).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).performItemClick(null, 1, 1);
        // A camera result with an empty intent also leads to a crop.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("com.android.camera.action.CROP", shadowOf(s).getNextStartedActivity().getAction());

        // The nickname contains '&' and must reach the server unchanged, even though no avatar is
        // uploaded.
        shadowOf(s).receiveResult(clickAndNext(s, R.id.rel_name), Activity.RESULT_OK, new Intent().putExtra("data", "猫&狗"));
        try {
            s.findViewById(R.id.finish).performClick();
            // Each poll also drains the looper for 100 ms, so the screen's finish call can run.
            assertTrue(idle(() -> {
                TestSupport.idleFor(100);
                return s.isFinishing();
            }, 8000));
            assertEquals("猫&狗", Users.find(SEED_PHONE).get("nickname").getAsString());
        } finally {
            Users.find(SEED_PHONE).addProperty("nickname", "测试用户");
            UserConfig.instance().nickname_l = "";
            UserConfig.instance().saveUserConfig(app);
        }
    }

    @Test
    public void aboutAndHelpShowTheServersTexts() throws Exception {
        AboutActivity a = TestSupport.start(AboutActivity.class);
        // The about text includes the hotline, and the version line is shown as well.
        assertTrue(idle(() -> text(a, R.id.about_text).getText().toString().contains("客服热线：400-800-6000"), 8000));
        assertEquals("版本：V6.0.2", text(a, R.id.about_version).getText().toString());

        HelpActivity h = TestSupport.start(HelpActivity.class);
        ExpandableListView list = (ExpandableListView) h.findViewById(R.id.help_center);
        // The help list must have 4 groups. Group 2's question and its first answer are built
        // through the adapter and checked.
        assertTrue(idle(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 4, 8000));
        TextView q = (TextView) list.getExpandableListAdapter().getGroupView(2, false, null, list);
        assertEquals("存款利息如何计算？", q.getText().toString());
        TextView answer = (TextView) list.getExpandableListAdapter().getChildView(2, 0, true, null, list);
        assertTrue(answer.getText().toString().startsWith("存入的订单金额按日计息"));
    }

    @Test
    public void recommendSendsTheTextBySms() {
        RecommendActivity r = TestSupport.start(RecommendActivity.class);
        // The contact button opens a picker.
        assertEquals(Intent.ACTION_PICK, clickAndNext(r, R.id.recommend_contact).getAction());
        // An empty number and a 5-digit number are each refused with their own toast. An 11-digit
        // number opens an SMS intent to that number, with the recommend_info text as its body.
        r.findViewById(R.id.recommend_commit).performClick();
        assertEquals("请输入手机号码", lastToast());
        ((EditText) r.findViewById(R.id.recommend_phone)).setText("12345");
        r.findViewById(R.id.recommend_commit).performClick();
        assertEquals("手机号码格式不正确", lastToast());
        ((EditText) r.findViewById(R.id.recommend_phone)).setText("13900139001");
        Intent sms = clickAndNext(r, R.id.recommend_commit);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:13900139001"), sms.getData());
        assertEquals(r.getString(R.string.recommend_info), sms.getStringExtra("sms_body"));
    }

    @Test
    public void feedbackIsSentAndAnswered() throws Exception {
        com.telteza.activity.YiJianActivity y = TestSupport.start(com.telteza.activity.YiJianActivity.class);
        // Empty feedback is refused before anything is sent.
        y.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入反馈内容", lastToast());
        ((EditText) y.findViewById(R.id.content)).setText("希望增加夜间模式&护眼模式");
        y.findViewById(R.id.btn_commit).performClick();
        assertTrue(toast("感谢您的反馈，我们会尽快处理"));
        // The last entry in the server's saved feedback list holds the sent text with its '&'
        // intact, and the screen finishes after the thank-you toast.
        JsonArray sent = Store.load("more.json").getAsJsonObject().getAsJsonArray("feedback");
        assertEquals("希望增加夜间模式&护眼模式", sent.get(sent.size() - 1).getAsJsonObject().get("contents").getAsString());
        assertTrue(y.isFinishing());
    }
}
