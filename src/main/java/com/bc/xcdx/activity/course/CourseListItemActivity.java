/*
 * Shows the lessons of one course, named by the "courseId" extra, and handles taps by downloading
 * a lesson file or switching the video in CourseDetailsActivity. onCreate reads the extra and the
 * member, builds both adapters over one shared list, then requests lessons. The response callback
 * picks which adapter the list view uses from the first lesson's file type. Taps read and change
 * CourseDetailsActivity.instance directly: its course, player, currentPlayingNoteObj and position.
 * A download goes through OKHttpRequest, then the saved file is opened with a VIEW intent typed by
 * its extension.
 */
package com.bc.xcdx.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.CourseFileListAdapter;
import com.bc.xcdx.adapter.CourserItemAdapter;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.CourseLesson;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.LessonNote;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.base.URLConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：课程列表子项
 */


public class CourseListItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Member member;
	/**
	 * Backing list shared by both adapters, so whichever adapter is attached shows the same
	 * lessons; it is cleared on page 1 and appended to otherwise.
	 */
	private List<CourseLesson> list = new ArrayList<>();
	private CourserItemAdapter videoAdapter;
	private CourseFileListAdapter fileAdapter;
	private ListView clvCourseList;
	/**
	 * Overwritten in initIntent whenever an intent exists, with 0 if the extra is missing, so the
	 * default 1 rarely survives.
	 */
	private int courseId = 1;
	private int pageNo = 1;
	/**
	 * pageNo never advances in this class, so one request fetches at most 100 lessons.
	 */
	private int pageSize = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list_item);
		// Order matters: initIntent sets courseId and member for the request, and initView creates
		// the list view and adapters that the response callback touches.
		initIntent();
		initView();
		listLesson();

	}

	private void initIntent() {
		member = getMemberObject();
		if (getIntent() != null) {
			courseId = getIntent().getIntExtra("courseId", 0);
		}

	}

	private void listLesson() {
		CourseController.getInstance().listLessonsOfCourse(mContext, member, courseId, pageNo, pageSize, new RequestResultListener() {

			@Override
			public void onSuccess(String Json) {
				BCL.e(Json);
				// Only a success state code updates the view; onFailed does nothing, so the
				// previous rows stay.
				if (JsonUtil.parseStateCode(Json)) {
					DataPage<CourseLesson> dataPage = JsonUtil.parseDataPage(Json, CourseLesson.class);
					// A null or empty page leaves the list as it was, even on page 1.
					if (dataPage.getData() != null && dataPage.getData().size() != 0) {
						if (pageNo == 1) {
							list.clear();
						}
						list.addAll(dataPage.getData());
					}
					if (list != null && list.size() > 0) {
						CourseLesson temp = list.get(0);
						// The first lesson decides for the whole list: file type 3 attaches the
						// file adapter, anything else the video adapter; e.g. types [3, 1] show
						// both rows through the file adapter.
						if (temp.getFileType() == 3) {
							clvCourseList.setAdapter(fileAdapter);
							fileAdapter.notifyDataSetChanged();
						} else {
							clvCourseList.setAdapter(videoAdapter);
							videoAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onFailed() {
			}
		});
	}


	private void initView() {
		clvCourseList = (ListView) findViewById(R.id.clvCourseList);
		videoAdapter = new CourserItemAdapter(list, CourseListItemActivity.this);
		fileAdapter = new CourseFileListAdapter(list, CourseListItemActivity.this);
		clvCourseList.setOnItemClickListener(CourseListItemActivity.this);
	}

	@Override
	public void OnClick(View v) {
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BCL.e("onItemClick----------------");
		// position is used directly as an index into list.
		if (list != null && list.size() > 0) {
			CourseLesson courseLesson = list.get(position);
			// File type 3 lessons are downloaded rather than played, gated only on the details
			// screen's isBuy flag being 1.
			if (courseLesson.getFileType() == 3) {

				Course cu = CourseDetailsActivity.instance.course;
				if (cu.getIsBuy() != 1) {
					Toast.makeText(CourseListItemActivity.this, "对不起，你没有购买，不能下载课程", 0).show();
				} else {
					// URL is URLConfig.MEDIA plus filePath; the file is saved under SD_SAVEDIR as
					// name + "." + suffix, e.g. "intro" and "pdf" give "intro.pdf".
					download(URLConfig.MEDIA + courseLesson.getFilePath()
							, BaseApplication.SD_SAVEDIR, courseLesson.getFileName() + "." + courseLesson.getFileSuffix());
				}
			} else {
				// With no member the lesson plays with no purchase check, and
				// currentPlayingNoteObj is left unchanged.
				if (getMemberObject() == null) {//未登录
					CourseDetailsActivity.instance.getmMediaController().setEnabled(true);
					// Any exception from closePlayer is swallowed, so the new path is still set.
					try {
						CourseDetailsActivity.instance.getVideoView().closePlayer();
					} catch (Exception e) {
					}
					CourseDetailsActivity.instance.setVideoPath(courseLesson.getFilePath());
				} else {//已登录
					Course cu = CourseDetailsActivity.instance.course;
					// With a member, playback is allowed when isVIP is 1, totalPrice is above 0,
					// or isBuy is 1. Only a non-VIP course with totalPrice ≤ 0 and isBuy not 1
					// shows the toast. Every allowed branch records the lesson id and title in
					// currentPlayingNoteObj, creating it first if null.
					if (cu.getIsVIP() == 1) {//你是VIP了
						CourseDetailsActivity.instance.getmMediaController().setEnabled(true);
						try {
							CourseDetailsActivity.instance.getVideoView().closePlayer();
						} catch (Exception e) {
						}
						CourseDetailsActivity.instance.setVideoPath(courseLesson.getFilePath());
						if(CourseDetailsActivity.instance.currentPlayingNoteObj==null){
							CourseDetailsActivity.instance.currentPlayingNoteObj=new LessonNote();
						}
						CourseDetailsActivity.instance.currentPlayingNoteObj.setLessonId(courseLesson.getLessonId());
						CourseDetailsActivity.instance.currentPlayingNoteObj.setLessonTitle(courseLesson.getLessonTitle());
					} else {
						if (cu.getTotalPrice() > 0) {
							CourseDetailsActivity.instance.getmMediaController().setEnabled(true);
							try {
								CourseDetailsActivity.instance.getVideoView().closePlayer();
							} catch (Exception e) {
							}
							CourseDetailsActivity.instance.setVideoPath(courseLesson.getFilePath());
							if(CourseDetailsActivity.instance.currentPlayingNoteObj==null){
								CourseDetailsActivity.instance.currentPlayingNoteObj=new LessonNote();
							}
							CourseDetailsActivity.instance.currentPlayingNoteObj.setLessonId(courseLesson.getLessonId());
							CourseDetailsActivity.instance.currentPlayingNoteObj.setLessonTitle(courseLesson.getLessonTitle());
						} else {
							if (cu.getIsBuy() != 1) {
								Toast.makeText(CourseListItemActivity.this, "请点击下方的“免费学习”按钮后继续学习", 0).show();
							} else {
								CourseDetailsActivity.instance.getmMediaController().setEnabled(true);
								try {
									CourseDetailsActivity.instance.getVideoView().closePlayer();
								} catch (Exception e) {
								}
								CourseDetailsActivity.instance.setVideoPath(courseLesson.getFilePath());
								if(CourseDetailsActivity.instance.currentPlayingNoteObj==null){
									CourseDetailsActivity.instance.currentPlayingNoteObj=new LessonNote();
								}
								CourseDetailsActivity.instance.currentPlayingNoteObj.setLessonId(courseLesson.getLessonId());
								CourseDetailsActivity.instance.currentPlayingNoteObj.setLessonTitle(courseLesson.getLessonTitle());
							}
						}
					}
				}
				// Stored for every non-file tap, including the branch that only shows the toast.
				CourseDetailsActivity.instance.position = position;
			}
		}
	}

	/**
	 * @param url 下载连接
	 * @param filePath 储存下载文件的SDCard目录
	 */
	private void download(String url, String filePath, String filename) {
		// The dialog is dismissed in both callbacks before anything else happens.
		dialog = BaseApplication.customDialog(mContext, "正在加载中...");
		dialog.show();
		OKHttpRequest.downloadFile(url, filePath, filename, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e(Json);
				dialog.dismiss();
				// The success string is treated as the local path of the saved file.
				openFile(new File(Json), CourseListItemActivity.this);
			}

			@Override
			public void onFailed() {
				dialog.dismiss();
				showErrorWithStatus("文件下载失败");
			}
		});
	}


	public static void openFile(File file, Activity activity) {
		Intent intent = new Intent();
		//向intent中添加开启新任务的标签
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//向intent中添加行为动作
		intent.setAction("android.intent.action.VIEW");
		//设置intent的data和type,前者为文件本地路径,后者为mimetype类型
		String type = getMIMEType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The extension is the text after the last dot, lower-cased, so "Notes.PDF" gives "pdf". A
	 * name without a dot yields the whole name, since lastIndexOf returns -1. Unknown extensions
	 * make getMimeTypeFromExtension return null.
	 */
	public static String getMIMEType(File f) {
		// 获得文件名
		String name = f.getName();
		// 获得扩展名
		String extractedExt = name.substring(name.lastIndexOf(".") + 1, name.length());

		String ext = extractedExt.toLowerCase();

		MimeTypeMap type = MimeTypeMap.getSingleton();
		return type.getMimeTypeFromExtension(ext);
	}
}
