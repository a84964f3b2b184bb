/*
 * Base for the app's screens. onCreate runs a fixed sequence: initVariables, portrait lock, an
 * optional no-title window with a tinted status bar, the translucent status flag, handler
 * creation, then initViews, loadData and initListener. Subclasses must supply initViews and
 * loadData. They may set fields such as mAllowFullScreen in initVariables, because those fields
 * are read later in the same sequence. Lifecycle callbacks record the latest state in
 * activityState. Helpers provide typed view lookup and soft keyboard control.
 */
package com.telteza.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telteza.R;
import com.telteza.tools.SystemBarTintManager;

@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class BaseActivity extends Activity 
{
	private static final String TAG = "BaseActivity" ;
	
	private static final int ACTIVITY_RESUME = 0;
	private static final int ACTIVITY_STOP = 1;
	private static final int ACTIVITY_PAUSE = 2;
	private static final int ACTIVITY_DESTROY = 3;
	
	private static final int JETER_OK = 0;
	private static final int JETER_LOADING = 1;
	private static final int JETER_FAIL = 2;
	
	/**
	 * Holds one of the ACTIVITY_ constants for the last of resume, pause, stop or destroy to run.
	 * It is 0 both before the first resume and after a resume.
	 */
	public int activityState;
	
	public Handler mhandler; //消息处理
	
	public boolean mAllowFullScreen = true;
	
	public void initVariables() {}
	
	public void initListener() {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		initVariables();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		if(mAllowFullScreen)
		{
			// Must run before initViews, because requestWindowFeature has to be called before
			// setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			initSystemBar();
		}
		
		// Applied to every screen, whether or not mAllowFullScreen is set.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		// Created before initViews and loadData so that both can post delayed work.
		mhandler = new Handler();
		
		initViews(savedInstanceState);
		
		loadData();
		
		initListener() ;
	}
	
	/**
	 * 设置状态栏着色
	 */
	private void initSystemBar() 
	{
		// Tinting happens only on API 19 and above.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_app_color);
		}
	}
	
	private void setTranslucentStatus(boolean b) 
	{
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if(b)
		{
			winParams.flags |= bits;
		}
		else
		{
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	public abstract void initViews(Bundle savedInstanceState) ;
	
	public abstract void loadData() ;
	
	@SuppressWarnings("unchecked")
	public final <E extends View> E getView(int id)
	{
		try 
		{
			// The result is typed to whatever the caller assigns it to. A missing id yields null.
			return (E)findViewById(id);
		}catch (ClassCastException e)
		{
			Log.e(TAG, "Could not cast View to concrete class.", e);
			throw e;
		}
	}
	
	protected void onStart()
	{
		super.onStart();
	}

	protected void onRestart()
	{
		super.onRestart();
	}
	
	protected void onResume()
	{
		super.onResume();
		this.activityState = ACTIVITY_RESUME;
	}
	
	protected void onStop() 
	{
		super.onStop();
		this.activityState = ACTIVITY_STOP;
	}

	protected void onPause()
	{
		super.onPause();
		this.activityState = ACTIVITY_PAUSE;
	}

	protected void onDestroy() 
	{
		super.onDestroy();
		this.activityState = ACTIVITY_DESTROY;
	}
	
	/***
	 * 控制软键盘
	 * @param edit 
	 * @param hide true为收起，false为弹出
	 */
	public void hideSoftWorldInput(EditText edit , boolean hide)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if(!hide) //弹出键盘
		{
			// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
			imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
		}
		else
		{
			// 0 passes no flags.
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}
}
