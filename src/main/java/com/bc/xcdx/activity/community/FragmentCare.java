/*
 * Inflates the follow tab and binds a CommunityListAdapter over contentList to a CustomListView.
 * The fragment registers itself as the list's load-more and refresh listener.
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
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：关注
 */
public class FragmentCare extends BaseFragment implements CustomListView.OnLoadMoreListener,
        CustomListView.OnRefreshListener {

    CustomListView clvCare;

    private List<Content> contentList = new ArrayList<>();

    private CommunityListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater.inflate(R.layout.fragment_care, container, false));
    }

    /**
     * Wires the list and returns the same view, so onCreateView can hand the inflated layout
     * straight to the framework.
     */
    private View initView(View view) {
        clvCare = (CustomListView) view.findViewById(R.id.clvCare);
        adapter = new CommunityListAdapter(mContext, contentList);
        clvCare.setAdapter(adapter);
        clvCare.setOnLoadListener(this);
        clvCare.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void OnClick(View v) {

    }
}
