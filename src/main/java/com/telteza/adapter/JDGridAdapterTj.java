package com.telteza.adapter;

import android.content.Context;

import com.telteza.entity.JinDMeuaGoodsBean;

import java.util.List;

/** The similar goods under a JD or Pinduoduo detail: a fixed list in JD goods cells. */
public class JDGridAdapterTj extends JDGoodsAdapter {

    public JDGridAdapterTj(Context context, List<JinDMeuaGoodsBean.GoodsDataBean> list) {
        super(context);
        addList(list);
    }
}
