package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK (not obtainable). It keeps the app's notification callback;
 * onNotifactionArrived hands a notification to it, as the SDK does when a push arrives
 * (without a callback the notification is shown at once).
 */
public final class XGPushManager {

    private static XGPushNotifactionCallback callback;

    private XGPushManager() {
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback notifactionCallback) {
        callback = notifactionCallback;
    }

    public static void onNotifactionArrived(XGNotifaction notifaction) {
        XGPushNotifactionCallback cb = callback;
        if (cb != null) {
            cb.handleNotify(notifaction);
        } else {
            notifaction.doNotify();
        }
    }
}
