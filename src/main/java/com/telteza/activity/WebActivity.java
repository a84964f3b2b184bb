/*
 * Shows one web page inside the app. The URL comes from the intent extra "url", JavaScript and DOM
 * storage are turned on, a progress bar follows loading and the header takes the page title. The
 * back arrow and the system back key share goBack, which walks the page history before closing,
 * and web_more reloads the page when a url was given.
 */
package com.telteza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telteza.R;

/**
 * 内嵌网页：加载 extra "url"，标题取网页标题，返回键先退网页历史再关闭
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private TextView web_title;
	private ProgressBar web_pg;
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.web_view);
		ImageView web_back = (ImageView) findViewById(R.id.web_back);
		web_back.setOnClickListener(this);
		TextView web_more = (TextView) findViewById(R.id.web_more);
		web_more.setOnClickListener(this);
		web_title = (TextView) findViewById(R.id.web_title);
		web_pg = (ProgressBar) findViewById(R.id.web_pg);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// Returning false lets the WebView load http and https links itself; returning true
			// for any other scheme means the WebView neither loads it nor passes it to another
			// app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 只在页内打开网页链接，其它协议（应用跳转）没有应用接收时忽略
				return !(url.startsWith("http:") || url.startsWith("https:"));
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				web_pg.setProgress(newProgress);
				// At 100 the bar hides, and any lower value shows it again, so a new navigation
				// brings it back.
				web_pg.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// An empty title is skipped so the header keeps its last text.
				if (!TextUtils.isEmpty(title)) {
					web_title.setText(title);
				}
			}
		});
		url = getIntent().getStringExtra("url");
	}

	@Override
	public void loadData() {
		// With no url nothing is loaded and the header shows no_link.
		if (TextUtils.isEmpty(url)) {
			web_title.setText(R.string.no_link);
			web_pg.setVisibility(View.GONE);
		} else {
			web_pg.setVisibility(View.VISIBLE);
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_back:
			goBack();
			break;
		case R.id.web_more:
			if (!TextUtils.isEmpty(url)) {
				web_pg.setVisibility(View.VISIBLE);
				webView.reload();
			}
			break;
		}
	}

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
		webView.destroy();
		super.onDestroy();
	}
}
