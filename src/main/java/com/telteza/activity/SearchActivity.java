/*
 * Search screen with two tabs in a ViewPager: page 0 holds Search_appFragment and page 1 holds
 * Search_allFragment. search_code tracks which page is showing, whether the user swipes or taps a
 * tab label. Submitted terms are kept as a string set under SEARCH_CODE in the default
 * SharedPreferences. Each term is handed to the showing page by broadcast as the strCode extra,
 * with action search_zn for the first tab and search_all for the second. Product data from the
 * launching intent goes to the first fragment, which can also start a search through process.
 */
package com.telteza.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telteza.R;
import com.telteza.entity.CommodyListTj;
import com.telteza.entity.TBbean;
import com.telteza.fragment.Search_allFragment;
import com.telteza.fragment.Search_appFragment;
import com.telteza.tools.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchActivity extends FragmentActivity implements View.OnClickListener, Search_appFragment.FragmentInteraction {
	private SearchActivity instance;
	private TextView tx_search_app, tx_search_all;
	private View view_app, view_all;
	private ImageView img_search_back, img_search;
	private EditText edit;
	private GridView gridview1, gridview2;
	private TextView tx_search_start;
	/**
	 * History set written back to preferences; loadData passes this empty set as the default when
	 * nothing is stored yet.
	 */
	private Set<String> strList = new HashSet<String>();
	private SharedPreferences share;
	private SharedPreferences.Editor editor;
	private List<String> myList = new ArrayList<String>();
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private int search_code = 1;// 1-app 2-all
	/**
	 * Last term broadcast from each tab, kept so an unchanged term is not sent to the same tab
	 * again.
	 */
	private String searCode;
	private String searAllCode;
	private LinearLayout lin_list;
	private CommodyListTj commodyListTj,commodyTj;
	private ArrayList<TBbean> tBbeanList;
	private ViewPager view_pager;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置沉浸状态栏颜色
		Window window = getWindow();
		// The bar-background flag is needed for setStatusBarColor to take effect; that call needs
		// API 21, which is why NewApi is suppressed.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.main_app_color));
		super.onCreate(savedInstanceState);
		instance = this;
		// Both extras may be absent; initFragment only forwards them when the list is non-empty.
		tBbeanList = getIntent().getParcelableArrayListExtra("listTb");
		commodyTj=(CommodyListTj) getIntent().getSerializableExtra("commodyTj");
		setContentView(R.layout.search_act);
		setView();
		loadData();
	}

	@SuppressLint("NewApi")
	public void loadData() {
		share = PreferenceManager.getDefaultSharedPreferences(instance);
		editor = share.edit();
		// Stored history is copied into myList, which the search handler later uses as its default
		// when preferences hold no history.
		Set<String> list = share.getStringSet("SEARCH_CODE", strList);
		Iterator<String> iterator = list.iterator();
		while (iterator.hasNext()) {
			myList.add(iterator.next());
		}
		if (myList != null && myList.size() > 0) {
			List<String> someStrings = new ArrayList<String>();
			// Keeps at most the first ten entries in the set's iteration order; with 14 stored
			// terms, entries 0 to 9 remain, as a subList view over the original list.
			if (myList.size() > 10) {
				myList = myList.subList(0, 10);
			}
		}
		hideSoftWorldInput(edit, true);
	}

	private void showSoftInput() {
		edit.setFocusable(true);
		edit.requestFocus();
		edit.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideSoftWorldInput(edit, false);
			}
		}, 300);
	}

	private void setView() {
		findViewById(R.id.back_btn).setVisibility(View.GONE);
		findViewById(R.id.text_search).setVisibility(View.GONE);
		findViewById(R.id.lin_list).setVisibility(View.GONE);
		view_app = findViewById(R.id.app_line);
		view_all = findViewById(R.id.all_line);
		tx_search_app = (TextView) findViewById(R.id.tx_search_app);
		tx_search_all = (TextView) findViewById(R.id.tx_search_all);
		tx_search_app.setOnClickListener(this);
		tx_search_all.setOnClickListener(this);
		img_search_back = (ImageView) findViewById(R.id.img_search_back);
		img_search_back.setOnClickListener(this);
		img_search = (ImageView) findViewById(R.id.img_search);
		img_search.setOnClickListener(this);
		img_search.setVisibility(View.VISIBLE);
		edit = (EditText) findViewById(R.id.edit);
		edit.setVisibility(View.VISIBLE);
		edit.setOnClickListener(this);
		tx_search_start = (TextView) findViewById(R.id.tx_search_start);
		tx_search_start.setVisibility(View.VISIBLE);
		tx_search_start.setOnClickListener(this);

		view_pager = (ViewPager) findViewById(R.id.view_pager);
		initFragment();
		// initFragment always adds two fragments, so this block always builds the adapter and
		// starts on the first tab with its underline shown.
		if (mFragments != null && mFragments.size() > 0) {
			FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

				@Override
				public Fragment getItem(int position) {
					return mFragments.get(position);
				}

				@Override
				public int getCount() {
					return mFragments.size();
				}
			};
			view_pager.setAdapter(mAdapter);
			view_pager.setCurrentItem(0);
			view_app.setVisibility(View.VISIBLE);
			view_all.setVisibility(View.GONE);
			search_code = 1;
		}
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps search_code and the underline indicators in step with swipes, matching
				// what the tab clicks do.
				if (position == 0) {
					view_app.setVisibility(View.VISIBLE);
					view_all.setVisibility(View.GONE);
					search_code = 1;
				} else {
					view_app.setVisibility(View.GONE);
					view_all.setVisibility(View.VISIBLE);
					search_code = 2;
				}
			}

		});

	}

	private void initFragment() {
		Bundle bundle = new Bundle();
		if (tBbeanList != null && tBbeanList.size() > 0) {
			bundle.putParcelableArrayList("listTb", tBbeanList);
			bundle.putSerializable("commodyTj", commodyTj);
		}
		Search_appFragment search_app = new Search_appFragment();
		search_app.setArguments(bundle);
		search_app.setFragmentInteraction(this);
		mFragments.add(search_app);
		mFragments.add(new Search_allFragment());
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_search_start:

			// Order matters: with no network the network toast shows even for an empty field; with
			// network, an empty field gives the enter-text toast.
			String text = edit.getText().toString();
			if(NetWorkUtils.isNetWorkAvailable(instance)){
				if (!TextUtils.isEmpty(text)) {
					hideSoftWorldInput(edit, true);
					// A new HashSet is built because the set returned by getStringSet must not be
					// changed in place; when no history is stored, myList seeds it.
					strList = new HashSet<String>(share.getStringSet("SEARCH_CODE", new HashSet<String>(myList)));
					// Terms already stored are not rewritten, so the history holds each term once.
					if (!strList.contains(text)) {

						strList.add(text);
						editor.putStringSet("SEARCH_CODE", strList);
						editor.commit();
					}

					// Searching "shoes" twice on the first tab sends one broadcast, but searching
					// it next on the second tab still sends, since each tab remembers its own last
					// term.
					if (search_code == 1) {
						if (!edit.getText().toString().equals(searCode)) {
							searCode = edit.getText().toString();
							sendBrocast(edit.getText().toString());
						}
					} else {
						if (!edit.getText().toString().equals(searAllCode)) {
							searAllCode = edit.getText().toString();
							sendBrocastAll(edit.getText().toString());
						}
					}
				} else {
					handle.sendEmptyMessage(1);
				}
			}else{
				handle.sendEmptyMessage(2);
			}
			break;
		
		case R.id.edit:
			edit.setFocusable(true);
			edit.requestFocus();
			break;
		case R.id.tx_search_app:
			search_code = 1;
			view_app.setVisibility(View.VISIBLE);
			view_all.setVisibility(View.GONE);
			view_pager.setCurrentItem(0);
			break;
		case R.id.tx_search_all:
			search_code = 2;
			view_app.setVisibility(View.GONE);
			view_all.setVisibility(View.VISIBLE);
			view_pager.setCurrentItem(1);
			break;
		case R.id.img_search:
			hideSoftWorldInput(edit, true);
			finish();
			break;
		}
	}

	private void sendBrocast(String code) {
		Intent intent = new Intent();
		intent.putExtra("strCode", code);
		intent.setAction("search_zn");
		sendBroadcast(intent);
	}

	private void sendBrocastAll(String code) {
		Intent intent = new Intent();
		intent.putExtra("strCode", code);
		intent.setAction("search_all");
		sendBroadcast(intent);
	}
	
	/**
	 * Toasts posted as messages: what 1 for an empty search term, what 2 for no network.
	 */
	public Handler handle = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				Toast.makeText(instance, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * type true hides the keyboard for this field's window; false forces it to show.
	 */
	public void hideSoftWorldInput(EditText edit, boolean type) {// type:@true:hideSoftWordInput,@faseL:showSoft
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!type) {
			imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
	}

	@Override
	public void process(String text) {
		if (!TextUtils.isEmpty(text)) {
			sendBrocast(text);
		}
	}
}
