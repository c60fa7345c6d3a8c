/*
 * Shows a teacher's course count, student count and introduction from the Member passed to
 * newInstance. The member is stored serialized in the arguments, read back in onCreate, and
 * written into the text views in onActivityCreated once onCreateView has inflated the layout.
 */
package com.bc.xcdx.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.StringUtil;

/**
 * 教师详情资料的页面
 */
public class DataFragment extends Fragment {

    private View view;

    private TextView tvCourseNum, tvStudentNum, tvTeacherInfo;

    private Member member;

    public static DataFragment newInstance(Member teacher) {
        DataFragment dataFragment = new DataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacher", teacher);
        dataFragment.setArguments(bundle);
        return dataFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null, in which case the views keep their layout text.
        member = (Member) getArguments().getSerializable("teacher");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_data, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so view is already set when the text views are looked up.
        initView();
    }

    private void initView() {
        tvCourseNum = (TextView) view.findViewById(R.id.tvCourseNum);
        tvStudentNum = (TextView) view.findViewById(R.id.tvStudentNum);
        tvTeacherInfo = (TextView) view.findViewById(R.id.tvTeacherInfo);
        if (member != null) {
            getData();
        }
    }

    private void getData() {

        // Counts that are not above 0 are shown as 0; for example, -1 displays as 0.
        if (member.getTotalCourseNum() > 0) {
            tvCourseNum.setText(member.getTotalCourseNum() + "");
        } else {
            tvCourseNum.setText(0 + "");
        }

        if (member.getTotalStudentNum() > 0) {
            tvStudentNum.setText(member.getTotalStudentNum() + "");
        } else {
            tvStudentNum.setText(0 + "");
        }

        // The introduction is set only when StringUtil.isEmpty rejects the concatenated text;
        // otherwise the view keeps its layout text.
        if (!StringUtil.isEmpty(member.getTeacherIntroduce() + "")) {
            tvTeacherInfo.setText(member.getTeacherIntroduce());
        }

    }
}
