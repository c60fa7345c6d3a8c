/*
 * Shows a web page in an in-app WebView under a title bar. onCreate reads the url extra and binds
 * the views. initData then configures the WebView, installs a chrome client that copies each page
 * title into the bar, loads the url and sends later link clicks through MyWebViewClient. Back,
 * from the bar icon or the hardware key, steps through WebView history first. A close text appears
 * once a link leads to a different address and leaves at once, and the right icon offers to open
 * the starting url in another app.
 */
package com.bc.xcdx.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.widget.popupWindow.WebAddPopUpWindow;

public class WebViewActivity extends BaseActivity {

	private ImageView ivBack, ivRight;
	private TextView tvTitle, tvClose;
	private RelativeLayout rlTitle;
	private WebView wvContent;
	/**
	 * The address the caller passed in. It stays fixed while the user browses, so the close-button
	 * check compares with it and the external-open action reuses it.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		if (getIntent() != null) {
			url = getIntent().getExtras().getString("url");
		}
		initView();
		initData();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvClose = (TextView) findViewById(R.id.tvClose);
		rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		wvContent = (WebView) findViewById(R.id.wvContent);

		ivBack.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		tvClose.setOnClickListener(this);
	}

	@SuppressLint("JavascriptInterface")
	private void initData() {
		wvContent.getSettings().setJavaScriptEnabled(true);
		wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wvContent.getSettings().setSupportZoom(true);
		wvContent.getSettings().setLoadsImagesAutomatically(true);
		wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wvContent.requestFocus();
		wvContent.requestFocusFromTouch();
		// 隐藏缩放按钮
		wvContent.getSettings().setBuiltInZoomControls(false);
		wvContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

		// The chrome client is installed before loadUrl so that the first page's title reaches
		// tvTitle.
		GetTitle();
		
		wvContent.loadUrl(url);
		// 自适应屏幕
		wvContent.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wvContent.getSettings().setUseWideViewPort(true);
		wvContent.setWebViewClient(new MyWebViewClient());
		// Returning false leaves the touch to the WebView itself, so scrolling and taps still work
		// after focus is taken.
		wvContent.setOnTouchListener(new View.OnTouchListener() {//触摸时获取焦点
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				wvContent.requestFocus();
				return false;
			}
		});
	}

	/**
	 * Each call installs a new WebChromeClient, and both back paths call it again after goBack.
	 */
	private void GetTitle() {
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tvTitle.setText(title);
			}

		};
		wvContent.setWebChromeClient(wvcc);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			if (wvContent.canGoBack()) {
				wvContent.goBack();
				GetTitle();
			}else{
				// With no history left, the WebView is destroyed before the activity finishes.
				wvContent.destroy();
				finish();
			}
			break;
		case R.id.ivRight:
			WebAddPopUpWindow web = new WebAddPopUpWindow(mContext,
					new WebAddPopUpWindow.ClickResultListener() {

						@Override
						public void ClickResult() {
							// Uses the starting url field, not the page currently shown.
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					});
			web.showAsDropDown(rlTitle);
			break;
		case R.id.tvClose:
			wvContent.destroy();
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键时网页后退
		if (wvContent.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			wvContent.goBack();
			GetTitle();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The link is loaded in this WebView, and returning false also lets the WebView handle
			// the navigation itself, so nothing opens in an outside browser.
			wvContent.loadUrl(url);
			if (!url.equals(WebViewActivity.this.url)) {// 判断当前加载的链接和之前加载的链接是否相等，点击新的链接，显示"关闭"
				tvClose.setVisibility(View.VISIBLE);
			}
			return false; // 不会跳转到手机浏览器，在当前页面完成
		}

		@Override
		public void onPageFinished(WebView view, String url) {// 网页加载结束时调用
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {// 网页开始加载时调用
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

}
