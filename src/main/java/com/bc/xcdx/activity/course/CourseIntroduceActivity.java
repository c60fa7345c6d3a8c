/*
 * Shows the course description, passed as HTML under "descriptionwithpic", in a WebView with
 * JavaScript off, caching off, and zoom allowed but without on-screen controls.
 */
package com.bc.xcdx.activity.course;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;

/**
 * 课程介绍详情
 */
public class CourseIntroduceActivity extends BaseActivity {

    private WebView wvCourseIntroduce;
    private String descriptionwithpic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_introduce);
        if (getIntent() != null) {
            descriptionwithpic = getIntent().getStringExtra("descriptionwithpic");
        }
        initView();
    }

    @Override
    public void OnClick(View v) {

    }

    private void initView() {
        initTopBar("课程简介", null, true, false);

        wvCourseIntroduce = (WebView) findViewById(R.id.wvCourseIntroduce);
        wvCourseIntroduce.getSettings().setJavaScriptEnabled(false);
        wvCourseIntroduce.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        wvCourseIntroduce.getSettings().setSupportZoom(true);
        wvCourseIntroduce.getSettings().setLoadsImagesAutomatically(true);
        wvCourseIntroduce.getSettings().setCacheMode(wvCourseIntroduce.getSettings().LOAD_NO_CACHE);    //关闭WebView中缓存
        wvCourseIntroduce.getSettings().setBuiltInZoomControls(false); // 关闭内置缩放控件
        wvCourseIntroduce.getSettings().setDisplayZoomControls(false);//隐藏webview缩放按钮
        wvCourseIntroduce.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置默认缩放级别

        // Loaded with a null base URL, so relative image or link paths in the HTML have no site to
        // resolve against.
        wvCourseIntroduce.loadDataWithBaseURL(null, descriptionwithpic, "text/html", "utf-8", null);
        // A plain WebViewClient makes links tapped in the page load inside this WebView rather
        // than being handed to another app.
        wvCourseIntroduce.setWebViewClient(new WebViewClient());
    }
}
