/*
 * Application entry point that, when the process starts, loads the saved user configuration, sets
 * up the image loader and loads contacts on worker threads, queues call-log loading on the main
 * thread, and in the main process registers a push-notification callback. Incoming notifications
 * are either shown by the push library while the app is in the background, or passed to the
 * foreground UI through default SharedPreferences and the "action_xiaoxi" broadcast. Every
 * notification is also saved as a XiaoXi record. The static context and the lazily built image
 * cache and loader are shared through static getters.
 */
package com.telteza;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.telteza.entity.UserConfig;
import com.telteza.tools.AsynImageLoadFromService;
import com.telteza.tools.CallsLogDB;
import com.telteza.tools.CallsLogUtils;
import com.telteza.tools.ContactDB;
import com.telteza.tools.ImageLruCache;
import com.telteza.xiaoxi.XiaoXi;
import com.telteza.xiaoxi.dbutil;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

import java.util.List;

public class App extends Application 
{

	/**
	 * Set to the Application in onCreate. The static getters and the notification callback depend
	 * on it, so they must not run before onCreate.
	 */
	private static Context context;
	/**
	 * Volatile so the double-checked creation in getLruCache gives other threads a fully built
	 * instance.
	 */
	private static volatile ImageLruCache lruCache = null;
	private static volatile AsynImageLoadFromService imageLoader = null;
	
	private Handler handler;
	
	public static String title = "";
	public static String imgAdUrl = "http://";
	public static String imgAdlink = "";
	
	public void onCreate() 
	{
		super.onCreate();
		context = this;
		
		handler = new Handler();
		
		// Runs first so UserConfig holds the saved settings before anything else reads it.
		initData();
		
		initImageLoad(); //图片缓存
		
		loadData();
		// Must be assigned before initXG, because the notification callback writes through this
		// editor.
		editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		
		initXG();//信鸽推送
	}
	
	private SharedPreferences.Editor editor;
	private void initXG() {

		// The callback is registered only in the main process; any other process of the app skips
		// it.
		if (isMainProcess()) {
			XGPushManager
					.setNotifactionCallback(new XGPushNotifactionCallback() {

						@Override
						public void handleNotify(XGNotifaction xGNotifaction) {
							Log.i("test", "处理信鸽通知：" + xGNotifaction);
							final String title = xGNotifaction.getTitle();
							final String content = xGNotifaction.getContent();
							// In the background the push library posts its own notification. In
							// the foreground the message goes to the UI instead, after a 1500 ms
							// delay.
							if (isBackground(context)) {
								xGNotifaction.doNotify();
							} else {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										editor.putString("title", title);
										editor.putString("msg", content);
										// Committed before the broadcast so a receiver that reads
										// the "title" and "msg" keys finds the new values.
										editor.commit();
										
										sendBroadcast(new Intent("action_xiaoxi"));
									}
								}, 1500);
							}
							// 保存消息
							dbutil db = new dbutil(context);
							
							// The timestamp is in whole seconds; for example, 12345678 ms becomes
							// "12345".
							long time = System.currentTimeMillis()/1000; 
							String strtime = String.valueOf(time);
							XiaoXi xiaoxi = new XiaoXi(title,content,strtime);
							db.save(xiaoxi);
						}
					});
		}
	}

	/**
	 * 判断当前应用程序处于前台还是后台
	 * @return 
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// Finds this package's process entry. Any importance other than foreground counts as
		// background.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		// If no process matches the package name, the app is treated as being in the foreground.
		return false;
	}
	/**
	 * 判断是否为主进程，若进程名与包名相同，则为主进程
	 * @return true 为主进程等于包名 ；false 为其他进程
	 */
	public boolean isMainProcess() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// Both the pid and the name must match, so a secondary process with a suffixed name
			// returns false.
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
	
	public static ImageLruCache getLruCache()
	{
		if(lruCache == null)
		{
			// Both getters lock on the interned "" literal, so they share one monitor. The inner
			// null check stops two threads that both passed the outer check from creating two
			// instances.
			synchronized("") 
			{
				if(lruCache == null)
				{
					lruCache = new ImageLruCache(context);
				}
			}
		}
		return lruCache;
	}
	
	public static AsynImageLoadFromService getImageLoader()
	{
		if(imageLoader == null)
		{
			synchronized ("") 
			{
				if(imageLoader == null)
				{
					imageLoader = new AsynImageLoadFromService();
				}
			}
		}
		
		return imageLoader;
	}
	
	private void loadData() 
	{
		// Posted to the main-thread handler, so the call log is read on the main thread after
		// onCreate returns.
		handler.post(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				CallsLogDB db = new CallsLogDB(context);
			    CallsLogUtils.instance().setCallsLogs(db.getAllCallsLog());
			}
		});
		
		// Contacts load on a separate thread so that onCreate does not wait for them.
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				ContactDB mContactDB = ContactDB.Instance();
				mContactDB.setContext(context);
				mContactDB.setContact();
			}
		}).start();
	}
	
	UserConfig config;
	private void initData()
	{
		config = UserConfig.instance();
		config.getUserConfig(this);
	}
	
	private void initImageLoad()
	{
		// ImageLoader is initialised off the main thread. These options become the defaults for
		// every later display call that passes no options of its own.
		new Thread(new Runnable() {
			
			@Override
			public void run() 
			{
				// 创建配置ImageLoader
				DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			     .cacheInMemory()
			     .cacheOnDisc()
			     .build();
				
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				    .defaultDisplayImageOptions(defaultOptions) //默认的图片配置
			        .threadPriority(3) // 设置线程的优先级
			        .denyCacheImageMultipleSizesInMemory()
			        .discCacheFileNameGenerator(new Md5FileNameGenerator()) //将保存的时候的URI名称用MD5 加密
					.tasksProcessingOrder(QueueProcessingType.LIFO)
			        .build();
				ImageLoader.getInstance().init(config);
			}
		}).start();
	}
}
