/*
 * Shows a teacher's profile and hot course list. It reads "teacherId" from the intent, asks
 * MemberController for that member's details, and on a successful state code fills the portrait,
 * counts, introduction, name and course rows. onCreate calls initView before viewMember because
 * getData writes into the views and the adapter that initView creates. Tapping a course opens
 * CourseDetailsActivity with its courseId, and tapping the details area opens TeacherHomeActivity
 * for the same teacherId.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.TeacherHotAdapter;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.UnUsualUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CourseTeacherActivity extends BaseActivity {

    private SimpleDraweeView ivPortrait;
    private TextView tvTeacherName;
    private TextView tvTeacherTip;
    private TextView tvCourses;
    private TextView tvStudentNum;
    private ListView lvHotCourse;
    private TeacherHotAdapter adapter;
    /**
     * Shared with TeacherHotAdapter; getData appends the teacher's courses here and the item
     * listener indexes into it by row position.
     */
    private List<Course> list = new ArrayList<Course>();
    private LinearLayout llTeacherDetails;
    private int teacherId;
    /**
     * Stays null unless teacherId is positive, in which case it is 5; it is passed as-is to
     * memberInfoDetail.
     */
    private Integer num;
    private Member teacher;
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_teacher);
        initIntent();
        initView();
        viewMember();
        initListener();
    }

    private void initView() {
        lvHotCourse = (ListView) findViewById(R.id.lvHotCourse);
        llTeacherDetails = (LinearLayout) findViewById(R.id.llTeacherDetails);
        tvStudentNum = (TextView) findViewById(R.id.tvStudentNum);
        tvCourses = (TextView) findViewById(R.id.tvCourses);
        tvTeacherTip = (TextView) findViewById(R.id.tvTeacherTip);
        tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);
        ivPortrait = (SimpleDraweeView) findViewById(R.id.ivPortrait);

        adapter = new TeacherHotAdapter(mContext, list);
        lvHotCourse.setAdapter(adapter);
        lvHotCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BCL.e("讲师onItemClick--------------------");
                Course course = list.get(position);
                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                startActivity(intent);

            }
        });
    }

    private void initListener() {
        llTeacherDetails.setOnClickListener(this);
    }

    private void initIntent() {
        member = getMemberObject();
        // getInt returns 0 when the bundle has no "teacherId", and 0 leaves num null in
        // viewMember.
        if (getIntent() != null)
            teacherId = getIntent().getExtras().getInt("teacherId");
    }

    private void viewMember() {
        if (teacherId > 0)
            num = 5;
        // A reply whose state code fails, or a failed request, leaves the views as inflated,
        // because only a successful parse calls getData.
        MemberController.getInstance().memberInfoDetail(mContext, teacherId, member, num, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.json(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    teacher = JsonUtil.parseDataObject(Json, Member.class);
                    getData();
                }

            }

            @Override
            public void onFailed() {

            }
        });


    }

    private void getData() {

        ImageLoad.loadURL(ivPortrait, teacher.getPortrait());
        tvCourses.setText(getResources().getString(R.string.course_course_num, teacher.getTotalCourseNum()));
        tvStudentNum.setText(getResources().getString(R.string.course_stu_num, teacher.getTotalStudentNum()));
        tvTeacherTip.setText(teacher.getSelfIntroduce());
        tvTeacherName.setText(teacher.getNickName());
        // Courses are appended rather than replacing the list; this works because viewMember runs
        // once from onCreate, so the list is still empty here.
        list.addAll(teacher.getCourses());
        adapter.notifyDataSetChanged();
        // Called after notifyDataSetChanged so it works on the list that already holds the new
        // rows.
        UnUsualUtils.setListViewHeightBasedOnChildren(lvHotCourse);


    }

    @Override
    public void OnClick(View v) {
        // The intent is started before the switch, so any view routed to OnClick opens the teacher
        // home page; llTeacherDetails is the only view registered in initListener.
        Intent intent = new Intent(mContext, TeacherHomeActivity.class);
        intent.putExtra("teacherId", teacherId);
        startActivity(intent);
        switch (v.getId()) {
            case R.id.llTeacherDetails:
                break;
        }
    }
}
