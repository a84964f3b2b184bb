package com.telteza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppActionImpl;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Shared test helpers: the stand-in server, bounded waits for answers, the seed user, toasts. */
public final class TestSupport {
    public static final String SEED_PHONE = "13800138000";
    public static final String SEED_PASSWORD = "123456";

    public interface Condition {
        boolean holds() throws Exception;
    }

    private TestSupport() {
    }

    public static int startServer() {
        return StubServer.start();
    }

    /** Runs the main looper until the condition holds or maxMillis pass; answers arrive from other threads. */
    public static boolean idle(Condition condition, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(5);
        }
    }

    /** Advances the main looper's clock by ms, running what falls due. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void loginSeedUser(Context context) {
        UserConfig config = UserConfig.instance();
        config.phone = SEED_PHONE;
        config.password = SEED_PASSWORD;
        config.isLogin = true;
        config.isFirst = false;
        config.saveUserConfig(context);
    }

    /** Stops the Volley queue (its threads) of an AppActionImpl a test made. */
    public static void stop(AppActionImpl app) throws Exception {
        java.lang.reflect.Field queue = AppActionImpl.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(app)).stop();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
