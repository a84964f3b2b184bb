/*
 * Shows whether a network is available, and opens the system network settings on tap.
 */
package com.telteza.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.tools.NetWorkUtils;

/**
 * 网络设置：显示当前网络状态，打开系统的网络设置
 */
public class NetWorkActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_btn;
	private TextView main_title;
	private TextView tx_state;
	private View network_set;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.network);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		tx_state = getView(R.id.tx_state);
		network_set = getView(R.id.network_set);
		back_btn.setOnClickListener(this);
		network_set.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("网络设置");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked in onResume rather than once, so returning from the settings screen shows the
		// new state.
		tx_state.setText(NetWorkUtils.isNetWorkAvailable(this) ? "网络已连接" : "当前网络不可用，请检查网络设置");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.network_set:
			try {
				// Falls back to the general settings screen when no app handles the wireless
				// settings action.
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Settings.ACTION_SETTINGS));
			}
			break;
		default:
			break;
		}
	}
}
