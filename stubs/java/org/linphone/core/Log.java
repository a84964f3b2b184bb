package org.linphone.core;

/** Stand-in for the linphone SDK's log class (the SDK is not part of this build): writes to android.util.Log. */
public final class Log {

    private Log() {
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
