/*
 * Adds a new lesson note or edits an existing one, with an optional link to one lesson of the
 * course. The intent decides the mode. In edit mode the note is fetched from the server to fill
 * the form. Picking a lesson goes through RelevanceLessonActivity and comes back in
 * onActivityResult. Saving sends either a modify or an add request and returns a result code that
 * differs by mode.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.CourseLesson;
import com.bc.xcdx.model.LessonNote;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;

/**
 * 添加 / 编辑课时笔记，可关联课程中的一个课时
 */
public class NoteEditActivity extends BaseActivity {
	/**
	 * Request code used to match the lesson-picker result in onActivityResult.
	 */
	private static final int RELEVANCE_LESSON = 1;
	/** CourseNoteActivity 把此结果码当作"修改成功" **/
	private static final int MODIFY_SUCCESS = 1;
	private TextView tvLessonTitle;
	private EditText etContent;
	private Member member;
	private int courseId;
	private boolean isModify;
	/** 编辑时为被编辑的笔记，添加时为正在播放课时的笔记（可能为空） **/
	private LessonNote note;
	/** -1 为不关联 **/
	private int lessonId = -1;
	/**
	 * Row last chosen in the lesson picker, sent back to it so it can mark that row again; -1 when
	 * nothing was picked.
	 */
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_edit);
		member = getMemberObject();
		// -1 when the caller passed no course id.
		courseId = getIntent().getIntExtra("CourseId", -1);
		isModify = "modify".equals(getIntent().getStringExtra("EditType"));
		// The two modes read the note from different extra keys: "LessonNote" when editing, "note"
		// when adding.
		note = (LessonNote) getIntent().getSerializableExtra(isModify ? "LessonNote" : "note");
		initTopBar(isModify ? "编辑笔记" : "添加笔记", null, true, false);
		tvLessonTitle = (TextView) findViewById(R.id.tvLessonTitle);
		etContent = (EditText) findViewById(R.id.etContent);
		findViewById(R.id.llRelevance).setOnClickListener(this);
		findViewById(R.id.tvSave).setOnClickListener(this);
		// Shows the linked lesson at once from the passed note, before any server data arrives.
		if (note != null) {
			showLesson(note.getLessonId(), note.getLessonTitle());
		}
		if (isModify) {
			// In edit mode the server copy fills the content and may replace the lesson shown
			// above.
			viewLessonNote();
		}
	}

	private void showLesson(int lessonId, String lessonTitle) {
		this.lessonId = lessonId;
		// Ids of 0 or below show "不关联" but are still stored, and save treats them as no link.
		tvLessonTitle.setText(lessonId > 0 ? lessonTitle : "不关联");
	}

	private void viewLessonNote() {
		CourseController.getInstance().viewLessonNote(this, note.getNoteId(), new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("viewLessonNote onSuccess Json===" + Json);
				if (JsonUtil.parseStateCode(Json)) {
					// The server copy replaces the passed note, so later saves use its note id.
					note = JsonUtil.parseDataObject(Json, LessonNote.class);
					etContent.setText(note.getContent());
					showLesson(note.getLessonId(), note.getLessonTitle());
				} else {
					ShowErrorMessage(Json);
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
			case R.id.llRelevance:
				Intent intent = new Intent(this, RelevanceLessonActivity.class);
				intent.putExtra("CourseId", courseId);
				intent.putExtra("LessonId", lessonId);
				intent.putExtra("SelectedPosition", selectedPosition);
				startActivityForResult(intent, RELEVANCE_LESSON);
				break;
			case R.id.tvSave:
				save();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker keeps the current link, because only RESULT_OK is handled.
		if (requestCode == RELEVANCE_LESSON && resultCode == RESULT_OK) {
			CourseLesson lesson = (CourseLesson) data.getSerializableExtra("CourseLesson");
			selectedPosition = data.getIntExtra("SelectedPosition", -1);
			showLesson(lesson.getLessonId(), lesson.getLessonTitle());
		}
	}

	private void save() {
		hideInput();
		String content = StringUtil.getTextViewString(etContent);
		if (StringUtil.isEmpty(content)) {
			showInfoWithStatus("请输入笔记内容");
			return;
		}
		// Any id of 0 or below is sent as null, so lessonId -1 means "no lesson" in the request.
		Integer relevanceLessonId = lessonId > 0 ? Integer.valueOf(lessonId) : null;
		RequestResultListener listener = new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("saveLessonNote onSuccess Json===" + Json);
				if (JsonUtil.parseStateCode(Json)) {
					// Editing returns MODIFY_SUCCESS (1) and adding returns RESULT_OK (-1), so the
					// caller can tell the two outcomes apart.
					setResult(isModify ? MODIFY_SUCCESS : RESULT_OK);
					finish();
				} else {
					ShowErrorMessage(Json);
				}
			}

			@Override
			public void onFailed() {

			}
		};
		if (isModify) {
			// Edit mode needs note to be non-null here, since its id names the note to change.
			CourseController.getInstance().modifyLessonNote(this, note.getNoteId(), relevanceLessonId, content, listener);
		} else {
			CourseController.getInstance().addLessonNote(this, courseId, relevanceLessonId, member, content, listener);
		}
	}
}
