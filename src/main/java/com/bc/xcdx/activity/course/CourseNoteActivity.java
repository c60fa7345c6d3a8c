/*
 * Lists a member's notes for one course, a page at a time, and opens NoteEditActivity to add or
 * edit a note. The course id and the current lesson note come from the "CourseId" and "note"
 * extras. Because onResume reloads from page 1, returning from the editor refreshes the list.
 * Refresh resets pageNo, load-more raises it up to getMaxPageNo, and listLessonNotes replaces the
 * list on page 1 and appends on later pages. The public static instance gives outside access to
 * deleteLessonNote, which reloads from page 1 on success.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.CourseNoteListAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.LessonNote;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseNoteActivity extends BaseActivity implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
	private TextView tvNoteCount;

	private SimpleDraweeView ivAddNote;
	private CustomListView lvNote;

	private List<LessonNote> noteList = new ArrayList<>();
	private CourseNoteListAdapter adapter;
	private int pageNo = 1;
	/**
	 * Five notes per page; used with totalCount to compute the last page.
	 */
	private int pageSize = 5;
	private int courseId;
	/**
	 * Holds the last successful total; while it is 0, getMaxPageNo is 0 and load-more stops at
	 * once.
	 */
	private int totalCount = 0;//为了计算分页信息
	/**
	 * Null when the "note" extra is absent; it is passed on unchanged when adding a note.
	 */
	private LessonNote currentPlayingNoteObj = null;

	private Member member;

	/**
	 * ADD_SUCCESS and MODIFY_SUCCESS serve as request codes for NoteEditActivity; ADD_SUCCESS is
	 * also compared as a result code.
	 */
	private static final int ADD_SUCCESS = 1;

	private static final int DELETE_SUCCESS = 2;
	private static final int MODIFY_SUCCESS = 3;

	public static CourseNoteActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_note);
		// The static reference points at the most recently created screen until it is destroyed.
		instance = this;
		member = getMemberObject();
		// -1 when the extra is missing; it is sent to the server as is.
		courseId = getIntent().getIntExtra("CourseId", -1);
		currentPlayingNoteObj = (LessonNote) getIntent().getSerializableExtra("note");
		initView();
	}


	private void initView() {

		initTopBar(getString(R.string.course_note_title), null, true, false);
		tvNoteCount = (TextView) findViewById(R.id.tvNoteCount);
		ivAddNote = (SimpleDraweeView) findViewById(R.id.ivAddNote);
		lvNote = (CustomListView) findViewById(R.id.lvNote);

		adapter = new CourseNoteListAdapter(this, noteList);
		lvNote.setAdapter(adapter);
		lvNote.setOnRefreshListener(this);
		lvNote.setOnLoadListener(this);
		lvNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CourseNoteActivity.this, NoteEditActivity.class);
				intent.putExtra("CourseId", courseId);
				intent.putExtra("EditType", "modify");
				// List positions are one ahead of noteList indices: position 1 opens
				// noteList.get(0).
				intent.putExtra("LessonNote", (Serializable) noteList.get(position - 1));
				startActivityForResult(intent, MODIFY_SUCCESS);
			}
		});

		ivAddNote.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Notes reload from page 1 on every resume, including the return from
		// NoteEditActivity.
		pageNo = 1;
		listLessonNotes();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.ivAddNote:
				Intent intent = new Intent(this, NoteEditActivity.class);
				intent.putExtra("CourseId", courseId);
				intent.putExtra("EditType", "add");
				Bundle bundle=new Bundle();
				bundle.putSerializable("note",currentPlayingNoteObj);
				intent.putExtras(bundle);
				startActivityForResult(intent, ADD_SUCCESS);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results of an edit request show a message: result ADD_SUCCESS shows modifySuccess,
		// RESULT_OK shows deleteSuccess. The list refresh itself comes from onResume.
		switch (requestCode) {
			case MODIFY_SUCCESS:
				switch (resultCode) {
					case ADD_SUCCESS:
						showSuccessWithStatus(mContext.getString(R.string.modifySuccess));
						break;
					case RESULT_OK:
						showSuccessWithStatus(mContext.getString(R.string.deleteSuccess));
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	private void listLessonNotes() {
		showProgress("");
		// member must be non-null here, since getMemberId is called without a check.
		CourseController.getInstance().listLessonNotes(this, courseId, member.getMemberId(), pageNo, pageSize, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("listLessonNotes onSuccess Json===" + Json);
				dismiss();
				if (JsonUtil.parseStateCode(Json)) {
					DataPage<LessonNote> dataPage = JsonUtil.parseDataPage(Json, LessonNote.class);
					List<LessonNote> tempList = dataPage.getData();
					// Replacing on page 1 keeps a refresh after several load-mores from
					// duplicating notes.
					if (pageNo == 1) {//下拉刷新
						noteList.clear();
					}
					noteList.addAll(tempList);
					adapter.notifyDataSetChanged();
					totalCount = dataPage.getTotalCount();
					tvNoteCount.setText("共" + totalCount + "个笔记");
					onLoadComplete(lvNote);
				} else {//没有记录
					noteList.clear();
					adapter.notifyDataSetChanged();
					lvNote.onNoLoadMore();
					onLoadComplete(lvNote);
					tvNoteCount.setText("共0个笔记");
				}
			}

			@Override
			public void onFailed() {
				showErrorWithStatus("");
				onLoadComplete(lvNote);
			}
		});
	}

	/**
	 * 删除笔记
	 * @param noteId
	 */
	public void deleteLessonNote(int noteId) {
		CourseController.getInstance().deleteLessonNote(this, noteId, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("deleteLessonNote onSuccess Json===" + Json);
				// Reloading from page 1, rather than removing the note locally, keeps the count
				// and paging in line with the server.
				if (JsonUtil.parseStateCode(Json)) {
					pageNo = 1;
					listLessonNotes();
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
	public void onLoadMore() {
		// E.g. 12 notes, page size 5: the last page is 3; from page 3, pageNo becomes 4, which is
		// above 3, so it drops back to 3 and the spinner closes with no request.
		pageNo++;
		if (pageNo <= getMaxPageNo()) {
			listLessonNotes();
		} else {
			pageNo = getMaxPageNo();
			onLoadComplete(lvNote);
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		listLessonNotes();
	}

	/**
	 * Both indicators are ended because one response path serves refresh and load-more alike.
	 */
	private void onLoadComplete(CustomListView clv) {
		clv.onRefreshComplete();
		clv.onLoadMoreComplete();
	}


	/**
	 * Ceiling division: 12 notes make 2 full pages plus a remainder of 2, giving 3; 10 make
	 * exactly 2; 0 make 0.
	 */
	public int getMaxPageNo() {
		return totalCount % pageSize > 0 ? totalCount / pageSize + 1 : totalCount / pageSize;
	}


}
