/*
 * Searches goods for the typed text and shows the results in a grid. The store is decided once at
 * start from the shared UserConfig.isJD flag, which picks the hint text, the adapter type, and
 * whether GetJDGoods or GetPinDDGoods is called. Each search replaces the grid's contents. Tapping
 * a result that has a SKU ID opens CommodyJDDitalActivity with that ID as "goodIds".
 */
package com.telteza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telteza.R;
import com.telteza.adapter.JDGoodsAdapter;
import com.telteza.adapter.PinDDGoodsAdapter;
import com.telteza.entity.JinDMeuaGoodsBean;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.NetWorkUtils;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods search of the store whose tab opened it (UserConfig.isJD: JD, else Pinduoduo); a result
 * opens CommodyJDDitalActivity.
 */
public class JDSearchActivity extends BaseActivity implements View.OnClickListener {

    private JDSearchActivity instance;
    private ImageView img_back;
    private EditText edit;
    private TextView search;
    private GridView jd_goods_grid;
    private JDGoodsAdapter adapter;
    private AppActionImpl app;
    private Gson gson;
    private UserConfig userConfig;
    /**
     * Copied from UserConfig once in initVariables, so later changes to the shared flag don't
     * affect this screen.
     */
    private boolean isJD;

    @Override
    public void initVariables() {
        instance = this;
        userConfig = UserConfig.instance();
        isJD = userConfig.isJD;
        app = new AppActionImpl(this);
        gson = new Gson();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.jd_search);
        img_back = (ImageView) findViewById(R.id.img_back);
        edit = (EditText) findViewById(R.id.edit);
        edit.setHint(isJD ? "搜索京东商品" : "搜索拼多多商品");
        search = (TextView) findViewById(R.id.search);
        jd_goods_grid = (GridView) findViewById(R.id.jd_goods_grid);
        // Chosen by the same flag as the request method, so the results and the adapter belong to
        // the same store. The click handler casts each item to JinDMeuaGoodsBean.GoodsDataBean.
        adapter = isJD ? new JDGoodsAdapter(instance) : new PinDDGoodsAdapter(instance);
        jd_goods_grid.setAdapter(adapter);
    }

    /**
     * Nothing is fetched when the screen opens; results appear only after a search.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
        search.setOnClickListener(this);
        jd_goods_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JinDMeuaGoodsBean.GoodsDataBean bean = (JinDMeuaGoodsBean.GoodsDataBean) adapter.getItem(position);
                // Items without a SKU ID are ignored, because the detail page is opened by that
                // ID.
                if (!TextUtils.isEmpty(bean.getSkuId())) {
                    // Writes this screen's store choice back into the shared UserConfig before
                    // opening the detail page.
                    userConfig.isJD = isJD;
                    startActivity(new Intent(instance, CommodyJDDitalActivity.class).putExtra("goodIds", bean.getSkuId()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.search:
                String text = edit.getText().toString().trim();
                // Checks run in order: empty text first, then network state. Only when both pass
                // is the keyboard hidden and the request sent.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(instance, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                } else if (!NetWorkUtils.isNetWorkAvailable(instance)) {
                    Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
                } else {
                    hideSoftWorldInput(edit, true);
                    searchGoods(text);
                }
                break;
        }
    }

    private void searchGoods(String text) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code") == 1) {
                        JinDMeuaGoodsBean bean = gson.fromJson(jsonObject.toString(), JinDMeuaGoodsBean.class);
                        // Clears the old results even when the new search finds nothing, so the
                        // grid never mixes two searches.
                        adapter.clear();
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            adapter.addList(bean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(instance, "没有找到相关商品", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(instance, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        };
        if (isJD) {
            // Always asks for the first page of 14 items; no further pages are loaded for a
            // search.
            app.GetJDGoods(1, 14, text, "", listener, errorListener);
        } else {
            app.GetPinDDGoods(1, 14, text, "", listener, errorListener);
        }
    }
}
