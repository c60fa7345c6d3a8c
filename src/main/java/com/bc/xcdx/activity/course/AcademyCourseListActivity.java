/*
 * Lists the courses of one enterprise, passed in under "CourseEnterprise", in pages of five, with
 * pull-to-refresh and load-more. Every fetch goes through listTaShanCoursesOfEnterprises using the
 * shared pageNo. Page 1 replaces courseList and later pages append to it, and the total count in
 * the reply drives both the header text and getMaxPageNo. onResume and onRefresh reset pageNo to
 * 1, onLoadMore advances it only while pages remain, and a failed request steps it back. Tapping a
 * row opens the details of that course by its id.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.AcademyCourseListAdapter;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Enterprise;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学院课程列表
 */
public class AcademyCourseListActivity extends BaseActivity implements
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

	private CustomListView lvCourseList;
	private TextView tvCourseNum;

	private Enterprise enterprise;
	private AcademyCourseListAdapter adapter;
	private int pageNo = 1;
	private int pageSize = 5;
	/**
	 * Total from the last successful reply; it stays 0 until then, which makes getMaxPageNo return
	 * 0.
	 */
	private int totalCount = 0;
	private List<Course> courseList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_academy_list);
		enterprise = (Enterprise) getIntent().getSerializableExtra("CourseEnterprise");
		initView();
	}

	/**
	 * 页面初始化
	 */
	private void initView() {
		// The enterprise must be in the intent: its name becomes the title and its id keys every
		// request.
		initTopBar(enterprise.getCompanyName(), null, true, false);
		tvCourseNum = (TextView) findViewById(R.id.tvAcademyNum);
		lvCourseList = (CustomListView) findViewById(R.id.lvAcademyList);
		lvCourseList.setOnRefreshListener(this);
		lvCourseList.setOnLoadListener(this);
		adapter = new AcademyCourseListAdapter(this, courseList);
		lvCourseList.setAdapter(adapter);
		lvCourseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AcademyCourseListActivity.this, CourseDetailsActivity.class);
				// The list reports positions one higher than the index into courseList, so
				// position 1 is the first course.
				intent.putExtra("courseId", courseList.get(position-1).getCourseId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume. Page 1 replaces the list and later pages
		// append to it.
		pageNo = 1;
		listTaShanCoursesOfEnterprises();
	}

	@Override
	public void OnClick(View v) {

	}

	/**
	 * 加载所属机构的TaShan课程列表
	 */
	private void listTaShanCoursesOfEnterprises(){
		CourseController.getInstance().listTaShanCoursesOfEnterprises(this,enterprise.getEnterpriseId(),pageNo,pageSize,new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("listTaShanCoursesOfEnterprises json==="+Json);
				if (JsonUtil.parseStateCode(Json)){
					DataPage<Course> dataPage = JsonUtil.parseDataPage(Json, Course.class);
					List<Course> tempList = dataPage.getData();
					// Only page 1 clears the list, so a refresh drops old rows while load-more
					// keeps them.
					if (pageNo == 1){
						courseList.clear();
					}
					courseList.addAll(tempList);
					adapter.notifyDataSetChanged();
					totalCount = dataPage.getTotalCount();
					tvCourseNum.setText(totalCount + "个课程");
					onLoadComplete(lvCourseList);
				}else{
					// A reply whose state code fails empties the list, shows zero courses and
					// turns load-more off.
					courseList.clear();
					tvCourseNum.setText("0个课程");
					adapter.notifyDataSetChanged();
					lvCourseList.onNoLoadMore();
					onLoadComplete(lvCourseList);
				}
			}

			@Override
			public void onFailed() {
				if (pageNo > 1){
					// Steps back past the page that failed so the next load-more asks for it
					// again; pageNo never drops below 1 here.
					pageNo--;
				}
				onLoadComplete(lvCourseList);
			}
		});
	}

	/**
	 * 加载更多的监听
	 */
	@Override
	public void onLoadMore() {
		pageNo ++;
		// Requests the next page only if it exists: with 12 courses the max is 3, so a fourth
		// load-more sets pageNo back to 3 and only closes the indicators.
		if (pageNo <= getMaxPageNo()){
			listTaShanCoursesOfEnterprises();
		}else{
			pageNo = getMaxPageNo();
			onLoadComplete(lvCourseList);
		}
	}

	/**
	 * 下拉刷新的监听
	 */
	@Override
	public void onRefresh() {
		pageNo = 1;
		listTaShanCoursesOfEnterprises();
	}

	/**
	 * ListView加载完成后，头部和尾部设成初始状态
	 */
	private void onLoadComplete(CustomListView clv){
		clv.onRefreshComplete();
		clv.onLoadMoreComplete();
	}

	/**
	 * 获取最大页数
	 * @return 最大页数
	 */
	public int getMaxPageNo(){
		// Ceiling division: 12 courses at 5 per page gives 12/5 = 2, plus 1 for the remainder of
		// 2, so 3; 10 gives exactly 2; 0 gives 0.
		return totalCount%pageSize>0?totalCount/pageSize +1:totalCount/pageSize;
	}
}
