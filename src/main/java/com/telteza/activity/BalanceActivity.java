/*
 * Balance screen that shows the account phone and requests the account summary. It fills in
 * balance, validity date and gold, plus the package name and expiry when present. Its title-bar
 * button opens the call record list.
 */
package com.telteza.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceActivity extends BaseActivity implements View.OnClickListener 
{

	private TextView back_btn;
	private TextView main_title;
	
	private TextView tv_info_account;
	private TextView balance_money;
	private TextView tv_info_date;
	private TextView tv_info_pack;
	private TextView balance_date;
	private TextView pay_money;
	private TextView balance_gold;
	
	private UserConfig config;
	@Override
	public void initViews(Bundle savedInstanceState)
	{
		setContentView(R.layout.balance);
		
		config = UserConfig.instance();
		
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		tv_info_account = getView(R.id.tv_info_account);
		balance_money = getView(R.id.balance_money);
		tv_info_date = getView(R.id.tv_info_date);
		tv_info_pack = getView(R.id.tv_info_pack);
		balance_date = getView(R.id.balance_date);
		pay_money = getView(R.id.pay_money);
		balance_gold = getView(R.id.balance_gold);
		
		// The header's pay_money view is reused here as a visible "话单查询" button.
		pay_money.setVisibility(View.VISIBLE);
		pay_money.setText("话单查询");
		
		pay_money.setOnClickListener(this);
		back_btn.setOnClickListener(this);
	}

	@Override
	public void loadData() 
	{
		main_title.setText("余额查询");
		tv_info_account.setText(config.phone);
		
		// This placeholder stays if the request fails or returns a code other than 1.
		balance_money.setText("连接中");
		query();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.pay_money://记录查询
			AppManager.getAppManager().startActivity(this, CallRecordActivity.class);
			break;

		default:
			break;
		}
	}
	
	private void query() 
	{
		AppAction app = new AppActionImpl(this);
		app.AccountQuery(new Response.Listener<JSONObject>() 
		{

			@Override
			public void onResponse(JSONObject arg0)
			{
				try
				{
					int code = arg0.getInt("code");
					
					if(code == 1)
					{
						JSONObject data = arg0.getJSONObject("data");
						// String.valueOf accepts either a number or a string; for example, a
						// balance of 12.5 is shown as "12.5元".
						String balance = String.valueOf(data.get("balance"));
						String validate = data.getString("valid_date");
						String gold = data.getString("gold");
						
						// The balance and the validity date formatted by Common.getDate are also
						// stored on the shared UserConfig instance.
						config.balance = balance;
						config.validate = Common.getDate(validate);
						
						balance_money.setText(config.balance+"元");
						balance_date.setText(config.validate);
						
						// org.json returns "null" for a JSON null value. An empty or "null" gold
						// value therefore shows "0.00", without the unit.
						if (!TextUtils.isEmpty(gold) && gold != null && !"null".equals(gold)) 
						{
							balance_gold.setText(gold+"元");
						} else 
						{
							balance_gold.setText("0.00");
						}
						
						// The package block is optional. Without it, the package and date fields
						// keep their layout text.
						if(data.has("package"))
						{
							JSONObject packages = data.getJSONObject("package");
							String setmeal = packages.getString("setmeal");
							tv_info_pack.setText(setmeal);
							String exp_time = packages.getString("exp_time");
							tv_info_date.setText(Common.getDate(exp_time));
						}
					}
				}catch (JSONException e)
				{
					e.printStackTrace();
				}catch(Exception e)
				{
					// Exceptions from date formatting or view updates are only logged. Fields
					// filled before the failure stay as set.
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
