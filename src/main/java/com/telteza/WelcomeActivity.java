/*
 * Splash screen that asks the server for update info. Depending on UserConfig flags, it then
 * routes to the login or main screen after a short delay, or finishes at once.
 */
package com.telteza;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.activity.AppManager;
import com.telteza.activity.BaseActivity;
import com.telteza.activity.LoginActivity;
import com.telteza.activity.MainActivity;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity 
{
	
	private UserConfig config;
	private WelcomeActivity instance;

	@Override
	public void initVariables() 
	{
		super.initVariables();
		config = UserConfig.instance();
		// Set here because BaseActivity.onCreate reads mAllowFullScreen right after initVariables
		// returns, so this screen keeps its window title and skips status-bar tinting.
		mAllowFullScreen = false;
	}
	
	@Override
	public void initViews(Bundle savedInstanceState) 
	{
		instance = this ;
		setContentView(R.layout.welcome);
	}

	@Override
	public void loadData() 
	{
	    getUpdateInfo();
		// Three cases, checked in order. A first launch waits 3 s and then goes to login. isloaded
		// waits 2 s and then picks main or login from isLogin. Otherwise the choice is made at
		// once, and a logged-in user simply closes this screen.
		if(config.isFirst) //首次运用
		{
			mhandler.postDelayed(new Runnable() {
				
				@Override
				public void run() 
				{
					// The flags are saved before leaving so the next launch takes a different
					// branch.
					config.isFirst = false ;
					config.isLive = true;//判断是否从后台进入应用程序
					config.saveUserConfig(instance);

					AppManager.getAppManager().startActivity(WelcomeActivity.this, LoginActivity.class, true);
				}
			}, 3000);
		}
		else if(config.isloaded)//登录
		{
			mhandler.postDelayed(new Runnable() {
				@Override
				public void run() 
				{
					// isloaded is cleared and saved, so this delayed branch runs once each time
					// the flag is set.
					config.isloaded = false ;
					config.saveUserConfig(instance);
					if(config.isLogin)
					{
						config.isLive = true;
						AppManager.getAppManager().startActivity(WelcomeActivity.this, MainActivity.class, true);
					}
					else
					{
						if(!config.isLive)
						{
							config.isLive = true;
						}
						AppManager.getAppManager().startActivity(WelcomeActivity.this, LoginActivity.class, true);
						WelcomeActivity.this.finish();
					}
				}
			}, 2000);
		}
		else
		{
			if(config.isLogin)
			{
				config.isLive = true;
				WelcomeActivity.this.finish();
			}
			else
			{
				if(!config.isLive)
				{
					config.isLive = true;
				}
				AppManager.getAppManager().startActivity(WelcomeActivity.this, LoginActivity.class, true);
				WelcomeActivity.this.finish();
			}
		}

	}
	
	private void getUpdateInfo() 
	{
		String vString = "";
		try 
		{
			// If the package lookup fails, the version sent is the empty string.
			vString = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) 
		{
		}
		
		AppAction app = new AppActionImpl(this);
		
		app.UpdateVersion(vString, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) 
			{
				try {
					int code = arg0.getInt("code");
					// Only code 1 marks an update. The path is kept in UserConfig in memory only,
					// because saveUserConfig is not called here. Other codes and network errors
					// leave the flags unchanged.
					if(code==1)
					{
						JSONObject data = arg0.getJSONObject("data");
						config.isupdate = true;
						config.update_url = data.getString("path");
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) 
			{
			}
		});
	}
}
