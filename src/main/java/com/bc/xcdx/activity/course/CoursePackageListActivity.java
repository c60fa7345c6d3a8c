/*
 * Lists course packages a page at a time with a sort selector, and opens
 * CoursePackageTopicDetailActivity for a tapped package. orderBy and pageNo are shared state.
 * tvNumberFirst sets orderBy to 8, and the dropdown maps its four rows to other values; both reset
 * to page 1 before calling listMoreCoursePackages. Each response replaces the list on page 1,
 * appends on later pages, and turns off load-more once the list reaches the reported total.
 * isSortPopExpand mirrors whether the dropdown is visible.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.CoursePackageListAdapter;
import com.bc.xcdx.adapter.CourseSortAdapter;
import com.bc.xcdx.model.CoursePackage;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class CoursePackageListActivity extends BaseActivity implements CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {

	private LinearLayout llSortRule;
	private ListView lvSortRule;
	private TextView tvNumberFirst;
	private LinearLayout llComprehensive;
	private TextView tvComprehensive;
	private CustomListView lvCourse;

	private CourseSortAdapter sortAdapter;

	private List<String> sortList = new ArrayList<>();

	private CoursePackageListAdapter adapter;

	/**
	 * Start value matches the tvNumberFirst order, and tapping that text restores it.
	 */
	private int orderBy = 8;
	/**
	 * Every path that shows or hides llSortRule updates this flag in step, so the toggle in
	 * OnClick stays correct.
	 */
	private boolean isSortPopExpand = false;

	private int pageNo = 1;
	private int pageSize = 10;

	private List<CoursePackage> packageList=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_package_list);

		initView();
	}

	private void initView() {
		initTopBar("系统课程", null, true, false);

		llSortRule = (LinearLayout) findViewById(R.id.llSortRule);
		lvSortRule = (ListView) findViewById(R.id.lvSortRule);
		tvNumberFirst = (TextView) findViewById(R.id.tvNumberFirst);
		llComprehensive = (LinearLayout) findViewById(R.id.llComprehensive);
		tvComprehensive = (TextView) findViewById(R.id.tvComprehensive);
		lvCourse = (CustomListView) findViewById(R.id.lvCourse);

		adapter = new CoursePackageListAdapter(mContext, packageList);
		lvCourse.setAdapter(adapter);
		lvCourse.setOnLoadListener(this);
		lvCourse.setOnRefreshListener(this);
		lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is one ahead of the packageList index: position 1 opens the first
				// package.
				CoursePackage coursePackage = packageList.get(position - 1);
				Intent intent = new Intent(mContext, CoursePackageTopicDetailActivity.class);
				intent.putExtra("coursePackageId", coursePackage.getCoursePackageId());
				startActivity(intent);
			}
		});

		initComprehensiveSortList();
		llComprehensive.setOnClickListener(this);
		llSortRule.setOnClickListener(this);
		tvNumberFirst.setOnClickListener(this);

		// The first page is requested once at creation; nothing reloads on resume.
		listMoreCoursePackages();
	}

	private void initComprehensiveSortList() {
		// Row order must match the switch below: rows 0 to 3 map to orderBy 1, 3, 4 and 2.
		sortList.add("综合排序");
		sortList.add("价格由低到高");
		sortList.add("价格由高到低");
		sortList.add("发布时间由近到远");

		sortAdapter = new CourseSortAdapter(this, sortList);
		lvSortRule.setAdapter(sortAdapter);
		lvSortRule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
					default:
						break;
				}

				// The chosen row's text moves into tvComprehensive with the highlight colour, and
				// tvNumberFirst gets the plain one, the reverse of the tvNumberFirst branch in
				// OnClick.
				tvNumberFirst.setTextColor(Color.parseColor("#333333"));
				tvComprehensive.setText(sortList.get(position));
				tvComprehensive.setTextColor(Color.parseColor("#F85617"));
				llSortRule.setVisibility(View.GONE);
				isSortPopExpand = false;
				// A new order restarts at page 1, so the list is replaced instead of appended to.
				pageNo = 1;
				listMoreCoursePackages();
			}
		});
	}

	private void listMoreCoursePackages() {
		CourseController.getInstance().listMoreCoursePackages(mContext, null, orderBy, pageNo, pageSize, new RequestResultListener() {

			@Override
			public void onSuccess(String Json) {
				BCL.e("listMoreCoursePackages_Json===" + Json);
				// The indicators close before parsing, so they also end when the state code is not
				// a success.
				lvCourse.onRefreshComplete();
				lvCourse.onLoadMoreComplete();
				if (JsonUtil.parseStateCode(Json)) {
					DataPage<CoursePackage> dataPage = JsonUtil.parseDataPage(Json, CoursePackage.class);
					// A null page leaves the list unchanged, but the adapter is still notified.
					if (dataPage != null) {
						if (pageNo == 1) {
							packageList.clear();
						}
						packageList.addAll(dataPage.getData());
					}
					adapter.notifyDataSetChanged();
					lvCourse.onRefreshComplete();
					lvCourse.onLoadMoreComplete();
					// Load-more is turned off once every package of the total is shown.
					if (dataPage == null || packageList.size() >= dataPage.getTotalCount()) {
						// E.g. a total of 25 with page size 10: after pages 1, 2 and 3 the list
						// holds 25, which is at least 25, so load-more is disabled.
						lvCourse.onNoLoadMore();
					}
				}
			}

			@Override
			public void onFailed() {
				lvCourse.onRefreshComplete();
				lvCourse.onLoadMoreComplete();
				// A failed request also disables load-more, besides ending both indicators.
				lvCourse.onNoLoadMore();
			}
		});
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.llComprehensive:
				// Tapping the sort header toggles the dropdown and leaves the order as it is.
				if (isSortPopExpand) {
					isSortPopExpand = false;
					llSortRule.setVisibility(View.GONE);
				} else {
					isSortPopExpand = true;
					llSortRule.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.tvNumberFirst:
				llSortRule.setVisibility(View.GONE);
				isSortPopExpand = false;
				tvNumberFirst.setTextColor(Color.parseColor("#F85617"));
				tvComprehensive.setText("综合排序");
				tvComprehensive.setTextColor(Color.parseColor("#333333"));

				pageNo = 1;
				orderBy = 8;
				listMoreCoursePackages();
				break;
			// A tap on the dropdown area outside its rows closes it without changing the order.
			case R.id.llSortRule:
				llSortRule.setVisibility(View.GONE);
				isSortPopExpand = false;

				break;
			default:
				break;
		}
	}

	@Override
	public void onLoadMore() {
		// No upper bound is checked here; loading stops only when the response handler calls
		// onNoLoadMore.
		pageNo++;
		listMoreCoursePackages();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		listMoreCoursePackages();
	}
}
