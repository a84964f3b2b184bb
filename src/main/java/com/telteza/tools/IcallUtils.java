/*
 * Static helpers for checking input (phone number, password, blank text), making a random
 * six-digit code, hiding the soft keyboard and reading the screen size in pixels. The only shared
 * state is two compiled patterns and one Random.
 */
package com.telteza.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Random;
import java.util.regex.Pattern;

public class IcallUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Random RANDOM = new Random();

    /** An 11-digit mainland mobile number starting with 13-19. */
    public static boolean isPhone(String phone) {
        // Spaces around the number are trimmed before matching, so " 13912345678 " passes; null
        // gives false.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** Letters and digits only. */
    public static boolean isPwd(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }

    public static boolean isNull(String s) {
        // Whitespace-only text such as "  " counts as null.
        return s == null || s.trim().length() == 0;
    }

    /** A random 6-digit code. */
    public static String getVCodeStr() {
        // nextInt(900000) gives 0..899999, so the result spans 100000..999999 and always has six
        // digits.
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view's window token is still enough to hide the
            // keyboard.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** {screen width, screen height} in pixels. */
    public static int[] getpx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
