package com.telteza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.entity.AllLiXiLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Interest rows: the principal it was earned on, the date and the interest.
 */
public class DepositListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<AllLiXiLog.LiXitLog> list = new ArrayList<AllLiXiLog.LiXitLog>();

	public DepositListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addList(List<AllLiXiLog.LiXitLog> data) {
		if (data != null) {
			list.addAll(data);
		}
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.onedetail_item, parent, false);
		}
		AllLiXiLog.LiXitLog item = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText("本金 " + item.getMoney());
		((TextView) convertView.findViewById(R.id.time)).setText(item.getCreate_time());
		((TextView) convertView.findViewById(R.id.num)).setText("+" + item.getInterest());
		return convertView;
	}
}
