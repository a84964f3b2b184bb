package com.telteza.adapter;

import android.content.Context;
import android.view.View;

import com.telteza.R;
import com.telteza.entity.AllLiXiLog;

/**
 * Interest rows: the principal it was earned on, the date and the interest.
 */
public class DepositListAdapter extends DepositRowAdapter<AllLiXiLog.LiXitLog> {

	public DepositListAdapter(Context context) {
		super(context, R.layout.onedetail_item);
	}

	@Override
	protected void bind(View row, AllLiXiLog.LiXitLog item) {
		setText(row, R.id.title, "本金 " + item.getMoney());
		setText(row, R.id.time, item.getCreate_time());
		setText(row, R.id.num, "+" + item.getInterest());
	}
}
