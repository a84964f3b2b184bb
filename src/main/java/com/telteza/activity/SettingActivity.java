/*
 * Builds the settings screen from the shared UserConfig: each row opens another screen, dials the
 * hotline, clears the cache, checks for an update or logs out. Loading reads the app's version
 * name, shows it and sends it to the server through getUpdateInfo. A code 1 reply stores the
 * download path in config and reveals the update hint, and the update row then relies on those
 * values. The cache size label is filled from CacheUtil and blanked after clearing.
 */
package com.telteza.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.CacheUtil;
import com.telteza.tools.TUtils;
import com.telteza.ui.UpdateManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn,main_title,setting_version,tv_setting_exit,setting_up_info,tx_cache;
	private RelativeLayout setting_recommend,setting_retake,setting_help,setting_update,setting_about,setting_exit,setting_callset,
	setting_hotline,rel_quest_online,rel_user_msg,setting_cath;
	private UserConfig config;
	private String vString;

	@Override
	public void initVariables() {
		super.initVariables();
		// Shared user settings; the update row, the hotline row and the server reply all read or
		// write it.
		config = UserConfig.instance();
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.setting);
		 back_btn = getView(R.id.back_btn);
		 main_title = getView(R.id.main_title);
		 setting_recommend = getView(R.id.setting_recommend);
		 setting_retake = getView(R.id.setting_retake);
		 setting_help = getView(R.id.setting_help);
		 setting_update = getView(R.id.setting_update);
		 setting_about = getView(R.id.setting_about);
		 setting_exit = getView(R.id.setting_exit);
		 setting_callset = getView(R.id.setting_callset);
		 tv_setting_exit = getView(R.id.tv_setting_exit);
		 setting_version = getView(R.id.setting_version);
		 setting_up_info= getView(R.id.setting_up_info);
		 setting_hotline= getView(R.id.setting_hotline);
		 rel_quest_online= getView(R.id.rel_quest_online);
		 rel_user_msg= getView(R.id.rel_user_msg);
		 tx_cache= getView(R.id.tx_cache);
		 setting_cath= getView(R.id.setting_cath);
		 rel_user_msg.setOnClickListener(this);
		 back_btn.setOnClickListener(this);
		 setting_recommend.setOnClickListener(this);
		 setting_retake.setOnClickListener(this);
		 setting_help.setOnClickListener(this);
		 setting_update.setOnClickListener(this);
		 tv_setting_exit.setOnClickListener(this);
		 setting_about.setOnClickListener(this);
		 setting_exit.setOnClickListener(this);
		 setting_callset.setOnClickListener(this);
		 setting_hotline.setOnClickListener(this);
		 rel_quest_online.setOnClickListener(this);
		 setting_cath.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("设置");
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
			vString= packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package leaves an empty version, which is still shown and sent to the
			// update check.
			vString="";
		}
		setting_version.setText(vString);
		// The check answers asynchronously; tapping the update row before the reply arrives shows
		// the up-to-date notice unless config already marks an update.
		getUpdateInfo(vString);
		getCache();
	}

	
	private void getCache(){
		try {
			// Any failure while measuring the cache leaves the label unchanged and only logs the
			// error.
			tx_cache.setText(CacheUtil.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.setting_recommend:
			AppManager.getAppManager().startActivity(this, RecommendActivity.class);
			break;
		case R.id.rel_user_msg:
			// Opened for a result with request code 1; SelectIconActivity answers with result code
			// 2 after it saves.
			startActivityForResult(new Intent(this, SelectIconActivity.class),1);
			break;
		case R.id.rel_quest_online:
			startActivity(new Intent(this, YiJianActivity.class));
			break;
		case R.id.setting_retake:
			AppManager.getAppManager().startActivity(this, RetakePwdActivity.class);
			break;
		case R.id.setting_help:
			AppManager.getAppManager().startActivity(this, HelpActivity.class);
			break;
		case R.id.setting_callset:
			AppManager.getAppManager().startActivity(this, CallSetActivity.class);
			break;
		case R.id.setting_about:
			AppManager.getAppManager().startActivity(this, AboutActivity.class);
			break;
		case R.id.setting_update:
			// Both the update flag and a non-empty download path are needed before UpdateManager
			// is built with the current version.
			if (config.isupdate && config.update_url.length() > 0) {
				UpdateManager updateManager = new UpdateManager(this, config.update_url,vString);
				updateManager.checkUpdate();
			}else{
				TUtils.showShort(this, "已经是最新版本！");
			}
			break;
		case R.id.setting_cath://清理
			CacheUtil.clearAllCache(this);
			Toast.makeText(this, "缓存已清理", Toast.LENGTH_SHORT).show();
			// The label is blanked rather than measured again after clearing.
			tx_cache.setText("");
			break;
		case R.id.setting_hotline://客服热线
			String phone=config.hotline;
			// An empty hotline shows a notice instead; ACTION_DIAL only fills in the number in the
			// dialer and places no call.
			if (!phone.equals("")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
				startActivity(intent);
			}else{
				Toast.makeText(this, "暂无客服热线", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.setting_exit:
		case R.id.tv_setting_exit:
			// Both exit rows share this path: log out through UserConfig.exit, close MainActivity
			// if it is alive, then close this screen.
			UserConfig.instance().exit(this);
			if (MainActivity.instance() != null) MainActivity.instance().finish();
			finish();
			break;

		}
	}

	/**
	 * 获取版本信息
	 * 
	 * @param ver
	 */
	private void getUpdateInfo(String ver) {
		// Sends the current version name; only a code 1 reply with data.path is acted on, setting
		// isupdate and update_url and showing setting_up_info. Other codes, JSON errors and
		// network errors change nothing.
		AppAction app = new AppActionImpl(SettingActivity.this);
		app.UpdateVersion(ver, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONObject data = response.getJSONObject("data");
						config.isupdate = true;
						config.update_url = data.getString("path");
						setting_up_info.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {}
		});
	}

}
