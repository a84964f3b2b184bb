/*
 * Withdraws earned interest to an Alipay account. loadData creates the shared AppActionImpl and
 * asks getUserDeposit for the available amount and the bound account, which land in available and
 * account. commit checks an entered amount against both before calling getApplyTx, and a
 * successful withdrawal fetches the figures again. The account dialog sends setAccount and, on
 * success, updates account and its label without another fetch.
 */
package com.telteza.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppActionImpl;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现: the available interest and the Alipay account from getUserDeposit; an amount up to the
 * available interest is requested with getApplyTx; the account is set with setAccount.
 */
public class WithDrawMoneyActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_btn, main_title, tx_zfb, tx_phone_num, tx_number, tx_withdraw_sel, btn_commit;
	private EditText et;
	private AppActionImpl app;
	/**
	 * Zero until getUserDeposit answers with code 1, so before that every positive amount is
	 * refused as 可提现金额不足.
	 */
	private BigDecimal available = BigDecimal.ZERO;
	/**
	 * Empty means no bound account; commit refuses to withdraw until showAccount stores a
	 * non-empty one.
	 */
	private String account = "";
	private AlertDialog accountDialog;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.withdrawmoney);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		tx_zfb = getView(R.id.tx_zfb);
		tx_phone_num = getView(R.id.tx_phone_num);
		tx_number = getView(R.id.tx_number);
		tx_withdraw_sel = getView(R.id.tx_withdraw_sel);
		et = getView(R.id.et);
		btn_commit = getView(R.id.btn_commit);
	}

	@Override
	public void loadData() {
		main_title.setText(R.string.withdraw_money);
		tx_phone_num.setText(UserConfig.instance().phone);
		// app has to exist before getAvailable and commit use it, so it is created ahead of the
		// first request.
		app = new AppActionImpl(this);
		getAvailable();
	}

	@Override
	public void initListener() {
		back_btn.setOnClickListener(this);
		tx_zfb.setOnClickListener(this);
		tx_withdraw_sel.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tx_zfb:
			showAccountDialog();
			break;
		case R.id.tx_withdraw_sel:
			// Fills in the whole available amount; toPlainString avoids exponent notation, so a
			// value of 1E+1 shows as 10.
			et.setText(available.toPlainString());
			break;
		case R.id.btn_commit:
			commit();
			break;
		default:
			break;
		}
	}

	private void commit() {
		String text = et.getText().toString().trim();
		BigDecimal money;
		try {
			// Empty or non-numeric text throws NumberFormatException, which is read as no amount
			// entered.
			money = new BigDecimal(text);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
			return;
		}
		if (money.signum() <= 0) {
			Toast.makeText(this, "提现金额必须大于0", Toast.LENGTH_SHORT).show();
		} else if (money.compareTo(available) > 0) {
			Toast.makeText(this, "可提现金额不足", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(account)) {
			Toast.makeText(this, "请先绑定支付宝账号", Toast.LENGTH_SHORT).show();
		} else {
			// The amount is sent as plain text; if msg or code is missing from the answer, the
			// JSONException is only logged and nothing is shown.
			app.getApplyTx(money.toPlainString(), new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						Toast.makeText(WithDrawMoneyActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
						if (response.getInt("code") == 1) {
							et.setText("");
							// Refreshing after success replaces available with the server's new
							// figure instead of subtracting locally.
							getAvailable();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(WithDrawMoneyActivity.this, "服务异常", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void getAvailable() {
		app.getUserDeposit(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Any code other than 1, and a failed request through the empty error
					// listener, leave the previous amount and account in place.
					if (response.getInt("code") == 1) {
						JSONObject data = response.getJSONObject("data");
						available = new BigDecimal(data.getString("k_interest"));
						tx_number.setText(available.toPlainString());
						showAccount(data.getString("account"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	private void showAccount(String acc) {
		account = acc;
		tx_zfb.setText(TextUtils.isEmpty(acc) ? "绑定支付宝账号" : "支付宝：" + acc);
	}

	private void showAccountDialog() {
		// Each tap builds a new dialog; the account field starts with the bound account and the
		// name field starts empty.
		View layout = LayoutInflater.from(this).inflate(R.layout.my_zfb, null);
		final EditText edit_account = (EditText) layout.findViewById(R.id.edit_account);
		final EditText edit_name = (EditText) layout.findViewById(R.id.edit_name);
		edit_account.setText(account);
		layout.findViewById(R.id.tx_post).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String acc = edit_account.getText().toString().trim();
				String name = edit_name.getText().toString().trim();
				if (TextUtils.isEmpty(acc) || TextUtils.isEmpty(name)) {
					Toast.makeText(WithDrawMoneyActivity.this, "请输入支付宝账号和姓名", Toast.LENGTH_SHORT).show();
					return;
				}
				app.setAccount("1", acc, name, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							Toast.makeText(WithDrawMoneyActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
							// On code 1 the account shown locally becomes acc, and accountDialog,
							// which points to the newest dialog, is closed; on other codes the
							// dialog stays open for another try.
							if (response.getInt("code") == 1) {
								showAccount(acc);
								accountDialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(WithDrawMoneyActivity.this, "服务异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		accountDialog = new AlertDialog.Builder(this).setTitle(R.string.my_zfb).setView(layout).create();
		accountDialog.show();
	}
}
