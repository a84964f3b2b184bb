/*
 * Loads the web address from the "goodsid" extra in a WebView, and keeps web browsing inside it.
 * The title comes from the "title" extra; without one, the coupon_link string is shown until the
 * page reports its own title. Back steps through the page history before closing the screen.
 */
package com.telteza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telteza.R;

/**
 * 优惠券/商品页：加载 extra "goodsid"（一个网址），标题为 extra "title"，没有时取网页标题
 */
public class QuanLinkActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private TextView main_title;
	private ProgressBar progressBar;
	private String link;
	private String title;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.quanlink);
		TextView back_btn = (TextView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		main_title = (TextView) findViewById(R.id.main_title);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 优惠券页会跳 taobao: 等应用协议，本页是没有应用时的退路，只在页内打开网页链接
				return !(url.startsWith("http:") || url.startsWith("https:"));
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Hidden once loading reaches 100, and shown again when a new page starts loading.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// A title passed in the extra always wins over the page's own title.
				if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
					main_title.setText(pageTitle);
				}
			}
		});
		link = getIntent().getStringExtra("goodsid");
		title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			main_title.setText(R.string.coupon_link);
		} else {
			main_title.setText(title);
		}
	}

	@Override
	public void loadData() {
		// Without a link nothing is loaded and the progress bar is hidden.
		if (TextUtils.isEmpty(link)) {
			progressBar.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_link, Toast.LENGTH_SHORT).show();
		} else {
			progressBar.setVisibility(View.VISIBLE);
			webView.loadUrl(link);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			goBack();
		}
	}

	/**
	 * The system back key follows the same page history as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Destroyed before the activity's own teardown; the WebView must not be used after this
		// call.
		webView.destroy();
		super.onDestroy();
	}
}
