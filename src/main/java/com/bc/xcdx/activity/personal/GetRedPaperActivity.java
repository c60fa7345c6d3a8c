/*
 * Shows the red envelopes the logged-in member received in a chosen year, with summary counters
 * and a row list inside a PullToRefreshScrollView. initIntent runs before initView because
 * initView reads the member's portrait and nickname. onResume, pull-down and picking a year reset
 * pageNo to 1 and call initData, which fetches ten records per page. initData replaces the list on
 * page 1 and appends on later pages, fills the counters, registers the pull listeners through
 * setData and resizes the ListView to fit every row. Pull-up advances the page through GetDataTask
 * after a one-second wait. Tapping an envelope of red type 2 opens its random-envelope details.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.adapter.WalletGetRedPaperAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberReceiveRedEnvelope;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.account.AccountController;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.whellviewWindow.TimeWheel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类名: 收到的红包页面
 */
public class GetRedPaperActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled by initIntent; initView and initData both read from it.
     */
    private Member member;
    private MemberReceiveRedEnvelope envelope;
    //数据集合
    private List<MemberReceiveRedEnvelope> list = new ArrayList<MemberReceiveRedEnvelope>();
    //适配器
    private WalletGetRedPaperAdapter mAdapter;
    private TextView tvYear, tvSendPaper, tvGetPaper, tvRedPaper, tvBest, tvBestChance, tvNameRedPaper, tvWaterRedSum;
    private SimpleDraweeView ivPortrait;
    private LinearLayout llSendPaper, llGetPaper;
    private RelativeLayout rlBest, rlGetPaper;
    private ListView clvRedPaperDetail;
    private PullToRefreshScrollView pullGetRed;


    /**
     * memberId is copied from the member in initIntent; pageNo is 1-based, and each request asks
     * for pageSize records.
     */
    private int memberId, pageSize = 10, pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_paper);
        // initIntent must come first, because initView dereferences member.
        initIntent();
        initView();
    }


    /**
     * 初始化
     */
    private void initView() {
        initTopBar("收到的红包", null, true, false);
        pullGetRed = (PullToRefreshScrollView) findViewById(R.id.pullGetRed);
        clvRedPaperDetail = (ListView) findViewById(R.id.clvRedPaperDetail);
        llSendPaper = (LinearLayout) findViewById(R.id.llSendPaper);
        tvSendPaper = (TextView) findViewById(R.id.tvSendPaper);
        llGetPaper = (LinearLayout) findViewById(R.id.llGetPaper);
        rlBest = (RelativeLayout) findViewById(R.id.rlBest);
        tvBest = (TextView) findViewById(R.id.tvBest);
        tvBestChance = (TextView) findViewById(R.id.tvBestChance);
        rlGetPaper = (RelativeLayout) findViewById(R.id.rlGetPaper);
        tvGetPaper = (TextView) findViewById(R.id.tvGetPaper);
        tvRedPaper = (TextView) findViewById(R.id.tvRedPaper);
        tvWaterRedSum = (TextView) findViewById(R.id.tvWaterRedSum);
        tvNameRedPaper = (TextView) findViewById(R.id.tvNameRedPaper);
        tvYear = (TextView) findViewById(R.id.tvYear);
        ivPortrait = (SimpleDraweeView) findViewById(R.id.ivPortrait);
        Calendar calendar = Calendar.getInstance();
        // The year label defaults to the current calendar year, and initData parses this label as
        // the year it requests.
        int year = calendar.get(Calendar.YEAR);
        tvYear.setText(String.valueOf(year));
        // OnClick below switches on this view's id to open the year picker.
        tvYear.setOnClickListener(this);
        //设置适配器
        mAdapter = new WalletGetRedPaperAdapter(mContext, list);
        clvRedPaperDetail.setAdapter(mAdapter);
        clvRedPaperDetail.setOnItemClickListener(this);
        // Enables both pull directions so that both callbacks registered in setData can fire.
        pullGetRed.setMode(PullToRefreshBase.Mode.BOTH);
        ImageLoad.loadURL(ivPortrait, member.getPortrait());
        tvNameRedPaper.setText(new StringBuilder(member.getNickName()).append(getString(R.string.personal_get_together)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageNo = 1;
        initData();
        // This resize runs before the request answers; initData resizes again once the data has
        // changed.
        setListViewHeightBasedOnChildren(clvRedPaperDetail);
    }

    /**
     * Sets the list's layout height to the combined height of every row plus the dividers, so that
     * all rows are laid out at once instead of inside a scrolling viewport.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Builds each row fresh with no recycled view. measure(0, 0) measures it with an
            // unspecified size, so the row takes its natural height.
            View listItem = mAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds the divider height to the row heights; e.g. 3 rows of 100 px with 2 px dividers
        // give 2*(3 - 1) + 300 = 304.
        params.height = listView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1) + totalHeight;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 获取当前登录用户，未登录则跳转登录页面
     */
    private void initIntent() {
        member = getMemberObject();

        // Without a logged-in member, the login screen opens and this activity finishes.
        if (member == null) {
            CommonMethod.startCommonActivity(mContext, LoginActivity.class);
            finish();
        } else {
            memberId = member.getMemberId();
        }

    }

    private void initData() {
        // Throws NumberFormatException if the label is not a plain integer; the label is only set
        // from the calendar year or the picker result.
        int year = Integer.parseInt(StringUtil.getTextViewString(tvYear));
        // Both the success and the failure callbacks close this progress dialog with dismiss.
        showProgress("");
        AccountController.getInstance().listReceivedEnvelopes(mContext, member.getMemberId(), year, pageNo, pageSize, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                dismiss();
                if (JsonUtil.parseStateCode(Json)) {
                    DataPage<MemberReceiveRedEnvelope> dataPage = JsonUtil.parseDataPage(Json, MemberReceiveRedEnvelope.class);
                    Log.e("envelope", "" + envelope);
                    // Only page 1 clears the list; later pages append, and an empty or missing
                    // page adds nothing.
                    if (pageNo == 1) {
                        list.clear();
                    }
                    if (dataPage != null && dataPage.getData() != null) {
                        list.addAll(dataPage.getData());
                    }

                    mAdapter.notifyDataSetChanged();
                    // 没有数据时显示0
                    tvWaterRedSum.setText(list.isEmpty() ? "0" : list.get(0).getHasGotTotalAmount() + "");
                    // Shows the server's total record count, not the number of rows loaded so far.
                    tvRedPaper.setText(dataPage == null ? "0" : dataPage.getTotalCount() + "");
                    tvBestChance.setText(list.isEmpty() ? "0" : list.get(0).getBestCount() + "");
                    // The pull listeners are registered only from here, so pull gestures have no
                    // handler until the first response arrives.
                    setData();
                    setListViewHeightBasedOnChildren(clvRedPaperDetail);
                } else {
                    // A response whose state code is not a success leaves the rows as they were
                    // and zeroes the three counters.
                    mAdapter.notifyDataSetChanged();
                    tvWaterRedSum.setText("0");
                    tvRedPaper.setText("0");
                    tvBestChance.setText("0");
                    setData();
                    setListViewHeightBasedOnChildren(clvRedPaperDetail);
                }
            }

            @Override
            public void onFailed() {
                // A failed request closes the progress dialog and ends the refresh indicator; the
                // list and counters stay as they were.
                dismiss();
                pullGetRed.onRefreshComplete();//加载完成
            }
        });
    }

    /**
     * 设置下拉刷新、上拉加载
     */
    private void setData() {
        pullGetRed.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            /**
             *下拉刷新
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isShown()) {
                    //更新显示的label
                    pullGetRed.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                    pullGetRed.getLoadingLayoutProxy().setPullLabel("下拉刷新数据");
                    pullGetRed.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                    // Pull-down restarts from page 1. The refresh indicator is closed straight
                    // away rather than when the response arrives.
                    pageNo = 1;
                    initData();
                    mAdapter.notifyDataSetChanged();
                    pullGetRed.onRefreshComplete();//加载完成
                }
            }

            /**
             * 上拉加载
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isShown()) {
                    pullGetRed.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    pullGetRed.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    pullGetRed.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    // GetDataTask advances pageNo and then requests the next page about one second
                    // later.
                    new GetDataTask().execute();
                    pullGetRed.onRefreshComplete();//加载完成

                }
            }
        });
    }


    /**
     * 延时加载下一页
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Waits one second, then advances the page. onPostExecute requests it.
            try {
                Thread.sleep(1000);
                pageNo++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, where the request, the adapter and the refresh
            // view can be touched.
            initData();
            mAdapter.notifyDataSetChanged();
            pullGetRed.onRefreshComplete();//加载完成
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item directly at position, with no header offset, unlike the CustomListView
        // screens.
        MemberReceiveRedEnvelope envelope = (MemberReceiveRedEnvelope) mAdapter.getItem(position);
        // Only red type 2 opens a detail screen; tapping any other type does nothing.
        if (envelope.getRedType() == 2) {
            Intent random = new Intent(this, RedPaperRandomDetailsActivity.class);
            random.putExtra("envelopeId", envelope.getRedEnvelopeId());
            startActivity(random);
        }
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tvYear:
                // Picking a year writes it to the label, resets to page 1, clears the rows and
                // reloads for that year.
                TimeWheel timeWheel = new TimeWheel(mContext, new TimeWheel.TimeResultListener() {
                    @Override
                    public void onClick(String time, int timeId) {
                        tvYear.setText(time);
                        pageNo = 1;
                        list.clear();
                        initData();
                    }
                });
                // Shows the picker in tvYear's window with gravity 0 at offset (0, 0).
                timeWheel.showAtLocation(tvYear, 0, 0, 0);
                break;
        }
    }
}
