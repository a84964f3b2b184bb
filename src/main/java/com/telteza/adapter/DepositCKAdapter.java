package com.telteza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.entity.CunKuanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Deposit rows: the order deposited, the time and the amount.
 */
public class DepositCKAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<CunKuanBean.CunKuanData> list = new ArrayList<CunKuanBean.CunKuanData>();

	public DepositCKAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addList(List<CunKuanBean.CunKuanData> data) {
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
		CunKuanBean.CunKuanData item = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText("订单 " + item.getOrder_sn());
		((TextView) convertView.findViewById(R.id.time)).setText(item.getCreate_time());
		((TextView) convertView.findViewById(R.id.num)).setText("+" + item.getMoney());
		return convertView;
	}
}
