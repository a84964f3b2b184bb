package com.telteza.adapter;

import android.content.Context;

import com.telteza.R;

/** Pinduoduo goods cells (pindd_goods_item), filled like the JD cells. */
public class PinDDGoodsAdapter extends JDGoodsAdapter {

    public PinDDGoodsAdapter(Context context) {
        super(context, R.layout.pindd_goods_item);
    }
}
