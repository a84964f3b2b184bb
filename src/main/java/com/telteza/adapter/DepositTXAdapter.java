package com.telteza.adapter;

import android.content.Context;
import android.view.View;

import com.telteza.R;
import com.telteza.entity.DepositTXBean;

/**
 * Withdrawal rows: the time, the amount and the state of the request.
 */
public class DepositTXAdapter extends DepositRowAdapter<DepositTXBean.TXdata> {

	public DepositTXAdapter(Context context) {
		super(context, R.layout.fourdetail);
	}

	@Override
	protected void bind(View row, DepositTXBean.TXdata item) {
		setText(row, R.id.title, "提现");
		setText(row, R.id.time, item.getCreate_time());
		setText(row, R.id.num, "-" + item.getPrice());
		setText(row, R.id.tx_state, item.getState());
	}
}
