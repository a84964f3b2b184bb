/*
 * Shows search results in a grid that is filled 16 items at a time. A "search_all" broadcast,
 * received only between onResume and onPause, resets paging and requests results for its strCode
 * extra. The reply's data object holds entries keyed "0", "1" and so on, which setAdapter reads in
 * blocks of 16. onTouch records whether the finger moved up, onScroll records the visible range,
 * and onScrollStateChanged combines the two to load the next block at the bottom. isLoading and
 * indexEnd are shared by these paths, and only the delayed runnable in setAdapter advances
 * indexEnd.
 */
package com.telteza.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telteza.R;
import com.telteza.activity.AllCommodyDitalActivity;
import com.telteza.adapter.AllGoodsAdapter;
import com.telteza.entity.AllGoodsBean;
import com.telteza.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索全部
 */
public class Search_allFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, View.OnTouchListener {
    private AllGoodsAdapter adapter;
    private GridView all_commody_grid;
    private JSONObject alldata;
    /**
     * beamList holds only the block being added; beamAllList holds every shown item in grid order
     * and maps a clicked position to its bean.
     */
    private List<AllGoodsBean> beamList = new ArrayList<>();
    private List<AllGoodsBean> beamAllList = new ArrayList<>();
    private Handler handler;
    private AppActionImpl app;
    /**
     * Set for the whole of a load, from the start of setAdapter until its runnable runs 1 s later.
     */
    private boolean isLoading;
    private Breocast breocast;
    private Gson gson;
    private List<JSONObject> jsonList = new ArrayList<>();
    private LinearLayout lin_all_sear, lin_all_data;
    @Override
    public void initVariables() {
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_all, null);
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        handler = new Handler();
        return view;
    }

    @Override
    public void loadData(View mView) {
        lin_all_sear= (LinearLayout) mView.findViewById(R.id.lin_all_sear);
        lin_all_data= (LinearLayout) mView.findViewById(R.id.lin_all_data);
        all_commody_grid = (GridView) mView.findViewById(R.id.all_commody_grid);
        adapter = new AllGoodsAdapter(getActivity());
        all_commody_grid.setAdapter(adapter);
        all_commody_grid.setOnScrollListener(this);
        all_commody_grid.setOnTouchListener(this);
        all_commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Grid positions match beamAllList, because both beamAllList and the adapter
                    // receive each block in the same order; any failure here, such as an index out
                    // of range, shows a toast instead.
                    AllGoodsBean json = beamAllList.get(position);
                    startActivity(new Intent(getActivity(), AllCommodyDitalActivity.class).putExtra("bean", json));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "跳转异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered in onPause, with a new receiver each time, so
        // searches are only heard while the fragment is resumed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("search_all");
        breocast = new Breocast();
        getActivity().registerReceiver(breocast, intentFilter);
    }

    private void initData(String code) {
        app.GetAllGoods(code, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code = 0;
                String msg = null;
                try {
                    code = response.getInt("code");
                    // msg is read before code is checked, so a reply without msg ends in the catch
                    // block and nothing is shown.
                    msg = response.getString("msg");
                    if (code == 1) {
                        // The receiver has already reset indexEnd to 0, so the first block of the
                        // new data starts at key "0".
                        alldata = response.getJSONObject("data");
                        setAdapter();
                    } else {
                        // A code other than 1 shows the server's msg, unless the user has left.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The data key at which the next block starts; the receiver resets it to 0 and setAdapter's
     * runnable advances it.
     */
    private int indexEnd = 0;

    private void setAdapter() {
        isLoading = true;
        AllGoodsBean bean = null;
        try {
            // For example, with 20 entries the first call reads keys "0" to "15" and the second
            // reads "16" to "19".
            for (int i = indexEnd; i < indexEnd + 16; i++) {
                // A missing key throws and ends the block early; the items read before it are
                // kept.
                JSONObject js = alldata.getJSONObject("" + i);
                bean = gson.fromJson(js.toString(), AllGoodsBean.class);
                if (bean != null) {
                    beamList.add(bean);
                    jsonList.add(js);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        beamAllList.addAll(beamList);
        adapter.addList(beamList);
        adapter.notifyDataSetChanged();
        // indexEnd advances by 16 even when fewer items were read, so after the last block the
        // next one starts past the end and adds nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                beamList.clear();
                indexEnd = indexEnd + 16;
                isLoading = false;
            }
        }, 1000);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollStatus) {
        // Loads only when the last item is visible, the user is touch-scrolling, the finger moved
        // up, and no load is running.
        if (totalItemCount == lastVisibleItem && scrollStatus == SCROLL_STATE_TOUCH_SCROLL && isup) {
            if (!isLoading) {
                isLoading = true;
                setAdapter();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is one past the last visible index, so it equals the total at the bottom. For
        // example, 8 + 8 = 16 with 16 items.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    private int lastVisibleItem;
    private int totalItemCount;
    private boolean isup;
    private float x1, y1;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                y1 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x2 = event.getX();
            float y2 = event.getY();
            // isup is set when the finger has moved up more than 30 px since ACTION_DOWN, which
            // pushes the grid toward its end.
            if (y1 - y2 > 30) {
                isup = true;
            } else {
                isup = false;
            }
        }
        // Returning false leaves the touch to the grid, which still scrolls and handles clicks.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (breocast != null) {
            getActivity().unregisterReceiver(breocast);
        }
    }

    public class Breocast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits this receiver to one action; the check repeats it.
            if (intent.getAction().equals("search_all")) {
                if (adapter != null) {
                    adapter.clear();
                }
                String code = intent.getStringExtra("strCode");
                beamAllList.clear();
                // a new search reads its results from the first index again, and a page still
                // pending from the last search neither moves that index nor keeps its items
                handler.removeCallbacksAndMessages(null);
                beamList.clear();
                indexEnd = 0;
                initData(code);
                // Hides the search layout and shows the results layout once a search has started.
                lin_all_sear.setVisibility(View.GONE);
                lin_all_data.setVisibility(View.VISIBLE);
            }
        }
    }
}
