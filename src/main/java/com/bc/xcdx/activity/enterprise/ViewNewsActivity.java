/*
 * Shows one news article. The title, company and time arrive as intent extras and are displayed at
 * once. viewNews then fetches the full News, and initData loads its HTML into a WebView with a
 * JavaScript bridge named "imagelistner". When a page finishes loading, a script is injected that
 * makes every img element call openImage with its src. openImage opens SlidePagerActivity at the
 * matching picture.
 */
package com.bc.xcdx.activity.enterprise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.News;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.enterprise.EnterpriseController;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看新闻内容
 */
public class ViewNewsActivity extends BaseActivity {

    private ImageView ivBack, ivRight;
    private RelativeLayout rlTitle;
    private TextView tvTime, tvEnterprise, tvContentTitle, tvClose, tvTitle;
    private WebView wvContent;
    private News news;
    /**
     * time holds the timestamp extra read as an int and is formatted by TimeUtil for display.
     */
    private int newsId, time;
    private String title, enterpriseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_details);
        handleIntent();
        initView();
        ViewNews();
    }

    @Override
    public void OnClick(View v) {
    }

    private void handleIntent() {
        // The activity expects extras; if getExtras() returns null, the first get call throws.
        Bundle bundle = getIntent().getExtras();
        newsId = bundle.getInt("newsId");
        title = bundle.getString("title");
        enterpriseName = bundle.getString("enterpriseName");
        time = bundle.getInt("time");
    }

    private void initView() {
        initTopBar(getString(R.string.news_details), null, true, false);
        wvContent = (WebView) findViewById(R.id.wvContent);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvEnterprise = (TextView) findViewById(R.id.tvEnterprise);
        tvContentTitle = (TextView) findViewById(R.id.tvContentTitle);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The header texts come from the extras, so they appear before the network response.
        inTabs();
    }

    private void inTabs() {
        tvContentTitle.setText(title);
        tvEnterprise.setText(enterpriseName);
        tvTime.setText(TimeUtil.getDescriptionTimeFromTimestamp(time));
    }

    private void ViewNews() {
        EnterpriseController.getInstance().viewNews(mContext, newsId, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (JsonUtil.parseStateCode(Json)) {
                    news = new News();
                    news = JsonUtil.parseDataObject(Json, News.class);
                    // initData runs only after news is set, because both it and openImage read
                    // news.
                    initData();
                } else {
                    ShowErrorMessage(Json);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvContent.getSettings().setSupportZoom(true); // 支持页面内容缩放
        wvContent.getSettings().setLoadsImagesAutomatically(true);
        wvContent.getSettings().setCacheMode(wvContent.getSettings().LOAD_NO_CACHE);//加载WebView；不启动缓存
        wvContent.getSettings().setBuiltInZoomControls(false);  //设置是否显示缩放按钮，默认false
        wvContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);  //设置默认缩放级别
        // The article body is an HTML string loaded with a null base URL as UTF-8 text/html.
        wvContent.loadDataWithBaseURL(null, news.getArticleContent(), "text/html", "utf-8", null);
        // The bridge name must match window.imagelistner in the script injected by
        // addImageClickListner.
        wvContent.addJavascriptInterface(new JavascriptInterface(ViewNewsActivity.this), "imagelistner");
        // Setting this client is what leads to the script injection, through onPageFinished.
        wvContent.setWebViewClient(new MyWebViewClient());
    }

    /**
     * WebView内容监听
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Injection waits for page load so that the img elements exist when the script runs.
            addImageClickListner();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * js通信接口
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * This is callable from page JavaScript only because of the annotation. WebView invokes
         * such methods on a background thread, not the UI thread.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            List<String> pics = new ArrayList<>();
            pics.addAll(news.getPictures());
            Intent intent = new Intent(mContext, SlidePagerActivity.class);
            for (int i = 0; i < pics.size(); i++) {
                if (img.contains(pics.get(i))) {
                    intent.putExtra(SlidePagerActivity.EXTRA_PICTURES, (Serializable) pics);
                    intent.putExtra("currentPosition", i);
                    startActivity(intent);
                    break;
                }
            }

        }
    }

    // 注入js函数监听
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        wvContent.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()  " + "    {  "
                + "        window.imagelistner.openImage(this.src);  "
                + "    }  " + "}" + "})()");
    }
}
