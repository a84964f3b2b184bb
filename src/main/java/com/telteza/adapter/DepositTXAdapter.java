package com.telteza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.entity.DepositTXBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Withdrawal rows: the time, the amount and the state of the request.
 */
public class DepositTXAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<DepositTXBean.TXdata> list = new ArrayList<DepositTXBean.TXdata>();

	public DepositTXAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addList(List<DepositTXBean.TXdata> data) {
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
			convertView = inflater.inflate(R.layout.fourdetail, parent, false);
		}
		DepositTXBean.TXdata item = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText("提现");
		((TextView) convertView.findViewById(R.id.time)).setText(item.getCreate_time());
		((TextView) convertView.findViewById(R.id.num)).setText("-" + item.getPrice());
		((TextView) convertView.findViewById(R.id.tx_state)).setText(item.getState());
		return convertView;
	}
}
