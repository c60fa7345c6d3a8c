/*
 * Shows the signed-in member's course packages in a paged pull-to-refresh list and opens a
 * package's topic detail screen when a row is tapped. Resume, refresh and load-more all go through
 * listMySysCourses: each resume rereads the member and reloads page one, refresh resets to page
 * one, and load-more moves to the next page. The response callback appends each page to
 * coursePackageList, which the adapter shares, and tells the list view when no pages remain.
 * listMySysCourses needs member to be set, and onResume sets it before the first request.
 */
package com.bc.xcdx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CoursePackageTopicDetailActivity;
import com.bc.xcdx.adapter.CoursePackageListAdapter;
import com.bc.xcdx.model.CoursePackage;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class MyCoursePackageFragment extends BaseFragment implements CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {


    private CustomListView clvMyCoursePackage;
    /**
     * Page to request next; while it is 1 the response replaces the list instead of adding to it,
     * and onFailed steps it back after a failed load-more.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private CoursePackageListAdapter listAdapter;
    /**
     * The adapter reads this same list object, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<CoursePackage> coursePackageList = new ArrayList<>();
    private Member member;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        return initView(inflater.inflate(R.layout.fragment_my_course_package, container, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read before the request because listMySysCourses sends member.getMemberId(); refresh and
        // load-more reuse this value.
        member = getMemberObject();
        pageNo = 1;
        listMySysCourses();

    }

    @Override
    public void OnClick(View v) {

    }

    private View initView(View view) {


        clvMyCoursePackage = view.findViewById(R.id.clvMyCoursePackage);
        listAdapter = new CoursePackageListAdapter(mContext, coursePackageList);
        clvMyCoursePackage.setAdapter(listAdapter);
        clvMyCoursePackage.setOnLoadListener(this);
        clvMyCoursePackage.setOnRefreshListener(this);
        clvMyCoursePackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is shifted by one, so position 1 maps to the first package;
                // position 0 of the list view is treated as a row not backed by coursePackageList.
                CoursePackage coursePackage = coursePackageList.get(position - 1);
                Intent intent = new Intent(mContext, CoursePackageTopicDetailActivity.class);
                intent.putExtra("coursePackageId", coursePackage.getCoursePackageId());
                startActivity(intent);

            }
        });

        return view;

    }

    private void listMySysCourses() {


        CourseController.getInstance().listMySysCourses(mContext, member.getMemberId(), pageNo, pageSize, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("listMySysCourses_Json===" + Json);
                // Both indicators are stopped first so the list view leaves its loading state
                // whichever action started the request, even when the state code check below
                // fails.
                clvMyCoursePackage.onLoadMoreComplete();
                clvMyCoursePackage.onRefreshComplete();
                if (JsonUtil.parseStateCode(Json)) {
                    DataPage<CoursePackage> dataPage = JsonUtil.parseDataPage(Json, CoursePackage.class);
                    if (dataPage.getData() != null && dataPage.getData().size() > 0) {
                        if (pageNo == 1) {
                            coursePackageList.clear();
                        }
                        coursePackageList.addAll(dataPage.getData());
                        listAdapter.notifyDataSetChanged();
                        // With 23 packages in total and a page size of 10, the list grows to 10,
                        // 20 and then 23, and only at 23 is load-more turned off.
                        if (dataPage.getTotalCount() == coursePackageList.size()) {
                            clvMyCoursePackage.onNoLoadMore();
                        }
                    } else {
                        clvMyCoursePackage.onNoLoadMore();
                    }
                }
            }

            @Override
            public void onFailed() {
                clvMyCoursePackage.onLoadMoreComplete();
                clvMyCoursePackage.onRefreshComplete();
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });

    }

    @Override
    public void onLoadMore() {
        pageNo++;
        listMySysCourses();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listMySysCourses();
    }
}
