/*
 * Shows a pageable, pull-to-refresh list of courses that the user can narrow by category, fee
 * type, VIP flag and keywords, and reorder by several sort rules. The query lives in fields
 * (categoryId, checkVip, keywords, fee, orderBy, pageNo, pageSize). Each click handler edits those
 * fields and then calls searchCourses, which sends them to CourseController and merges the
 * returned DataPage into courseList. Fee and category choices are first staged in feeValue and
 * categoryIdValue, and are copied into the query only when the confirm button is pressed.
 * handleIntent seeds the query from the launching screen's extras, and it runs after the views are
 * looked up because it writes into them.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.category.ChoiceCourseTypeActivity;
import com.bc.xcdx.adapter.CourseListAdapter;
import com.bc.xcdx.adapter.CourseSortAdapter;
import com.bc.xcdx.base.Constant;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.CourseCategory;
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
 * Implements the list's refresh and load-more callbacks so that pull-down and scroll-to-end both
 * end in searchCourses with an adjusted pageNo.
 */
public class CourseListActivity extends BaseActivity implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener {
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, so it is null
     * when no instance is registered.
     */
    public static CourseListActivity instance = null;
    private EditText etCourseSelect;
    private ImageView ivBack;
    private LinearLayout llComprehensive;
    private LinearLayout llFiltrate;
    private LinearLayout llFiltratePop;
    private LinearLayout llFiltratePopContent;
    private LinearLayout llSortRule;
    private LinearLayout llCourseSelectBar;
    private LinearLayout llCourseClassify;
    private CourseListAdapter listAdapter;
    private CourseSortAdapter sortAdapter;
    private CustomListView lvCourse;
    private ListView lvSortRule;
    private TextView tvComprehensive;
    private TextView tvCostConfirm;
    private TextView tvCost;
    private TextView tvCostFree;
    private TextView tvCostNotLimit;
    private TextView tvDiscount;
    private TextView tvNumberFirst;//最新
    private TextView tvVip;
    private TextView tvCourseClassify;
    private Member member;
    private List<String> sortList = new ArrayList<>();
    private List<Course> courseList = new ArrayList<>();
    // 搜索课程的查询参数
    private Integer memberId = null;
    /**
     * Category filter sent with the query, where null means no category filter; the value -99 from
     * callers is turned into null before it is used.
     */
    public Integer categoryId = null;
    private String keywords = "";
    /**
     * Committed fee filter sent to the server, copied from feeValue on confirm, except that the
     * VIP choice (100) is sent as null and relies on checkVip.
     */
    public Short fee = null;
    /**
     * Sent as 1 for the VIP button and 0 for the free and paid buttons; it is null for the
     * unlimited and discount buttons.
     */
    private Short checkVip;
    /**
     * Fee choice staged in the filter popup (1, 2, 3, 100 or null, one per button); the query
     * ignores it until tvCostConfirm copies it into fee.
     */
    private Short feeValue;
    /**
     * Starts at 8, the same value the tvNumberFirst tab sets; the sort popup switches it to 1 to
     * 4.
     */
    private int orderBy = 8;
    /**
     * Every filter or sort change resets this to 1, so that the next response replaces the list
     * instead of appending to it.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private String categoryName;
    /**
     * Category returned by the picker, held back until confirm and applied only when
     * isCategoryIdChanged is set.
     */
    public Integer categoryIdValue = null;
    /**
     * Both positions are passed to the category picker and read back from its result, so the
     * picker reopens on the previous choice; -1 means nothing is selected.
     */
    private int leftSelectPosition = -1;
    private int rightSelectPosition = -1;
    private int totalCount = 0; // 课程总数，用于判断lv的加载更多
    /**
     * Set once a picker result arrives; without it, confirm would overwrite a categoryId that came
     * from the intent with a null categoryIdValue.
     */
    private boolean isCategoryIdChanged = false;
    // 排序字段的展开控制
    private boolean isSortPopExpand = false;
    private boolean isFiltratePopExpand = false;

    /* ---------------------------------------------------------------------------------------------------------
      基础业务
      1.生命周期的方法
    ---------------------------------------------------------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        instance = this;
        member = getMemberObject();
        // initView ends by calling handleIntent, which starts the first search, so loading begins
        // here.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only if it still points to this object; a newer instance that
        // registered itself meanwhile keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    /* ---------------------------------------------------------------------------------------------------------
       2.初始化的方法
     ---------------------------------------------------------------------------------------------------------*/
    /** 处理当前Activity的意图 */
    private void handleIntent() {
        // The FileName extra names the launching screen, and each matching block below resets part
        // of the query to suit that entry point.
        if (getIntent() != null && "CourseTypeFragment".equals(getIntent().getStringExtra("FileName"))) {
            categoryName = getIntent().getStringExtra("courseCategoryName");
            // -99 is the default that marks a missing category and is turned into null just below;
            // for example, an extra of 45 keeps categoryId at 45.
            categoryId = getIntent().getIntExtra("courseCategoryId", -99);
            leftSelectPosition = getIntent().getIntExtra("leftSelectPosition", -1);
            rightSelectPosition = getIntent().getIntExtra("rightSelectPosition", -1);
            if (categoryId == -99) {
                categoryId = null;
            }
            // Labels the classify view with the name of the matching category from
            // Constant.COURSECATEGORY; if no id matches, the label is left unchanged.
            for (CourseCategory category : Constant.COURSECATEGORY) {
                if (categoryId != null && categoryId.intValue() == category.getCourseCategoryId()) {
                    tvCourseClassify.setText((category.getCategoryName()));
                }
            }
            BCL.e("categoryId=====" + categoryId);
        }
        if (getIntent() != null && "CourseSearchActivity".equals(getIntent().getStringExtra("FileName"))) {
            // Callers must supply CourseName, since it is trimmed without a null check; the
            // literal text "null" means no keyword and clears the search box.
            if ("null".equals(getIntent().getStringExtra("CourseName").trim())) {
                keywords = null;
                etCourseSelect.setText(null);
            }else {
                keywords = getIntent().getStringExtra("CourseName").trim();
                etCourseSelect.setText(getIntent().getStringExtra("CourseName"));
            }
            // Search results start on page one with no fee or category filter, so the keyword
            // alone drives the query.
            pageNo = 1;
            fee = null;
            categoryId = null;
            tvCourseClassify.setText("不限");
            leftSelectPosition = -1;
            rightSelectPosition = -1;
        }

        // Entry from the hot course screen clears the keyword and all filters, so the first page
        // shows every course under the current orderBy.
        if (getIntent() != null && "HotCourseActivity".equals(getIntent().getStringExtra("FileName"))) {
            pageNo = 1;
            keywords = null;
            fee = null;
            categoryId = null;
            tvCourseClassify.setText("不限");
            leftSelectPosition = -1;
            rightSelectPosition = -1;
        }
        if (getIntent() != null) {
            // The "free" extra presets the fee filter and commits it at once by setting fee as
            // well as feeValue, so the first search already uses it; for example, free=3 gives fee
            // 3, checkVip 0 and the discount button highlighted.
            int freeType = getIntent().getIntExtra("free", 0);
            if (freeType == 1) {
                fee = 1;
                feeValue = 1;
                checkVip = 0;
                setTextViewStyle(tvCostFree, tvCostNotLimit, tvCost, tvDiscount, tvVip);
            }else if (freeType == 3) {
                fee = 3;
                feeValue = 3;
                checkVip = 0;
                setTextViewStyle(tvDiscount, tvCostNotLimit, tvCost, tvCostFree, tvVip);
            } else if (freeType == 100){
                feeValue = 100;
                checkVip = 1;
                setTextViewStyle(tvVip, tvDiscount, tvCostNotLimit, tvCost, tvCostFree);
            }
        }
        // "62" presets category 62 with its label, and sets left position 9 so the picker opens on
        // it.
        if (getIntent() != null && "62".equals(getIntent().getStringExtra("FileName"))) {
            categoryId = 62;
            tvCourseClassify.setText("必备技能");
            leftSelectPosition = 9;
        }

        if (getIntent() != null && "CourseSearchActivity".equals(getIntent().getStringExtra("FileName"))) {
            if ("null".equals(getIntent().getStringExtra("CourseName").trim())) {
                keywords = null;
                etCourseSelect.setText(null);
            }else {
                keywords = getIntent().getStringExtra("CourseName").trim();
                etCourseSelect.setText(getIntent().getStringExtra("CourseName"));
            }
            pageNo = 1;
            fee = null;
            categoryId = null;
            tvCourseClassify.setText("不限");
            leftSelectPosition = -1;
            rightSelectPosition = -1;
        }
        // The first request must come after every block above, so it uses the combined query.
        searchCourses();
    }

    private void initView() {
        llFiltratePop = (LinearLayout) findViewById(R.id.llFiltratePop);
        llFiltratePopContent = (LinearLayout) findViewById(R.id.llFiltratePopContent);
        tvVip = (TextView) findViewById(R.id.tvVip);
        tvCostConfirm = (TextView) findViewById(R.id.tvCostConfirm);
        tvCost = (TextView) findViewById(R.id.tvCost);
        tvCostFree = (TextView) findViewById(R.id.tvCostFree);
        tvCostNotLimit = (TextView) findViewById(R.id.tvCostNotLimit);
        llCourseClassify = (LinearLayout) findViewById(R.id.llCourseClassify);
        tvCourseClassify = (TextView) findViewById(R.id.tvCourseClassify);
        llSortRule = (LinearLayout) findViewById(R.id.llSortRule);
        lvSortRule = (ListView) findViewById(R.id.lvSortRule);
        lvCourse = (CustomListView) findViewById(R.id.lvCourse);
        llFiltrate = (LinearLayout) findViewById(R.id.llFiltrate);
        tvNumberFirst = (TextView) findViewById(R.id.tvNumberFirst);
        llComprehensive = (LinearLayout) findViewById(R.id.llComprehensive);
        tvComprehensive = (TextView) findViewById(R.id.tvComprehensive);
        llCourseSelectBar = (LinearLayout) findViewById(R.id.llCourseSelectBar);
        etCourseSelect = (EditText) findViewById(R.id.etCourseSelect);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);

        // Sets up the sort popup and its row listener before the course list is wired.
        initComprehensiveSortList();

        // The adapter is given courseList itself; searchCourses changes that same list and calls
        // notifyDataSetChanged, so the field must not be reassigned.
        listAdapter = new CourseListAdapter(this, courseList);
        lvCourse.setAdapter(listAdapter);

        // 给lv设置监听器
        lvCourse.setOnRefreshListener(this);
        lvCourse.setOnLoadListener(this);

        ivBack.setOnClickListener(this);
        tvCostConfirm.setOnClickListener(this);
        tvCost.setOnClickListener(this);
        tvCostFree.setOnClickListener(this);
        tvCostNotLimit.setOnClickListener(this);
        tvDiscount.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        llCourseClassify.setOnClickListener(this);
        llFiltrate.setOnClickListener(this);
        llComprehensive.setOnClickListener(this);
        llCourseSelectBar.setOnClickListener(this);
        llSortRule.setOnClickListener(this);
        llFiltratePop.setOnClickListener(this);
        llFiltratePopContent.setOnClickListener(this);
        etCourseSelect.setOnClickListener(this);
        tvNumberFirst.setOnClickListener(this);
        lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // position包含了刷新栏
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the refresh header, so a tap on position 3 opens courseList index
                // 2.
                Course course = courseList.get(position - 1);
                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                startActivity(intent);
            }
        });
        // Must come last, because it writes into tvCourseClassify and etCourseSelect and starts a
        // search that needs the adapter and list listeners in place.
        handleIntent();
    }

    /** 初始化综合排序列表List数据 */
    private void initComprehensiveSortList() {
        // The order of these rows must match the position switch in the listener below.
        sortList.add("综合排序");
        sortList.add("价格由低到高");
        sortList.add("价格由高到低");
        sortList.add("发布时间由近到远");
        sortAdapter = new CourseSortAdapter(this, sortList);
        lvSortRule.setAdapter(sortAdapter);

        //为综合排序列表添加监听器。
        lvSortRule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Maps a row to the server's orderBy code: row 0 gives 1, row 1 (price low to
                // high) gives 3, row 2 gives 4, row 3 (publish time) gives 2.
                switch (position) {
                    case 0:
                        orderBy = 1;
                        break;
                    case 1:
                        orderBy = 3;
                        break;
                    case 2:
                        orderBy = 4;
                        break;
                    case 3:
                        orderBy = 2;
                        break;
                }
                // Moves the highlight colour from the tvNumberFirst tab to the comprehensive tab,
                // which now shows the chosen row's text.
                tvNumberFirst.setTextColor(Color.parseColor("#333333"));
                tvComprehensive.setText(sortList.get(position));
                tvComprehensive.setTextColor(Color.parseColor("#F85617"));
                llSortRule.setVisibility(View.GONE);

                // 筛选->立即初始化pageNo, 并结合其他参数, 从后台更新数据
                pageNo = 1;
                searchCourses();
            }
        });
    }


    /* ---------------------------------------------------------------------------------------------------------
        3.OnClick相关
    ---------------------------------------------------------------------------------------------------------*/
    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.llCourseSelectBar:
            case R.id.etCourseSelect:
                llSortRule.setVisibility(View.GONE);
                llFiltratePop.setVisibility(View.GONE);
                Intent searchIntent = new Intent(this, CourseSearchActivity.class);
                // Tells the search screen which platform to search: enterprise when the member has
                // an enterpriseId, otherwise platform.
                if (member != null && member.getEnterpriseId() !=  null) {
                    searchIntent.putExtra("platformType", "enterprise");
                } else {
                    searchIntent.putExtra("platformType", "platform");
                }
                startActivity(searchIntent);
                finish();
                break;

            case R.id.llComprehensive:
                // Toggles the sort popup and always hides the filter popup, so at most one of them
                // is open.
                if (isSortPopExpand) {
                    isSortPopExpand = false;
                    llSortRule.setVisibility(View.GONE);
                } else {
                    isSortPopExpand = true;
                    llSortRule.setVisibility(View.VISIBLE);
                }
                llFiltratePop.setVisibility(View.GONE);
                break;

            // Returns to the default ordering (8): it resets the comprehensive tab's label and
            // colour and reloads from page one.
            case R.id.tvNumberFirst:
                llSortRule.setVisibility(View.GONE);
                llFiltratePop.setVisibility(View.GONE);
                tvNumberFirst.setTextColor(Color.parseColor("#F85617"));
                tvComprehensive.setText("综合排序");
                tvComprehensive.setTextColor(Color.parseColor("#333333"));
                pageNo = 1;
                orderBy = 8;
                searchCourses();
                break;
            case R.id.llFiltrate:
                if (isFiltratePopExpand) {
                    isFiltratePopExpand = false;
                    llFiltratePop.setVisibility(View.GONE);
                } else {
                    isFiltratePopExpand = true;
                    llFiltratePop.setVisibility(View.VISIBLE);
                }
                llSortRule.setVisibility(View.GONE);
                // Re-highlights the staged feeValue each time the popup is toggled, so an
                // unconfirmed choice still shows; any value other than null, 1, 2 or 100
                // highlights the discount button.
                if (feeValue != null) {
                    if (feeValue == 1) {
                        setTextViewStyle(tvCostFree,tvCostNotLimit,tvCost,tvDiscount,tvVip);
                    }else if(feeValue == 2){
                        setTextViewStyle(tvCost,tvCostNotLimit,tvCostFree,tvDiscount,tvVip);
                    }else if(feeValue == 100){
                        setTextViewStyle(tvVip,tvCost,tvCostNotLimit,tvCostFree,tvDiscount);
                    }else {
                        setTextViewStyle(tvDiscount,tvCostNotLimit,tvCostFree,tvCost,tvVip);
                    }
                } else {
                    setTextViewStyle(tvCostNotLimit,tvCostFree,tvCost,tvDiscount,tvVip);
                }
                break;
            case R.id.llSortRule:
                llSortRule.setVisibility(View.GONE);
                isSortPopExpand = false;
                break;
            case R.id.llFiltratePop:
               llFiltratePop.setVisibility(View.GONE);
                isFiltratePopExpand = false;
                break;
            case R.id.llCourseClassify:
                // Request code 101 is the one onActivityResult checks for the picker's answer.
                Intent intent = new Intent(this, ChoiceCourseTypeActivity.class);
                intent.putExtra("LeftSelectPosition", leftSelectPosition);
                intent.putExtra("RightSelectPosition", rightSelectPosition);
                startActivityForResult(intent,101);
                break;

            case R.id.tvCostNotLimit:// 费用不限
                // The fee buttons below only stage a choice and restyle the buttons; no request is
                // sent until tvCostConfirm.
                checkVip = null;
                feeValue = null;
                setTextViewStyle(tvCostNotLimit,tvCostFree,tvCost,tvDiscount,tvVip);
                break;

            case R.id.tvCostFree:// 免费
                checkVip = 0;
                feeValue = 1;
                setTextViewStyle(tvCostFree, tvCostNotLimit,tvCost,tvDiscount,tvVip);
                break;

            case R.id.tvCost:// 收费
                checkVip = 0;
                feeValue = 2;
                setTextViewStyle(tvCost,tvCostNotLimit,tvCostFree,tvDiscount,tvVip);
                break;

            case R.id.tvVip:// vip
                feeValue = 100;
                checkVip = 1;
                setTextViewStyle(tvVip,tvCostNotLimit,tvCostFree,tvDiscount,tvCost);
                break;
            case R.id.tvDiscount:
                // Discount leaves checkVip null, so the query carries fee 3 with no VIP flag.
                checkVip = null;
                feeValue = 3;
                setTextViewStyle(tvDiscount,tvCostNotLimit,tvCostFree,tvCost,tvVip);
                break;
            case R.id.tvCostConfirm:
                // Confirm commits the staged fee and category and reloads from page one.
                pageNo = 1;
                if (isCategoryIdChanged) {
                    categoryId = categoryIdValue;
                }
                // VIP sends no fee value; for example, feeValue 100 gives fee null with checkVip
                // 1, while feeValue 2 gives fee 2 with checkVip 0.
                if (feeValue != null && feeValue == 100) {
                    fee = null;
                } else {
                    fee = feeValue;
                }
                llFiltratePop.setVisibility(View.GONE);
                searchCourses();
                break;
        }
    }
    /**
     * Highlights the first button with the red stroke and resets the other four to black text on
     * the gray stroke; callers pass the selected fee button first and the rest in any order.
     */
    private void setTextViewStyle(TextView tv1,TextView tv2,TextView tv3,TextView tv4,TextView tv5){
        tv1.setTextColor(Color.parseColor("#FF6633"));
        tv1.setBackground(getResources().getDrawable(R.drawable.shape_stroke_red));
        tv2.setTextColor(getResources().getColor(R.color.black));
        tv2.setBackground(getResources().getDrawable(R.drawable.shape_stroke_gray));
        tv3.setTextColor(getResources().getColor(R.color.black));
        tv3.setBackground(getResources().getDrawable(R.drawable.shape_stroke_gray));
        tv4.setTextColor(getResources().getColor(R.color.black));
        tv4.setBackground(getResources().getDrawable(R.drawable.shape_stroke_gray));
        tv5.setTextColor(getResources().getColor(R.color.black));
        tv5.setBackground(getResources().getDrawable(R.drawable.shape_stroke_gray));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BCL.e("onActivityResult data===" + data + "   resultCode===" + resultCode);
        // Cancelled results and results without data leave the filters unchanged.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:// 课程分类选择的返回结果
                    // Stored only in categoryIdValue, so the list keeps its old category until
                    // confirm; a returned -99 becomes null, which means no category limit.
                    categoryIdValue = data.getIntExtra("courseCategoryId", 0);
                    leftSelectPosition = data.getIntExtra("leftSelectPosition", 0);
                    rightSelectPosition = data.getIntExtra("rightSelectPosition", 0);
                    categoryName = data.getStringExtra("LeftClassifyName");
                    if (categoryIdValue == -99) {
                        categoryIdValue = null;
                    }
                    tvCourseClassify.setText(categoryName);
                    isCategoryIdChanged = true;
                    break;
            }
        }
    }

    /* ---------------------------------------------------------------------------------------------------------
      4.自定义业务需要的方法
    ---------------------------------------------------------------------------------------------------------*/
    public void searchCourses() {
        // Reads the query fields at call time; the callback later checks pageNo to decide whether
        // to replace or extend the list.
        CourseController.getInstance().searchCourses(this, member, categoryId, checkVip, keywords, fee, orderBy, pageNo, pageSize, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("searchCourses_Json===" + Json);
                BCL.json(Json);
                // Ends both indicators, because either a pull-down or a load-more may have started
                // this request.
                lvCourse.onRefreshComplete();
                lvCourse.onLoadMoreComplete();
                // 成功后解析Json, 取出DataPage对象
                if (JsonUtil.parseStateCode(Json)) {
                    //直接将DataPage解析出来
                    DataPage<Course> dataPage = JsonUtil.parseDataPage(Json, Course.class);
                    // A null page leaves the current list as it is.
                    if (dataPage == null) {
                        return;
                    }
                    // 只有属于第一页的信息, 才清空集合
                    if (dataPage != null && pageNo == 1) {
                        courseList.clear();
                    }
                    courseList.addAll(dataPage.getData()); //添加所有
                    listAdapter.notifyDataSetChanged();

                    // 保存课程总数
                    totalCount = dataPage.getTotalCount();
                    // Load-more is turned off once the list has every course; for example, with
                    // totalCount 45, pages of 20, 20 and 5 bring the size to 45.
                    if (totalCount == courseList.size()) {
                        lvCourse.onNoLoadMore();
                    }
                } else {
                    //获取数据失败,停止刷新加载更多.
                    lvCourse.onLoadMoreComplete();
                    lvCourse.onRefreshComplete();
                    lvCourse.onNoLoadMore();
                }
            }

            @Override
            public void onFailed() {
                // A network failure stops both indicators and turns off load-more, and the list
                // keeps what it already shows.
                lvCourse.onLoadMoreComplete();
                lvCourse.onRefreshComplete();
                lvCourse.onNoLoadMore();
            }
        });
    }

    /* ---------------------------------------------------------------------------------------------------------
       5.加载更多定义 和 下拉刷新定义
    ---------------------------------------------------------------------------------------------------------*/
    @Override
    public void onLoadMore() {
        // Sends no request once every course is loaded; otherwise it moves on one page, for
        // example from 2 to 3 when 40 of 45 courses are shown.
        if (totalCount == courseList.size()) {
            lvCourse.onNoLoadMore();
        } else {
            pageNo += 1;
            searchCourses();
        }
    }

    @Override
    public void onRefresh() {
        // Reuses every current filter and only resets the page, so the response replaces the list.
        pageNo = 1;
        searchCourses();
    }

    /** 让刷新和加载更多的lv都刷新完毕 */
    private void onLoadComplete(CustomListView clv) {
        clv.onRefreshComplete();
        clv.onLoadMoreComplete();
    }

    /** 获取最大页码 */
    public int getMaxPageNo() {
        // Rounds up totalCount / pageSize: 45 courses at 20 per page give 2 full pages plus a
        // remainder of 5, so 3; 40 gives 2; 0 gives 0.
        return totalCount % pageSize > 0 ? totalCount / pageSize + 1 : totalCount / pageSize;
    }
}
