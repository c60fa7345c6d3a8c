/*
 * Shows a red envelope's details from the sender's side: the header, a status tip, the remark, and
 * a list of each share taken. onCreate reads the member and envelope id, builds the views and an
 * empty adapter over the shared list, then initData requests the envelope from AccountController.
 * On success the list is refilled in place and the ListView is resized to its rows. setData then
 * fills the header, decides whether to show a keep-sending button and installs the pull-up reload.
 * onResume redraws the list, and the static instance field points at the live activity until it is
 * destroyed.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.RedPaperSendEachAdapter;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberReceiveRedEnvelope;
import com.bc.xcdx.model.MemberRedEnvelope;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.account.AccountController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class RedPaperSendRandomDetailsActivity extends BaseActivity implements View.OnClickListener {
    /* 界面用 */
    private TextView tvWaterToSend, tvTip, tvRemark, tvRedName, tvGetRedPaper, tvWaterBigNum;
    private SimpleDraweeView ivPortrait;
    private ImageView ivRandom;
    private ListView clvEachRed;
    private RelativeLayout rlTop;
    private LinearLayout llWater, llComment;
    private RedPaperSendEachAdapter mAdapter;
    private int envelopeId;
    private List<MemberReceiveRedEnvelope> data;
    private PullToRefreshScrollView pullRedDetails;
    /**
     * Public and static, so it can be read from outside the class; it is set in onCreate and
     * cleared in onDestroy.
     */
    public static RedPaperSendRandomDetailsActivity instance = null;
    /**
     * Backing list owned by mAdapter. It is cleared and refilled in place, so the adapter's
     * reference stays valid across reloads.
     */
    private List<MemberReceiveRedEnvelope> list = new ArrayList<>();
    private Member member;
    private MemberRedEnvelope mEnvelope;
    private TextView tvComment;
    private EditText etComment;
    public String review;
    private TextView tvContinueToSend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_paper_send_randoml);
        // Must run before initData, which reads member and envelopeId.
        initIntent();
        instance = this;
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows from the current list each time the screen returns to the foreground.
        // No new request is made.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field only while it still refers to this activity, so a newer instance that
        // has already registered is not wiped.
        if (instance == this) {
            instance = null;
        }
    }

    private void initData() {

        showProgress("");
        // Requests the envelope by its id and the viewer's id. The whole response is logged with
        // BCL.e before its state code is checked.
        AccountController.getInstance().viewRedEnvelope(mContext, envelopeId, member.getMemberId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                dismiss();
                BCL.e("发出红包详情_Json==="+Json);
                if (JsonUtil.parseStateCode(Json)) {
                    mEnvelope = JsonUtil.parseDataObject(Json, MemberRedEnvelope.class);
                    data = mEnvelope.getSmallRedEnvelopes();

                    // If the envelope has no row list, the previous rows stay on screen.
                    if (data != null){
                        list.clear();
                        list.addAll(data);
                    }

                    mAdapter.notifyDataSetChanged();
                    // The resize follows notifyDataSetChanged so that the measured rows match the
                    // new data.
                    setListViewHeightBasedOnChildren(clvEachRed);

                    setData(list);

                } else {
                    ShowErrorMessage(Json);
                }


            }


            @Override
            public void onFailed() {
                dialog.dismiss();
            }
        });


    }


    /**
     * Sets a fixed ListView height equal to the sum of the measured rows plus one divider between
     * each pair of rows. Rows are built without recycled views and measured unbounded. An empty
     * adapter yields 0, and a null view or adapter leaves the layout as it was.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three 100px rows with 2px dividers give 2*(3 - 1) + 300 = 304.
        params.height = listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1) + totalHeight;
        listView.setLayoutParams(params);
    }


    /**
     * Reads mEnvelope throughout, so it runs only after a successful parse. The tip checks run in
     * order, and when several match, the last one wins.
     */
    private void setData(List<MemberReceiveRedEnvelope> list) {
        if (mEnvelope.getState() == MemberRedEnvelope.STATE_OVER) {
            // The bands below treat the gap as seconds. For example, 45 shows the seconds tip with
            // 45, and 4000 shows the hour tip with 4000 / 3600 = 1, since integer division drops
            // the remainder.
            int time = mEnvelope.getOverTime().intValue() - mEnvelope.getSendTime();
            if (time < 60) {
                tvTip.setText(String.format(getString(R.string.wallet_get_sum_sec_tip), mEnvelope.getTotalNum(), mEnvelope.getTotalAmount(), time));
            } else if (time < 3600) {
                tvTip.setText(String.format(getString(R.string.wallet_get_sum_min_tip), mEnvelope.getTotalNum(), mEnvelope.getTotalAmount(), time / 60));
            } else {
                tvTip.setText(String.format(getString(R.string.wallet_get_sum_hour_tip), mEnvelope.getTotalNum(), mEnvelope.getTotalAmount(), time / 3600));
            }
        }
        if (mEnvelope.getState() == MemberRedEnvelope.STATE_UNRECEIVE) {
            tvTip.setText(String.format(getString(R.string.wallet_get_tip), mEnvelope.getReceivedNum(), mEnvelope.getTotalNum(), mEnvelope.getReceivedAmount(), mEnvelope.getTotalAmount()));
            // The keep-sending button is made visible and given its listener only in the
            // unreceived state. In every other state it keeps the visibility set by the layout.
            tvContinueToSend.setVisibility(View.VISIBLE);
            tvContinueToSend.setOnClickListener(this);
        }
        // In state 9, receive state 2 first sets the overtime tip. If fewer shares were taken than
        // the total, the partial tip then replaces it. For example, with 3 of 5 taken the partial
        // tip shows regardless of the receive state.
        if (mEnvelope.getState() == 9) {
            if (mEnvelope.getMemberReceiveState().shortValue() == 2) {
                tvTip.setText(String.format(getString(R.string.wallet_overtime_random_tip), mEnvelope.getTotalNum(), mEnvelope.getTotalAmount()));
            }
            if (mEnvelope.getReceivedNum() < mEnvelope.getTotalNum()) {
                tvTip.setText(String.format(getString(R.string.wallet_overtime_random_get_tip), mEnvelope.getReceivedNum(), mEnvelope.getTotalNum(), mEnvelope.getReceivedAmount(), mEnvelope.getTotalAmount()));
            }
        }
        ImageLoad.loadURL(ivPortrait, mEnvelope.getSenderPortrait());
        // The name comes from the envelope itself rather than from a list row, so this line does
        // not depend on the list having entries.
        tvRedName.setText(new StringBuilder(mEnvelope.getSenderName()).append("的红包"));

        // A remark equal to the text "null" is shown as the default red-envelope text.
        if (mEnvelope.getRemark().equals("null")){
            tvRemark.setText(getString(R.string.chat_default_red));
        }else {
            tvRemark.setText(mEnvelope.getRemark());
        }
        // The pull listener is set on every successful load, and each call replaces the previous
        // one. Until the first load succeeds, pulling up triggers no reload.
        pullRedDetails.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        pullRedDetails.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isShown()) {
                    pullRedDetails.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    pullRedDetails.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    pullRedDetails.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");

                    // Only GetDataTask reloads here, calling initData about one second later.
                    // onRefreshComplete runs now and again when the task finishes.
                    new GetDataTask().execute();
                    pullRedDetails.onRefreshComplete();
                }
            }
        });


    }


    private void initIntent() {
        member = getMemberObject();
        Intent intent = getIntent();
        // Bundle.getInt returns 0 for an absent key, so a missing extra requests envelope 0.
        envelopeId = intent.getExtras().getInt("envelopeId");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initTopBar(getString(R.string.personal_my_money), null, true, false);
        tvWaterToSend = (TextView) findViewById(R.id.tvWaterToSend);
        tvGetRedPaper = (TextView) findViewById(R.id.tvGetRedPaper);
        clvEachRed = (ListView) findViewById(R.id.clvEachRed);
        tvTip = (TextView) findViewById(R.id.tvTip);
        rlTop = (RelativeLayout) findViewById(R.id.rlTop);
        llWater = (LinearLayout) findViewById(R.id.llWater);
        tvWaterBigNum = (TextView) findViewById(R.id.tvWaterBigNum);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        ivRandom = (ImageView) findViewById(R.id.ivRandom);
        tvRedName = (TextView) findViewById(R.id.tvRedName);
        ivPortrait = (SimpleDraweeView) findViewById(R.id.ivPortrait);
        tvContinueToSend = (TextView) findViewById(R.id.tvContinueToSend);
        pullRedDetails = (PullToRefreshScrollView) findViewById(R.id.pullRedDetails);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        tvComment = (TextView) findViewById(R.id.tvComment);
        etComment = (EditText) findViewById(R.id.etComment);

        llComment.setOnClickListener(this);
        View vCancel = findViewById(R.id.vCancel);
        // Hides the comment panel and the keyboard on touch. Returning false leaves the event
        // unconsumed, so other handlers still receive it.
        vCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llComment.setVisibility(View.GONE);
                hideInput();
                return false;
            }
        });
        // The adapter starts over the still-empty shared list, and the resize that follows sets
        // the ListView height to 0 until data loads.
        mAdapter = new RedPaperSendEachAdapter(mContext, list);
        clvEachRed.setAdapter(mAdapter);
        setListViewHeightBasedOnChildren(clvEachRed);

    }

    @Override
    public void onClick(View v) {
        // Only tvContinueToSend has a case; clicks on llComment, also routed here, have no effect.
        switch (v.getId()) {

            case R.id.tvContinueToSend:
                // Passes the envelope's red password and a fromActivity tag naming this screen.
                // mEnvelope is already set, because this button only gets its listener inside
                // setData after a successful load.
                Intent intent = new Intent(mContext,RedPaperCommandActivity.class);
                intent.putExtra("redPwd",mEnvelope.getRedPwd());
                intent.putExtra("fromActivity","RedPaperSendRandomDetails");
                startActivity(intent);
                BCL.e("继续发红包");

                break;

        }
    }

    /**
     * Overrides BaseActivity's OnClick with an empty body; this screen's clicks go through
     * onClick.
     */
    @Override
    public void OnClick(View v) {

    }

    /**
     * Waits one second off the main thread. onPostExecute then starts initData, redraws the list
     * and closes the refresh indicator on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Delays onPostExecute by about one second. An interrupt cuts the wait short, and
                // initData still runs afterwards.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            initData();
            mAdapter.notifyDataSetChanged();

            pullRedDetails.onRefreshComplete();

        }
    }


}
