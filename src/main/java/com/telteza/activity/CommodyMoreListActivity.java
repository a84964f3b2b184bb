/*
 * Shows a grid of goods from one of two server lists, chosen by the "PPTJ" extra: a category list
 * fetched with GetTBListCommody, or a list fetched with GetTopCommody using the "str" type. Both
 * requests share the page, page_size and order fields. Tapping a sort label changes order and
 * restarts from page 1, and scrolling to the bottom fetches the next page. Page 1 replaces the
 * grid's data while later pages are appended. Tapping a cell opens CommodyDitalActivity with the
 * item's ID and the commodyTj extra.
 */
package com.telteza.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telteza.R;
import com.telteza.adapter.GridAdapter;
import com.telteza.entity.CommodyList;
import com.telteza.entity.CommodyListTj;
import com.telteza.net.AppActionImpl;

import org.json.JSONObject;

/**
 * 商品列表：分类商品（extras id、name、commodyTj -> GetTBListCommody）或品牌推荐
 * （extras str "tb"/"tm"、PPTJ -> GetTopCommody），可排序、滑到底加载下一页，点击进入商品详情
 */
public class CommodyMoreListActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private TextView tx_title, tx_pople, tx_newest, tx_top, tx_price;
	private ImageView img1, img2;
	private View[] lines;
	private TextView[] labels;
	private GridView commody_grid;
	private GridAdapter adapter;
	private AppActionImpl app;
	private final Gson gson = new Gson();
	private String cateId, type;
	private boolean isPptj;
	private CommodyListTj commodyTj;
	private int page = 1;
	/**
	 * Page length sent to the server. A reply with fewer items than this is taken as the last
	 * page.
	 */
	private final int page_size = 14;
	private String order = "popular";
	/**
	 * Flips on each price tap, so price taps alternate between "price1" and "price2".
	 */
	private boolean isCheap = true;
	private boolean isLoading, hasMore = true;
	/**
	 * Written by onScroll and read by onScrollStateChanged, which gets no item positions of its
	 * own.
	 */
	private int lastVisibleItem, totalItemCount;

	@Override
	public void initVariables() {
		Intent intent = getIntent();
		isPptj = intent.getBooleanExtra("PPTJ", false);
		type = intent.getStringExtra("str");
		cateId = intent.getStringExtra("id");
		commodyTj = (CommodyListTj) intent.getSerializableExtra("commodyTj");
		app = new AppActionImpl(this);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.morelist);
		tx_title = (TextView) findViewById(R.id.tx_title);
		if (isPptj) {
			tx_title.setText("tm".equals(type) ? R.string.is_tm : R.string.is_tb);
		} else {
			tx_title.setText(getIntent().getStringExtra("name"));
		}
		tx_pople = (TextView) findViewById(R.id.tx_pople);
		tx_newest = (TextView) findViewById(R.id.tx_newest);
		tx_top = (TextView) findViewById(R.id.tx_top);
		tx_price = (TextView) findViewById(R.id.tx_price);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		labels = new TextView[] { tx_pople, tx_newest, tx_top, tx_price };
		lines = new View[] { findViewById(R.id.view_1), findViewById(R.id.view_2),
				findViewById(R.id.view_3), findViewById(R.id.view_4) };
		commody_grid = (GridView) findViewById(R.id.commody_grid);
		adapter = new GridAdapter(this, null);
		commody_grid.setAdapter(adapter);
		// Marks the popular sort as selected, matching the initial order value.
		setSort(0);
	}

	@Override
	public void loadData() {
		// Every reload, whether the first load or a new sort, restarts paging and clears the
		// end-of-list state.
		page = 1;
		hasMore = true;
		getData();
	}

	@Override
	public void initListener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		tx_pople.setOnClickListener(this);
		tx_newest.setOnClickListener(this);
		tx_top.setOnClickListener(this);
		findViewById(R.id.rel_price).setOnClickListener(this);
		commody_grid.setOnScrollListener(this);
		commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(CommodyMoreListActivity.this, CommodyDitalActivity.class)
						.putExtra("goodIds", ((CommodyList.Data) adapter.getItem(position)).getID())
						.putExtra("list", commodyTj));
			}
		});
	}

	private void getData() {
		isLoading = true;
		// Captured so the callbacks act on the page this request was for, even if page has changed
		// since.
		final int requested = page;
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				isLoading = false;
				CommodyList list = gson.fromJson(response.toString(), CommodyList.class);
				if (list.getCode() == 1 && list.getList() != null) {
					if (requested == 1) {
						adapter.setData(list.getList());
					} else {
						adapter.addData(list.getList());
					}
					adapter.notifyDataSetChanged();
					// Example: 14 items back means more may exist; 9 items means the end has been
					// reached.
					hasMore = list.getList().size() >= page_size;
				} else if (list.getCode() == 4009) {
					hasMore = false;
					Toast.makeText(CommodyMoreListActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				isLoading = false;
				// Undoes the page++ done before the request, so the next scroll retries the same
				// page. Page 1 is never decremented.
				if (requested > 1) {
					page--;
				}
				Toast.makeText(CommodyMoreListActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		};
		if (isPptj) {
			app.GetTopCommody(page, page_size, "", order, type, listener, errorListener);
		} else {
			app.GetTBListCommody(cateId, page, page_size, order, listener, errorListener);
		}
	}

	private void setSort(int index) {
		for (int i = 0; i < labels.length; i++) {
			labels[i].setTextColor(i == index ? Color.RED : Color.BLACK);
			lines[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		// Only the price label has arrow states. After the first price tap, order is "price1" and
		// img2 gets its highlighted image. After the second tap, order is "price2" and img1 does.
		boolean priceUp = index == 3 && "price1".equals(order);
		boolean priceDown = index == 3 && "price2".equals(order);
		img1.setImageResource(priceDown ? R.drawable.j_1_1 : R.drawable.j_1);
		img2.setImageResource(priceUp ? R.drawable.j_2_1 : R.drawable.j_2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			return;
		case R.id.tx_pople:
			order = "popular";
			setSort(0);
			break;
		case R.id.tx_newest:
			order = "newest";
			setSort(1);
			break;
		case R.id.tx_top:
			order = "sales";
			setSort(2);
			break;
		case R.id.rel_price:
			order = isCheap ? "price1" : "price2";
			isCheap = !isCheap;
			setSort(3);
			break;
		default:
			return;
		}
		// Sort taps fall through to a reload. The back button and unknown views return before
		// reaching it.
		loadData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling has stopped with the last item visible, nothing is
		// loading and the previous page was full.
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount && totalItemCount > 0
				&& !isLoading && hasMore) {
			page++;
			getData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
}
