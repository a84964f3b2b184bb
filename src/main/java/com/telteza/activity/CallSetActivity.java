/*
 * Keeps exactly one of three checkboxes ticked as the dialing choice. It reads the saved choice on
 * start and saves a new one with SPUtils whenever a box is tapped.
 */
package com.telteza.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.tools.SPUtils;

/**
 * 拨号设置: one of three dialing choices, kept with SPUtils under "call_set" (1-3).
 */
public class CallSetActivity extends BaseActivity implements View.OnClickListener {
	private TextView back_btn, main_title;
	private CheckBox[] checks;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.callset);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		checks = new CheckBox[] { getView(R.id.checked_1), getView(R.id.checked_2),
				getView(R.id.checked_3) };
	}

	@Override
	public void loadData() {
		main_title.setText("拨号设置");
		// Falls back to "1" when nothing is stored, so the first box is ticked by default.
		showChoice(Integer.parseInt(SPUtils.get(this, "call_set", "1")));
	}

	@Override
	public void initListener() {
		back_btn.setOnClickListener(this);
		for (CheckBox c : checks) {
			c.setOnClickListener(this);
		}
	}

	private void showChoice(int choice) {
		// Choice n ticks box n-1 and clears the others, e.g. choice 2 ticks only checked_2. A
		// value outside 1 to 3 leaves no box ticked.
		for (int i = 0; i < checks.length; i++) {
			checks[i].setChecked(i == choice - 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.checked_1:
		case R.id.checked_2:
		case R.id.checked_3:
			// Saves the tapped box's number and then redraws all boxes, so tapping a box that is
			// already ticked keeps it ticked instead of toggling it off.
			int choice = v.getId() == R.id.checked_1 ? 1 : v.getId() == R.id.checked_2 ? 2 : 3;
			SPUtils.put(this, "call_set", choice);
			showChoice(choice);
			break;
		default:
			break;
		}
	}
}
