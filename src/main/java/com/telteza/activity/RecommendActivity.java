/*
 * Lets the user fill in a number by typing or by choosing one phone entry from the contacts app,
 * then opens the SMS app with the recommendation text as the body. Picking uses
 * startActivityForResult with PICK_CONTACT, and onActivityResult reads the chosen row's NUMBER
 * column back into the phone field. Both paths remove spaces and dashes, so "123 456-7" becomes
 * "1234567" before any check.
 */
package com.telteza.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telteza.R;
import com.telteza.tools.IcallUtils;

/**
 * 推荐好友: a phone number, typed or picked from the contacts, and the text sent through the SMS app.
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code matched in onActivityResult; any other code, a cancelled pick or a missing URI
	 * is ignored there.
	 */
	private static final int PICK_CONTACT = 1;
	private TextView back_btn, main_title, recommend_contact, recommend_commit;
	private EditText recommend_phone, recommend_content;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.recommend);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		recommend_phone = getView(R.id.recommend_phone);
		recommend_contact = getView(R.id.recommend_contact);
		recommend_content = getView(R.id.recommend_content);
		recommend_commit = getView(R.id.recommend_commit);
	}

	@Override
	public void loadData() {
		main_title.setText("推荐好友");
		recommend_content.setText(R.string.recommend_info);
	}

	@Override
	public void initListener() {
		back_btn.setOnClickListener(this);
		recommend_contact.setOnClickListener(this);
		recommend_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.recommend_contact:
			// Picking from Phone.CONTENT_URI returns the URI of a single phone row, not of a whole
			// contact, so the query below needs only the NUMBER column.
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
					PICK_CONTACT);
			break;
		case R.id.recommend_commit:
			String phone = recommend_phone.getText().toString().replace(" ", "").replace("-", "");
			if (phone.length() == 0) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (!IcallUtils.isPhone(phone)) {
				Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				// ACTION_SENDTO with an smsto: URI only opens a messaging app with the number and
				// body filled in; the user sends, edits or drops the message there.
				Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
				sms.putExtra("sms_body", recommend_content.getText().toString());
				startActivity(sms);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Cursor c = getContentResolver().query(data.getData(),
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (c == null) {
			return;
		}
		// An empty cursor leaves the field unchanged; close runs whether or not a row was read.
		if (c.moveToFirst()) {
			recommend_phone.setText(c.getString(0).replace(" ", "").replace("-", ""));
		}
		c.close();
	}
}
