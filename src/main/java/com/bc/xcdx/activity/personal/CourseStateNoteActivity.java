/*
 * Shows the logged-in member's course-note statistics in a CustomListView with pull-to-refresh and
 * load-more, five per page. onCreate, onResume, onRefresh and a successful deleteCourseAllNotes
 * all reset pageNo to 1 before calling listCourseStatNotes, while onLoadMore advances pageNo until
 * it passes getMaxPageNo. A response for page 1 replaces noteList, and later pages are appended to
 * it; the adapter is built from noteList and notified after each change. The static instance field
 * lets other code reach the live screen, for example to call deleteCourseAllNotes. Tapping a row
 * opens the note detail screen for that row's course.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseNoteActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.adapter.CourseStateNoteAdapter;
import com.bc.xcdx.model.CourseNoteStat;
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
 * 类名: 课程笔记
 */
public class CourseStateNoteActivity extends BaseActivity implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
    private CustomListView lvCourseNotes;
    private CourseStateNoteAdapter adapter;
    private Member member;
    private List<CourseNoteStat> noteList = new ArrayList<CourseNoteStat>();
    /**
     * 1-based page that the next request asks for; reset to 1 to reload from the top, or advanced
     * by onLoadMore.
     */
    private int pageNo = 1;
    private int pageSize = 5;
    /**
     * Total number of records reported by the last successful response; getMaxPageNo derives the
     * last page from it.
     */
    private int totalCount = 0;
    /**
     * Set in onCreate and cleared in onDestroy, but only while it still points at this activity.
     */
    public static CourseStateNoteActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_state_note);
        member = getMemberObject();
        instance = this;
        initView();
        // onResume runs after onCreate and loads page 1 again, so the list ends up holding the
        // later response.
        listCourseStatNotes();
    }

    // 初始化控件
    private void initView() {
        // 显示标题、返回图片
        initTopBar(getString(R.string.course_note_title), null, true, false);
        lvCourseNotes = (CustomListView) findViewById(R.id.lvCourseNotes);
        adapter = new CourseStateNoteAdapter(this, noteList);
        lvCourseNotes.setAdapter(adapter);
        lvCourseNotes.setOnRefreshListener(this);
        lvCourseNotes.setOnLoadListener(this);
        // 点击单条笔记，进入笔记详情页面
        lvCourseNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CourseStateNoteActivity.this, CourseNoteActivity.class);
                // Subtracts one so that list position 1 maps to noteList index 0; the click code
                // treats position 0 as a row that is not a note.
                intent.putExtra("CourseId", noteList.get(position - 1).getCourseId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnClick(View v) {

    }

    // 获取课程笔记列表
    private void listCourseStatNotes() {
        // Without a logged-in member no request is sent, and the login screen opens instead.
        if (member != null) {
            CourseController.getInstance().listCourseStatNotes(this, member.getMemberId(), pageNo, pageSize, new RequestResultListener() {
                @Override
                public void onSuccess(String Json) {
                    BCL.e("CourseStateNoteActivity onSuccess json===" + Json);
                    if (JsonUtil.parseStateCode(Json)) {
                        DataPage<CourseNoteStat> dataPage = JsonUtil.parseDataPage(Json, CourseNoteStat.class);
                        List<CourseNoteStat> tempList = dataPage.getData();
                        // Only page 1 clears the list, so a refresh replaces the contents and
                        // load-more appends.
                        if (pageNo == 1) {
                            noteList.clear();
                        }
                        noteList.addAll(tempList);
                        adapter.notifyDataSetChanged();
                        totalCount = dataPage.getTotalCount();
                        onLoadComplete(lvCourseNotes);
                    } else {
                        // A response whose state code is not a success empties the list and tells
                        // the list view there is nothing more to load.
                        noteList.clear();
                        adapter.notifyDataSetChanged();
                        lvCourseNotes.onNoLoadMore();
                        onLoadComplete(lvCourseNotes);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /**
     * 删除所有笔记
     *
     * @param courseId 课程ID
     */
    public void deleteCourseAllNotes(int courseId) {
        CourseController.getInstance().deleteCourseAllNotes(mContext, courseId, member.getMemberId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("deleteLessonNote onSuccess Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    // Resets to page 1 so the reload replaces the whole list and the deleted notes
                    // drop out.
                    pageNo = 1;
                    listCourseStatNotes();
                    showSuccessWithStatus("删除成功");
                } else {
                    showErrorWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the member so that a login completed on another screen is picked up before the
        // reload.
        member = getMemberObject();
        pageNo = 1;
        listCourseStatNotes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onLoadMore() {
        // Example: totalCount 12 with pageSize 5 gives a last page of 3. From pageNo 3, the
        // increment makes 4, which is above 3, so pageNo returns to 3 and only the loading
        // indicators are closed.
        pageNo++;
        if (pageNo <= getMaxPageNo()) {
            listCourseStatNotes();
        } else {
            pageNo = getMaxPageNo();
            onLoadComplete(lvCourseNotes);
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listCourseStatNotes();
    }

    private void onLoadComplete(CustomListView clv) {
        clv.onRefreshComplete();
        clv.onLoadMoreComplete();
    }

    public int getMaxPageNo() {
        // Ceiling division of totalCount by pageSize: 12 gives 12/5+1 = 3, 10 gives 2, and 0 gives
        // 0.
        return totalCount % pageSize > 0 ? (totalCount / pageSize + 1) : totalCount / pageSize;
    }
}
