/*
 * Places a call for a typed or picked number. DialBack cleans and checks the number, then either
 * asks the user or goes straight to dial. dial logs the call, then either hands the number to the
 * phone or opens the calling dialog and asks the server, through AppActionImpl, for a call-back
 * whose answer text fills that dialog.
 */
package com.telteza.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.net.AppActionImpl;
import com.telteza.ui.MMAlert;

import org.json.JSONObject;

/**
 * 拨号：按拨号设置（call_set）回拨、直拨或每次询问；回拨时向服务器申请回拨并显示呼叫界面，两种方式都写入本地通话记录
 */
public class CallManager {
	private Context context;

	public CallManager(Context context) {
		this.context = context;
	}

	public void DialBack(final String name, String number) {
		// cleanNumber drops spaces, dashes and parentheses, so "138 0013-8000" becomes
		// "13800138000"; a null number becomes "" and stops at the empty check.
		final String num = ContactDB.cleanNumber(number);
		if (num.length() == 0) {
			Toast.makeText(context, "请输入要拨打的号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only an optional leading plus and 3 to 20 digits pass; "+8610123" passes, "12" and
		// "12a4" fail.
		if (!num.matches("\\+?\\d{3,20}")) {
			Toast.makeText(context, "号码格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		// "3" asks each time, "2" dials directly, and "1" (the default) or any other value asks
		// for a call-back.
		String set = SPUtils.get(context, "call_set", "1");
		if ("3".equals(set)) {
			MMAlert.showAlert(context, "", context.getResources().getStringArray(R.array.dial_item), null,
					new MMAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							// The item with index 1 dials directly; every other index requests a
							// call-back.
							dial(name, num, whichButton == 1);
						}
					});
		} else {
			dial(name, num, "2".equals(set));
		}
	}

	/** 直拨 lets the phone place the call; 回拨 asks the server for a call-back. Both are logged. */
	private void dial(String name, String num, boolean direct) {
		// The row is written before either kind of call starts, so a call is logged even when the
		// dialer or the server request fails.
		new CallsLogDB(context).addCallLog(name, num, System.currentTimeMillis());
		Intent intent = new Intent("date");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		if (direct) {
			context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num)));
			return;
		}
		final TextView callState = showOutCall(TextUtils.isEmpty(name) ? num : name, num);
		new AppActionImpl(context).OutGoingCall(num, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The server's "msg" replaces the waiting text whatever the outcome; "呼叫失败"
				// appears only when the answer has no "msg".
				callState.setText(response.optString("msg", "呼叫失败"));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callState.setText("网络异常，呼叫失败");
			}
		});
	}

	private TextView showOutCall(String name, String num) {
		View view = LayoutInflater.from(context).inflate(R.layout.outcall, null);
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.call_name)).setText(name);
		((TextView) view.findViewById(R.id.call_num)).setText(num);
		TextView callState = (TextView) view.findViewById(R.id.call_state);
		callState.setText("正在呼叫，请稍候…");
		// Hanging up only closes the dialog; the request already sent keeps running.
		view.findViewById(R.id.outcall_hangup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return callState;
	}
}
