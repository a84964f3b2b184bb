/*
 * Shows call history rows from a list of ContactBean that the caller supplies and this adapter
 * holds by reference, so changes to that list appear after notifyDataSetChanged. Each row shows
 * the name or number with a repeat count, the number, and a time formatted by age.
 */
package com.telteza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.tools.ContactBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地通话记录：姓名（无姓名时为号码）及呼叫次数、号码、最近呼叫时间
 */
public class CallHistoryAdapter extends BaseAdapter {
	private final Context context;
	private final List<ContactBean> list;
	/**
	 * Both formats are built once and reused for every row rather than per getView call.
	 */
	private final SimpleDateFormat todayFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
	private final SimpleDateFormat olderFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public CallHistoryAdapter(Context context, List<ContactBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.history_call_cell, null);
		ContactBean bean = list.get(position);
		// Rows without a contact name fall back to the number; a count of 3 shows as "name (3)",
		// while 1 or less shows the name alone.
		String name = TextUtils.isEmpty(bean.contactName) ? bean.contactNumber : bean.contactName;
		((TextView) convertView.findViewById(R.id.history_name)).setText(bean.count > 1 ? name + " (" + bean.count + ")" : name);
		((TextView) convertView.findViewById(R.id.history_num)).setText(bean.contactNumber);
		// Today's calls show only HH:mm; older ones add MM-dd.
		SimpleDateFormat format = DateUtils.isToday(bean.time) ? todayFormat : olderFormat;
		((TextView) convertView.findViewById(R.id.hitsory_time)).setText(format.format(new Date(bean.time)));
		return convertView;
	}
}
