/*
 * Shows the registration agreement from URLConfig.AGREEMENT in a WebView under a top bar titled
 * register_agreement_title. JavaScript, zoom controls and automatic image loading are enabled, and
 * clicks are ignored.
 */
package com.bc.xcdx.activity.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.base.URLConfig;

/**
 * 注册协议页面
 */
public class RegisterAgreeMentActivity extends BaseActivity {

    private WebView wvAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        initTopBar(getString(R.string.register_agreement_title), null, true, false);
        wvAgreement = (WebView) findViewById(R.id.wvAgreement);
        wvAgreement.getSettings().setJavaScriptEnabled(true);
        wvAgreement.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAgreement.getSettings().setSupportZoom(true);          //支持缩放
        wvAgreement.getSettings().setLoadsImagesAutomatically(true);          //自动加载图片
        // LOAD_NO_CACHE skips the cache, so each opening loads the agreement again from the
        // network.
        wvAgreement.getSettings().setCacheMode(wvAgreement.getSettings().LOAD_NO_CACHE);
        wvAgreement.requestFocusFromTouch();
        wvAgreement.getSettings().setBuiltInZoomControls(true);
        //设置此属性，页面比例合适
        wvAgreement.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        wvAgreement.loadUrl(URLConfig.AGREEMENT);/*加载界面*/
    }

    /**
     * 按钮点击事件
     *
     * @param v
     */
    @Override
    public void OnClick(View v) {

    }
}
