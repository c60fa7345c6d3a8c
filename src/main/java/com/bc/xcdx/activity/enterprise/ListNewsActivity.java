/*
 * Shows a paged list of news items for the current member's id. pageNo and pageSize are shared by
 * listNews, onRefresh and onLoadMore. Page 1 replaces the list, and later pages append to it.
 * Load-more is switched off whenever a response comes back short, empty, failed or with an error
 * state.
 */
package com.bc.xcdx.activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.NewsListAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.News;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.enterprise.EnterpriseController;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个企业的新闻动态
 */
public class ListNewsActivity extends BaseActivity implements CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener, AdapterView.OnItemClickListener {

    private CustomListView clvNews;
    private List<News> list = new ArrayList<>();
    private NewsListAdapter adapter;
    private Member member;
    /**
     * pageNo is 1-based and increases only in onLoadMore.
     */
    private int pageNo = 1, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_news);
        member = getMemberObject();
        initView();
        listNews();
    }


    @Override
    public void OnClick(View v) {

    }

    private void initView() {
        initTopBar(getString(R.string.enterprise_news), null, true, false);
        clvNews = (CustomListView) findViewById(R.id.clvNews);
        adapter = new NewsListAdapter(mContext, list);
        clvNews.setAdapter(adapter);
        clvNews.setOnLoadListener(this);
        clvNews.setOnRefreshListener(this);
        clvNews.setOnItemClickListener(this);
    }

    private void listNews() {
        EnterpriseController.getInstance().listNews(mContext, member.getMemberId(), pageNo, pageSize, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (JsonUtil.parseStateCode(Json)) {
                    DataPage<News> dataPage = JsonUtil.parseDataPage(Json, News.class);
                    // An empty page leaves the list untouched, so a refresh that returns nothing
                    // keeps the old items on screen.
                    if (dataPage.getData() != null && dataPage.getData().size() != 0) {
                        if(pageNo == 1)
                            list.clear();
                        list.addAll(dataPage.getData());
                    } else {
                        clvNews.onNoLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    clvNews.onNoLoadMore();
                }
                // For example, with pageNo 2 and pageSize 10, a list of 15 items gives 15 < 20, so
                // no further page is offered.
                if (list.size() < pageNo * pageSize) {
                    clvNews.onNoLoadMore();
                }
                // Both completion calls are made whichever gesture started the request, so neither
                // spinner is left running.
                clvNews.onRefreshComplete();
                clvNews.onLoadMoreComplete();
            }

            @Override
            public void onFailed() {
                clvNews.onNoLoadMore();
                clvNews.onRefreshComplete();
                clvNews.onLoadMoreComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // This repeats the short-page check, so pageNo advances only when every page so far came
        // back full.
        if (list.size() < pageNo * pageSize) {
            clvNews.onNoLoadMore();
        } else {
            pageNo++;
            listNews();
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listNews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is indexed at position - 1, so the positions reported by CustomListView are
        // treated as one past the list index.
        News news = list.get(position - 1);
        Intent intent = new Intent(mContext, ViewNewsActivity.class);
        intent.putExtra("newsId", news.getNewsId());
        intent.putExtra("title", news.getArticleTitle());
        intent.putExtra("enterpriseName", news.getEnterpriseName());
        // The timestamp is sent as an extra, and ViewNewsActivity reads it back with getInt.
        intent.putExtra("time", news.getCreatedTimestamp());
        startActivity(intent);
    }
}
