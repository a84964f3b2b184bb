/*
 * Shows the accumulated interest total and a paged list of per-deposit interest rows. initViews
 * reads the all_interest argument and inflates the layout. loadData hides the cash button, shows
 * the total if one was given, sets the title, attaches a LoadListView with a DepositListAdapter
 * and requests page 1. An answer with code 1 is parsed by Gson into AllLiXiLog and its rows are
 * appended to the adapter; any other code shows msg as a toast. Each onLoad from the list raises
 * page and requests again, so pages accumulate in one list.
 */
package com.telteza.fragment;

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
import com.telteza.adapter.DepositListAdapter;
import com.telteza.entity.AllLiXiLog;
import com.telteza.net.AppActionImpl;
import com.telteza.ui.LoadListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 累计收益: the all_interest total and, per deposit, the interest it has earned (getLastCunKuanLog).
 */
public class MoneyDetailTwoFragment extends BaseFragment implements LoadListView.ILoadListener {
    private LoadListView list_view;
    private DepositListAdapter adapter;
    private int page = 1;
    /**
     * page and size go unchanged to getLastCunKuanLog on every request.
     */
    private int size = 20;
    private AppActionImpl app;
    private Gson gson;
    private String all_interest;

    @Override
    public void initVariables() {
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments all_interest stays null and the total keeps the layout's own text.
        if (bundle != null) {
            all_interest = bundle.getString("all_interest");
        }
        // With a null root, the layout_ attributes on the layout's root are not applied.
        return inflater.inflate(R.layout.onedetail, null);
    }

    @Override
    public void loadData(View view) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        view.findViewById(R.id.tx_cash).setVisibility(View.GONE);
        TextView money_num = (TextView) view.findViewById(R.id.money_num);
        if (!TextUtils.isEmpty(all_interest)) {
            money_num.setText(all_interest);
        }
        ((TextView) view.findViewById(R.id.tx_title)).setText("累计收益");
        list_view = (LoadListView) view.findViewById(R.id.list_view);
        list_view.setInterface(this);
        adapter = new DepositListAdapter(getActivity());
        list_view.setAdapter(adapter);
        // Reset so a newly created view starts from the first page again.
        page = 1;
        getData();
    }

    @Override
    public void initListener() {
    }

    private void getData() {
        app.getLastCunKuanLog(page, size, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    int code = arg0.getInt("code");
                    String msg = arg0.getString("msg");
                    if (code == 1) {
                        AllLiXiLog allBean = gson.fromJson(arg0.toString(), AllLiXiLog.class);
                        List<AllLiXiLog.LiXitLog> rows = allBean.getData();
                        // Rows are appended, not replaced, so each loaded page extends the list
                        // already shown.
                        adapter.addList(rows);
                        adapter.notifyDataSetChanged();
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing code or msg key ends up here, with no toast and no change to the
                    // list.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "服务异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoad() {
        // page advances before the request is sent, whether or not that request then succeeds.
        page++;
        getData();
    }
}
