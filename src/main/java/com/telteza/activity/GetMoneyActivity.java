/*
 * Shows the details of an order received as the "info" intent extra and lets the user claim its
 * reward. The order's jies and sd flags set the button's label, background and enabled state.
 * Tapping the button sends the order number to GetTBListReward. On success the button switches to
 * the claimed, disabled state; a server refusal is passed through handler and shown as a toast.
 * The fields are filled only when the extra is present.
 */
package com.telteza.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.entity.TbOrderInfo;
import com.telteza.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyActivity extends BaseActivity implements View.OnClickListener {
	private TextView main_title;
	private TextView back_btn;
	private TextView tx_monoy_num;
	private TextView tx_listcode;
	private TextView tx_goodsTitle;
	private TextView tx_pay_money;
	private TextView tx_goodsnum;
	private TextView tx_time;
	private TextView tx_state;
	private TextView tx_state_code;
	private TbOrderInfo info;
	private AppActionImpl 	app;
	private GetMoneyActivity instance;
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.getmoney_dital);
		instance=this;
		app=new AppActionImpl(this);
		// May be null when the extra is absent; loadData then leaves every field empty and the
		// button in its layout state.
		info=(TbOrderInfo) getIntent().getSerializableExtra("info");
	}
	@Override
	public void loadData() {
		main_title = (TextView) findViewById(R.id.main_title);
		main_title.setText(R.string.order_search);
		back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tx_monoy_num = (TextView) findViewById(R.id.tx_monoy_num);
		tx_listcode = (TextView) findViewById(R.id.tx_listcode);
		tx_goodsTitle = (TextView) findViewById(R.id.tx_goodsTitle);
		tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
		tx_goodsnum = (TextView) findViewById(R.id.tx_goodsnum);
		tx_time = (TextView) findViewById(R.id.tx_time);
		tx_state = (TextView) findViewById(R.id.tx_state);
		tx_state_code = (TextView) findViewById(R.id.tx_state_code);
		tx_state_code.setOnClickListener(this);
		if (info != null) {
			String js=info.getJies();
			String sd=info.getSd();
			// jies "1" with sd "0" shows the claimed state, disabled. jies "1" with any other sd,
			// including an empty one, enables the red claim button. jies "0" shows the disabled
			// not-available state, and any other jies keeps the layout default.
			if (!TextUtils.isEmpty(js)&&js.equals("1")) {
				if (!TextUtils.isEmpty(sd)&&sd.equals("0")) {
					tx_state_code.setText(getString(R.string.back_money_get));
					tx_state_code.setBackgroundResource(R.drawable.radio_gray);
					tx_state_code.setEnabled(false);
				}else {
					tx_state_code.setText(getString(R.string.back_money));
					tx_state_code.setBackgroundResource(R.drawable.radio_red);
					tx_state_code.setEnabled(true);
				}
			}else if (!TextUtils.isEmpty(js)&&js.equals("0")) {
				tx_state_code.setText(getString(R.string.back_money_no));
				tx_state_code.setBackgroundResource(R.drawable.radio_gray);
				tx_state_code.setEnabled(false);
			}
			setData();
		}
	}
	private void setData() {
		tx_monoy_num.setText(info.getSd_price());
		tx_listcode.setText(info.getOrder_sn());
		tx_goodsTitle.setText(info.getGoods_title());
		tx_pay_money.setText(info.getPay_price());
		tx_goodsnum.setText(info.getGoods_num());
		tx_time.setText(info.getCreate_time());
		tx_state.setText(info.getOrder_status());
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
		case R.id.tx_state_code://获取奖励
			// The order number identifies the reward request.
			String code=info.getOrder_sn();
			getDataFromService(code);
			break;
		default:
			break;
		}
	}
	private void getDataFromService(String code){
		app.GetTBListReward(code, new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code=response.getInt("code");
					if (code==1) {
						// Same claimed, disabled state as jies "1" with sd "0" in loadData, so the
						// button cannot be tapped again.
						tx_state_code.setText(getString(R.string.back_money_get));
						tx_state_code.setBackgroundResource(R.drawable.radio_gray);
						tx_state_code.setEnabled(false);
					}else {
						String str=response.getString("msg");
						// what=1 is the only case handleMessage acts on; obj carries the server
						// message.
						Message message=new Message();
						message.what=1;
						message.obj=str;
						handler.sendMessage(message);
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
	/**
	 * For what 1, shows the message in obj as a short toast; other values are ignored.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String str=(String) msg.obj;
				Toast.makeText(instance, str, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
