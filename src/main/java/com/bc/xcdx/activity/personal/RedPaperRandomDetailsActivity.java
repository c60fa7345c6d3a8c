/*
 * Shows one red envelope's details to the signed-in member: the sender, the remark, a status tip,
 * the member's own amount, and a list of each share received. onCreate reads the member and
 * envelope id, builds the views and an empty list adapter, then initData asks AccountController
 * for the envelope. On success the shared list is refilled, the ListView is resized to fit its
 * rows, and setData fills the header. A pull-up on the scroll view reruns the request, and the
 * static instance field points at the live activity until it is destroyed.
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
import com.bc.xcdx.adapter.RedPaperEachAdapter;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberReceiveRedEnvelope;
import com.bc.xcdx.model.MemberRedEnvelope;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.account.AccountController;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class RedPaperRandomDetailsActivity extends BaseActivity implements View.OnClickListener {
    /* 界面用 */
    private TextView tvWaterToSend, tvIntoWallet, tvTip, tvRemark, tvRedName, tvGetRedPaper, tvWaterBigNum, tvContinueToSend, tvComment;
    private SimpleDraweeView ivPortrait;
    private ImageView ivRandom;
    private ListView clvEachRed;
    private RelativeLayout rlTop;
    private LinearLayout llWater, llComment;
    private RedPaperEachAdapter mAdapter;
    private int envelopeId;
    /**
     * Rows from the last parsed envelope. A null value leaves the shown list with its previous
     * rows.
     */
    private List<MemberReceiveRedEnvelope> data;
    private PullToRefreshScrollView pullRedDetails;
    /**
     * Public and static, so it can be read from outside the class; it is set in onCreate and
     * cleared in onDestroy.
     */
    public static RedPaperRandomDetailsActivity instance = null;
    /**
     * Backing list owned by mAdapter. It is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing the same object.
     */
    private List<MemberReceiveRedEnvelope> list = new ArrayList<>();
    private Member member;
    private MemberRedEnvelope mEnvelope;
    private MemberReceiveRedEnvelope envelope;
    private EditText etComment;
    public String review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_paper_get_randoml);
        // Runs before initData because that request reads member and envelopeId.
        initIntent();
        instance = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field only if it still points at this activity, so destroying an older
        // instance does not wipe a newer one that has already registered itself.
        if (instance == this) {
            instance = null;
        }
    }


    private void initData() {

        showProgress("");
        // The envelope is looked up by its id together with the viewing member's id. Every view
        // update in the callback depends on a successful state code.
        AccountController.getInstance().viewRedEnvelope(mContext, envelopeId, member.getMemberId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                dismiss();
                if (JsonUtil.parseStateCode(Json)) {
                    mEnvelope = JsonUtil.parseDataObject(Json, MemberRedEnvelope.class);
                    data = mEnvelope.getSmallRedEnvelopes();


                    // If the envelope has no row list, the old rows stay on screen; otherwise the
                    // list is replaced in place so the adapter's reference stays valid.
                    if (data != null){
                        list.clear();
                        list.addAll(data);
                    }

                    mAdapter.notifyDataSetChanged();
                    // The resize comes after notifyDataSetChanged so that the adapter's count and
                    // row views already reflect the new rows.
                    setListViewHeightBasedOnChildren(clvEachRed);
                    // A remark equal to the four-letter text "null" is shown as the default
                    // red-envelope text instead.
                    if (mEnvelope.getRemark().equals("null")) {
                        tvRemark.setText(getString(R.string.chat_default_red));
                    } else {
                        tvRemark.setText(mEnvelope.getRemark());
                    }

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
     * Gives the ListView a fixed height equal to all its rows plus dividers, so every row is laid
     * out at once within the outer scroll view. Each row is built without a recycled view and
     * measured unbounded. With no rows the height becomes 0, because Math.max keeps the divider
     * count from going to -1. A null view or adapter leaves the layout untouched.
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
            // measure(0, 0) passes an UNSPECIFIED spec of size 0 for both width and height, so
            // each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Row heights plus one divider between rows; e.g. three 100px rows with 2px dividers
        // give 2*(3 - 1) + 300 = 304.
        params.height = listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1) + totalHeight;
        listView.setLayoutParams(params);
    }


    /**
     * Fills the header from mEnvelope, so it must run after a successful parse. A finished
     * envelope's tip shows how quickly all shares were taken. An unreceived one shows the received
     * count and amount against the totals. Any other state leaves the tip as it was.
     */
    private void setData(List<MemberReceiveRedEnvelope> list) {
        if (mEnvelope.getState() == MemberRedEnvelope.STATE_OVER) {
            // The thresholds below treat this difference as seconds. For example, 150 falls in the
            // minute band and shows 150 / 60 = 2, with the remainder dropped, and 7300 shows 7300
            // / 3600 = 2 hours.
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
        }
        ImageLoad.loadURL(ivPortrait, mEnvelope.getSenderPortrait());
        // Sender name comes from the first entry, so this needs list to hold at least one entry.
        // The large amount is the viewing member's own share.
        tvRedName.setText(new StringBuilder(list.get(0).getSenderName()).append("的红包"));
        tvWaterBigNum.setText(mEnvelope.getSmallRedEnvelopeMember().getSingleAmount() + "");
    }


    private void initIntent() {
        member = getMemberObject();
        Intent intent = getIntent();
        // Bundle.getInt returns 0 when the key is absent, so a missing id makes the request ask
        // for envelope 0.
        envelopeId = intent.getExtras().getInt("envelopeId");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initTopBar(getString(R.string.person_red), null, true, false);
        tvWaterToSend = (TextView) findViewById(R.id.tvWaterToSend);
        tvGetRedPaper = (TextView) findViewById(R.id.tvGetRedPaper);
        clvEachRed = (ListView) findViewById(R.id.clvEachRed);
        tvTip = (TextView) findViewById(R.id.tvTip);
        rlTop = (RelativeLayout) findViewById(R.id.rlTop);
        tvIntoWallet = (TextView) findViewById(R.id.tvIntoWallet);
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
        // Touching the cancel area hides the comment panel and the soft keyboard. Returning false
        // leaves the touch unconsumed, so it still reaches other handlers.
        vCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llComment.setVisibility(View.GONE);
                hideInput();
                return false;
            }
        });
        tvIntoWallet.setOnClickListener(this);
        // The adapter shares the list field, which is still empty at this point. The resize right
        // after gives the ListView a height of 0 until data arrives.
        mAdapter = new RedPaperEachAdapter(mContext, list);
        clvEachRed.setAdapter(mAdapter);
        setListViewHeightBasedOnChildren(clvEachRed);
        // Only the pull-up gesture is enabled, which is why onPullDownToRefresh stays empty.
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

                    // Two reloads start here: initData runs right away, and GetDataTask runs it
                    // again about one second later. onRefreshComplete is called now and once more
                    // when the task finishes.
                    new GetDataTask().execute();
                    initData();
                    pullRedDetails.onRefreshComplete();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only tvIntoWallet has a case. A click on llComment, which is also registered with this
        // listener, does nothing.
        switch (v.getId()) {

            case R.id.tvIntoWallet:
                CommonMethod.startCommonActivity(mContext, WalletActivity.class);
                break;

        }
    }

    /**
     * Overrides BaseActivity's OnClick with an empty body; clicks on this screen are handled by
     * onClick above.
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
                // The sleep only delays onPostExecute. If the thread is interrupted, the wait ends
                // early and the reload still happens.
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
