package com.tencent.android.tpush;

/** Stand-in for the XG push SDK (not obtainable): receives each arriving notification. */
public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction notifaction);
}
