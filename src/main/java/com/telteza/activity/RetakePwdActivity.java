/*
 * Lets the user change their password. onClick checks the two fields against the cached
 * UserConfig, then retakepwd sends the request and handles the reply. The DialogManager and config
 * made in initVariables are shared by the click handler and the response callback. On a success
 * code, the new password replaces the cached one and is saved, and the screen closes shortly after
 * the confirmation dialog is dismissed.
 */
package com.telteza.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.telteza.tools.IcallUtils;
import com.telteza.tools.NetWorkUtils;
import com.telteza.ui.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RetakePwdActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;
	private TextView retake_commit;
	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private DialogManager dm;
	private Dialog dialog;
	/**
	 * Shared settings instance; its password field is what the old-password entry is checked
	 * against and where a successful change is stored.
	 */
	private UserConfig config;

	@Override
	public void initVariables() {
		super.initVariables();
		dm = new DialogManager(this);
		config = UserConfig.instance();
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.retakepwd);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		retake_commit = getView(R.id.retake_commit);
		et_old_pwd = getView(R.id.et_old_pwd);
		et_new_pwd = getView(R.id.et_new_pwd);
		back_btn.setOnClickListener(this);
		retake_commit.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("修改密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			IcallUtils.hideSoftInput(this);
			this.finish();
			break;
		case R.id.retake_commit:
			IcallUtils.hideSoftInput(this);
			String oldpassword = et_old_pwd.getText().toString().trim();
			String newPassword = et_new_pwd.getText().toString().trim();
			// Checks stop at the first failure, so one toast at most, and the old password is
			// matched locally before any request is made.
			if (IcallUtils.isNull(oldpassword)) {
				Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
			} else if (!oldpassword.equals(config.password)) {
				Toast.makeText(getApplicationContext(), "原密码错误", Toast.LENGTH_SHORT).show();
			} else if (newPassword.length() < 6 || newPassword.length() > 15 || !IcallUtils.isPwd(newPassword)) {
				Toast.makeText(getApplicationContext(), "请输入6-15位数字或者字母的密码", Toast.LENGTH_SHORT).show();
			} else if (!NetWorkUtils.isNetWorkAvailable(this)) {
				Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				retakepwd(oldpassword, newPassword);
			}
			break;
		}
	}

	private void retakepwd(String oldPwd, final String newPwd) {
		AppAction app = new AppActionImpl(this);
		app.ReTakePwd(oldPwd, newPwd, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					String msg = response.getString("msg"); // 返回的数据
					switch (code) {
					// Code 1 is the only success; any other code shows the server's msg in a
					// dialog and leaves the form open.
					case 1:
						config.password = newPwd;
						config.saveUserConfig(RetakePwdActivity.this);
						dialog = dm
								.createDialogForConfirm("修改密码成功，您的密码是：" + newPwd + "请牢记!");
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Closing waits for the dialog to be dismissed plus 500 ms, so the
								// screen never finishes under an open dialog.
								mhandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										finish();
									}
								}, 500);
								
							}
						});
						dialog.show();
						break;
					default:
						dialog = dm.createDialogForConfirm(msg);
						dialog.show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
