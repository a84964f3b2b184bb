package com.telteza.adapter;

import android.content.Context;

/** The goods cells of the JD brand page's category pages (JD_AllFragment1); same cells as JDGoodsAdapter. */
public class JDGoodstestAdapter extends JDGoodsAdapter {

    public JDGoodstestAdapter(Context context) {
        super(context);
    }
}
