/*
 * Builds the home tab: an ad banner, a category grid, course-package and column lists, teacher and
 * course recommendations, and shortcut entries to other screens. onCreateView binds each list view
 * to an adapter over blank placeholder items. onActivityCreated then sends one request per
 * section, and each success callback refills the list its adapter was given and calls
 * notifyDataSetChanged; failed requests leave the placeholders. Click handlers read those same
 * lists by position, or the member and state code, to choose an activity and its extras. Two
 * statics are shared across instances: the latest fragment and the latest state code.
 */
package com.bc.xcdx.activity.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.activity.course.CourseListActivity;
import com.bc.xcdx.activity.course.CoursePackageListActivity;
import com.bc.xcdx.activity.course.CoursePackageTopicDetailActivity;
import com.bc.xcdx.activity.course.CourseSearchActivity;
import com.bc.xcdx.activity.course.DailyNewActivity;
import com.bc.xcdx.activity.course.EnterpriseTopicDetailActivity;
import com.bc.xcdx.activity.course.TeacherHomeActivity;
import com.bc.xcdx.activity.course.TeacherListActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.main.MessageActivity;
import com.bc.xcdx.activity.main.WebViewActivity;
import com.bc.xcdx.adapter.EnterpriseHomeTopicListAdapter;
import com.bc.xcdx.adapter.HomeCourseCategoryAdapter;
import com.bc.xcdx.adapter.HomeTopicListAdapter;
import com.bc.xcdx.adapter.RecommendCourseListAdapter;
import com.bc.xcdx.adapter.RecommendTeacherListAdapter;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.holder.NetworkImageHolderView;
import com.bc.xcdx.model.Advertisement;
import com.bc.xcdx.model.CoursePackage;
import com.bc.xcdx.model.HomeCourseCategory;
import com.bc.xcdx.model.HomeRecommendCourse;
import com.bc.xcdx.model.HomeRecommendTeacher;
import com.bc.xcdx.model.HomeTopic;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.OptionTipBean;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.NoDoubleClickUtil;
import com.bc.xcdx.utils.ScreenUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.MyListView;
import com.bc.xcdx.widget.popupWindow.RegisterSuccessPopUpWindow;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views register the fragment itself as their click listener, and their ids are handled in
 * OnClick. The member field is re-read in onCreate and onResume, so the click and sign-in logic
 * see login changes.
 */
public class HomeFragment extends BaseFragment {

    private ConvenientBanner viewPager;// 翻转图
    private LinearLayout llIndicator;
    /**
     * Image addresses for the banner. initAdv rebuilds this list in the same order as advList, so
     * one banner position indexes both lists.
     */
    private List<String> pics = new ArrayList<>();
    private HomeCourseCategoryAdapter categoryAdapter;
    private HomeTopicListAdapter coursePackageAdapter; // 课程包列表适配器
    private EnterpriseHomeTopicListAdapter columnAdapter; // 专栏列表适配器
    private GridView gvCourseCategory;
    private TextView tvMoreCourse;
    private RelativeLayout rlMainPager;
    /**
     * Scratch list for the last parsed category response plus the appended "more" entry.
     * courseCategoryList, not this list, is what the grid adapter and its click handler read.
     */
    private List<HomeCourseCategory> categoryList = new ArrayList<>();
    private List<HomeCourseCategory> courseCategoryList = new ArrayList<>();
    private View view;
    private Member member;
    private MyListView lvSystemCourse;
    private LinearLayout llSearchCourse;
    private TextView etSearchCourse;
    private RelativeLayout llNews;
    private RelativeLayout llHistory;
    private ImageView ivHistory;
    private ImageView ivNews;
    private RelativeLayout rlDailyNew;
    private View llFreeCourse;
    private LinearLayout llRequiredSkill;
    /**
     * Static, so it holds the value from the most recent getInstance call, shared by all
     * instances. OnClick falls back to it only when the fragment has no arguments.
     */
    private static int mStateCode;
    private GridView gvRecommendTeacher;
    private LinearLayout llHomeCelebrity;
    private TextView tv_more_teacher;
    private MyListView lvColumn;
    /**
     * Public static reference to the most recently created home fragment. It is set in onCreate
     * and cleared in onDestroy only while it still points to that same fragment.
     */
    public static HomeFragment instance = null;
    private ImageView ivMsgTip;
    private RegisterSuccessPopUpWindow successPopUpWindow; // 签到成功弹窗

    private List<HomeRecommendCourse> recommendCourseList = new ArrayList<>();
    private List<HomeRecommendTeacher> recommendTeacherList = new ArrayList<>();
    private RecommendCourseListAdapter recommendCourseAdapter; //课程列表适配器
    private RecommendTeacherListAdapter recommendTeacherAdapter;
    private MyListView lvRecommendCourse;

    private LinearLayout llDiscount;

    private List<Advertisement> advList = new ArrayList<>(); //广告轮播图列表

    /**
     * These lists are handed to the adapters and read by the click handlers. The response lists
     * (recommendCourseList, recommendTeacherList, coursePackageList, columnList) hold a parsed
     * response before it is copied in with clear and addAll.
     */
    private List<HomeRecommendCourse> recommendCourses = new ArrayList<>();
    private List<HomeRecommendTeacher> recommendTeachers = new ArrayList<>();
    private List<CoursePackage> coursePackages = new ArrayList<>();
    private List<CoursePackage> coursePackageList = new ArrayList<>();
    private List<HomeTopic> columns = new ArrayList<>();
    private List<HomeTopic> columnList = new ArrayList<>();
    private LinearLayout llCoursePackage;
    /**
     * Enterprise id of the signed-in member, as last sent with the banner request; it stays null
     * for guests.
     */
    private Integer enterpriseId;
    private LinearLayout llColumn,llMoreCoursePackage,llMoreColumn;
    private View vLine1,vLine2;

    /**
     * Creates the fragment for a state code. A code of 1 makes the search box open
     * CourseSearchActivity with platform type "enterprise"; any other value gives "platform".
     */
    public static HomeFragment getInstance(int stateCode) {
        HomeFragment homeFragment = new HomeFragment();
        // The code is kept in the fragment arguments, so each HomeFragment keeps its own value
        // and the system restores it when it recreates the fragment. The search click reads it to
        // choose the platform type.
        Bundle args = new Bundle();
        args.putInt("stateCode", stateCode);
        homeFragment.setArguments(args);
        // Also writes the code to the shared static as a fallback, overwriting the value from any
        // earlier call.
        mStateCode = stateCode;
        return homeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached member; null means no one is signed in. This decides whether the daily sign-in
        // runs and whether the history entry asks for login first.
        member = getMemberObject();
        instance = HomeFragment.this;
    }

    /**
     * Shows or hides the message red dot from the "TAG_SHOW_RED_POINT" shared flag, posting the
     * work to the UI thread so any thread can call it. Only the exact value "1" shows the dot; an
     * empty or any other value hides it. It needs an attached fragment with its views created,
     * since it uses getActivity() and ivMsgTip.
     */
    public void refresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String isShow = SharedUtil.getInstance().getTagSp("TAG_SHOW_RED_POINT");
                if (!StringUtil.isEmpty(isShow) && isShow.equals("1")) {
                    ivMsgTip.setVisibility(View.VISIBLE);
                } else {
                    ivMsgTip.setVisibility(View.GONE);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in a field because the sign-in popup is later anchored to it.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        // 在获取网络数据之前，让界面呈现默认效果
        initUI();
        return view;
    }

    /**
     * Fills each section with blank entries: 10 categories, 3 packages, 3 columns, 4 teachers and
     * 4 courses. Their text and image fields are empty strings rather than null. Each adapter is
     * then created over its list, so every section has a fixed shape until its request answers.
     */
    private void initUI() {
        // 首页课程分类
        courseCategoryList.clear();
        // The ten empty-name placeholders never match the "更多" check in the grid click handler, so
        // a click before data arrives takes the CourseListActivity branch.
        for (int i = 0; i < 10; i++) {
            HomeCourseCategory homeCourseCategory = new HomeCourseCategory();
            homeCourseCategory.setCategoryName("");
            homeCourseCategory.setCategoryPic("");
            courseCategoryList.add(homeCourseCategory);
        }
        initCategoryGrid();

        // 课程包
        coursePackages.clear();
        for (int j = 0; j < 3; j++) {
            CoursePackage coursePackage = new CoursePackage();
            coursePackage.setPackagePic("");
            coursePackage.setCoursePackageName("");
            coursePackage.setCoursePackageName2("");
            coursePackages.add(coursePackage);
        }
        initHomeTopic();

        // 专栏
        columns.clear();
        for (int j = 0; j < 3; j++) {
            HomeTopic column = new HomeTopic();
            column.setTopicPic("");
            column.setTopicName("");
            column.setTopicName2("");
            columns.add(column);
        }
        initColumn();

        // 推荐师资
        recommendTeachers.clear();
        for (int i = 0; i < 4; i++) {
            HomeRecommendTeacher recommendTeacher = new HomeRecommendTeacher();
            recommendTeacher.setTeacherName("");
            recommendTeacher.setTeacherPortrait("");
            recommendTeachers.add(recommendTeacher);
        }
        initRecommendTeacher();

        // 为您推荐
        recommendCourses.clear();
        for (int i = 0; i < 4; i++) {
            HomeRecommendCourse recommendCourse = new HomeRecommendCourse();
            recommendCourse.setCategoryNameStr("");
            recommendCourse.setTeacherName("");
            recommendCourse.setCoursePic("");
            recommendCourse.setSelfIntroduce("");
            recommendCourses.add(recommendCourse);
        }
        initRecommendCourseGrid();
    }

    /**
     * Looks up every view, sizes the banner container and registers click listeners. It must run
     * before initUI and the requests, which all use these fields.
     */
    private View initView(View view) {
        lvRecommendCourse = (MyListView) view.findViewById(R.id.lvRecommendCourse); //推荐课程列表
        lvSystemCourse = (MyListView) view.findViewById(R.id.lvSystemCourse);
        gvRecommendTeacher = (GridView) view.findViewById(R.id.gvRecommendTeacher); //推荐老师
        llHomeCelebrity = (LinearLayout) view.findViewById(R.id.llHomeCelebrity);
        gvCourseCategory = (GridView) view.findViewById(R.id.gvCourseCategory); // 课程分类
        rlMainPager = (RelativeLayout) view.findViewById(R.id.rlMainPager);
        tv_more_teacher = (TextView) view.findViewById(R.id.tv_more_teacher);
        // The cast requires rlMainPager to sit inside a LinearLayout; any other parent layout
        // would throw ClassCastException here.
        LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) this.rlMainPager.getLayoutParams();
        LayoutParams.width = ScreenUtil.getScreenWidth(mContext);
        // Banner height is 5/16 of the screen width in integer arithmetic. A 1080-pixel-wide
        // screen gives 1080 * 5 / 16 = 337 pixels, with 337.5 truncated.
        LayoutParams.height = ScreenUtil.getScreenWidth(mContext) * 5 / 16;
        rlMainPager.setLayoutParams(LayoutParams);
        llIndicator = (LinearLayout) view.findViewById(R.id.llIndicator);
        llMoreCoursePackage = (LinearLayout) view.findViewById(R.id.llMoreCoursePackage); //更多课程包
        tvMoreCourse = (TextView) view.findViewById(R.id.tvMoreCourse); // 更多课程
        viewPager = (ConvenientBanner) view.findViewById(R.id.homeBanner);
        llSearchCourse = (LinearLayout) view.findViewById(R.id.llSearchCourse);
        etSearchCourse = (TextView) view.findViewById(R.id.etSearchCourse);
        llNews = (RelativeLayout) view.findViewById(R.id.llNews);
        llHistory = (RelativeLayout) view.findViewById(R.id.llHistory);
        ivHistory = (ImageView) view.findViewById(R.id.ivHistory);
        ivNews = (ImageView) view.findViewById(R.id.ivNews);
        ivMsgTip = (ImageView) view.findViewById(R.id.ivMsgTip);
        llDiscount = (LinearLayout) view.findViewById(R.id.llDiscount);
        llMoreColumn = (LinearLayout) view.findViewById(R.id.llMoreColumn);
        lvColumn = (MyListView) view.findViewById(R.id.lvColumn);
        llCoursePackage = (LinearLayout) view.findViewById(R.id.llCoursePackage);
        llColumn = (LinearLayout) view.findViewById(R.id.llColumn);
        vLine1 = view.findViewById(R.id.vLine1);
        vLine2 = view.findViewById(R.id.vLine2);
        rlDailyNew = (RelativeLayout) view.findViewById(R.id.rlDailyNew);
        llFreeCourse = view.findViewById(R.id.llFreeCourse);
        llRequiredSkill = (LinearLayout) view.findViewById(R.id.llRequiredSkill);
        initListener();
        return view;
    }

    /**
     * Only the views registered here can reach their matching case in OnClick.
     */
    private void initListener() {
        llSearchCourse.setOnClickListener(this);
        llNews.setOnClickListener(this);
        llHistory.setOnClickListener(this);
        tvMoreCourse.setOnClickListener(this);
        llHomeCelebrity.setOnClickListener(this);
        rlDailyNew.setOnClickListener(this);
        llFreeCourse.setOnClickListener(this);
        llRequiredSkill.setOnClickListener(this);
        llDiscount.setOnClickListener(this);
        llMoreCoursePackage.setOnClickListener(this);
    }

    /**
     * Binds the category grid to courseCategoryList. The click handler reads that list by
     * position, so later updates must keep it in step with what the adapter shows.
     */
    private void initCategoryGrid() {
        categoryAdapter = new HomeCourseCategoryAdapter(mContext, courseCategoryList);
        gvCourseCategory.setAdapter(categoryAdapter);
        gvCourseCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeCourseCategory mHomeCourseCategory = courseCategoryList.get(position);
                // NoDoubleClickUtil drops clicks that arrive too soon after the previous one.
                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                    // The entry named "更多" opens the full category screen. It matches the entry
                    // appended by listHomeCategories only when R.string.home_more resolves to this
                    // same text.
                    if (mHomeCourseCategory.getCategoryName().equals("更多")) {
                        if (member == null || member.getEnterpriseId() == null) {
                            startActivity(new Intent(getActivity(), CourseTypeFragmentContainerActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), CourseTypeFragmentContainerActivity.class));
                        }
                    } else {
                        // Any other category opens the course list filtered by its id and name,
                        // with "CourseTypeFragment" as the FileName extra.
                        Intent intent = new Intent(mContext, CourseListActivity.class);
                        intent.putExtra("courseCategoryId", mHomeCourseCategory.getCourseCategoryId());
                        intent.putExtra("FileName", "CourseTypeFragment");
                        intent.putExtra("courseCategoryName", mHomeCourseCategory.getCategoryName());
                        BCL.e("HomeFragment_categoryName===" + mHomeCourseCategory.getCategoryName());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Opens CourseDetailsActivity with the courseId of the item at the clicked position in
     * recommendCourses.
     */
    private void initRecommendCourseGrid() {
        // 为您推荐
        recommendCourseAdapter = new RecommendCourseListAdapter(mContext, recommendCourses);
        lvRecommendCourse.setAdapter(recommendCourseAdapter);
        lvRecommendCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeRecommendCourse mCourseBean = recommendCourses.get(position);
                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                intent.putExtra("courseId", mCourseBean.getCourseId());
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the teacher grid to recommendTeachers; a click opens TeacherHomeActivity with the
     * teacher id at that position.
     */
    private void initRecommendTeacher() {
        // 推荐老师
        recommendTeacherAdapter = new RecommendTeacherListAdapter(mContext, recommendTeachers);
        gvRecommendTeacher.setAdapter(recommendTeacherAdapter);
        gvRecommendTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                    HomeRecommendTeacher courseBean = recommendTeachers.get(position);
                    Intent intent = new Intent(mContext, TeacherHomeActivity.class);
                    intent.putExtra("teacherId", courseBean.getTeacherId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Binds lvSystemCourse to coursePackages, the course-package list; a click opens the package
     * detail through goTopicDetail.
     */
    private void initHomeTopic() {
        // 课程包
        coursePackageAdapter = new HomeTopicListAdapter(mContext, coursePackages);
        lvSystemCourse.setAdapter(coursePackageAdapter);
        lvSystemCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                    CoursePackage coursePackage = coursePackages.get(position);
                    goTopicDetail(coursePackage);
                }
            }
        });
    }

    /**
     * Only the package id is passed to the detail screen.
     */
    private void goTopicDetail(CoursePackage coursePackageTopic) {
        Intent intent = new Intent(mContext, CoursePackageTopicDetailActivity.class);
        intent.putExtra("coursePackageId", coursePackageTopic.getCoursePackageId());
        startActivity(intent);
    }

    /**
     * Binds the column list to columns; clicks go through goColumnDetail.
     */
    private void initColumn() {
        // 机构专栏
        columnAdapter = new EnterpriseHomeTopicListAdapter(mContext, columns);
        lvColumn.setAdapter(columnAdapter);
        lvColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NoDoubleClickUtil.isFastDoubleClick()) {
                    HomeTopic homeTopic = columns.get(position);
                    goColumnDetail(homeTopic);
                }
            }
        });
    }

    /**
     * Opens the column detail with its homeTopicId and a platformType extra of 2, passed as an
     * int.
     */
    private void goColumnDetail(HomeTopic homeTopic) {
        Intent intent = new Intent(mContext, EnterpriseTopicDetailActivity.class);
        intent.putExtra("homeTopicId", homeTopic.getHomeTopicId());
        intent.putExtra("platformType", 2);
        startActivity(intent);
    }

    /**
     * Re-reads the member so a login or logout on another screen is picked up. It then restarts
     * the banner's automatic paging at one page every 5000 ms. It updates the red dot the same way
     * refresh does, but directly, since lifecycle callbacks already run on the UI thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        member = getMemberObject();
        viewPager.startTurning(5000);
        String isShow = SharedUtil.getInstance().getTagSp("TAG_SHOW_RED_POINT");
        if (!StringUtil.isEmpty(isShow) && isShow.equals("1")) {
            ivMsgTip.setVisibility(View.VISIBLE);
        } else {
            ivMsgTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each section is requested once per activity creation. This runs after onCreateView has
        // built the views and placeholder adapters, which every callback touches. initAdv and the
        // daily sign-in (signed-in members only) use the member read in onCreate.
        initAdv();
        listHomeCategories();
        listHomeRecommendCourses();
        listHomeTopics();
        listHomeRecommendTeachers();
        listHomeCoursePackages();
        if (member != null) memberSignIn();
    }

    /**
     * 获取首页课程分类
     */
    private void listHomeCategories() {
        // Requests the categories with no extra parameters. On a success state, one "more" entry
        // with hrefPosition 1 is appended to the parsed list, which then replaces
        // courseCategoryList in place. For example, 7 categories from the server give an 8-cell
        // grid whose last cell is "more". A failure state shows the server message; onFailed does
        // nothing, so the 10 placeholders stay.
        CourseController.getInstance().listHomeCategories(mContext, null,
                new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        if (JsonUtil.parseStateCode(Json)) {
                            categoryList.clear();
                            categoryList = JsonUtil.parseDataList(Json, HomeCourseCategory.class);
                            HomeCourseCategory homeCourseCategory = new HomeCourseCategory();
                            homeCourseCategory.setCategoryName(mContext.getResources().getString(R.string.home_more));
                            homeCourseCategory.setHrefPosition((short) 1);
                            // Adding at index size() appends, so the "more" entry is always last.
                            categoryList.add(categoryList.size(), homeCourseCategory);
                            courseCategoryList.clear();
                            courseCategoryList.addAll(categoryList);
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            showErrorWithStatus(JsonUtil.ShowMessage(Json));
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    /**
     * 获取推荐课程
     */
    private void listHomeRecommendCourses() {
        // Same pattern for recommended courses. A success state replaces the four placeholders
        // with the parsed list, a failure state shows the server message, and a failed request
        // leaves the placeholders in place.
        CourseController.getInstance().listHomeRecommendCourses(mContext, null,
                new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        if (JsonUtil.parseStateCode(Json)) {
                            recommendCourseList.clear();
                            recommendCourseList = JsonUtil.parseDataList(Json, HomeRecommendCourse.class);
                            recommendCourses.clear();
                            recommendCourses.addAll(recommendCourseList);
                            recommendCourseAdapter.notifyDataSetChanged();
                        } else {
                            showErrorWithStatus(JsonUtil.ShowMessage(Json));
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    /**
     * 获取推荐老师
     */
    private void listHomeRecommendTeachers() {
        // Same refill pattern for the teacher grid, sent through MemberController rather than
        // CourseController.
        MemberController.getInstance().listHomeRecommendTeachers(mContext, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (JsonUtil.parseStateCode(Json)) {
                    recommendTeacherList.clear();
                    recommendTeacherList = JsonUtil.parseDataList(Json, HomeRecommendTeacher.class);
                    recommendTeachers.clear();
                    recommendTeachers.addAll(recommendTeacherList);
                    recommendTeacherAdapter.notifyDataSetChanged();
                } else {
                    showErrorWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 获取专栏列表
     */
    private void listHomeTopics() {
        // The section's visibility follows the response. A success state shows the divider,
        // header, "more" row and list, and fills columns; any failure state hides all four. A
        // failed request changes nothing, so the three placeholders stay visible.
        CourseController.getInstance().listHomeTopicsV3(mContext, null, "LISTHOMETOPICS", new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (JsonUtil.parseStateCode(Json)) {
                    vLine2.setVisibility(View.VISIBLE);
                    llColumn.setVisibility(View.VISIBLE);
                    llMoreColumn.setVisibility(View.VISIBLE);
                    lvColumn.setVisibility(View.VISIBLE);
                    columnList.clear();
                    columnList = JsonUtil.parseDataList(Json, HomeTopic.class);
                    columns.clear();
                    columns.addAll(columnList);
                    columnAdapter.notifyDataSetChanged();
                } else {
                    vLine2.setVisibility(View.GONE);
                    llColumn.setVisibility(View.GONE);
                    llMoreColumn.setVisibility(View.GONE);
                    lvColumn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 系列课包
     */
    private void listHomeCoursePackages() {
        // Mirrors listHomeTopics for the course-package section, toggling vLine1, its header, the
        // "more" row and lvSystemCourse.
        CourseController.getInstance().listHomeCoursePackages(mContext, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (JsonUtil.parseStateCode(Json)) {
                    vLine1.setVisibility(View.VISIBLE);
                    llCoursePackage.setVisibility(View.VISIBLE);
                    llMoreCoursePackage.setVisibility(View.VISIBLE);
                    lvSystemCourse.setVisibility(View.VISIBLE);
                    coursePackageList.clear();
                    coursePackageList = JsonUtil.parseDataList(Json, CoursePackage.class);
                    coursePackages.clear();
                    coursePackages.addAll(coursePackageList);
                    coursePackageAdapter.notifyDataSetChanged();
                } else {
                    vLine1.setVisibility(View.GONE);
                    llCoursePackage.setVisibility(View.GONE);
                    llMoreCoursePackage.setVisibility(View.GONE);
                    lvSystemCourse.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 获取广告轮播图
     */
    private void initAdv() {
        // Sends adPosition "1" and the member's enterprise id, or an empty enterpriseId for
        // guests, as a POST to the listAdsV2 endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("adPosition", "1");
        if (member != null) {
            enterpriseId = member.getEnterpriseId();
            map.put("enterpriseId", "" + enterpriseId);
        } else {
            map.put("enterpriseId", "");
        }
        OKHttpRequest.RequestPost(mContext, URLConfig.BASEADDRESS + "/ad/listAdsV2", "HOME_ADV", map, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                // Only a success state rebuilds the banner; otherwise the previous pages stay.
                // advList and pics are cleared and refilled together, so index i in one is index i
                // in the other. An empty response still calls setViewPager and gives an empty
                // banner.
                if (JsonUtil.parseStateCode(Json)) {
                    advList.clear();
                    advList.addAll(JsonUtil.parseDataList(Json, Advertisement.class));
                    pics.clear();
                    if (advList.size() > 0) {
                        for (Advertisement adv : advList) {
                            pics.add(adv.getAdImg());
                        }
                    }
                    setViewPager();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 每日签到
     */
    private void memberSignIn() {
        // Signs the member in for the day. If the response succeeds and its data has isShow equal
        // to 1, a popup centered on the root view shows the title, the coin count divided by 100,
        // and the tip. Every other outcome, including a null data object, shows the "already
        // signed in today" message. A failed request shows nothing.
        MemberController.getInstance().memberSignIn(mContext, member.getMemberId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("memberSignIn_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    OptionTipBean optionTipBean = JsonUtil.parseDataObject(Json, OptionTipBean.class);
                    if (optionTipBean != null && optionTipBean.getIsShow() == 1) {
                        successPopUpWindow = new RegisterSuccessPopUpWindow(mContext, optionTipBean.getTitle(), optionTipBean.getGiveCoinNum() / 100 + "", optionTipBean.getTip(),
                                new RegisterSuccessPopUpWindow.ClickResultListener() {
                                    @Override
                                    public void ClickResult(boolean tag) {
                                        if (tag) {
                                            successPopUpWindow.dismiss();
                                        }
                                    }
                                });
                        successPopUpWindow.showAtLocation(view,
                                Gravity.CENTER, 0, 0);
                    } else {
                        showInfoWithStatus("今天已经签到过啦");
                    }
                } else {
                    showInfoWithStatus("今天已经签到过啦");
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Handles the registered shortcut views by id; any id not listed here does nothing.
     */
    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            // The discount shortcut opens the course list with a free extra of 3; the free-course
            // shortcut below passes 1.
            case R.id.llDiscount:
                Intent discount = new Intent(mContext, CourseListActivity.class);
                discount.putExtra("free",3);
                startActivity(discount);
                break;
            case R.id.llNews: //点击消息列表
                CommonMethod.startCommonActivity(mContext, MessageActivity.class);
                break;
            case R.id.llHistory:
                // A guest is sent to login and the method returns at once, so history opens only
                // for a signed-in member.
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                    return;
                }
                CommonMethod.startCommonActivity(mContext, HistoryActivity.class);
                break;
            case R.id.llSearchCourse: //搜索框
                Intent intent = new Intent(mContext, CourseSearchActivity.class);
                // The argument wins over the static value, so each instance uses its own code even
                // if another instance was created later. The static is used only when there are no
                // arguments.
                int stateCode = getArguments() != null ? getArguments().getInt("stateCode", mStateCode) : mStateCode;
                if (stateCode == 1) {
                    intent.putExtra("platformType", "enterprise");
                } else {
                    intent.putExtra("platformType", "platform");
                }
                startActivity(intent);
                break;
            case R.id.rlDailyNew: // 每日上新
                Intent dailyNew = new Intent(mContext, DailyNewActivity.class);
                // Passes free = 1 to DailyNewActivity, the same extra value the free-course entry
                // gives CourseListActivity.
                dailyNew.putExtra("free",1);
                startActivity(dailyNew);
                break;
            case R.id.llFreeCourse: //免费课程
                Intent courseList = new Intent(mContext, CourseListActivity.class);
                courseList.putExtra("free", 1);
                startActivity(courseList);
                break;
            case R.id.llRequiredSkill: // 必修技能
                Intent requiredSkilled = new Intent(mContext, CourseListActivity.class);
                // Required skills are chosen only by a FileName extra of "62", with no category
                // id.
                requiredSkilled.putExtra("FileName", "62");
                startActivity(requiredSkilled);
                break;
            case R.id.llHomeCelebrity:
                Intent teacherMore = new Intent(mContext, TeacherListActivity.class);
                startActivity(teacherMore);
                break;
            case R.id.llMoreCoursePackage:
                Intent coursePackage = new Intent(mContext, CoursePackageListActivity.class);
                startActivity(coursePackage);
                break;
            case R.id.tvMoreCourse: // 更多课程
                Intent more = new Intent(mContext, CourseListActivity.class);
                // Opens the list with category id -99, FileName "HotCourseActivity" and the
                // category name "不限".
                more.putExtra("courseCategoryId", -99);
                more.putExtra("FileName", "HotCourseActivity");
                more.putExtra("courseCategoryName","不限");
                startActivity(more);
                break;
        }
    }


    /**
     * 设置广告栏
     */
    private void setViewPager() {
        // Replaces the banner pages with the current pics, using a NetworkImageHolderView for each
        // page. Two indicator drawables mark the idle and current dots, centered horizontally.
        viewPager.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, pics)
                .setPageIndicator(new int[]{R.drawable.indicators_default, R.drawable.indicators_right_now})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(null)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The clicked position indexes advList, which lines up with pics because
                        // initAdv builds both together. The ad type then chooses the target
                        // screen.
                        Advertisement advertisement = advList.get(position);
                        short adType = advertisement.getAdType();
                        // Course (2) and teacher (4) ads pass the referenced entity id, and column
                        // ads (5) pass it as homeTopicId. External links (-9) open the ad link in
                        // a web view; any other type is ignored.
                        switch (adType) {
                            // 课程
                            case 2:
                                Intent course = new Intent(mContext, CourseDetailsActivity.class);
                                BCL.e("home_courseId===" + advertisement.getRefEntityId());
                                course.putExtra("courseId", advertisement.getRefEntityId());
                                startActivity(course);
                                break;
                            // 专栏
                            case 5:
                                Intent note = new Intent(mContext, EnterpriseTopicDetailActivity.class);
                                note.putExtra("homeTopicId", advertisement.getRefEntityId());
                                startActivity(note);
                                break;
                            // 教师
                            case 4:
                                Intent teacher = new Intent(mContext, TeacherHomeActivity.class);
                                teacher.putExtra("teacherId", advertisement.getRefEntityId());
                                startActivity(teacher);
                                break;
                            // 外部链接
                            case -9:
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("url", advertisement.getAdLink());
                                startActivity(intent);
                                break;
                        }
                    }
                });
    }

    /**
     * Stops the banner's automatic paging so it does not keep turning after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            viewPager.stopTurning();
        }
        // The identity check stops an older fragment, destroyed after a newer one was created,
        // from clearing the newer instance.
        if (instance == this) {
            instance = null;
        }
    }
}
