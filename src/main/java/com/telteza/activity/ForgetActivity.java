/*
 * Lets a user recover a password by phone number. Requesting a code checks the phone and disables
 * the code button, then starts a 120-second countdown. It stores a locally generated code under
 * "vcode" and sends that code with the phone to the server. Resetting sends the phone and the
 * entered code, then shows the returned password on success or the server message otherwise. The
 * countdown and both handlers use login_code, which is only assigned in initListener.
 */
package com.telteza.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.IcallUtils;
import com.telteza.tools.SPUtils;
import com.telteza.tools.TUtils;
import com.telteza.tools.ViewUtils;
import com.telteza.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class ForgetActivity extends BaseActivity {
	private DialogManager	dm;
	private 	Dialog dialog;
	/**
	 * 120000 ms in total with a 1000 ms tick; it drives the text and clickability of login_code.
	 */
	private VarCodeCountDownTimer mVarCodeCountDownTimer;	// 120秒倒计时
	private Context	mContext;
	private EditText edit_phone;
	private EditText edit_code;
	private String phone;
	private  TextView login_code;
	public static final int SEND_O = 0;
	public static final int SEND_E = 1;
	@Override
	public void initVariables() {
		super.initVariables();
		mContext=this;
		dm=new DialogManager(this);
		mVarCodeCountDownTimer=new VarCodeCountDownTimer(120000,1000);
	}
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.forget);
		 edit_phone=getView(R.id.edit_phone);
		edit_code=getView(R.id.edit_code);
	}

	@Override
	public void loadData() {
	}

	@Override
	public void initListener() {
		super.initListener();
		// Must be assigned before sendVCode or the timer callbacks run, since both write to it.
		login_code=getView(R.id.login_code);
		ViewUtils.getViewUtils(this).setOnclick(R.id.login_code, new ViewUtils.OnViewUtilsClick() {
			
			@Override
			public void onClick(View v) {
				sendVCode();
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.back, new ViewUtils.OnViewUtilsClick() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewUtils.getViewUtils(this).setOnclick(R.id.login_new, new ViewUtils.OnViewUtilsClick() {
			
			@Override
			public void onClick(View v) {
				reSetPsw();
			}
		});
	}
	
	
	/**
	 * 获取验证码
	 */
	private void sendVCode() {
		// Stored in the field, whereas reSetPsw uses a local variable of the same name.
		phone = edit_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_LONG).show();
		} else if (IcallUtils.isPhone(phone) == false) {
			Toast.makeText(mContext, "手机号码格式不正确", Toast.LENGTH_LONG).show();
		} else {
				// 倒计时结束前不可再次点击
				login_code.setClickable(false);
				mVarCodeCountDownTimer.start();
				// The code is generated on the device, and the same value is both saved in
				// preferences and sent with the phone.
				String vcode = IcallUtils.getVCodeStr();
				SPUtils.put(getApplicationContext(), "vcode", vcode);
				AppAction app=new AppActionImpl(this);
				app.VerifyCode(phone, vcode, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Fallback shown if the response lacks "code" or "msg"; the code value is
						// read but does not change what is shown.
						String err_msg="请求失败，请稍后再试";
						try {
							response.getInt("code");
							err_msg=response.getString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}catch (Exception e) {
						}
						TUtils.showShort(getApplicationContext(), err_msg);
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						TUtils.showShort(getApplicationContext(), "请求失败，请稍后再试");
					}
				});

		}
	}

	/**
	 * 找回密码
	 */
	private void reSetPsw() {
		// Only the phone is validated; the entered code is sent as it is, even when empty.
		String phone = edit_phone.getText().toString().trim();
		String vcode = edit_code.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_LONG).show();
		} else if (IcallUtils.isPhone(phone) == false) {
			Toast.makeText(mContext, "手机号码格式不正确", Toast.LENGTH_LONG).show();
		} else {
			AppAction app=new AppActionImpl(this);
			app.BackPwd(phone, vcode, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					
					// -1 means no code was parsed, so any parse failure ends in the non-success
					// branch.
					int code=-1;
					String pwd="请求失败，请稍后再试";
					try {
						code=response.getInt("code");
						// Each step overwrites the text: first the fallback, then the server msg,
						// then data.pwd. If "data" or "pwd" is missing, the exception stops it at
						// msg, and with code 1 that msg is then shown after the password label.
						pwd=response.optString("msg", pwd);
						pwd=response.getJSONObject("data").getString("pwd");
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
					}
					
					if (code==1) {
						TUtils.showShort(getApplicationContext(), "你的密码是："+pwd);
					}else {
						TUtils.showShort(getApplicationContext(), pwd);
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
	protected void onStop() {
		if (mVarCodeCountDownTimer != null) {
			mVarCodeCountDownTimer.cancel();
			// Calling onFinish directly after cancel restores the label and re-enables the button,
			// since cancel alone would leave it disabled mid-countdown.
			mVarCodeCountDownTimer.onFinish();
		}
		super.onStop();
	}
	class VarCodeCountDownTimer extends CountDownTimer {

		public VarCodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, by integer division, e.g. 45300 ms shows 倒计时(45).
			login_code.setText("倒计时(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			login_code.setText("获取验证码");
			login_code.setClickable(true);
		}

	}
}
