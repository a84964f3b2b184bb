package com.telteza.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.telteza.tools.CallsLogDB;
import com.telteza.tools.CallsLogUtils;
import com.telteza.tools.ContactDB;

/**
 * 在工作线程重新载入联系人和通话记录，完成后发 "date" 广播通知拨号页，然后停止
 */
public class ContacterSyncService extends Service {
	private final Handler handler = new Handler();

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContactDB db = ContactDB.Instance();
				db.setContext(getApplicationContext());
				db.setContact();
				CallsLogUtils.instance().setCallsLogs(new CallsLogDB(getApplicationContext()).getAllCallsLog());
				handler.post(new Runnable() {
					@Override
					public void run() {
						Intent date = new Intent("date");
						date.setPackage(getPackageName());
						sendBroadcast(date);
						stopSelf(startId);
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
