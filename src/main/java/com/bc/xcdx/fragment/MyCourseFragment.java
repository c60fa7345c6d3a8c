/*
 * Lists the logged-in member's courses page by page and opens course details on tap. Each onResume
 * reloads the member through getMemberObject, resets to page 1 and fetches again, so the list is
 * reloaded whenever the screen returns. Pull-to-refresh does the same, and load-more fetches the
 * next page. Each response clears the list for page 1, appends the page's courses, and stops
 * load-more once the list holds the reported total.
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
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.adapter.CourseListAdapter;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程fragment
 */
public class MyCourseFragment extends BaseFragment implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    private Member member;
    private CustomListView clvMyCourse;

    private CourseListAdapter listAdapter;

    /**
     * pageNo is read again when a response arrives, not captured at request time, so a change made
     * before then affects how that response is applied.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    private List<Course> courseList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater.inflate(R.layout.fragment_my_course, container, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // member must be set before listMyCourse runs, because the request reads its memberId.
        member = getMemberObject();
        pageNo = 1;
        listMyCourse();
    }

    private View initView(View view) {
        clvMyCourse = (CustomListView) view.findViewById(R.id.clvMyCourse);
        listAdapter = new CourseListAdapter(mContext, courseList);
        clvMyCourse.setAdapter(listAdapter);
        clvMyCourse.setOnLoadListener(this);
        clvMyCourse.setOnRefreshListener(this);
        clvMyCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                Course course = courseList.get(position - 1);
                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void OnClick(View v) {

    }

    private void listMyCourse() {
        CourseController.getInstance().listMyCourses(mContext, member.getMemberId(), pageNo, pageSize, new RequestResultListener() {
            @Override
            public void onSuccess(String json) {
                BCL.e("listMyCourses_Json==" + json);
                clvMyCourse.onRefreshComplete();
                clvMyCourse.onLoadMoreComplete();
                if (JsonUtil.parseStateCode(json)) {
                    DataPage<Course> dataPage = JsonUtil.parseDataPage(json, Course.class);
                    // Page 1 replaces the list; any other page appends to it.
                    if (dataPage != null && pageNo == 1) {
                        courseList.clear();
                    }
                    courseList.addAll(dataPage.getData());
                    listAdapter.notifyDataSetChanged();
                    // Load-more ends when the list holds every course. For example, with 23 in
                    // total and pages of 10, page 3 brings the list to 23, which equals the total.
                    if (dataPage.getTotalCount() == courseList.size()) {
                        clvMyCourse.onNoLoadMore();
                    }
                }else {
                    // An unaccepted state code ends load-more; the refresh and load indicators
                    // were already completed above.
                    clvMyCourse.onNoLoadMore();
                }

            }

            @Override
            public void onFailed() {
                clvMyCourse.onRefreshComplete();
                clvMyCourse.onLoadMoreComplete();
                clvMyCourse.onNoLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listMyCourse();
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        listMyCourse();
    }
}
