/*
 * Shows a list of the store's own goods in one of three modes, set by the "flagCode" extra
 * (default 1). In mode 1 it first loads categories with GetZYTBMenu into a one-row grid, selects
 * the first one, and loads that category's goods with GetZYTBMenuList. Modes 2 and 3 call
 * GetMyTBCommody directly with "free" or "sales". Goods are fetched 14 at a time, and the next
 * page is requested when scrolling stops at the bottom. Tapping a row opens CommodyZYDitalActivity
 * with the goods ID.
 */
package com.telteza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telteza.R;
import com.telteza.adapter.GAdapter;
import com.telteza.adapter.ZYGoodsAdapter;
import com.telteza.entity.TBbean;
import com.telteza.entity.ZYGoodsList;
import com.telteza.net.AppActionImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 自营商品列表。flagCode 1：自营分类（GetZYTBMenu）及所选分类的商品（GetZYTBMenuList）；
 * 2：九块九包邮（GetMyTBCommody "free"）；3：销量排行（GetMyTBCommody "sales"）。
 * 滑到底加载下一页，点击进入 CommodyZYDitalActivity（"goodIds"）
 */
public class MyZYCommodyListActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private int flagCode;
	private GridView gridview_meua;
	private ListView listview;
	private ZYGoodsAdapter adapter;
	private final ArrayList<TBbean> cateList = new ArrayList<TBbean>();
	/**
	 * Category of the current mode 1 request; it stays null in modes 2 and 3.
	 */
	private String cateId;
	private AppActionImpl app;
	private final Gson gson = new Gson();
	private int page = 1;
	private final int page_size = 14;
	/**
	 * hasMore turns false after a short page or code 4009, and is reset whenever a category is
	 * selected.
	 */
	private boolean isLoading, hasMore = true;
	private int lastVisibleItem, totalItemCount;

	@Override
	public void initVariables() {
		flagCode = getIntent().getIntExtra("flagCode", 1);
		app = new AppActionImpl(this);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.zycommodylist);
		TextView tx_title = (TextView) findViewById(R.id.tx_title);
		tx_title.setText(flagCode == 2 ? R.string.zy_commody_free
				: flagCode == 3 ? R.string.zy_commody_top : R.string.zy_commody);
		gridview_meua = (GridView) findViewById(R.id.gridview_meua);
		// The category grid is only shown in mode 1.
		gridview_meua.setVisibility(flagCode == 1 ? View.VISIBLE : View.GONE);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new ZYGoodsAdapter(this);
		listview.setAdapter(adapter);
	}

	@Override
	public void loadData() {
		if (flagCode == 1) {
			getCate();
		} else {
			getGoods();
		}
	}

	@Override
	public void initListener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ZYGoodsList.Data data = (ZYGoodsList.Data) adapter.getItem(position);
				startActivity(new Intent(MyZYCommodyListActivity.this, CommodyZYDitalActivity.class)
						.putExtra("goodIds", data.getGoods_id()));
			}
		});
		gridview_meua.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCate(position);
			}
		});
	}

	private void getCate() {
		app.GetZYTBMenu(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						JSONArray arr = response.getJSONArray("data");
						cateList.clear();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject object = arr.getJSONObject(i);
							TBbean bean = new TBbean();
							bean.id = object.getString("id");
							bean.cate_name = object.getString("cate_name");
							cateList.add(bean);
						}
						// One column per category puts all categories in a single row. Math.max
						// keeps at least one column when the list is empty.
						gridview_meua.setNumColumns(Math.max(1, cateList.size()));
						gridview_meua.setAdapter(new GAdapter(MyZYCommodyListActivity.this, cateList));
						// Picking the first category right away loads goods without a tap. With no
						// categories, nothing is loaded.
						if (!cateList.isEmpty()) {
							selectCate(0);
						}
					} else {
						Toast.makeText(MyZYCommodyListActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(MyZYCommodyListActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Switching category restarts paging at page 1 and assumes more pages exist.
	 */
	private void selectCate(int position) {
		cateId = cateList.get(position).id;
		gridview_meua.setItemChecked(position, true);
		page = 1;
		hasMore = true;
		getGoods();
	}

	private void getGoods() {
		isLoading = true;
		final int requested = page;
		// Captured together with the page, so a reply can be matched to what was asked for.
		final String requestedCate = cateId;
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// A reply for a category that is no longer selected is dropped, so it can't
				// overwrite the new category's list. In modes 2 and 3 requestedCate is null and
				// nothing is dropped.
				if (requestedCate != null && !requestedCate.equals(cateId)) {
					return;
				}
				isLoading = false;
				ZYGoodsList list = gson.fromJson(response.toString(), ZYGoodsList.class);
				if (list.getCode() == 1 && list.getData() != null) {
					// The flag is false only for page 1, the load that starts a category or mode.
					adapter.setData(list.getData(), requested > 1);
					hasMore = list.getData().size() >= page_size;
				} else if (list.getCode() == 4009) {
					hasMore = false;
					// On page 1 the list is emptied, so goods from the previous category don't
					// stay on screen. On later pages the rows already loaded are kept.
					if (requested == 1) {
						adapter.setData(new ArrayList<ZYGoodsList.Data>(), false);
					}
					Toast.makeText(MyZYCommodyListActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				isLoading = false;
				// Undoes the page++ from onScrollStateChanged, so the next scroll retries the same
				// page.
				if (requested > 1) {
					page--;
				}
				Toast.makeText(MyZYCommodyListActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		};
		if (flagCode == 1) {
			app.GetZYTBMenuList(page, page_size, cateId, listener, errorListener);
		} else {
			// Any flagCode other than 1 or 2 requests "sales".
			app.GetMyTBCommody(page, page_size, flagCode == 2 ? "free" : "sales", listener, errorListener);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 14 rows loaded and row 14 visible, lastVisibleItem 14 >= totalItemCount
		// 14, so page 2 is requested once scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount && totalItemCount > 0
				&& !isLoading && hasMore) {
			page++;
			getGoods();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
}
