/*
 * Shows a search screen that first lists recent search terms, kept as a string set under
 * "SEARCH_CODE" in default SharedPreferences, beside a grid of suggested categories. Once a
 * "search_zn" broadcast carries a term, it switches to a paged product grid fetched through
 * AppActionImpl.GetTBCommody. Tapping a term hands it to the host through
 * FragmentInteraction.process. Sort tabs reset page to 1 and refetch with an order key. Scrolling
 * to the end after an upward drag appends the next page to both the adapter and dataListt, which
 * item clicks index into.
 */
package com.telteza.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telteza.R;
import com.telteza.activity.CommodyDitalActivity;
import com.telteza.adapter.Grid2Adapter;
import com.telteza.adapter.GridAppSearchAdapter;
import com.telteza.adapter.MySearchGridviewAdapter;
import com.telteza.entity.CommodyList;
import com.telteza.entity.CommodyListTj;
import com.telteza.entity.TBbean;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class Search_appFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
		View.OnTouchListener {

	private ImageView img_clean;
	private GridView gridview_app;
	private GridView gridview_all;
	private GridView commody_grid;
	private GridAppSearchAdapter adapter;
	/**
	 * Terms read from the stored set and cut to at most ten; it is also the list the recent-terms
	 * adapter shows.
	 */
	private List<String> myList = new ArrayList<String>();
	/**
	 * Used as the default for getStringSet and rebuilt as a fresh copy before each write.
	 */
	private Set<String> strList = new HashSet<String>();
	private SharedPreferences share;
	private SharedPreferences.Editor editor;
	private TextView tx_pople,tx_newest,tx_top,tx_price;
	private RelativeLayout rel_price;
	private ImageView img1,img2;
	private View view_1,view_2,view_3,view_4;//选项下的view
	private LinearLayout lin_all_app;//app显示
	private LinearLayout lin_all_data;//搜索的展示
	private String code;//搜索的code,
	private List<View>list;
	private List<TextView> tx_list;
	/**
	 * Picks the direction of the next price tap: true requests "price1" and flips to false, false
	 * requests "price2" and flips back.
	 */
	private boolean isCheap=true;
	/**
	 * Set by onTouch from the latest move event; next-page loading only starts while it is true.
	 */
	private boolean isup;
	private float x1,y1;
	/**
	 * page is reset to 1 by every new search or tab tap; page_size rows are asked for per request.
	 */
	private int page=1,page_size=14;
	private CommodyList commodyList;
	private String order;
	private CommodyListTj commodyTj;
	private ArrayList<TBbean> tBbeanList;
	private MySearchGridviewAdapter mySearchGridviewAdapter;
	/**
	 * Created without a Looper, so it runs on the thread that built the fragment;
	 * getMoreDataSearch also uses it to delay clearing isLoading.
	 */
	public Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private AppActionImpl app;
	private Gson gson;

	@Override
	public void initVariables() {

	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.search_app, null);
		// Needs an arguments bundle; with none set, getArguments() returns null and this line
		// throws.
		tBbeanList=getArguments().getParcelableArrayList("listTb");
		commodyTj= (CommodyListTj) getArguments().getSerializable("commodyTj");
		// Matches the first tab, which setView highlights when a search arrives.
		order="popular";
		app=new AppActionImpl(getActivity());
		gson=new Gson();
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void loadData(View view) {
		img_clean= (ImageView) view.findViewById(R.id.img_clean);
		img_clean.setOnClickListener(this);
		gridview_app= (GridView) view.findViewById(R.id.gridview_app);
		gridview_all= (GridView) view.findViewById(R.id.gridview_all);
		commody_grid= (GridView) view.findViewById(R.id.commody_grid);
		commody_grid.setOnScrollListener(this);
		commody_grid.setOnTouchListener(this);
		lin_all_app= (LinearLayout) view.findViewById(R.id.lin_all_app);
		lin_all_data = (LinearLayout) view.findViewById(R.id.lin_all_data);
		tx_pople= (TextView) view.findViewById(R.id.tx_pople);
		tx_pople.setOnClickListener(this);
		
		
		tx_newest= (TextView) view.findViewById(R.id.tx_newest);
		tx_newest.setOnClickListener(this);
		
		tx_top= (TextView) view.findViewById(R.id.tx_top);
		tx_top.setOnClickListener(this);
		
		tx_price= (TextView) view.findViewById(R.id.tx_price);
		rel_price= (RelativeLayout) view.findViewById(R.id.rel_price);
		rel_price.setOnClickListener(this);
		
		img1= (ImageView) view.findViewById(R.id.img1);
		img2= (ImageView) view.findViewById(R.id.img2);
		
		img1.setImageResource(R.drawable.j_1);
		img2.setImageResource(R.drawable.j_2);
		// tx_list and list hold tabs and underlines in the same order, so setView can match them
		// by identity.
		tx_list=new ArrayList<TextView>();
		tx_list.add(tx_pople);
		tx_list.add(tx_newest);
		tx_list.add(tx_top);
		tx_list.add(tx_price);
		
		view_1=view.findViewById(R.id.view_1);
		view_2=view.findViewById(R.id.view_2);
		view_3=view.findViewById(R.id.view_3);
		view_4=view.findViewById(R.id.view_4);
		this.list=new ArrayList<View>();
		this.list.add(view_1);
		this.list.add(view_2);
		this.list.add(view_3);
		this.list.add(view_4);
		
		share = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = share.edit();
		
		// The stored set has no order, so which ten terms survive the cut below follows its
		// iteration order.
		Set<String> list=share.getStringSet("SEARCH_CODE", strList);
		Iterator<String> iterator = list.iterator();
		while(iterator.hasNext()){
			myList.add(iterator.next());
		}
		//最近搜索
		if (myList!=null && myList.size()>0) {
			if (myList.size()>10) {//只要十个显示记录
				// subList returns a view, so the clear at img_clean removes these entries from the
				// list the view is backed by.
				myList=myList.subList(0, 10);
			}
			adapter=new GridAppSearchAdapter(getActivity(), myList);
			gridview_app.setAdapter(adapter);
			gridview_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String code=myList.get(position);
					// The tapped term is only forwarded, not stored again, because it already came
					// from the stored set.
					if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
						if (listterner!=null) {
							listterner.process(code);
						}
					}else {
						Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
		//大家都在搜
		if (tBbeanList!=null && tBbeanList.size()>0) {
			Grid2Adapter adapterTj=new Grid2Adapter(getActivity(), tBbeanList);
			gridview_all.setAdapter(adapterTj);
			
			gridview_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String code=tBbeanList.get(position).getCate_name();
					if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
						//判断当存储集合中含有这个数据的时候不重复存储
						strList=new HashSet<String>(share.getStringSet("SEARCH_CODE", new HashSet<String>(myList)));
						if (!strList.contains(code)) {
							strList.add(code);
							editor.putStringSet("SEARCH_CODE",strList);
							editor.commit();
						}
						if (listterner!=null) {
							listterner.process(code);
						}
					}else {
						Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
	}
	//搜索词的回调
		private FragmentInteraction listterner;
		/**
		 * Until this is called, tapped terms are still stored but not passed on.
		 */
		public void setFragmentInteraction(FragmentInteraction lis){
			listterner=lis;
		}
		//把选中的搜索词交给宿主处理
		public interface FragmentInteraction{
			public void process(String str);
		}

	@Override
	public void initListener() {

	}
	/**
	 * While true, getDataSearch builds a new adapter; once any tab is tapped, it reuses
	 * mySearchGridviewAdapter and replaces its data instead.
	 */
	private boolean isFrist=true;
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_pople:
			isFrist=false;
			setView(view_1,tx_pople);
			order="popular";
			 page=1;
			getDataSearch(order);
			break;
		case R.id.tx_newest:
			isFrist=false;
			setView(view_2, tx_newest);
			order="newest";
			 page=1;
			getDataSearch(order);
			break;
		case R.id.tx_top:
			isFrist=false;
			setView(view_3, tx_top);
			order="sales";
			 page=1;
			getDataSearch(order);
			break;
		case R.id.rel_price://实现点击价格排序的正反序
			isFrist=false;
			setView(view_4, tx_price);
			page=1;
			// setView ran before the flip, so the arrows show the direction being requested: first
			// tap sends "price1" with isCheap true, second sends "price2".
			if (isCheap) {
				order = "price1";
				
				getDataSearch(order);
				isCheap=!isCheap;
			}else {
				order = "price2";

				getDataSearch(order);

				isCheap=!isCheap;
			}
			break;

		case R.id.img_clean:
			// adapter exists whenever myList has entries, since both were set together in
			// loadData; an empty set is written so the terms stay cleared after a restart.
			if (myList!=null && myList.size()>0) {
				myList.clear();
				editor.putStringSet("SEARCH_CODE", new HashSet<String>(myList));
				editor.commit();
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Shows only the underline that is v, paints the tab tx red and the rest black, and sets the
	 * price arrows from isCheap when tx is the price tab, neutral otherwise.
	 */
	private void setView(View v,TextView tx) {
		if (list!=null && list.size()!=0 && tx_list!=null && tx_list.size()!=0) {
			for(View view:list){
				if (view==v) {
					v.setVisibility(View.VISIBLE);
				}else {
					view.setVisibility(View.GONE);
				}
			}
			
			for(TextView tx_view:tx_list){
				if (tx==tx_view) {
					tx.setTextColor(Color.RED);
				}else {
					tx_view.setTextColor(Color.BLACK);
				}
				if (tx==tx_price) {
					if (isCheap) {
						img1.setImageResource(R.drawable.j_1);
						img2.setImageResource(R.drawable.j_2_1);
					}else {
						img1.setImageResource(R.drawable.j_1_1);
						img2.setImageResource(R.drawable.j_2);
					}
				}else {
					img1.setImageResource(R.drawable.j_1);
					img2.setImageResource(R.drawable.j_2);
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("search_zn");
		broadReceiver = new BroadReceiver();
		// A fresh receiver is registered on each resume and removed in onPause, so broadcasts only
		// reach the fragment while it is resumed.
		getActivity().registerReceiver(broadReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (broadReceiver != null) {
			getActivity().unregisterReceiver(broadReceiver);
		}
	}

	public class BroadReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A non-empty strCode swaps the terms panel for results and resets page, order and
			// tab. It also gives dataListt a new list, which makes any next-page reply still
			// pending fail its identity check and be dropped.
			if (intent.getAction().equals("search_zn")) {
				code=intent.getStringExtra("strCode");
				if (!TextUtils.isEmpty(code)) {
					lin_all_data.setVisibility(View.VISIBLE);
					lin_all_app.setVisibility(View.GONE);
					dataListt = new ArrayList<CommodyList.Data>();
					page = 1;
					order = "popular";
					setView(view_1, tx_pople);
					getDataSearch("popular");
				}
			}
		}
	}
	
	/**
	 * Asks for page `page` of the current code. On code 1 it either builds the grid or replaces
	 * the adapter's rows and clears dataListt, then refills dataListt so its positions match the
	 * grid. Errors are ignored and leave isLoading as it was.
	 */
	private void getDataSearch(String order) {
		app.GetTBCommody(page,page_size,code,order,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				commodyList=gson.fromJson(response.toString(), CommodyList.class);
				if (commodyList.getCode()==1) {
					if (isFrist) {
					setGridview(commodyList);
					}else {
						mySearchGridviewAdapter.setData(commodyList.getList());
						mySearchGridviewAdapter.notifyDataSetChanged();
						// Cleared here and refilled below so dataListt holds exactly the rows now
						// shown.
						dataListt.clear();
						// Posting waits until the grid has taken the new rows before jumping back
						// to the top.
						commody_grid.post(new Runnable() {
							@Override
							public void run() {
								commody_grid.requestFocusFromTouch();
								commody_grid.setSelection(0);
							}
						});
					}
					dataListt.addAll(commodyList.getList());
					isLoading=false;
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
				
			}
		});
	}
	
	private List<CommodyList.Data> dataListt=new ArrayList<CommodyList.Data>();
	/**
	 * Clicks read the item ID from dataListt by position rather than from the adapter, and open
	 * the detail screen only when the network is up.
	 */
	private void setGridview(CommodyList List) {
		mySearchGridviewAdapter = new MySearchGridviewAdapter(getActivity(), List.getList());
		commody_grid.setAdapter(mySearchGridviewAdapter);
		commody_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
					startActivity(new Intent(getActivity(), CommodyDitalActivity.class).putExtra("goodIds", dataListt.get(position).getID()).putExtra("list", commodyTj));
				}
				
			}
		});

	}

	/**
	 * Filled by onScroll; they are equal only when the last item is on screen.
	 */
	private int lastVisibleItem, totalItemCount;
	private boolean isLoading;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: 14 rows with first visible 8 and 6 visible gives lastVisibleItem 14 =
		// totalItemCount. A touch scroll after an upward drag, with no load running, then asks for
		// page 2.
		if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			if (isup) {
				if (!isLoading) {// 如果没有加载
					isLoading = true;
					page++;// 每加载一次增加1
					getMoreDataSearch(order);
				}
			}
		}
	}
	private BroadReceiver broadReceiver;
	
	/**
	 * Appends page `page` to the adapter and dataListt when the reply has code 1 and the search is
	 * unchanged. Code 4009 shows a no-data toast.
	 */
	private void getMoreDataSearch(String order) {
		// A next page that answers after a new search replaced dataListt is dropped.
		final List<CommodyList.Data> rows = dataListt;
		app.GetTBCommody(page,page_size,code,order,new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				Gson gson=new Gson();
				commodyList=gson.fromJson(response.toString(), CommodyList.class);
				if (commodyList.getCode()==1 && rows == dataListt) {
					mySearchGridviewAdapter.addData(commodyList.getList());
					mySearchGridviewAdapter.notifyDataSetChanged();
					dataListt.addAll(commodyList.getList());
				}else if (commodyList.getCode()==4009 && getActivity() != null) {
					Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
				}
				// isLoading stays true for 1.5 s after any reply, so a further page cannot be
				// requested sooner.
				handle.postDelayed(new Runnable() {
					@Override
					public void run() {
						isLoading = false;
					}
				}, 1500L);
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// The page that failed is asked for again on the next scroll to the end.
				if (rows == dataListt && page > 1)
					page--;
				// Cleared at once on failure, so the next scroll to the end can retry.
				isLoading = false;
			}
		});
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible index, so at the end it equals totalItemCount rather than
		// totalItemCount - 1.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下
			x1 = event.getX();
			y1 = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) { // 弹起
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {// 移动
			float y2 = event.getY();
			// A positive difference means the finger moved up by more than 30 pixels since the
			// press, pulling the list toward its end.
			if ((y1 - y2) > 30) {
				isup = true;
			} else {
				isup = false;
			}
		}
		// Returning false leaves the event to the grid, so it still scrolls and handles clicks.
		return false;
	}

}
