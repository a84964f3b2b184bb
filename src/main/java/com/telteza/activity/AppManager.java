/*
 * Lazily created singleton that opens activities, optionally passing extras and finishing the
 * caller, and ends the whole process.
 */
package com.telteza.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Activity管理
 *
 */
public class AppManager 
{
	private String tag = "AppManager";
	
	private static AppManager instance = null;
	
	private AppManager()
	{
		
	}
	
	public static AppManager getAppManager()
	{
		if(instance == null)
		{
			instance = new AppManager() ;
		}
		return instance ;
	}
	
	/**
	 * Every public overload ends here. A null caller only logs an error and starts nothing. The
	 * caller is finished after the new activity has been started.
	 */
	private void startActivity(Activity act,Class<?> cls,boolean isfinish,Bundle bundle)
	{
		if(act != null)
		{
			Intent intent = new Intent(act,cls);
			if(bundle!=null)
			{
				intent.putExtras(bundle);
			}
			act.startActivity(intent);
			if(isfinish)
			{
				act.finish();
			}
		}
		else
		{
			Log.e(tag, "act can't be null");
		}
		
	}
	
	public void startActivity(Activity act,Class<?> cls,boolean isfinish)
	{
		this.startActivity(act, cls, isfinish,null);
	}
	
	public void startActivity(Activity act,Class<?> cls)
	{
		this.startActivity(act, cls, false,null);
	}
	
	public void startActivity(Activity act,Class<?> cls,Bundle bundle)
	{
		this.startActivity(act, cls, false,bundle);
	}
	
	/**
	 * App退出（先退出后台，然后关闭虚拟机）
	 */
	@SuppressLint("NewApi")
	public void AppExit(Context context)
	{
		try 
		{
			ActivityManager activityMgr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityMgr.killBackgroundProcesses(context.getPackageName());
			// System.exit also runs in the catch block, so the process ends even if the kill call
			// throws, for example when the kill permission is missing.
			System.exit(0);
		} catch (Exception e)
		{
			System.exit(0);
		}
	}
}
