/*
 * Signs the user in with phone and password. On success it saves the credentials, plus the
 * server's hotline and nickname, into the shared UserConfig and opens MainActivity. Input is
 * checked locally before the request, and the login button stays disabled until the request
 * answers. A phone number returned by RegisterActivity is filled in for the user.
 */
package com.telteza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.IcallUtils;
import com.telteza.tools.TUtils;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for RegisterActivity, matched again in onActivityResult.
	 */
	public static final int REQUEST_REGISTER = 1;

	private UserConfig config;
	private EditText edit_phone;
	private EditText edit_password;
	private TextView login_commit;
	private TextView login_miss;
	private TextView login_register;

	@Override
	public void initVariables() {
		super.initVariables();
		config = UserConfig.instance();
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.login);
		edit_phone = getView(R.id.edit_phone);
		edit_password = getView(R.id.edit_password);
		login_commit = getView(R.id.login_commit);
		login_miss = getView(R.id.login_miss);
		login_register = getView(R.id.login_register);
	}

	@Override
	public void loadData() {
		// Prefills the last saved phone number, if there is one.
		if (!TextUtils.isEmpty(config.phone)) {
			edit_phone.setText(config.phone);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		login_commit.setOnClickListener(this);
		login_miss.setOnClickListener(this);
		login_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_commit:
			login();
			break;
		case R.id.login_miss:
			AppManager.getAppManager().startActivity(this, ForgetActivity.class);
			break;
		case R.id.login_register:
			startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
			break;
		}
	}

	private void login() {
		final String phone = edit_phone.getText().toString().trim();
		// Both values are trimmed, so the password that is sent and saved has no surrounding
		// spaces.
		final String password = edit_password.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			TUtils.showShort(this, "手机号码不能为空");
		} else if (!IcallUtils.isPhone(phone)) {
			TUtils.showShort(this, "手机号码格式不正确");
		} else if (TextUtils.isEmpty(password)) {
			TUtils.showShort(this, "密码不能为空");
		} else {
			hideSoftWorldInput(edit_password, true);
			// Blocks repeated taps while the request is pending. Both callbacks turn the button
			// back on.
			login_commit.setClickable(false);
			AppAction app = new AppActionImpl(this);
			app.Login(phone, password, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					login_commit.setClickable(true);
					if (response.optInt("code") == 1) {
						config.phone = phone;
						config.password = password;
						config.isLogin = true;
						JSONObject data = response.optJSONObject("data");
						if (data != null) {
							// Keeps the stored hotline and nickname when the reply's data lacks
							// those keys.
							config.hotline = data.optString("hotline", config.hotline);
							config.nickname = data.optString("nickname", config.nickname);
						}
						// The config is persisted before switching to MainActivity.
						config.saveUserConfig(LoginActivity.this);
						AppManager.getAppManager().startActivity(LoginActivity.this, MainActivity.class, true);
					} else {
						TUtils.showShort(LoginActivity.this, response.optString("msg", "登录失败"));
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					login_commit.setClickable(true);
					TUtils.showShort(LoginActivity.this, "请求失败，请稍后再试");
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful registration that returns data fills in its phone number. The password
		// field is emptied.
		if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
			edit_phone.setText(data.getStringExtra("phone"));
			edit_password.setText("");
		}
	}
}
