/*
 * Lists interest records page by page in the onedetail layout. The header shows the k_interest
 * amount from the arguments, and the tx_cash button opens WithDrawMoneyActivity. loadData sets up
 * the request helper, Gson and adapter and fetches page 1. Each load-more callback raises page and
 * fetches again, and every code 1 page is appended to the adapter.
 */
package com.telteza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telteza.R;
import com.telteza.activity.WithDrawMoneyActivity;
import com.telteza.adapter.DepositListAdapter;
import com.telteza.entity.AllLiXiLog;
import com.telteza.net.AppActionImpl;
import com.telteza.ui.LoadListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 利息
 */
public class MoneyDetailOneFragment extends BaseFragment implements View.OnClickListener, LoadListView.ILoadListener {
    private LoadListView list_view;
    private DepositListAdapter adapter;
    private TextView tx_cash;
    private int page = 1;
    private int size = 20;
    private AppActionImpl app;
    private Gson gson;
    /**
     * Header amount from the "k_interest" argument. When it is null or empty, money_num keeps the
     * text the layout gives it.
     */
    private String k_interest;
    private LayoutInflater inflater;

    @Override
    public void initVariables() {
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        Bundle bundle = getArguments();
        if (bundle != null) {
            k_interest = bundle.getString("k_interest");
        }

        return inflater.inflate(R.layout.onedetail, null);
    }

    @Override
    public void loadData(View view) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        tx_cash = (TextView) view.findViewById(R.id.tx_cash);
        // Unlike the other detail fragments that share this layout, this one keeps the cash button
        // visible and handles it in onClick.
        tx_cash.setOnClickListener(this);
        TextView money_num= (TextView) view.findViewById(R.id.money_num);
        if(!TextUtils.isEmpty(k_interest)){
            money_num.setText(k_interest);
        }
        list_view = (LoadListView) view.findViewById(R.id.list_view);
        list_view.setInterface(this);

        adapter = new DepositListAdapter(getActivity());
        list_view.setAdapter(adapter);
        // Every new view starts at page 1, matching the new empty adapter.
        page = 1;
        getLiXData();
    }

    @Override
    public void initListener() {
    }

    /**
     * Requests page `page` of 20; onLoad moves to the next page. On code 1 the rows are
     * appended. Otherwise code and msg are toasted joined, e.g. 0 and "fail" shows "0fail", and
     * a network error shows "服务异常"; neither toast once the fragment has left its activity.
     */
    private void getLiXData() {
        app.getLiXiLog(page, size, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    int code = arg0.getInt("code");
                    // msg is read before the code check. So a response without "msg" throws
                    // JSONException, and nothing is appended or toasted, even for code 1.
                    String msg=arg0.getString("msg");
                    if (code == 1) {
                        // Gson parses the response string again into AllLiXiLog to get the rows.
                        AllLiXiLog allBean=  gson.fromJson(arg0.toString(),AllLiXiLog.class);
                        if(allBean!=null){
                            List<AllLiXiLog.LiXitLog> LiXiList=allBean.getData();

                            if (adapter != null) {
                                // Rows are appended, never replaced, so pages build up in the
                                // order their responses arrive.
                                adapter.addList(LiXiList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else if(getActivity()!=null){
                        Toast.makeText(getActivity(),code+msg,Toast.LENGTH_SHORT).show();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if(getActivity()!=null){
                    Toast.makeText(getActivity(),"服务异常",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only tx_cash is routed here; any other id falls to default and does nothing.
            case R.id.tx_cash://提现

                startActivity(new Intent(getActivity(), WithDrawMoneyActivity.class));

                break;
            default:
                break;
        }
    }

    /**
     * Load-more callback from LoadListView; it fetches the next page.
     */
    @Override
    public void onLoad() {
        // Raised before getLiXData reads it, so the request asks for the following page.
        page++;
        getLiXData();
    }
}
