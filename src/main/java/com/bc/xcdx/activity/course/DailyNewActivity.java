/*
 * Shows a paged list of each day's new courses, with pull-to-refresh and load-more. setData posts
 * pageNo and pageSize, and initList merges the returned page: page 1 replaces the list and later
 * pages append to it. When a later page fails or returns no data, pageNo is stepped back so that
 * the next load-more asks for the same page again. A full page is the signal that more may exist:
 * a list shorter than pageNo × pageSize switches load-more off. Tapping a row opens
 * CourseDetailsActivity, with the row position shifted down by one to index courseList.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.DailyNewAdapter;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.HomeNewCourse;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DailyNewActivity extends BaseActivity implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener, AdapterView.OnItemClickListener {

    private CustomListView clvDailyNew;
    private ImageView ivBack;
    private DailyNewAdapter dailyNewAdapter;
    /**
     * One-based page number of the last page requested; onRefresh resets it, onLoadMore raises it,
     * and failures lower it again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private List<HomeNewCourse> courseList = new ArrayList<>();
    private DataPage<HomeNewCourse> courseDataPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setData();
    }

    //初始化视图
    private void initView() {
        // The layout is set here rather than in onCreate, so it must come before the findViewById
        // calls below.
        setContentView(R.layout.activity_daily_new);

        clvDailyNew = (CustomListView) findViewById(R.id.clvDailyNew);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        dailyNewAdapter = new DailyNewAdapter(mContext, courseList);
        clvDailyNew.setAdapter(dailyNewAdapter);
        initListener();
    }

    //初始化监听器
    private void initListener() {
        ivBack.setOnClickListener(this);
        clvDailyNew.setOnLoadListener(this);
        clvDailyNew.setOnRefreshListener(this);
        clvDailyNew.setOnItemClickListener(this);
    }

    //设置数据
    private void setData() {

        String url = URLConfig.BASEADDRESS + "/course/listNewCoursesOfEveryDayV2";
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);

        // The request is tagged "DAILY_NEW_COURSE"; the same tag is used for refresh and for every
        // page.
        OKHttpRequest.RequestPost(mContext, url, "DAILY_NEW_COURSE", map, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("setData_Json===" + Json);
                // A null page or null data leaves the list unchanged.
                courseDataPage = JsonUtil.parseDataPage(Json, HomeNewCourse.class);
                initList();

            }

            @Override
            public void onFailed() {
                BCL.e("失败");
                clvDailyNew.onRefreshComplete();
                clvDailyNew.onLoadMoreComplete();
                // Example: pageNo 3 fails, so it drops to 2; with 40 rows loaded, the next
                // onLoadMore sees 40 < 40 is false and requests page 3 again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    //根据数据显示列表
    private void initList() {
        // Both indicators are stopped whichever gesture started the request.
        clvDailyNew.onRefreshComplete();
        clvDailyNew.onLoadMoreComplete();
        if (courseDataPage != null && courseDataPage.getData() != null) {
            // Page 1 means a refresh or the first load, so old rows are dropped before the new
            // ones are added.
            if (pageNo == 1) {
                courseList.clear();
            }

            courseList.addAll(courseDataPage.getData());
            dailyNewAdapter.notifyDataSetChanged();

            // Example: on page 2 with 20 + 13 rows, 33 < 40, so load-more is switched off because
            // the last page was not full.
            if (courseList.size() < pageNo * pageSize) {
                clvDailyNew.onNoLoadMore();
            }

        } else if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the same rule as initList, so no request is sent once the last page came back
        // short.
        if (courseList.size() < pageNo * pageSize) {
            clvDailyNew.onNoLoadMore();
        } else {
            pageNo++;
            setData();
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        setData();
    }

    //跳转到课程详情
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(mContext, CourseDetailsActivity.class);
        // Adapter position 1 maps to courseList index 0, so row 0 of this list view does not
        // correspond to a course.
        intent.putExtra("courseId", courseList.get(position - 1).getCourseId());
        BCL.znaLog("" + position);
        startActivity(intent);
    }
}
