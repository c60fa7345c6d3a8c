/*
 * Shows a paged list of the users who rewarded a piece of content, identified by a mode and id
 * taken from the intent. listRewardsOfContent fetches page pageNo with 10 items. On success it
 * clears the shared rewardList for page 1 and otherwise appends to it, then notifies the adapter.
 * onResume and pull-to-refresh reset pageNo to 1 and load-more advances it, so pageNo must be set
 * before each call. Load-more stops once the list reaches the reported total or a page comes back
 * empty.
 */
package com.bc.xcdx.activity.community;

import android.os.Bundle;
import android.view.View;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.RewardPersonListAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Reward;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.content.ContentController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏人列表
 */
public class RewardPersonActivity extends BaseActivity implements CustomListView.OnLoadMoreListener,
        CustomListView.OnRefreshListener {

    private CustomListView lvReward;

    private RewardPersonListAdapter adapter;

    /**
     * The adapter renders this same list, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<Reward> rewardList = new ArrayList<>();

    private int pageNo = 1;
    private int pageSize = 10;

    private short entityMode;

    private int entityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_person);
        initIntent();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen comes to the front.
        pageNo = 1;
        listRewardsOfContent();
    }

    private void initIntent() {
        if (getIntent() != null) {
            entityMode = getIntent().getShortExtra("entityMode", (short) 0);
            // -1 is sent when the caller supplies no entityId.
            entityId = getIntent().getIntExtra("entityId", -1);
        }
    }

    private void initView() {
        initTopBar(getString(R.string.reward_person), null, true, false);
        lvReward = (CustomListView) findViewById(R.id.lvReward);
        adapter = new RewardPersonListAdapter(mContext, rewardList);
        lvReward.setAdapter(adapter);
        lvReward.setOnLoadListener(this);
        lvReward.setOnRefreshListener(this);
    }

    @Override
    public void OnClick(View v) {

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page number is advanced before the request and is rolled back if the request
        // fails.
        pageNo ++;
        listRewardsOfContent();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        listRewardsOfContent();
    }

    /**
     * 查询内容赞赏列表
     */
    private void listRewardsOfContent() {
        showProgress("");
        ContentController.getInstance().listRewardsOfContent(mContext, entityMode, entityId, pageNo,
                pageSize, new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        dismiss();
                        BCL.e("listRewardsOfContent_Json==="+Json);
                        // Both indicators are reset, whichever gesture started the request.
                        lvReward.onRefreshComplete();
                        lvReward.onLoadMoreComplete();
                        if (JsonUtil.parseStateCode(Json)){
                            DataPage<Reward> dataPage = JsonUtil.parseDataPage(Json, Reward.class);
                            if (dataPage != null && dataPage.getData().size() > 0) {
                                // Page 1 replaces the list and later pages append. For example,
                                // with a total of 23: page 1 gives 10 items, page 2 gives 20, and
                                // page 3 gives 23, which equals the total and stops load-more.
                                if (pageNo == 1){
                                    rewardList.clear();
                                }
                                rewardList.addAll(dataPage.getData());
                                adapter.notifyDataSetChanged();

                                // This is exact equality, so if the total never equals the item
                                // count, only an empty page stops loading.
                                if (dataPage.getTotalCount() == rewardList.size()){
                                    lvReward.onNoLoadMore();
                                }
                            } else {
                                lvReward.onNoLoadMore();
                            }
                        }else {
                            // A rejected response shows the server message, and pageNo is not
                            // rolled back here, unlike in onFailed.
                            showInfoWithStatus(JsonUtil.ShowMessage(Json));
                        }
                    }

                    @Override
                    public void onFailed() {
                        dismiss();
                        lvReward.onRefreshComplete();
                        lvReward.onLoadMoreComplete();
                        // Undoes the increment from onLoadMore so the same page is requested next
                        // time; page 1 is never decremented.
                        if (pageNo > 1) {
                            pageNo --;
                        }
                    }
                });
    }
}
