/*
 * Shows the enterprise's hot courses in a refreshable list. The list is fetched again on every
 * resume and on pull-to-refresh. A placeholder course with id -1 is kept as the last row after the
 * fetched courses. Tapping that last row opens the enterprise course list for the enterprise of
 * the course above it. Tapping any other row opens that course's details.
 */
package com.bc.xcdx.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.adapter.HotCourseAdapter;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.main.MainController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门课程页面
 */
public class HotCourseActivity extends BaseActivity implements CustomListView.OnRefreshListener {

    private CustomListView lvHotCourse; //课程列表
    private HotCourseAdapter adapter;
    private List<Course> courseList = new ArrayList<>();
    private int pageNo = 1;
    /**
     * pageNo is never advanced here and there is no load-more listener, so only the first 10 hot
     * courses are shown.
     */
    private int pageSize = 10;
    /**
     * Placeholder row with course id -1, appended after the real courses as the list's final item.
     */
    private Course emptyCourse;
    private TextView tvNoDataTip;

    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_course);

        member = getMemberObject();
        emptyCourse = new Course();
        emptyCourse.setCourseId(-1);
        initView();

    }

    private void initView() {
        initTopBar(getString(R.string.hot_course_title), null, true, false);

        lvHotCourse = (CustomListView) findViewById(R.id.lvHotCourse);
        tvNoDataTip = (TextView) findViewById(R.id.tvNoDataTip);


        adapter = new HotCourseAdapter(this, courseList);

        lvHotCourse.setAdapter(adapter);
        lvHotCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of courseList, so position == size is the placeholder
                // row. With 3 courses plus the placeholder, size is 4: position 4 is the
                // placeholder, and position - 2 = 2 is the last real course, whose enterprise id
                // is passed on.
                if (position == courseList.size()) {
                    Intent intent = new Intent(HotCourseActivity.this, EnterpriseCourseListActivity.class);
                    intent.putExtra("EnterpriseId", courseList.get(position - 2).getCreateEnterpriseId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(HotCourseActivity.this, CourseDetailsActivity.class);
                    intent.putExtra("courseId", courseList.get(position - 1).getCourseId());
                    intent.putExtra("isEnterprise", "true");
                    startActivity(intent);
                }
            }
        });
        lvHotCourse.setOnRefreshListener(this);

    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume reloads the list each time the screen returns to the foreground,
        // not only on first creation.
        listEnterpriseHotCourses(); //获取企业热门课程列表

    }

    /**
     * 获取企业热门课程列表
     */
    private void listEnterpriseHotCourses() {
        MainController.getInstance().listEnterpriseHotCourses(this, member.getEnterpriseId(),
                pageNo, pageSize, new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        BCL.e("listEnterpriseHotCourses onSuccess json===" + Json);

                        if (JsonUtil.parseStateCode(Json)) {
                            DataPage<Course> dataPage = JsonUtil.parseDataPage(Json, Course.class);

                            BCL.e("listEnterpriseHotCourses onSuccess dataPage===" + new Gson().toJson(dataPage));

                            List<Course> tempList = dataPage.getData();
                            // pageNo stays 1 in this class, so each successful response rebuilds
                            // the list from scratch, which keeps the placeholder from being added
                            // twice.
                            if (pageNo == 1)
                                courseList.clear();
                            // 末尾放一个空课程作为列表的最后一项
                            if (tempList.size() > 0) {
                                courseList.add(emptyCourse);
                                // Inserts the fetched courses just before the placeholder: an
                                // empty list becomes [placeholder], then adding [a, b] at index 0
                                // gives [a, b, placeholder].
                                courseList.addAll(courseList.size() - 1, tempList);
                                tvNoDataTip.setVisibility(View.GONE);
                            } else {
                                // With no courses the placeholder is not added, so the list stays
                                // empty and only the tip shows.
                                tvNoDataTip.setVisibility(View.VISIBLE);
                            }
                            adapter.setData(courseList);
                            adapter.notifyDataSetChanged();
                            onLoadComplete(lvHotCourse);
                        } else {
                            courseList.clear();
                            adapter.notifyDataSetChanged();
                            lvHotCourse.onNoLoadMore();
                            onLoadComplete(lvHotCourse);
                            tvNoDataTip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // A failed request keeps whatever rows were already shown and only stops
                        // the refresh indicator.
                        onLoadComplete(lvHotCourse);
                    }
                });
    }


    @Override
    public void onRefresh() {
        pageNo = 1;
        listEnterpriseHotCourses();
    }

    /**
     * Unlike the other course lists, there is no end-of-list check, since this screen never loads
     * more pages.
     */
    private void onLoadComplete(CustomListView clv) {
        clv.onRefreshComplete();
        clv.onLoadMoreComplete();
    }
}
