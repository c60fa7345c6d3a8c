/*
 * Shows the current member's lessons that are still downloading and keeps them in step with
 * FileDownloader. onCreate registers this fragment as a download change listener and restarts the
 * downloads LessonSql lists as prepared. onDestroy unregisters it. Each created, updated or
 * deleted callback writes the DownloadFileInfo into LessonSql and then reloads the whole list from
 * the database. onCreateView builds the adapter before its first initDownloadInfo call.
 */
package com.bc.xcdx.activity.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.DownloadingCourseAdapter;
import com.bc.xcdx.db.LessonDBModel;
import com.bc.xcdx.db.LessonSql;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.BCL;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;

/**
 * 正在下载的页面
 */
public class DownloadingFragment extends BaseFragment implements OnDownloadFileChangeListener {


    private ListView rvCourseDownload;
    private TextView tvAllCancel;
    private TextView tvDownloadInfo;
    private TextView tvAllPause;
    private DownloadingCourseAdapter mAdapter;
    private Member member;
    /**
     * Shared with DownloadingCourseAdapter and rebuilt from the database on every initDownloadInfo
     * call.
     */
    private List<LessonDBModel> list = new ArrayList<LessonDBModel>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        member = getMemberObject();
        // Registration comes before start, so callbacks for downloads restarted on the next line
        // can reach this fragment.
        FileDownloader.registerDownloadFileChangeListener(this);
        //恢复下载
        try {
            // If reading the prepared URLs throws SQLException, the trace is printed and nothing
            // is restarted.
            FileDownloader.start(new LessonSql(getActivity(), member.getMemberId()).getPrepareDownloadUrls());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initDownloadInfo() {

        // The list is cleared before the query, so a SQLException leaves it empty, and the adapter
        // is still notified, so the screen shows no rows.
        list.clear();
        try {
            list.addAll(new LessonSql(getActivity(), member.getMemberId()).getAllDownloadingLesson());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloading_course, container, false);
        rvCourseDownload = (ListView) view.findViewById(R.id.rvCourseDownload);
        tvAllCancel = (TextView) view.findViewById(R.id.tvAllCancel);
        tvDownloadInfo = (TextView) view.findViewById(R.id.tvDownloadInfo);
        tvAllPause = (TextView) view.findViewById(R.id.tvAllPause);
        // Created before initDownloadInfo, which calls notifyDataSetChanged on it.
        mAdapter = new DownloadingCourseAdapter(getActivity(), list);
        rvCourseDownload.setAdapter(mAdapter);
        initDownloadInfo();
        return view;


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so later FileDownloader changes no longer call into
        // this fragment.
        FileDownloader.unregisterDownloadFileChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void OnClick(View v) {

    }

    /**
     * 回调：下载文件创建
     *
     * @param downloadFileInfo
     */
    @Override
    public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {
        try {
            // Each callback builds a new LessonSql for the member and stores the new download
            // state before the list is reloaded, so the reload reads the updated row.
            new LessonSql(mContext, member.getMemberId()).updateDownloadInfo(downloadFileInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        initDownloadInfo();
    }

    /**
     * 回调：下载文件更新
     *
     * @param downloadFileInfo
     * @param type
     */
    @Override
    public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {
        // Same store-then-reload steps as onDownloadFileCreated; the type argument is not used, so
        // every kind of update is stored the same way.
        try {
            new LessonSql(mContext, member.getMemberId()).updateDownloadInfo(downloadFileInfo);
        } catch (SQLException e) {
            BCL.e(e);
        }
        initDownloadInfo();

    }

    /**
     * 回调：下载文件删除
     *
     * @param downloadFileInfo
     */
    @Override
    public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {
        // A deleted file is still passed to updateDownloadInfo, and the reload that follows shows
        // whatever the database then holds for downloading lessons.
        try {
            new LessonSql(mContext, member.getMemberId()).updateDownloadInfo(downloadFileInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        initDownloadInfo();
    }

}
