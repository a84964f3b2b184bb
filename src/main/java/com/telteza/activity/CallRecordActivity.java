/*
 * Shows the server's call records in a list and fetches them one page at a time. loadData requests
 * the first page, and onScroll requests the next page once the last row comes into view. Each page
 * that has rows is appended to records, which the SimpleAdapter reads directly, and page then
 * moves on by one. The loading flag stops a second request from starting while one is in flight,
 * and end stops all further requests after an empty page.
 */
package com.telteza.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话单查询：服务器上的回拨记录，滚到底部时载入下一页
 */
public class CallRecordActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	private TextView back_btn;
	private TextView main_title;
	private ListView list_view;
	private SimpleAdapter adapter;
	private List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	private AppAction app;
	/**
	 * Next page number to request. It only moves on after a page with rows arrives, so a failed
	 * request is retried with the same number.
	 */
	private int page = 1;
	private boolean loading;
	private boolean end;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.call_record);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		list_view = getView(R.id.list_view);
		adapter = new SimpleAdapter(this, records, R.layout.list_adpter_hujiao,
				new String[] { "called", "call_time", "state" },
				new int[] { R.id.tx_phone_num, R.id.tx_time, R.id.tx_state });
		list_view.setAdapter(adapter);
		back_btn.setOnClickListener(this);
		list_view.setOnScrollListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("话单查询");
		app = new AppActionImpl(this);
		loadPage();
	}

	private void loadPage() {
		// Set before the request so that onScroll events fired in the meantime don't start a
		// duplicate request.
		loading = true;
		app.loadCallRecord(String.valueOf(page), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loading = false;
				if (response.optInt("code") != 1) {
					Toast.makeText(CallRecordActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONArray data = response.optJSONArray("data");
				// A missing or empty data array marks the end of the list. The toast appears only
				// when even the first page is empty.
				if (data == null || data.length() == 0) {
					end = true;
					if (page == 1)
						Toast.makeText(CallRecordActivity.this, "暂无话单", Toast.LENGTH_SHORT).show();
					return;
				}
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.optJSONObject(i);
					Map<String, String> row = new HashMap<String, String>();
					row.put("called", item.optString("called"));
					row.put("call_time", item.optString("call_time"));
					row.put("state", item.optString("state"));
					records.add(row);
				}
				page++;
				// SimpleAdapter wraps the records list itself, so adding rows and notifying is
				// enough to show them.
				adapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loading = false;
				Toast.makeText(CallRecordActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: with 6 rows visible starting at row 5 out of 11 (5 + 6 >= 11), the next page is
		// requested. totalItemCount > 0 keeps an empty list from triggering a request.
		if (!loading && !end && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadPage();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn)
			finish();
	}
}
