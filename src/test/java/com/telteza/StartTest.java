/*
 * Walks the chain of screens the app opens by itself, starting from the activity named by the
 * manifest's launch intent. Each screen gets four seconds of looper time before record saves it
 * and the test reads the next activity it started. The walk stops after five screens or when a
 * screen starts nothing, and the last screen reached must be LoginActivity with its login views.
 * record draws the decor view into a 480×800 PNG, and collectTexts gathers visible non-empty texts
 * depth-first.
 */
package com.telteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telteza.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the launcher activity of the manifest, through App, then every screen the app opens by itself.
 * Each screen reached is written as a PNG under target/start/ and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstRunGoesFromLauncherToLogin() throws Exception {
        TestSupport.startServer();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        for (int i = 0; i < 5 && intent != null; i++) {
            // The class comes from the intent's component name, and the activity is built with
            // that intent so it gets the intent's extras.
            screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs tasks posted with up to four seconds of delay before the next started activity
            // is read.
            TestSupport.idleFor(4000);
            record(i, screen);
            intent = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class, screen.getClass());
        assertNotNull(screen.findViewById(R.id.login_input_number));
        assertNotNull(screen.findViewById(R.id.login_commit));
        assertNotNull(screen.findViewById(R.id.login_register));
    }

    private static void record(int index, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly the bitmap's size, so the drawing
        // fills the 480×800 image.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("start.out", "target/start"));
        dir.mkdirs();
        // Files are named by position and class, e.g. "2-LoginActivity.png", so the order of the
        // walk shows in the listing.
        File png = new File(dir, index + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("[start] " + screen.getClass().getSimpleName() + " -> " + png + "\n[start] texts:" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts extend TextView, so their texts are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
