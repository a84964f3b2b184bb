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
import com.telteza.adapter.DepositCKAdapter;
import com.telteza.entity.CunKuanBean;
import com.telteza.net.AppActionImpl;
import com.telteza.ui.LoadListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deposit records with the doposit total passed in the arguments. The next page is requested
 * when onLoad is called.
 */
public class MoneyDetailThreeFragment extends BaseFragment implements LoadListView.ILoadListener {
    private LoadListView list_view;
    private DepositCKAdapter adapter;
    private int page = 1;
    private int size = 20;
    private AppActionImpl app;
    private Gson gson;
    private String doposit;
    private TextView tx_cash;
    private LayoutInflater inflater;

    @Override
    public void initVariables() {
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        Bundle bundle = getArguments();
        if (bundle != null) {
            doposit = bundle.getString("doposit");
        }

        return inflater.inflate(R.layout.onedetail, null);
    }

    @Override
    public void loadData(View view) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        tx_cash = (TextView) view.findViewById(R.id.tx_cash);
        // Hides the withdraw button of the shared onedetail layout; this tab has no withdraw
        // action.
        tx_cash.setVisibility(View.GONE);
        TextView money_num= (TextView) view.findViewById(R.id.money_num);
        // A missing or empty amount leaves the layout's default text.
        if(!TextUtils.isEmpty(doposit)){
            money_num.setText(doposit);
        }
        ((TextView) view.findViewById(R.id.tx_title)).setText("花赚存款");
        list_view = (LoadListView) view.findViewById(R.id.list_view);
        list_view.setInterface(this);

        adapter = new DepositCKAdapter(getActivity());
        list_view.setAdapter(adapter);
        page = 1;
        getData();
    }

    @Override
    public void initListener() {
    }

    /**
     * On code 1 the rows are appended to the adapter. Otherwise code and msg are toasted joined,
     * e.g. 0 and "fail" shows "0fail", and a network error shows "服务异常"; neither toast once the
     * fragment has left its activity. A missing "msg" throws before the code check, so nothing
     * shows.
     */
    private void getData() {
        app.getCunKuanLog(page, size, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    int code = arg0.getInt("code");
                    String msg=arg0.getString("msg");
                    if (code == 1) {
                        CunKuanBean allBean=  gson.fromJson(arg0.toString(),CunKuanBean.class);
                        if(allBean!=null){
                            List<CunKuanBean.CunKuanData> rows=allBean.getData();

                            if (adapter != null) {
                                adapter.addList(rows);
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



    /**
     * Load-more callback from LoadListView; it fetches the next page.
     */
    @Override
    public void onLoad() {
        page++;
        getData();
    }
}
