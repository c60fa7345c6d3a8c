/*
 * Shows the square feed as a paged list, scoped to the enterprise of the member given at creation.
 * newInstance stores the member in the arguments and onCreate reads it back. onResume, refresh and
 * load-more all call listGuangChangContents with that member's enterprise id, or with null when
 * there is no member. Each call requests page pageNo with 15 items; page 1 replaces the shared
 * contentList and later pages append to it. Load-more turns off on an empty page, a full list or a
 * rejected request, and a failed load-more rolls pageNo back.
 */
package com.bc.xcdx.activity.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.CommunityListAdapter;
import com.bc.xcdx.model.Content;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.content.ContentController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场页面
 */
public class SquareFragment extends BaseFragment implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    private CustomListView clvSquare;
    private CommunityListAdapter adapter;

    /**
     * The adapter displays this same list instance, so it must be changed in place and then
     * notified.
     */
    private List<Content> contentList = new ArrayList<>();
    private int pageNo = 1;
    private int pageSize = 15;

    private Member member;

    /**
     * The member travels as a Serializable in the arguments; a null member leads to requests with
     * a null enterprise id.
     */
    public static SquareFragment newInstance(Member member){
        SquareFragment dataFragment = new SquareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("member", member);
        dataFragment.setArguments(bundle);
        return dataFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be present, and only newInstance sets them.
        member = (Member) getArguments().getSerializable("member");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater.inflate(R.layout.fragment_square, container, false));
    }

    private View initView(View view) {
        clvSquare = (CustomListView) view.findViewById(R.id.clvSquare);
        adapter = new CommunityListAdapter(mContext, contentList);
        clvSquare.setAdapter(adapter);
        clvSquare.setOnLoadListener(this);
        clvSquare.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1, so a successful reload drops pages loaded earlier.
        pageNo = 1;
        if (member == null){
            listGuangChangContents(null);
        }else {
            listGuangChangContents(member.getEnterpriseId());
        }
    }

    /**
     * 查询广场页面内容
     * @param enterpriseId 企业id
     */
    private void listGuangChangContents(Integer enterpriseId) {
        // Reloads on every resume from the first page.
        showProgress("");
        ContentController.getInstance().listGuangChangContents(mContext, enterpriseId, pageNo, pageSize,
                new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        dismiss();
                        clvSquare.onRefreshComplete();
                        clvSquare.onLoadMoreComplete();
                        BCL.e("listGuangChangContents_Json===" + Json);
                        if (JsonUtil.parseStateCode(Json)) {
                            DataPage<Content> dataPage = JsonUtil.parseDataPage(Json, Content.class);
                            // A missing or empty page is taken to mean there is no more data.
                            if (dataPage != null && dataPage.getData().size() > 0) {
                                if (pageNo == 1) {
                                    contentList.clear();
                                }
                                contentList.addAll(dataPage.getData());
                                BCL.e("contentList===" + new Gson().toJson(contentList));
                                adapter.notifyDataSetChanged();
                            } else {
                                clvSquare.onNoLoadMore();
                            }

                            // The check runs after appending. For example, with a total of 32,
                            // pages give 15, then 30, then 32 items; the third matches and stops
                            // load-more.
                            if (dataPage != null && dataPage.getTotalCount() == contentList.size()) {
                                clvSquare.onNoLoadMore();
                            }
                        } else {
                            // A rejected response also stops load-more, whereas a failed request
                            // only rolls the page back.
                            clvSquare.onNoLoadMore();
                            showInfoWithStatus(JsonUtil.ShowMessage(Json));
                        }
                    }

                    @Override
                    public void onFailed() {
                        dismiss();
                        clvSquare.onRefreshComplete();
                        clvSquare.onLoadMoreComplete();
                        // Undoes onLoadMore's increment so the same page is retried; page 1 stays
                        // as it is.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    @Override
    public void OnClick(View v) {
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        // Uses the same enterprise selection as onResume, from the member fixed at creation.
        if (member == null){
            listGuangChangContents(null);
        }else {
            listGuangChangContents(member.getEnterpriseId());
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page number is advanced before the request and is rolled back if the request
        // fails.
        pageNo++;
        if (member == null){
            listGuangChangContents(null);
        }else {
            listGuangChangContents(member.getEnterpriseId());
        }
    }
}
