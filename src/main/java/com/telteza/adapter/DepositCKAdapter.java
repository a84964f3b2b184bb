/*
 * Fills the shared row layout with a deposit record; storing rows, counting and view reuse come
 * from DepositRowAdapter, which calls bind once for each row it shows.
 */
package com.telteza.adapter;

import android.content.Context;
import android.view.View;

import com.telteza.R;
import com.telteza.entity.CunKuanBean;

/**
 * Deposit rows: the order deposited, the time and the amount.
 */
public class DepositCKAdapter extends DepositRowAdapter<CunKuanBean.CunKuanData> {

	public DepositCKAdapter(Context context) {
		super(context, R.layout.onedetail_item);
	}

	@Override
	protected void bind(View row, CunKuanBean.CunKuanData item) {
		setText(row, R.id.title, "订单 " + item.getOrder_sn());
		setText(row, R.id.time, item.getCreate_time());
		setText(row, R.id.num, "+" + item.getMoney());
	}
}
