/*
 * Shows a four-tab detail screen in which tab labels, a sliding underline cursor and a ViewPager
 * move together. onCreate colours the status bar, keeps the optional "bundle" extra and calls
 * loadData. loadData builds four fragments that share that Bundle as arguments, adapts them to the
 * pager, and moves the cursor as pages scroll. The "type" extra chooses the starting page; tapping
 * a label jumps to its page, and the back label finishes the activity.
 */
package com.telteza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.fragment.MoneyDetailFourFragment;
import com.telteza.fragment.MoneyDetailOneFragment;
import com.telteza.fragment.MoneyDetailThreeFragment;
import com.telteza.fragment.MoneyDetailTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class Money_DetailActivity extends FragmentActivity implements View.OnClickListener {

	private Money_DetailActivity instance;
	private TextView detail_one, detail_two, detail_three, detail_four,
			back_btn;
	private ImageView cursor;
	/**
	 * offset is the margin that centres the underline within one quarter of the screen width.
	 */
	private int offset, currIndex = 0;
	/**
	 * Both are filled by InitImageView. onPageScrolled reads screenW, so until InitImageView runs,
	 * the cursor margin computes to 0.
	 */
	private int bmpW, screenW;
	private ViewPager v_pager;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private Bundle bundle;

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		// setStatusBarColor needs API 21; the NewApi lint check is suppressed rather than
		// version-guarded. The colour is applied before super.onCreate.
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.main_app_color));
		super.onCreate(savedInstanceState);
		instance = this;
		Intent it = getIntent();
		if (it != null) {
			// bundle stays null when the intent has no "bundle" extra, and the fragments then
			// receive null arguments.
			bundle = it.getBundleExtra("bundle");
		}
		// 初始化布局
		setContentView(R.layout.money_detail);
		loadData();
	}

	public void loadData() {
		detail_one = (TextView) findViewById(R.id.detail_one);
		detail_two = (TextView) findViewById(R.id.detail_two);
		detail_three = (TextView) findViewById(R.id.detail_three);
		detail_four = (TextView) findViewById(R.id.detail_four);
		back_btn = (TextView) findViewById(R.id.back_btn);

		back_btn.setOnClickListener(this);

		// 注册按钮事件监听
		detail_one.setOnClickListener(this);
		detail_two.setOnClickListener(this);
		detail_three.setOnClickListener(this);
		detail_four.setOnClickListener(this);
		cursor = (ImageView) findViewById(R.id.cursor);
		v_pager = (ViewPager) findViewById(R.id.v_pager);
		initFragment();
		// 填充FragmentAdapter
		if (mFragments != null && mFragments.size() > 0) {
			FragmentPagerAdapter adapter = new FragmentPagerAdapter(
					getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					return mFragments.get(position);
				}

				@Override
				public int getCount() {
					return mFragments.size();
				}
			};
			v_pager.setAdapter(adapter);
			v_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {

					RelativeLayout.LayoutParams paramsOff = (RelativeLayout.LayoutParams) cursor
							.getLayoutParams();
					// Each tab spans screenW/4 pixels, and the margin follows the fractional page
					// position. Example: screenW 1080, position 1, positionOffset 0.5 gives 1.5 ×
					// 270 = 405.
					paramsOff.leftMargin = (int) ((positionOffset + position)
							* Integer.parseInt(screenW / 4 + ""));
					cursor.setLayoutParams(paramsOff);
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
		// Runs before setCurrentItem, so scroll callbacks from the initial jump see the real
		// screen width.
		InitImageView();
		Intent it = getIntent();
		if (it != null) {
			// Types 1 to 3 open the matching page; 0, a missing extra or any other value opens
			// page 0.
			int type = it.getIntExtra("type", 0);
			if (type == 1) {
				v_pager.setCurrentItem(1);
			} else if (type == 2) {
				v_pager.setCurrentItem(2);
			} else if (type == 3) {
				v_pager.setCurrentItem(3);
			} else {
				v_pager.setCurrentItem(0);
			}
		}
	}

	/** 初始化指标线 **/
	private void InitImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.under_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		offset = (screenW / 4 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 功能描述：加载Fragment
	 * */
	private void initFragment() {
		Fragment fra1 = new MoneyDetailOneFragment();
		Fragment fra2 = new MoneyDetailTwoFragment();
		Fragment fra3 = new MoneyDetailThreeFragment();
		Fragment fra4 = new MoneyDetailFourFragment();
		// All four fragments receive the same Bundle object as their arguments.
		fra1.setArguments(bundle);
		fra2.setArguments(bundle);
		fra3.setArguments(bundle);
		fra4.setArguments(bundle);
		mFragments.add(fra1);
		mFragments.add(fra2);
		mFragments.add(fra3);
		mFragments.add(fra4);
	}

	@Override
	public void onClick(View v) {
		// The back label finishes the activity; the four detail labels select pages 0 to 3 with
		// the default smooth scroll.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.detail_one:
			v_pager.setCurrentItem(0);
			break;

		case R.id.detail_two:
			v_pager.setCurrentItem(1);
			break;

		case R.id.detail_three:
			v_pager.setCurrentItem(2);
			break;

		case R.id.detail_four:
			v_pager.setCurrentItem(3);
			break;

		default:
			break;
		}
	}
}
