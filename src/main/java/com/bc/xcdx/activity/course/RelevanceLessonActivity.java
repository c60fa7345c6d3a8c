/*
 * Lets the user pick which lesson of a course to link, or pick none, from a paged pull-to-refresh
 * list, and returns the choice to the calling activity. Row 0 of lessonList is always a "不关联"
 * placeholder with lesson id -1, and server pages are appended after it. onResume and onRefresh
 * reload from page 1, and onLoadMore moves forward until getMaxPageNo is reached. After each page
 * the row whose lesson id matches the incoming one is marked selected. A tap returns that lesson
 * and its index with RESULT_OK and closes the screen.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.RelevanceLessonAdapter;
import com.bc.xcdx.model.CourseLesson;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelevanceLessonActivity extends BaseActivity implements
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

	private CustomListView lvRelevance;
	private RelevanceLessonAdapter adapter;
	/**
	 * Paging state; totalCount comes from the last successful response and drives getMaxPageNo.
	 */
	private int pageNo = 1;// 初始页码
	private int pageSize = 5;
	private int totalCount = 0;
	private List<CourseLesson> lessonList = new ArrayList<CourseLesson>();
	private Member member;
	/**
	 * Both ids come from the intent and are -1 when absent.
	 */
	private int courseId, lessonId;// 当前选中裴为关联的那门课
	/**
	 * Index into lessonList, where index 0 is the placeholder row.
	 */
	private int selectedPosition = -1;// 已经被选中的条目

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relevance_lesson);
		member = getMemberObject();
		courseId = getIntent().getIntExtra("CourseId", -1);
		lessonId = getIntent().getIntExtra("LessonId", -1);
		selectedPosition = getIntent().getIntExtra("SelectedPosition", -1);
		initView();
	}

	private void initView() {
		initTopBar(getString(R.string.relevance_lesson_title), null, true, false);
		lvRelevance = (CustomListView) findViewById(R.id.lvRelevance);
		// 添加一个不关联的类
		CourseLesson noLesson = new CourseLesson();
		// Id -1 marks the no-link row; when no LessonId was passed, lessonId is also -1, so
		// getSelectPosition selects this row.
		noLesson.setLessonId(-1);
		noLesson.setLessonTitle("不关联");
		lessonList.add(noLesson);
		adapter = new RelevanceLessonAdapter(this, lessonList);
		lvRelevance.setAdapter(adapter);
		lvRelevance.setOnRefreshListener(this);
		lvRelevance.setOnLoadListener(this);
		lvRelevance.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RelevanceLessonActivity.this,
						NoteEditActivity.class);
				// The list's click position is one greater than the lessonList index, hence
				// position - 1 for both extras.
				intent.putExtra("CourseLesson", (Serializable) lessonList.get(position - 1));
				intent.putExtra("SelectedPosition", position - 1);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page on every resume.
		pageNo = 1;
		listLessonsOfCourse();
	}

	@Override
	public void OnClick(View v) {

	}

	private void listLessonsOfCourse() {
		// Captures the page being asked for, so a reply that arrives after pageNo has moved is
		// dropped; e.g. a refresh resets pageNo to 1 while page 3 is loading, and the page 3 reply
		// is ignored.
		final int requestPage = pageNo;
		CourseController.getInstance().listLessonsOfCourse(this, member,
				courseId, pageNo, pageSize, new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						if (requestPage != pageNo) {
							return;
						}
						if (JsonUtil.parseStateCode(Json)) {
							DataPage<CourseLesson> dataPage = JsonUtil
									.parseDataPage(Json, CourseLesson.class);
							List<CourseLesson> tempList = dataPage.getData();
							// Page 1 rebuilds the list around a fresh placeholder, so a refresh
							// does not duplicate rows.
							if (pageNo == 1) {
								lessonList.clear();
								// 添加一个不关联的类
								CourseLesson noLesson = new CourseLesson();
								noLesson.setLessonId(-1);
								noLesson.setLessonTitle("不关联");
								lessonList.add(noLesson);
							}
							lessonList.addAll(tempList);
							// Scans the whole list, and the last row matching lessonId wins.
							getSelectPosition(lessonList);
							adapter.setSelectedPosition(selectedPosition);
							adapter.notifyDataSetChanged();
							totalCount = dataPage.getTotalCount();
							onLoadComplete(lvRelevance);
						} else {
							// An error state keeps only the placeholder and turns off load-more.
							lessonList.subList(1, lessonList.size()).clear();
							adapter.notifyDataSetChanged();
							lvRelevance.onNoLoadMore();
							onLoadComplete(lvRelevance);
						}
					}

					@Override
					public void onFailed() {
						// A failed request leaves the current rows in place.
						onLoadComplete(lvRelevance);
						Toast.makeText(RelevanceLessonActivity.this, "加载失败",
								Toast.LENGTH_SHORT).show();

					}
				});

	}

	private void getSelectPosition(List<CourseLesson> list) {
		for (int i = 0; i < list.size(); i++) {
			CourseLesson lesson = list.get(i);
			if (lesson.getLessonId() == lessonId) {
				selectedPosition = i;
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Increments first, then checks the limit; e.g. totalCount 12 and pageSize 5 give a
		// maximum of 3, so moving from page 3 to 4 sets pageNo back to 3 with no request; with
		// totalCount 0 it falls back to 1.
		pageNo++;
		if (pageNo <= getMaxPageNo()) {
			listLessonsOfCourse();
		} else {
			pageNo = Math.max(getMaxPageNo(), 1);
			onLoadComplete(lvRelevance);
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		listLessonsOfCourse();
	}

	private void onLoadComplete(CustomListView clv) {
		clv.onRefreshComplete();
		clv.onLoadMoreComplete();
	}

	public int getMaxPageNo() {
		// Ceiling division: 12 items over 5 per page give 2 remainder 2, so 3 pages; 10 items give
		// exactly 2.
		return (totalCount % pageSize > 0) ? (totalCount / pageSize + 1)
				: (totalCount / pageSize);
	}

}
