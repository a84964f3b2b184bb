/*
 * Registers an account in two steps on one screen. Step 1 (relative_input1) takes the phone number
 * and the SMS code, step 2 (relative_input2) takes the password twice, and the back control
 * returns from step 2 to step 1 before it closes the screen. The code is requested with
 * VerifyCode, and a countdown timer keeps the request button unclickable until it runs out.
 * Register is sent only after the local password checks, and a successful answer returns the phone
 * number to the caller as the result.
 */
package com.telteza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.entity.Configure;
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.IcallUtils;
import com.telteza.tools.TUtils;

import org.json.JSONObject;

/**
 * 注册：获取验证码，再以手机号、验证码和密码注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_phone;
	private EditText edit_key;
	private EditText edit_passworld;
	private EditText edit_repassworld;
	private TextView register_key;
	private TextView register_commit;
	private TextView login_next;
	private View relative_input1;
	private View relative_input2;
	private View back;
	private VarCodeCountDownTimer mVarCodeCountDownTimer; // 120秒倒计时

	@Override
	public void initVariables() {
		super.initVariables();
		// The duration is Configure.vcode_time seconds turned into milliseconds with a long
		// multiply, ticking once a second; this one instance is started again on each accepted
		// code request.
		mVarCodeCountDownTimer = new VarCodeCountDownTimer(Configure.vcode_time * 1000L, 1000);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.register);
		edit_phone = getView(R.id.edit_phone);
		edit_key = getView(R.id.edit_key);
		edit_passworld = getView(R.id.edit_passworld);
		edit_repassworld = getView(R.id.edit_repassworld);
		register_key = getView(R.id.register_key);
		register_commit = getView(R.id.register_commit);
		login_next = getView(R.id.login_next);
		relative_input1 = getView(R.id.relative_input1);
		relative_input2 = getView(R.id.relative_input2);
		back = getView(R.id.back);
	}

	@Override
	public void loadData() {
	}

	@Override
	public void initListener() {
		super.initListener();
		register_key.setOnClickListener(this);
		register_commit.setOnClickListener(this);
		login_next.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_key:
			sendVCode();
			break;
		case R.id.login_next:
			next();
			break;
		case R.id.register_commit:
			register();
			break;
		case R.id.back:
			// Step 2 showing means the user came through next(), so back undoes that step instead
			// of closing the screen and losing the entered phone and code.
			if (relative_input2.getVisibility() == View.VISIBLE) {
				relative_input2.setVisibility(View.GONE);
				relative_input1.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			break;
		}
	}

	/** Checks the phone field; shows the reason and answers null when it is not usable. */
	private String checkedPhone() {
		String phone = edit_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			TUtils.showShort(this, "手机号码不能为空");
			return null;
		}
		if (!IcallUtils.isPhone(phone)) {
			TUtils.showShort(this, "手机号码格式不正确");
			return null;
		}
		return phone;
	}

	private void sendVCode() {
		String phone = checkedPhone();
		if (phone == null) {
			return;
		}
		// The button is locked and the timer started before the request, so it stays locked for
		// the whole countdown even when the request fails; only onFinish unlocks it.
		register_key.setClickable(false);
		mVarCodeCountDownTimer.start();
		AppAction app = new AppActionImpl(this);
		app.VerifyCode(phone, "", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// optString falls back to the generic failure text when the answer has no msg.
				TUtils.showShort(getApplicationContext(), response.optString("msg", "请求失败，请稍后再试"));
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");
			}
		});
	}

	/** Step 1 (phone and SMS code) to step 2 (password twice). */
	private void next() {
		// Step 2 opens only with a valid phone and a non-empty code; the code is not verified
		// here, only sent later with Register.
		if (checkedPhone() == null) {
			return;
		}
		if (IcallUtils.isNull(edit_key.getText().toString())) {
			TUtils.showShort(this, "请输入验证码");
			return;
		}
		relative_input1.setVisibility(View.GONE);
		relative_input2.setVisibility(View.VISIBLE);
	}

	private void register() {
		final String phone = edit_phone.getText().toString().trim();
		String vcode = edit_key.getText().toString().trim();
		String pwd = edit_passworld.getText().toString().trim();
		String repwd = edit_repassworld.getText().toString().trim();
		// Length is tested first and the || short-circuits, so a 5- or 16-character password is
		// refused before IcallUtils.isPwd runs; only 6 to 15 characters reach it.
		if (pwd.length() < 6 || pwd.length() > 15 || !IcallUtils.isPwd(pwd)) {
			TUtils.showShort(this, "请输入6-15位数字或者字母的密码");
		} else if (!pwd.equals(repwd)) {
			TUtils.showShort(this, "两次输入的密码不一致");
		} else {
			AppAction app = new AppActionImpl(this);
			// Phone and code are read again from the step 1 fields, which keep their text while
			// hidden.
			app.Register(phone, pwd, vcode, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					TUtils.showShort(getApplicationContext(), response.optString("msg", "请求失败，请稍后再试"));
					if (response.optInt("code") == 1) {
						// Only code 1 ends the screen, handing back the phone number as extra
						// "phone" with RESULT_OK; other codes keep the form so the user can
						// correct it.
						setResult(RESULT_OK, new Intent().putExtra("phone", phone));
						finish();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from writing to register_key after the screen is gone.
		mVarCodeCountDownTimer.cancel();
		super.onDestroy();
	}

	class VarCodeCountDownTimer extends CountDownTimer {

		public VarCodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder: 59,400 ms left shows 倒计时(59).
			register_key.setText("倒计时(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			// Resets the label and lets the user request a new code.
			register_key.setText("获取验证码");
			register_key.setClickable(true);
		}
	}
}
