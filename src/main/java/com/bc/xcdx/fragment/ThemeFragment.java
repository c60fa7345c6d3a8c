/*
 * Lists the contents of one teacher in a paged pull-to-refresh list, with the teacher id passed in
 * through the fragment arguments. newInstance stores the id, onCreateView reads it and starts the
 * first request, and refresh or load-more change pageNo before calling listContentsOfMember again.
 * The callback appends results to contentList, which the adapter shares, and tells the list view
 * when the total count is reached.
 */
package com.bc.xcdx.fragment;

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
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.content.ContentController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends BaseFragment implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    private int teacherId;

    /**
     * Puts the id in the arguments bundle so onCreateView can read it back from there.
     */
    public static ThemeFragment newInstance(int teacherId) {
        ThemeFragment themeFragment = new ThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("teacherId", teacherId);
        themeFragment.setArguments(bundle);
        return themeFragment;
    }

    private CustomListView clvTheme;
    private int pageNo = 1;
    private int pageSize = 10;
    private List<Content> contentList = new ArrayList<>();
    private CommunityListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read on each view creation; the request below sends it as the member whose contents are
        // listed.
        teacherId = getArguments().getInt("teacherId");
        BCL.e("ThemeFragment_teacherId===" + teacherId);
        View view = initView(inflater.inflate(R.layout.fragment_theme, container, false));
        // Requested when the view is built with no content retained. Resume does not reload it.
        if (contentList.isEmpty()) {
            listContentsOfMember();
        }
        return view;
    }

    private View initView(View view) {

        clvTheme = view.findViewById(R.id.clvTheme);
        adapter = new CommunityListAdapter(mContext, contentList);
        clvTheme.setAdapter(adapter);
        clvTheme.setOnLoadListener(this);
        clvTheme.setOnRefreshListener(this);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void listContentsOfMember() {

        ContentController.getInstance().listContentsOfMember(mContext, teacherId, pageNo, pageSize, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("listContentsOfMember_Json===" + Json);
                clvTheme.onLoadMoreComplete();
                clvTheme.onRefreshComplete();
                if (JsonUtil.parseStateCode(Json)) {

                    DataPage<Content> dataPage = JsonUtil.parseDataPage(Json, Content.class);
                    // The list is cleared only when page 1 returns at least one item, so an empty
                    // first page keeps the earlier rows and the add below appends nothing.
                    if (dataPage != null && dataPage.getData().size() > 0) {
                        if (pageNo == 1) {
                            contentList.clear();
                        }
                    }
                    contentList.addAll(dataPage.getData());
                    adapter.notifyDataSetChanged();
                    // Load-more stops once the appended rows reach the server's total; with a
                    // total of 25 the list grows to 10, 20 and 25, and only the last turns it off.
                    if (dataPage.getTotalCount() == contentList.size()) {
                        clvTheme.onNoLoadMore();
                    }
                } else {
                    clvTheme.onLoadMoreComplete();
                    clvTheme.onRefreshComplete();
                    clvTheme.onNoLoadMore();
                }
            }

            @Override
            public void onFailed() {
                clvTheme.onLoadMoreComplete();
                clvTheme.onRefreshComplete();
                // Rolls back the failed load-more so the same page is asked for next time; page 1
                // stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    @Override
    public void OnClick(View v) {

    }


    @Override
    public void onRefresh() {
        pageNo = 1;
        listContentsOfMember();
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        listContentsOfMember();
    }
}
