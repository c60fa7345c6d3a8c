/*
 * Shows hot community articles for the member's enterprise in a paged, pull-to-refresh list.
 * newInstance packs the member into the arguments, and onCreate unpacks it. onResume, onRefresh
 * and onLoadMore then set pageNo and call listHotContents with the enterpriseId, or with null when
 * there is no member. listHotContents asks ContentController for 15 items per page and replaces
 * contentList on page 1 or appends on later pages. It stops load-more when a page is empty, the
 * call is unsuccessful, or the list size equals the server total. The progress dialog is shown and
 * dismissed only for page 1.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：热文
 */
public class HotFragment extends BaseFragment implements CustomListView.OnLoadMoreListener,
        CustomListView.OnRefreshListener {

    private CustomListView clvHot;

    private List<Content> contentList = new ArrayList<>();

    private CommunityListAdapter adapter;

    private Member member;
    private int pageNo = 1;
    private int pageSize = 15;

    /**
     * The member travels as a Serializable argument so that onCreate can read it back. A fragment
     * built without this factory has no arguments for onCreate to read.
     */
    public static HotFragment newInstance(Member member) {
        HotFragment dataFragment = new HotFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("member", member);
        dataFragment.setArguments(bundle);
        return dataFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only here. A null member makes every request pass a null enterpriseId.
        member = (Member) getArguments().getSerializable("member");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater.inflate(R.layout.fragment_hot, container, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1, so a resume after loading more replaces the list instead of
        // appending the current page again.
        pageNo = 1;
        if (member == null) {
            listHotContents(null);
        } else {
            listHotContents(member.getEnterpriseId());
        }
    }

    private View initView(View view) {
        clvHot = (CustomListView) view.findViewById(R.id.clvHot);
        adapter = new CommunityListAdapter(mContext, contentList);
        clvHot.setAdapter(adapter);
        clvHot.setOnLoadListener(this);
        clvHot.setOnRefreshListener(this);

        return view;
    }

    /**
     * 热门列表
     */
    private void listHotContents(Integer enterpriseId) {
        // Showing progress only for page 1 pairs with the page-1 dismiss calls in both callbacks.
        // Loading more relies on the list's own footer instead.
        if (pageNo == 1) {
            showProgress("");
        }
        ContentController.getInstance().listHotContents(mContext, enterpriseId, pageNo, pageSize, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (pageNo == 1) {
                    dismiss();
                }
                BCL.e("listHotContents_Json===" + Json);
                clvHot.onRefreshComplete();
                clvHot.onLoadMoreComplete();

                if (JsonUtil.parseStateCode(Json)) {
                    DataPage<Content> dataPage = JsonUtil.parseDataPage(Json, Content.class);
                    if (dataPage != null && dataPage.getData().size() > 0) {

                        if (pageNo == 1) {
                            contentList.clear();
                        }
                        contentList.addAll(dataPage.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page clears the list; an empty later page only ends paging.
                        if (pageNo == 1) {
                            contentList.clear();
                        }
                        adapter.notifyDataSetChanged();
                        clvHot.onNoLoadMore();
                    }
                    // Checked after either branch. For example, a total of 30 reaches 30 after
                    // page 2 with pageSize 15, which switches load-more off.
                    if (dataPage != null && dataPage.getTotalCount() == contentList.size()) {
                        clvHot.onNoLoadMore();
                    }
                } else {
                    clvHot.onNoLoadMore();
                }
            }

            @Override
            public void onFailed() {
                // A failed first page only closes the dialog. A failed later page steps pageNo
                // back, so the next load-more retries that same page.
                if (pageNo == 1) {
                    dismiss();
                } else {
                    pageNo--;
                }
                clvHot.onRefreshComplete();
                clvHot.onLoadMoreComplete();
            }
        });
    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    public void onLoadMore() {
        // Raised before the request, and lowered again by onFailed if the call fails.
        pageNo++;
        if (member == null) {
            listHotContents(null);
        } else {
            listHotContents(member.getEnterpriseId());
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        if (member == null) {
            listHotContents(null);
        } else {
            listHotContents(member.getEnterpriseId());
        }
    }
}
