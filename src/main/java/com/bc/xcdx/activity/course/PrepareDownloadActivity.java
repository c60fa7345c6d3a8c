/*
 * Shows a course's lessons as a checkable list with running counts and sizes, then queues
 * downloads for the checked lessons and records each one in a local lesson database. onCreate must
 * run initIntent before initView and initData, because those read course, courseId and member. All
 * lessons are fetched in one request and appended to list. isSelected holds one flag per lesson at
 * the same index, and the adapter shares both lists by reference. Item clicks and the select-all
 * box change the flags and refresh the summary. The download button hands the work to a background
 * thread.
 */
package com.bc.xcdx.activity.course;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.PrepareDownloadAdapter;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.db.LessonDBModel;
import com.bc.xcdx.db.LessonSql;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.CourseLesson;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.FileUtil;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.base.URLConfig;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

public class PrepareDownloadActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key; its value is read back as a Serializable Course.
     */
    public static final String INTENT_COURSE = "course";
    private Course course;// 传过来的课程对象
    private TextView tvDownloadInfo;
    private ListView lvCourse;

    private PrepareDownloadAdapter mAdapter;
    private TextView tvSelectNum, tvAllSize, tvDownloadAll;
    private CheckBox cbDownloadAll;
    private int courseId;
    private Member member;

    /**
     * Lessons and their selection flags are parallel lists, index i in one matches index i in the
     * other; the adapter is built on these same instances, so notifyDataSetChanged shows any
     * change made here.
     */
    private List<CourseLesson> list = new ArrayList<CourseLesson>();
    private List<Boolean> isSelected = new ArrayList<Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_download);
        initIntent();
        initView();
        initData();
        addCourse();
    }

    private void addCourse() {
        if (member != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                }
            }).start();
        }
    }


    private void initData() {
        showProgress(getString(R.string.progress_data_loading));
        // Asks for page 1 with a page size of 9999 so one request returns the whole course;
        // courseId stays 0 when no course came in the intent.
        CourseController.getInstance().listLessonsOfCourse(mContext, member, courseId, 1, 9999, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                dismiss();
                BCL.e(Json);
                // A failing state code shows the server's message and leaves list and isSelected
                // empty.
                if (JsonUtil.parseStateCode(Json)) {
                    DataPage<CourseLesson> dataPage = JsonUtil.parseDataPage(Json, CourseLesson.class);
                    if (dataPage.getData() != null) {
                        // Appends rather than replaces; initData runs once per onCreate, so
                        // nothing is cleared first.
                        list.addAll(dataPage.getData());
                        setData();
                    }
                } else {
                    showErrorWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {
                dismiss();
            }
        });
    }

    /**
     * Sums the lesson sizes for the header line and adds one false flag per lesson, keeping
     * isSelected the same length as list; e.g. three lessons of sizes 10, 20 and 30 give a count
     * of 3 and convertFileSize(60).
     */
    private void setData() {
        String topSize = getString(R.string.format_size);

        long totalSize = 0;
        for (CourseLesson bean : list) {
            totalSize += bean.getFileSize();
            isSelected.add(false);
        }
        tvDownloadInfo.setText(String.format(topSize, list.size(), FileUtil.convertFileSize(totalSize)));
        mAdapter.notifyDataSetChanged();

        // Nothing is selected yet, so the summary starts at zero.
        tvSelectNum.setText(String.format(getString(R.string.format_selected), 0));
        tvAllSize.setText("0.00M");
    }


    private void initIntent() {
        if (getIntent() != null) {
            course = (Course) getIntent().getSerializableExtra(INTENT_COURSE);
            if (course != null) {
                courseId = course.getCourseId();
            }

        }
        member = getMemberObject();
    }

    private void initView() {
        String title;
        if (course == null || StringUtil.isEmpty(course.getCourseName())) {
            title = getString(R.string.course_mutil_download);
        } else {
            title = getString(R.string.course_mutil_download);
        }
        initTopBar(title, getString(R.string.downloading), true, false);
        tvRight.setTextColor(Color.parseColor("#fc5d24"));
        tvRight.setOnClickListener(this);

        tvDownloadInfo = (TextView) findViewById(R.id.tvDownloadInfo);
        lvCourse = (ListView) findViewById(R.id.lvCourse);

        tvSelectNum = (TextView) findViewById(R.id.tvSelectNum);
        tvAllSize = (TextView) findViewById(R.id.tvAllSize);
        tvDownloadAll = (TextView) findViewById(R.id.tvDownloadAll);
        tvDownloadAll.setOnClickListener(this);

        cbDownloadAll = (CheckBox) findViewById(R.id.cbDownloadAll);
        cbDownloadAll.setOnCheckedChangeListener(this);

        // The adapter gets the same list objects that initData and the selection handlers change
        // later.
        mAdapter = new PrepareDownloadAdapter(mContext, list, isSelected);

        lvCourse.setAdapter(mAdapter);
        lvCourse.setOnItemClickListener(this);
    }

    /**
     * Handles clicks for tvRight and tvDownloadAll, which were given this activity as their
     * listener in initView.
     */
    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                CommonMethod.startCommonActivity(mContext, DownloadManagerActivity.class);
                break;
            case R.id.tvDownloadAll:
                // contains(true) autoboxes to Boolean.TRUE, so downloads start only when at least
                // one flag is set.
                if (isSelected.contains(true)) {
                    showProgress(getString(R.string.progress_multi_download));
                    startDownload();
                } else {
                    showInfoWithStatus(getString(R.string.toast_download_course));
                }
                break;
        }
    }

    private void startDownload() {

        // Runs off the main thread. For each set flag it builds the lesson URL, starts or reuses a
        // download, then writes a database row for that lesson.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = isSelected.size();
                for (int i = 0; i < size; i++) {
                    if (isSelected.get(i)) {
                        CourseLesson lesson = list.get(i);
                        String url = lesson.getFilePath();
                        url.substring(1);
                        // A path without an http or https scheme is taken as relative to
                        // URLConfig.MEDIA; e.g. "/v/a.mp4" becomes URLConfig.MEDIA + "/v/a.mp4".
                        if (!url.contains("http://") && !url.contains("https://")) {
                            url = URLConfig.MEDIA + url;
                        }
                        DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(url);
                        // The downloader has no record for this URL, so a new download starts.
                        if (downloadFileInfo == null) {
                            FileDownloader.start(url);
                        } else if (!StringUtil.isEmpty(downloadFileInfo.getFileDir())) {
                            // The record already points at PERSONAL_PATH, so start is called again
                            // for the same URL.
                            if (downloadFileInfo.getFileDir().equals(BaseApplication.PERSONAL_PATH)) {
                                FileDownloader.start(url);
                            } else {
                                // The record points at another directory: if the file is there, it
                                // is copied to the same relative path under PERSONAL_PATH and no
                                // download is started.
                                File temp = new File(downloadFileInfo.getFileDir() + lesson.getFilePath());
                                if (temp.exists()) {
                                    File saveFile = new File(BaseApplication.PERSONAL_PATH + lesson.getFilePath());
                                    FileUtil.fileCopy(temp, saveFile);
                                }
                            }
                        } else {
                            FileDownloader.start(url);
                        }
                        //添加下载信息到数据库
                        try {
                            // A row is written for every selected lesson, whichever branch ran
                            // above; a SQLException is only logged and the loop goes on to the
                            // next lesson.
                            LessonDBModel model = new LessonDBModel();
                            model.setCourseId(courseId);
                            model.setFilePath(lesson.getFilePath());
                            model.setCourseName(course.getCourseName());
                            model.setFileSize(lesson.getFileSize());
                            model.setLessonTitle(lesson.getLessonTitle());
                            model.setVideoTime(lesson.getVideoTime());

                            model.setUserId(member.getMemberId());
                            model.setLessonId(lesson.getLessonId());
                            // Rows start in state 2 with 0 bytes downloaded.
                            model.setState(2);
                            model.setDownloadSize(0L);//已经下载大小
                            // A LessonSql is created per lesson, keyed by the member id.
                            new LessonSql(mContext, member.getMemberId()).createLesson(model);

                        } catch (SQLException e) {
                            BCL.e(e);
                        }
                    }
                }
            }
        }).start();
        // These run as soon as the thread is started, not after it finishes.
        dismiss();
        mAdapter.notifyDataSetChanged();


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes both list and isSelected, so toggling the flag selects or deselects
        // that lesson.
        isSelected.set(position, !isSelected.get(position));
        showTotalDownload();
    }


    /**
     * Recounts from scratch over all flags; e.g. checked lessons of sizes 100 and 250 show a count
     * of 2 and convertFileSize(350).
     */
    private void showTotalDownload() {
        int downloadNum = 0;
        long totalSize = 0;

        int size = isSelected.size();
        for (int i = 0; i < size; i++) {
            if (isSelected.get(i)) {
                downloadNum++;
                totalSize += list.get(i).getFileSize();
            }
        }
        tvSelectNum.setText(String.format(getString(R.string.format_selected), downloadNum));
        tvAllSize.setText(FileUtil.convertFileSize(totalSize));

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking or unchecking the box sets every flag to the same value.
        int size = isSelected.size();
        for (int i = 0; i < size; i++) {
            isSelected.set(i, isChecked);
        }

        showTotalDownload();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the rows when the screen comes back, e.g. after returning from
        // DownloadManagerActivity.
        mAdapter.notifyDataSetChanged();
    }

}
