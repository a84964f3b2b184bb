/*
 * Lists the locally stored messages, which are read once through dbutil.find() when the screen
 * loads. A small inner adapter shows each message's title, content and formatted time.
 */
package com.telteza.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.xiaoxi.XiaoXi;
import com.telteza.xiaoxi.dbutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的消息：收到的推送消息，最新的在前
 */
public class MyMessageActivity extends BaseActivity {

	private TextView back_btn;
	private TextView main_title;
	private ListView list_view;
	private List<XiaoXi> messages;
	/**
	 * Uses a fixed pattern and locale, so times look the same on every device.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.message);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		list_view = getView(R.id.list_view);
	}

	@Override
	public void loadData() {
		main_title.setText("我的消息");
		messages = new dbutil(this).find();
		list_view.setAdapter(new MsgAdapter());
	}

	@Override
	public void initListener() {
		super.initListener();
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Stored times are in seconds and are multiplied by 1000 into the milliseconds that Date
	 * expects. Text that is not a number, such as "abc", is shown unchanged.
	 */
	private String formatTime(String seconds) {
		try {
			return format.format(new Date(Long.parseLong(seconds) * 1000L));
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	private class MsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the list loaded in loadData. It is not refreshed while the screen is open.
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when there is no recycled view to reuse. The text is set on
			// every call, so reused rows never show stale values.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.msg_item, parent, false);
			}
			XiaoXi x = messages.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(x.getTitle());
			((TextView) convertView.findViewById(R.id.content)).setText(x.getContent());
			((TextView) convertView.findViewById(R.id.tx_time)).setText(formatTime(x.getTime()));
			return convertView;
		}
	}
}
