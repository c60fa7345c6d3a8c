/*
 * Lists the current member's downloaded courses, read from the local database through CourseSql
 * and reloaded on every onResume. A public static instance points at the live fragment, so other
 * code can reach it. With no member, onCreateView finishes DownloadManagerActivity instead of
 * setting up the list.
 */
package com.bc.xcdx.activity.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.DownloadedCourseAdapter;
import com.bc.xcdx.db.CourseDBModel;
import com.bc.xcdx.db.CourseSql;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.BCL;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载完成的页面
 */
public class DownloadedFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onCreate; onDestroy clears it only if it still points at this fragment, so destroying
     * an older fragment does not wipe a newer fragment's reference.
     */
    public static DownloadedFragment instance = null;
    private Member member;
    private List<CourseDBModel> list = new ArrayList<CourseDBModel>();
    private ListView lvCourse;
    private DownloadedCourseAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        member = getMemberObject();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloaded_course, container, false);
        // With no member, lvCourse and mAdapter stay null; onResume checks member too, so initData
        // never runs against a null adapter.
        if (member == null) {
            //销毁
            DownloadManagerActivity.instance.finish();
        } else {
            lvCourse = (ListView) view.findViewById(R.id.lvCourse);
            mAdapter = new DownloadedCourseAdapter(mContext, list);
            lvCourse.setAdapter(mAdapter);
            lvCourse.setOnItemClickListener(this);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (member != null)
            initData();
    }

    private void initData() {

        try {
            // A new CourseSql is built for the member on each load, so rows belong to that
            // memberId.
            List<CourseDBModel> temp = new CourseSql(mContext, member.getMemberId()).queryDownloadedCourse();
            BCL.e("CourseDBModel========" + (temp == null ? 0 : temp.size()));
            // A null result or a SQLException leaves the rows already shown unchanged.
            if (temp != null) {
                list.clear();
                list.addAll(temp);
                mAdapter.notifyDataSetChanged();

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }

    public void deleteCourse(int courseId) {

    }


}
