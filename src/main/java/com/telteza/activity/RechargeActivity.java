/*
 * Recharges a phone number with a prepaid card. The number is prefilled from UserConfig, the three
 * fields are checked, and AccountRecharge is sent with one listener for the answer and one for
 * network failure. The submit button is disabled while the request is out and enabled again in
 * both callbacks, so one screen has at most one recharge pending.
 */
package com.telteza.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;

import org.json.JSONObject;

/**
 * 充值卡充值：号码、卡号、卡密，提交后显示服务器的结果
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_btn;
	private TextView main_title;
	private EditText recharge_phone;
	private EditText recharge_num;
	private EditText recharge_pwd;
	private TextView recharge_commit;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.recharge);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		recharge_phone = getView(R.id.recharge_phone);
		recharge_num = getView(R.id.recharge_num);
		recharge_pwd = getView(R.id.recharge_pwd);
		recharge_commit = getView(R.id.recharge_commit);
		// Listeners are attached here, not in an initListener override; both go to onClick, which
		// tells them apart by view id.
		back_btn.setOnClickListener(this);
		recharge_commit.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("充值");
		// loadData uses main_title and recharge_phone, so it only works after initViews has
		// assigned them.
		recharge_phone.setText(UserConfig.instance().phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.recharge_commit:
			commit();
			break;
		default:
			break;
		}
	}

	private void commit() {
		String phone = recharge_phone.getText().toString().trim();
		String num = recharge_num.getText().toString().trim();
		String pwd = recharge_pwd.getText().toString().trim();
		// Checks run in field order and stop at the first empty one, so with all three empty only
		// the phone prompt shows.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入充值号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(num)) {
			Toast.makeText(this, "请输入充值卡号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "请输入充值卡密码", Toast.LENGTH_SHORT).show();
			return;
		}
		recharge_commit.setEnabled(false);
		AppAction app = new AppActionImpl(this);
		app.AccountRecharge(phone, num, pwd, "", "1", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				recharge_commit.setEnabled(true);
				Toast.makeText(RechargeActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
				// Only code 1 clears the card fields, and the phone stays so another card can be
				// entered for the same number; on any other code both fields keep their text for a
				// retry.
				if (response.optInt("code") == 1) {
					recharge_num.setText("");
					recharge_pwd.setText("");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				recharge_commit.setEnabled(true);
				Toast.makeText(RechargeActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
