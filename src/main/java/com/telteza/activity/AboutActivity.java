/*
 * About screen that shows the installed version name right away and replaces the description with
 * server content when the request succeeds. The back button closes it.
 */
package com.telteza.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener 
{
    
	private TextView back_btn;
	private TextView main_title;
	private TextView about_text;
	private TextView about_version;
	
	@Override
	public void initVariables() 
	{
		super.initVariables();
	}
	
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		setContentView(R.layout.about_us);	
		
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		about_text = getView(R.id.about_text);
		about_version = getView(R.id.about_version);
		
		back_btn.setOnClickListener(this);
	}

	@Override
	public void loadData() 
	{
		main_title.setText("关于我们");
		
		String vString = "";
		try 
		{
			vString = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) 
		{
		}
		// If the version lookup fails, the label reads "版本：V" with nothing after it.
		about_version.setText("版本：V"+vString);
		
		getAboutInfo();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.back_btn:
			this.finish();
			break;
		
		default:
			break;
		}
	}
	
	private void getAboutInfo() 
	{
		AppAction app = new AppActionImpl(this);
		app.GetAboutInfo(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) 
			{
				try
				{
					int code = arg0.getInt("code");
					// Only code 1 updates the text. Other codes, JSON errors and network errors
					// leave the layout's text in place.
					if(code == 1)
					{
						JSONObject data = arg0.getJSONObject("data");
						String content = data.getString("content");
						about_text.setText(content);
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
