/*
 * Lists an enterprise's courses page by page, filtered by keyword, enterprise and sort order.
 * Without a logged-in member the screen opens the login screen and closes. Otherwise the launching
 * intent sets the enterprise and keyword filter, and the first page is searched. The two sort
 * buttons and the confirm button in the filter popup reset to page 1 and search again. The
 * enterprise picked on the selection screen is held back until confirm copies it into checkEntId.
 * Refresh, load-more and the failure path keep pageNo consistent with what the list holds.
 */
package com.bc.xcdx.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.activity.course.CourseSearchActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.adapter.EnterpriseCourseListAdapter;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.main.MainController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业课程列表
 */
public class EnterpriseCourseListActivity extends BaseActivity implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    private LinearLayout llComprehensive;
    private TextView tvComprehensive;
    private LinearLayout llCourseSelectBar;
    private EditText etCourseSelect;
    private LinearLayout llFiltratePop;
    private LinearLayout llFiltratePopContent;
    private TextView tvCostConfirm;
    private TextView tvCourseClassify;
    private CustomListView lvCourse;
    private LinearLayout llCourseClassify;
    private TextView tvCourseNum;
    private ImageView ivBack;
    private TextView tvNumberFirst;

    private EnterpriseCourseListAdapter listAdapter; //企业栏目课程列表适配器
    private List<Course> courseList = new ArrayList<>();
    private Member member = null;
    /**
     * Always left null here (handleIntent resets it), so searches send no category.
     */
    private Integer categoryId = null;//栏目分类ID (查询条件，如无查询条件，则不传)
    private String keywords = "";
    /**
     * 8 is the order behind the tvNumberFirst button and 2 the one behind llComprehensive.
     */
    private int orderBy = 8;// 排序方式
    private int pageNo = 1;//分页页码
    private int pageSize = 20;//分页数量
    /**
     * Enterprise picked on the selection screen but not yet applied; confirm copies it into
     * checkEntId.
     */
    private Integer enterpriseIdValue = null;//所属企业ID
    private String enterpriseName;
    private int selectPosition = -1; //头部选择企业的位置,用于在选择列表中下次恢复选择状态
    private int totalCount = 0;
    /**
     * Set once a selection comes back and never cleared in this class, so every later confirm
     * copies the latest pick.
     */
    private boolean isEnterpriseIdChanged = false;
    /**
     * Enterprise actually sent with each search; null searches without an enterprise filter.
     */
    private Integer checkEntId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_course_list);
        member = getMemberObject();
        if (member == null) {
            CommonMethod.startCommonActivity(mContext, LoginActivity.class);
            // 未登录时无法查询课程
            finish();
            return;
        }
        initView();

    }

    /**
     * Tracks whether llFiltratePop is shown so the filter toggle knows which way to switch it.
     */
    private boolean isFiltratePopExpand = false;


    private void handleIntent() {

        if (getIntent() != null) {
            // -1 is the fallback for a missing extra and is turned into null below, meaning no
            // enterprise filter.
            checkEntId = getIntent().getIntExtra("EnterpriseId", -1);
            checkEntId = checkEntId == -1 ? null : checkEntId;
            pageNo = 1;
            // The literal text "null" in CourseName means no keyword; any other value, including
            // an absent extra, is used as the keyword as is.
            if ("null".equals(getIntent().getStringExtra("CourseName"))) {
                keywords = null;
                etCourseSelect.setText(null);
            } else {
                keywords = getIntent().getStringExtra("CourseName");
                etCourseSelect.setText(getIntent().getStringExtra("CourseName"));
            }
            // Every launch clears the category, its label and the saved selection row, so filters
            // from an earlier visit do not carry over.
            categoryId = null;
            tvCourseClassify.setText("不限");
            selectPosition = -1;
        }
        // Runs even without an intent, searching with whatever filters the fields already hold.
        searchEnterpriseCourses();
    }

    private void initView() {

        llFiltratePop = (LinearLayout) findViewById(R.id.llFiltratePop);
        llFiltratePopContent = (LinearLayout) findViewById(R.id.llFiltratePopContent);
        tvCostConfirm = (TextView) findViewById(R.id.tvCostConfirm);
        llCourseClassify = (LinearLayout) findViewById(R.id.llCourseClassify);
        tvCourseClassify = (TextView) findViewById(R.id.tvCourseClassify);
        lvCourse = (CustomListView) findViewById(R.id.lvCourse);
        tvCourseNum = (TextView) findViewById(R.id.tvCourseNum);
        tvNumberFirst = (TextView) findViewById(R.id.tvNumberFirst);
        llComprehensive = (LinearLayout) findViewById(R.id.llComprehensive);
        tvComprehensive = (TextView) findViewById(R.id.tvComprehensive);
        llCourseSelectBar = (LinearLayout) findViewById(R.id.llCourseSelectBar);
        etCourseSelect = (EditText) findViewById(R.id.etCourseSelect);
        ivBack = (ImageView) findViewById(R.id.ivBack);


        listAdapter = new EnterpriseCourseListAdapter(this, courseList);
        lvCourse.setAdapter(listAdapter);
        lvCourse.setOnRefreshListener(this);
        lvCourse.setOnLoadListener(this);

        ivBack.setOnClickListener(this);
        tvCostConfirm.setOnClickListener(this);
        llCourseClassify.setOnClickListener(this);
        llComprehensive.setOnClickListener(this);
        llCourseSelectBar.setOnClickListener(this);
        llFiltratePop.setOnClickListener(this);
        llFiltratePopContent.setOnClickListener(this);
        etCourseSelect.setOnClickListener(this);
        tvNumberFirst.setOnClickListener(this);

        lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one ahead of courseList, so row 1 is course index 0.
                Course course = courseList.get(position - 1);
                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                // Passed as the string "true", not as a boolean extra.
                intent.putExtra("isEnterprise", "true");
                startActivity(intent);
            }
        });
        handleIntent();
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack: //返回
                finish();
                break;
            case R.id.llCourseSelectBar:  //搜索条
            case R.id.etCourseSelect:
                llFiltratePop.setVisibility(View.GONE);
                Intent searchIntent = new Intent(this, CourseSearchActivity.class);
                searchIntent.putExtra("platformType", "enterprise");
                searchIntent.putExtra("showBy", "EnterpriseCourseListActivity");
                startActivity(searchIntent);
                break;
            case R.id.llComprehensive:  // 综合排序
                llFiltratePop.setVisibility(View.GONE);
                tvNumberFirst.setTextColor(Color.parseColor("#333333"));
                tvComprehensive.setTextColor(Color.parseColor("#F85617"));
                // Going back to page 1 makes the response replace the list rather than append to
                // it under the new order.
                pageNo = 1;
                orderBy = 2;
                searchEnterpriseCourses();
                break;
            case R.id.tvNumberFirst:
                llFiltratePop.setVisibility(View.GONE);
                tvNumberFirst.setTextColor(Color.parseColor("#F85617"));
                tvComprehensive.setTextColor(Color.parseColor("#333333"));
                pageNo = 1;
                orderBy = 8;
                searchEnterpriseCourses();
                break;
            case R.id.llFiltrate: // 筛选
                if (isFiltratePopExpand) {
                    isFiltratePopExpand = false;
                    llFiltratePop.setVisibility(View.GONE);
                } else {
                    isFiltratePopExpand = true;
                    llFiltratePop.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llFiltratePop:
                llFiltratePop.setVisibility(View.GONE);
                isFiltratePopExpand = false;
                break;
            case R.id.llCourseClassify:  //课程分类
                Intent intent = new Intent(this, ListEnterpriseActivity.class);
                // Sends the earlier selection row so the picker can show it as checked; the result
                // arrives in onActivityResult under request code 101.
                intent.putExtra("SelectPosition", selectPosition);
                startActivityForResult(intent, 101);
                break;
            case R.id.tvCostConfirm: //课程分类确认按钮
                pageNo = 1;
                // Without a returned selection, confirm re-searches with the current checkEntId
                // unchanged.
                if (isEnterpriseIdChanged) {
                    checkEntId = enterpriseIdValue;
                }
                llFiltratePop.setVisibility(View.GONE);
                isFiltratePopExpand = false;
                searchEnterpriseCourses();
                break;
        }
    }

    //    选择企业课程分类返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        BCL.e("onActivityResult data===" + data + "   resultCode===" + resultCode);

        // Cancelled returns or an empty result leave the pending selection as it was.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // A missing EnterpriseId reads as 0, while -1 is mapped to null below, meaning
                    // no enterprise filter.
                    enterpriseIdValue = data.getIntExtra("EnterpriseId", 0);
                    enterpriseName = data.getStringExtra("EnterpriseName");
                    selectPosition = data.getIntExtra("SelectPosition", -1);
                    enterpriseIdValue = enterpriseIdValue == -1 ? null : enterpriseIdValue;
                    tvCourseClassify.setText(enterpriseName);
                    // The search is not run here; the choice only takes effect when the confirm
                    // button is pressed.
                    isEnterpriseIdChanged = true;
                    break;
            }
        }
    }


    /**
     * 获取企业课程列表
     */
    private void searchEnterpriseCourses() {
        BCL.znaLog("EnterpriseCourseListActivity" + checkEntId);
        MainController.getInstance().searchEnterpriseCourses(this, checkEntId,
                member.getEnterpriseId(), categoryId, keywords, orderBy,
                pageNo, pageSize, new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        BCL.e("searchEnterpriseCourses onSuccess json===" + Json);
                        if (JsonUtil.parseStateCode(Json)) {
                            DataPage<Course> dataPage = JsonUtil.parseDataPage(Json, Course.class);
                            List<Course> tempList = dataPage.getData();
                            // Reads pageNo at response time, so page 1 replaces the list and later
                            // pages are appended.
                            if (pageNo == 1)
                                courseList.clear();
                            courseList.addAll(tempList);
                            listAdapter.notifyDataSetChanged();
                            totalCount = dataPage.getTotalCount();
                            // Shows the server's total rather than the number of rows loaded so
                            // far.
                            tvCourseNum.setText(dataPage.getTotalCount() + "个课程");
                            onLoadComplete(lvCourse);
                        } else {
                            tvCourseNum.setText("0个课程");
                            courseList.clear();
                            listAdapter.notifyDataSetChanged();
                            lvCourse.onNoLoadMore();
                            onLoadComplete(lvCourse);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // Undoes the load-more increment so the same page is asked for again: a
                        // failed page 3 leaves pageNo at 2, and the next load-more retries page 3.
                        if (pageNo > 1)
                            pageNo--;
                        onLoadComplete(lvCourse);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        // With pageSize 20 and totalCount 45 the last page is 3; going past it sets pageNo back to
        // 3 and only closes the indicator.
        if (pageNo <= getMaxPageNo())
            searchEnterpriseCourses();
        else {
            pageNo = getMaxPageNo();
            onLoadComplete(lvCourse);
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        searchEnterpriseCourses();
    }

    private void onLoadComplete(CustomListView clv) {
        clv.onRefreshComplete();
        clv.onLoadMoreComplete();
        // When the adapter's count matches the server's total, load-more is turned off.
        if (totalCount == listAdapter.getCount()) {
            clv.onNoLoadMore();
        }
    }

    public int getMaxPageNo() {
        // Ceiling division: 45 courses at 20 per page gives 3 pages, and 40 gives 2.
        return totalCount % pageSize > 0 ? totalCount / pageSize + 1 : totalCount / pageSize;
    }
}
