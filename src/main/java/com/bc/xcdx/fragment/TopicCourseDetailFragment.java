/*
 * Shows the description of one home topic as HTML in a WebView. The topic id comes from the
 * arguments in onCreate, onCreateView only finds the WebView, and every onResume posts the id to
 * the viewTopic endpoint again. On a successful state code the callback sets up the WebView and
 * loads the topic's description text; a failed request leaves the WebView as it was.
 */
package com.bc.xcdx.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.HomeTopic;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;

import java.util.HashMap;

public class TopicCourseDetailFragment extends BaseFragment {

    private WebView wvTopic;
    private int homeTopicId;

    public static TopicCourseDetailFragment newInstance(int homeTopicId) {
        TopicCourseDetailFragment topicCourseDetailFragment = new TopicCourseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("homeTopicId", homeTopicId);
        topicCourseDetailFragment.setArguments(bundle);
        return topicCourseDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before any view exists, so initData can send it on the first resume.
        this.homeTopicId = getArguments().getInt("homeTopicId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_cource_detail, container, false);
        wvTopic = view.findViewById(R.id.wvTopic);
        return view;
    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen fetches and reloads the description
        // again.
        initData();
    }


    private void initData() {

        String url = URLConfig.BASEADDRESS + "/course/viewTopic";
        HashMap<String, String> map = new HashMap<>();
        // The id goes into the map as its decimal string, since the map holds only strings.
        map.put("homeTopicId", homeTopicId + "");

        OKHttpRequest.RequestPost(mContext, url, "TOPIC_DETAIL", map, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("详情结果" + Json);
                if (JsonUtil.parseStateCode(Json)) {

                    // The WebView settings below are applied only after a successful response,
                    // just before the content is loaded.
                    HomeTopic homeTopic = JsonUtil.parseDataObject(Json, HomeTopic.class);


                    wvTopic.getSettings().setJavaScriptEnabled(true);  //允许使用js

                    wvTopic.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //允许JS弹出窗口

                    //设置可以支持缩放
                    wvTopic.getSettings().setSupportZoom(true);
                    wvTopic.getSettings().setLoadsImagesAutomatically(true);
                    //启用或者禁用缓存模式。使用特定的值作为定义中的一个WebSettings的LOAD_表示加载一个HttpCache
                    wvTopic.getSettings().setCacheMode(wvTopic.getSettings().LOAD_NO_CACHE);
                    wvTopic.getSettings().setBuiltInZoomControls(false);//是否使用内置的缩放机制
                    wvTopic.getSettings().setDisplayZoomControls(false); //是否展示缩放控制条
                    wvTopic.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);  //默认缩放密度:远


                    // The description string is itself the page; with a null base URL, relative
                    // links in it have no address to resolve against.
                    wvTopic.loadDataWithBaseURL(null, homeTopic.getTopicDescription(), "text/html", "utf-8", null);
                    //链接在WebView内打开
                    wvTopic.setWebViewClient(new WebViewClient());

                }

            }

            @Override
            public void onFailed() {

            }
        });


    }
}
