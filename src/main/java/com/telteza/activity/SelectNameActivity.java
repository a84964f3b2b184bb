/*
 * Asks for a nickname and hands it back to the caller. Finish with non-empty text returns
 * RESULT_OK with the text in the "data" extra, which SelectIconActivity reads under request code
 * 5; empty text shows a toast and stays open, and back closes with no result.
 */
package com.telteza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telteza.R;

public class SelectNameActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_btn,finish;
	private EditText ed_tx;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.nickname);
	}

	@Override
	public void loadData() {
		finish=(TextView) findViewById(R.id.finish);
		finish.setOnClickListener(this);
		back_btn=(TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		ed_tx=(EditText) findViewById(R.id.ed_tx);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.finish:
			String tx=ed_tx.getText().toString();
			// Only a zero-length string is rejected, so text made of spaces still passes.
			if(TextUtils.isEmpty(tx)){
				Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(); 
				intent.putExtra("data", ed_tx.getText().toString()); 
				setResult(RESULT_OK, intent); 
				finish();
			}
			break;
		}
	}

}
