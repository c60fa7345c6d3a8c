/*
 * Lists the enterprise's courses under one column as a paged list with pull-to-refresh and
 * load-more, optionally filtered by a keyword. handleIntent reads the keyword and column id from
 * the intent, sets the search box and tip text, and makes the first request.
 * searchEnterpriseCourses then merges each page into courseList: page 1 replaces it and later
 * pages are appended. Tapping a course opens its details. Tapping the search bar hands over to the
 * course search screen and closes this one.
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
import com.bc.xcdx.activity.course.CourseSearchActivity;
import com.bc.xcdx.adapter.ColumnCourseListAdapter;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.main.MainController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class ColumnCourseListActivity extends BaseActivity implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener {
	// 栏目课程列表
	private ImageView ivBack;// 返回
	private LinearLayout llCourseSelectBar;// 搜索
	private EditText etCourseSelect;
	private TextView tvContentTip;
	private CustomListView lvCourseList;// 栏目课程列表
	private ColumnCourseListAdapter adapter;// 列表适配器
	private List<Course> courseList = new ArrayList<>();
	private int pageNo = 1;
	private int pageSize = 5;
	private int totalCount = 0;
	private Member member;
	/**
	 * Holds null instead of a number when the intent gives no positive id, and is passed to the
	 * search as it is.
	 */
	private Integer checkEntId = null;
	private String keywords = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column_course_list);
		member = getMemberObject();
		initView();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		llCourseSelectBar = (LinearLayout) findViewById(R.id.llCourseSelectBar);
		etCourseSelect = (EditText) findViewById(R.id.etCourseSelect);
		tvContentTip = (TextView) findViewById(R.id.tvContentTip);
		lvCourseList = (CustomListView) findViewById(R.id.lvCourseList);
		adapter = new ColumnCourseListAdapter(this, courseList);
		lvCourseList.setAdapter(adapter);
		ivBack.setOnClickListener(this);
		llCourseSelectBar.setOnClickListener(this);
		etCourseSelect.setOnClickListener(this);
		lvCourseList.setOnRefreshListener(this);
		lvCourseList.setOnLoadListener(this);
		lvCourseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, CourseDetailsActivity.class);
				// Shifted by one because list row positions run one ahead of courseList indices
				// here.
				intent.putExtra("courseId",courseList.get(position-1).getCourseId());
				startActivity(intent);
			}
		});
		handleIntent();
	}

	/**
	 * 填充数据
	 */
	private void handleIntent() {
		if (getIntent() != null) {
			keywords = getIntent().getStringExtra("CourseName");
			// Bundle.getInt returns 0 when the key is missing, so a missing id and any id of zero
			// or less both become null below.
			checkEntId = getIntent().getExtras().getInt("CheckEntId");
			if (checkEntId <= 0) {
				checkEntId = null;
			}
			BCL.e(checkEntId);
		}
		// The literal text "null" is treated like an empty keyword, so both show the all-courses
		// tip and search with a null keyword.
		if (!StringUtil.isEmpty(keywords) && !"null".equals(keywords)) {
			etCourseSelect.setText(keywords);
			tvContentTip.setText("为您找到以下包含\"" + keywords + "\"的课程");
		} else {
			etCourseSelect.setText("");
			tvContentTip.setText("为您找到以下所有课程");
			keywords = null;
		}
		BCL.znaLog("ColumnCourseListActivity"+checkEntId);
		searchEnterpriseCourses();
	}
	
	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.llCourseSelectBar:
		case R.id.etCourseSelect:
			Intent intent = new Intent(ColumnCourseListActivity.this, CourseSearchActivity.class);
			intent.putExtra("platformType", "enterprise");
			intent.putExtra("showBy", "ColumnCourseListActivity");
			intent.putExtra("CheckEntId", checkEntId);
			startActivity(intent);
			// Closing here means the search screen replaces this list instead of stacking on top
			// of it.
			finish();
		default:
			break;
		}
	}
	/**
     * 栏目下课程搜索
     */
    private void searchEnterpriseCourses(){
    	// Sends the same column id, enterprise and keyword for every page; only pageNo changes
    	// between calls.
    	MainController.getInstance().searchEnterpriseCourses(this, checkEntId,member.getEnterpriseId(),
				null, keywords,
				8, pageNo, pageSize, new RequestResultListener() {
					@Override
					public void onSuccess(String Json) {
						BCL.e("栏目课程搜索结果列表json===" + Json);
						if(JsonUtil.parseStateCode(Json)){
							DataPage<Course> dataPage = JsonUtil.parseDataPage(Json,Course.class);
							List<Course> tempList = dataPage.getData();
							if(pageNo ==1){
								courseList.clear();
							}
							courseList.addAll(tempList);
							adapter.notifyDataSetChanged();
							totalCount = dataPage.getTotalCount();
							onLoadComplete(lvCourseList);
						}else{
							// Any non-success state code empties the list and turns off load-more,
							// whichever page was requested.
							courseList.clear();
							adapter.notifyDataSetChanged();
							lvCourseList.onNoLoadMore();
							onLoadComplete(lvCourseList);
						}
					}
					@Override
					public void onFailed() {
						// Steps back from the page onLoadMore moved to, so the next load-more asks
						// for the failed page again.
						if (pageNo > 1) {
							pageNo--;
						}
						lvCourseList.onRefreshComplete();
						lvCourseList.onLoadMoreComplete();
					}
				});
    }
    @Override
	public void onLoadMore() {
        pageNo++;
        // For example, totalCount 7 with pageSize 5 gives a maximum of 2, so a third load-more
        // sends no request and pageNo is put back to 2.
        if(pageNo<=getMaxPageNo()){
        	searchEnterpriseCourses();
        }else{
        	pageNo = getMaxPageNo();
        	onLoadComplete(lvCourseList);
        }
    }
	@Override
	public void onRefresh() {
		pageNo = 1;
		searchEnterpriseCourses();
	}

	/**
	 * 加载完成
	 * 
	 * @param clv
	 *            下拉listview
	 */
	private void onLoadComplete(CustomListView clv) {
		clv.onRefreshComplete();
		clv.onLoadMoreComplete();
		// With totalCount 7 and pageSize 5, page 1 shows 5 rows; after page 2 the adapter count
		// reaches 7, so load-more is switched off.
		if(totalCount==adapter.getCount()){
			clv.onNoLoadMore();
		}
	}

	/**
	 * 最大页码数
	 * 
	 * @return
	 */
	public int getMaxPageNo() {
		// Ceiling of totalCount / pageSize: 7 gives 2, 10 gives 2, 0 gives 0.
		return totalCount % pageSize > 0 ? (totalCount / pageSize + 1) : (totalCount / pageSize);
	}
}
