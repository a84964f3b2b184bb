/*
 * Robolectric tests drive the account screens against a local HTTP server that is started before
 * each test. They cover the welcome screen's timed routing, login validation and success,
 * registration with an SMS code, password recovery, and the update offer through download and
 * install. Each test types into views, clicks them, and then waits with TestSupport.idle for a
 * toast, a started activity or a flag, because server calls finish asynchronously. tearDown clears
 * the update flag and URL on the UserConfig singleton so that update state from one test does not
 * leak into the next.
 */
package com.telteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telteza.activity.ForgetActivity;
import com.telteza.activity.LoginActivity;
import com.telteza.activity.MainActivity;
import com.telteza.activity.RegisterActivity;
import com.telteza.entity.UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.zip.ZipFile;

import stubserver.AccountRoutes;
import stubserver.Store;
import stubserver.Users;

/** Splash routing, login, register, forgotten password, update. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        UserConfig.instance().isupdate = false;
        UserConfig.instance().update_url = "";
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fails the test if the view has no click listener, since performClick returns false in that
     * case.
     */
    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /**
     * Polls for up to 10 s until the latest toast equals text; the failure message includes the
     * last toast seen, to show what arrived instead.
     */
    private static void waitToast(String text) throws Exception {
        assertTrue("toast " + text + ", last: " + TestSupport.lastToast(),
                TestSupport.idle(() -> text.equals(TestSupport.lastToast()), 10000));
    }

    /**
     * On first run the splash waits three seconds: nothing has started at 2.9 s, and 0.2 s later
     * LoginActivity has been started and the splash is finishing. The run also clears isFirst.
     */
    @Test
    public void firstRunOpensLoginAfterThreeSeconds() {
        WelcomeActivity welcome = TestSupport.start(WelcomeActivity.class);
        TestSupport.idleFor(2900);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        TestSupport.idleFor(200);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        LoginActivity login = TestSupport.start(LoginActivity.class, next);
        assertNotNull(login.findViewById(R.id.edit_phone));
        assertNotNull(login.findViewById(R.id.login_commit));
        assertFalse(UserConfig.instance().isFirst);
    }

    @Test
    public void loggedInColdStartOpensMainAfterTwoSeconds() {
        // Seeds a logged-in user and loads that state into UserConfig, so the splash takes the
        // two-second route to MainActivity instead of the three-second one.
        TestSupport.loginSeedUser(RuntimeEnvironment.getApplication());
        UserConfig.instance().getUserConfig(RuntimeEnvironment.getApplication());
        WelcomeActivity welcome = TestSupport.start(WelcomeActivity.class);
        TestSupport.idleFor(1900);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        TestSupport.idleFor(200);
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesBadInputAndWrongPasswordThenOpensMain() throws Exception {
        LoginActivity login = TestSupport.start(LoginActivity.class);
        // Local checks run in order: empty phone, malformed phone (seven digits here), then empty
        // password. Each is reported synchronously, so lastToast is read right after the click,
        // while the wrong password needs the server and has to be awaited.
        click(login, R.id.login_commit);
        assertEquals("手机号码不能为空", TestSupport.lastToast());
        type(login, R.id.edit_phone, "1380013");
        click(login, R.id.login_commit);
        assertEquals("手机号码格式不正确", TestSupport.lastToast());
        type(login, R.id.edit_phone, TestSupport.SEED_PHONE);
        click(login, R.id.login_commit);
        assertEquals("密码不能为空", TestSupport.lastToast());
        type(login, R.id.edit_password, "654321");
        click(login, R.id.login_commit);
        waitToast("密码错误");
        assertFalse(UserConfig.instance().isLogin);

        type(login, R.id.edit_password, TestSupport.SEED_PASSWORD);
        click(login, R.id.login_commit);
        // Success shows up as MainActivity being started; after that, the stored config carries
        // the seed phone and the hotline the server returned.
        assertTrue(TestSupport.idle(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        UserConfig config = UserConfig.instance();
        config.getUserConfig(login);
        assertTrue(config.isLogin);
        assertEquals(TestSupport.SEED_PHONE, config.phone);
        assertEquals("400-800-6000", config.hotline);
    }

    @Test
    public void registerNeedsTheIssuedCode() throws Exception {
        String phone = "13900139001";
        LoginActivity login = TestSupport.start(LoginActivity.class);
        click(login, R.id.login_register);
        // Register is opened for a result, and that result is later passed back to the login
        // screen by hand.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity reg = TestSupport.start(RegisterActivity.class, toRegister);

        type(reg, R.id.edit_phone, "139");
        click(reg, R.id.register_key);
        assertEquals("手机号码格式不正确", TestSupport.lastToast());
        type(reg, R.id.edit_phone, phone);
        click(reg, R.id.login_next);
        assertEquals("请输入验证码", TestSupport.lastToast());

        click(reg, R.id.register_key);
        waitToast("验证码已发送");
        // Sending a code starts a countdown that relabels the button.
        assertTrue(((TextView) reg.findViewById(R.id.register_key)).getText().toString().startsWith("倒计时("));
        // Reads the code the server issued for this phone, so the test can first submit a
        // different code and get it rejected.
        String code = AccountRoutes.issuedCode(phone);
        assertNotNull(code);

        // Picks a six-digit code that is guaranteed to differ from the issued one.
        type(reg, R.id.edit_key, code.equals("123456") ? "654321" : "123456");
        click(reg, R.id.login_next);
        type(reg, R.id.edit_passworld, "abc123");
        type(reg, R.id.edit_repassworld, "abc124");
        click(reg, R.id.register_commit);
        // A mismatched confirmation is caught locally before any request is made.
        assertEquals("两次输入的密码不一致", TestSupport.lastToast());
        type(reg, R.id.edit_repassworld, "abc123");
        click(reg, R.id.register_commit);
        waitToast("验证码错误");
        // A rejected code must not create the user on the server.
        assertNull(Users.find(phone));

        // Back returns from the password step to the code step. The passwords are not typed again,
        // so the earlier entries must still be there when the correct code is submitted.
        click(reg, R.id.back);
        type(reg, R.id.edit_key, code);
        click(reg, R.id.login_next);
        click(reg, R.id.register_commit);
        waitToast("注册成功");
        assertTrue(reg.isFinishing());
        assertEquals("abc123", Users.find(phone).get("pwd").getAsString());
        // Passing the register result to login should prefill its phone field with the new number.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals(phone, ((EditText) login.findViewById(R.id.edit_phone)).getText().toString());
    }

    @Test
    public void forgottenPasswordShowsThePassword() throws Exception {
        LoginActivity login = TestSupport.start(LoginActivity.class);
        click(login, R.id.login_miss);
        ForgetActivity forget = TestSupport.start(ForgetActivity.class, shadowOf(login).getNextStartedActivity());
        click(forget, R.id.login_new);
        assertEquals("手机号码不能为空", TestSupport.lastToast());
        // This eleven-digit number is still rejected as malformed, so the check covers more than
        // the length.
        type(forget, R.id.edit_phone, "23800138000");
        click(forget, R.id.login_code);
        assertEquals("手机号码格式不正确", TestSupport.lastToast());

        type(forget, R.id.edit_phone, TestSupport.SEED_PHONE);
        click(forget, R.id.login_code);
        waitToast("验证码已发送");
        TextView codeButton = forget.findViewById(R.id.login_code);
        assertTrue(codeButton.getText().toString().startsWith("倒计时("));
        // While the countdown runs, the code button does not accept clicks.
        assertFalse(codeButton.isClickable());
        String code = AccountRoutes.issuedCode(TestSupport.SEED_PHONE);
        type(forget, R.id.edit_code, code.equals("123456") ? "654321" : "123456");
        click(forget, R.id.login_new);
        waitToast("验证码错误");
        type(forget, R.id.edit_code, code);
        click(forget, R.id.login_new);
        waitToast("你的密码是：" + TestSupport.SEED_PASSWORD);
        // Advancing two minutes of looper time ends the countdown and restores the button's
        // original label.
        TestSupport.idleFor(120000);
        assertEquals("获取验证码", codeButton.getText().toString());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Raises the app version the server advertises for this test only; finally puts the old
        // value back so later tests see the original version.
        JsonObject app = Store.load("users.json").getAsJsonObject().getAsJsonObject("app");
        String version = app.get("version").getAsString();
        app.addProperty("version", "6.1.0");
        try {
            TestSupport.loginSeedUser(RuntimeEnvironment.getApplication());
            WelcomeActivity welcome = TestSupport.start(WelcomeActivity.class);
            // The splash's version check sets isupdate, and just over two more seconds lets the
            // splash start MainActivity.
            assertTrue(TestSupport.idle(() -> UserConfig.instance().isupdate, 10000));
            TestSupport.idleFor(2100);
            Intent toMain = shadowOf(welcome).getNextStartedActivity();
            // The first MainActivity shows the offer, and declining it simply dismisses it.
            Robolectric.buildActivity(MainActivity.class, toMain).setup();
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(offer.isShowing());
            offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.idleFor(10);
            assertFalse(offer.isShowing());

            // A second MainActivity shows the offer again; accepting it downloads the package and
            // starts the installer, which can take up to 10 s.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
            offer = ShadowAlertDialog.getLatestAlertDialog();
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(TestSupport.idle(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer intent points at the downloaded file, which is opened as a zip to show
            // that the whole archive arrived.
            try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
                assertNotNull(apk.getEntry("version.txt"));
            }
        } finally {
            app.addProperty("version", version);
        }
    }
}
