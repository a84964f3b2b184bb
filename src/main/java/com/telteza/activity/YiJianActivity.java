/*
 * Sends feedback text. onClick refuses empty trimmed text, disables the submit button and calls
 * postSuggest, whose two callbacks both enable it again. The button therefore blocks a second
 * submission only while one request is pending.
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
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: the text goes to postSuggest; the server's msg is shown, and the screen closes on success.
 */
public class YiJianActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_btn, main_title, btn_commit;
	private EditText content;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.yijianfk);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		content = getView(R.id.content);
		btn_commit = getView(R.id.btn_commit);
	}

	@Override
	public void loadData() {
		main_title.setText(R.string.yjfk);
	}

	@Override
	public void initListener() {
		back_btn.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_commit:
			String text = content.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			} else {
				// Disabled before the request so repeated taps do not post the same text twice.
				btn_commit.setEnabled(false);
				postSuggest(text);
			}
			break;
		default:
			break;
		}
	}

	private void postSuggest(String text) {
		// A new AppActionImpl is made per submission; the activity keeps no request object between
		// them.
		AppAction app = new AppActionImpl(this);
		app.postSuggest(text, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				btn_commit.setEnabled(true);
				try {
					// If the answer lacks msg or code, getString or getInt throws and the catch
					// only logs, so the screen stays open with the button already enabled.
					Toast.makeText(YiJianActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					if (response.getInt("code") == 1) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				btn_commit.setEnabled(true);
				Toast.makeText(YiJianActivity.this, "服务异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
