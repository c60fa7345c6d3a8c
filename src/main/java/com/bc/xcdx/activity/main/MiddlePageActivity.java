/*
 * Shows a keyword search result page split into two short lists: courses from the member's
 * enterprise and courses from the whole platform. onCreate loads the signed-in member, binds
 * views, adapters and click handlers, and then handleIntent reads the keyword and starts both
 * requests. Each callback refills the backing list its adapter already holds and notifies that
 * adapter. Each list is capped at three rows. A footer text opens a full list screen that carries
 * the same keyword, and tapping the search bar hands off to the search screen and closes this one.
 */
package com.bc.xcdx.activity.main;

import android.content.Intent;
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
import com.bc.xcdx.activity.course.CourseListActivity;
import com.bc.xcdx.activity.course.CourseSearchActivity;
import com.bc.xcdx.adapter.ColumnCourseListAdapter;
import com.bc.xcdx.adapter.CourseListAdapter;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.request.main.MainController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class MiddlePageActivity extends BaseActivity{
	private ImageView ivBack;
	private LinearLayout llCourseSelectBar;
	private EditText etCourseSelect;
	private TextView tvContentTip, tvContentTip2;
	private CustomListView lvCourseList, lvCourseList2;
	private TextView tvMoreEnterpriseCourse, tvMorePlatformCourse;
	
	/**
	 * Holds courseList by reference, so results reach the screen only by clearing and refilling
	 * that list and then calling notifyDataSetChanged.
	 */
	private ColumnCourseListAdapter adapter;//这里用的和专栏课程列表一样的适配器
	private CourseListAdapter adapter2;
	
	private Member member;
	
	/**
	 * Both requests ask for page 1 with five rows. Only three are shown, and totalCount, not the
	 * page, tells whether more exist.
	 */
	private int pageNo = 1;
	private int pageSize = 5;
	private int totalCount, totalCount2;
	/**
	 * Null means no keyword. handleIntent turns an empty extra or the literal string "null" into
	 * null before searching.
	 */
	private String keywords = null;//搜索关键字
	
	private List<Course> courseList = new ArrayList<Course>();//企业课程搜索结果列表
	private List<Course> courseList2 = new ArrayList<Course>();//平台课程搜索结果列表
	/**
	 * These filters go only to the platform search. categoryId and fee stay null here, and orderBy
	 * is sent as it is.
	 */
	private Integer categoryId = null;//分类id
	private Short fee = null;
	private int orderBy = 8;//排序
	
	/**
	 * Defaults to -1 when the intent has no CheckEntId, and is only forwarded to
	 * ColumnCourseListActivity.
	 */
	private int checkEntId;//从栏目入口来此处需要传下来的参数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_middle_page);
		// Must run before initView, because handleIntent inside it fires requests that read
		// member.
		member = getMemberObject();
		initView();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		llCourseSelectBar = (LinearLayout) findViewById(R.id.llCourseSelectBar);
		etCourseSelect = (EditText) findViewById(R.id.etCourseSelect);
		tvContentTip = (TextView) findViewById(R.id.tvContentTip);
		lvCourseList = (CustomListView) findViewById(R.id.lvCourseList);
		tvContentTip2 = (TextView) findViewById(R.id.tvContentTip2);
		lvCourseList2 = (CustomListView) findViewById(R.id.lvCourseList2);
		tvMoreEnterpriseCourse = (TextView) findViewById(R.id.tvMoreEnterpriseCourse);
		tvMorePlatformCourse = (TextView) findViewById(R.id.tvMorePlatformCourse);

		// Adapters and listeners are set before handleIntent so that the search callbacks have
		// adapters to notify.
		initListener();
		initCourseList();
		initCourseList2();

		handleIntent();
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		llCourseSelectBar.setOnClickListener(this);
		etCourseSelect.setOnClickListener(this);
		tvMorePlatformCourse.setOnClickListener(this);
		tvMoreEnterpriseCourse.setOnClickListener(this);
	}
	
	/**
	 * 企业课程搜索结果列表初始化
	 */
	private void initCourseList() {
		adapter = new ColumnCourseListAdapter(mContext, courseList);
		lvCourseList.setAdapter(adapter);
		lvCourseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, CourseDetailsActivity.class);
				// The clicked position is lowered by one before it indexes courseList, so the row
				// at position 1 opens the course at index 0.
				intent.putExtra("courseId", courseList.get(position - 1).getCourseId());
				startActivity(intent);
			}
		});
	}
	/**
	 * 平台课程搜索结果列表初始化
	 */
	private void initCourseList2() {
		adapter2 = new CourseListAdapter(mContext, courseList2);
		lvCourseList2.setAdapter(adapter2);
		lvCourseList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, CourseDetailsActivity.class);
				// Same one-row shift as the enterprise list, applied to courseList2.
				intent.putExtra("courseId", courseList2.get(position - 1).getCourseId());
				startActivity(intent);
			}
		});
	}
	
	private void handleIntent() {
		if(getIntent()!=null){
			keywords = getIntent().getStringExtra("CourseName");
			checkEntId = getIntent().getIntExtra("CheckEntId", -1);
		}
		// The more-results screens are given the string "null" for a missing keyword (see
		// OnClick), so it is treated like an empty one and both requests then search without a
		// keyword.
		if(StringUtil.isEmpty(keywords) || "null".equals(keywords)){
			etCourseSelect.setText("");
			keywords = null;
		}else{
			etCourseSelect.setText(keywords);
		}
		
		tvContentTip.setText("为您找到以下学院内课程");
		tvContentTip2.setText("为您找到以下农联课程");
		// The two requests run independently. Each callback touches only its own list, count and
		// footer text.
		searchEnterpriseCourses();
		searchCourses();
	}
	/**
	 * 请求搜索企业课程
	 */
	private void searchEnterpriseCourses(){
		// Searches within the member's enterprise with the current keyword, page 1 and size 5. A
		// failure leaves the list as it was.
		MainController.getInstance().searchEnterpriseCourses(this,null,member.getEnterpriseId(),
				null, keywords, 8, pageNo,pageSize,new RequestResultListener() {
			
			@Override
			public void onSuccess(String Json) {
				BCL.znaLog("栏目课程搜索结果列表json==="+Json);
				if(JsonUtil.parseStateCode(Json)){
					DataPage<Course> dataPage = JsonUtil.parseDataPage(Json, Course.class);
					List<Course> tempList = dataPage.getData();
					// totalCount is the server's total match count, not the number of rows
					// returned, so it decides whether the footer offers more.
					totalCount = dataPage.getTotalCount();
					courseList.clear();
					// With totalCount 12 and five rows returned, three are shown. With totalCount
					// 2 and two rows returned, both are shown. When totalCount exceeds three, the
					// loop reads three entries, so the page must hold at least three.
					for (int i = 0; i < (totalCount > 3 ? 3 : tempList.size()); i++) {//最多只显示3条内容，小于3取实际获取值
						courseList.add(tempList.get(i));
					}
					adapter.notifyDataSetChanged();
					// Only the label changes; tvMoreEnterpriseCourse opens the full list whichever
					// text it shows.
					if (totalCount > 3) {//最多只显示3条内容
						tvMoreEnterpriseCourse.setText("加载更多");
					}else {
						tvMoreEnterpriseCourse.setText("已加载全部信息");
					}
				}
			}
			
			@Override
			public void onFailed() {
			}
		});
	}
	/**
	 * 请求搜索所有课程
	 */
	private void searchCourses(){
		// Searches all platform courses with the same keyword. Unlike the enterprise callback,
		// this one checks dataPage for null before reading it.
		CourseController.getInstance().searchCourses(mContext, member,
				categoryId, null, keywords, fee, orderBy, pageNo, pageSize,
				new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						BCL.json(Json);
						if (JsonUtil.parseStateCode(Json)) {
							DataPage<Course> dataPage = JsonUtil.parseDataPage(Json, Course.class);
							if (dataPage != null) {
								List<Course> tempList = dataPage.getData();
								totalCount2 = dataPage.getTotalCount();
								
								courseList2.clear();
								// Same three-row cap as the enterprise list, sized from
								// totalCount2.
								for (int i = 0; i < (totalCount2 > 3 ? 3 : tempList.size()); i++) {//最多只显示3条内容，小于3取实际获取值
									courseList2.add(tempList.get(i));
								}
								adapter2.notifyDataSetChanged();
								if (totalCount2 > 3) {//最多只显示3条内容
									tvMorePlatformCourse.setText("加载更多");
								}else {
									tvMorePlatformCourse.setText("已加载全部信息");
								}
							}
						}
					}

					@Override
					public void onFailed() {
					}
		});
	}
	
	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		// The bar and the text field both open the search screen, and this activity finishes so it
		// does not stay behind the search screen.
		case R.id.llCourseSelectBar:
		case R.id.etCourseSelect:
			//弹出搜索界面，并结束当前界面
			Intent intent = new Intent(this, CourseSearchActivity.class);
			intent.putExtra("platformType", "enterprise");
			intent.putExtra("showBy", "MiddlePageActivity");
			startActivity(intent);
			finish();
			break;
		case R.id.tvMoreEnterpriseCourse:
			Intent intent2 = new Intent(mContext, ColumnCourseListActivity.class);
			intent2.putExtra("CheckEntId", checkEntId);
			// An empty keyword is sent as the string "null", which handleIntent on this screen
			// also reads back as no keyword.
			if (StringUtil.isEmpty(keywords)) {
				intent2.putExtra("CourseName", "null");
			} else {
				intent2.putExtra("CourseName", keywords);
			}
			startActivity(intent2);
			break;
		case R.id.tvMorePlatformCourse:
			Intent intent3 = new Intent(mContext, CourseListActivity.class);
			intent3.putExtra("FileName", "CourseSearchActivity");
			if (StringUtil.isEmpty(keywords)) {
				intent3.putExtra("CourseName", "null");
			} else {
				intent3.putExtra("CourseName", keywords);
			}
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

}
