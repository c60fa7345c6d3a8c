/*
 * Shows the details of one course. onCreate reads the course id and VIP flag, binds the text
 * views, then requests the course through CourseController with the stored member. On a successful
 * reply the Course is parsed and getData fills the views; a failed state code shows the server's
 * error message. initView has to run before viewCourse because getData writes into the views it
 * binds.
 */
package com.bc.xcdx.activity.course;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.TimeUtil;

public class CourseDetailsMoreActivity extends BaseActivity {

    private int courseId;
    private Course courseMember;//获取到的课程详情
    private TextView tvCourseName, tvCoursePrice, tvPeople, tvTime, tvCourseDetails;
    private Member member;
    /**
     * A value of 1 shows "VIP" in place of the price; it defaults to 0 when the extra is absent.
     */
    private short isVip;//会员身份

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details_more);
        initIntent();
        initView();
        viewCourse();
    }

    private void initIntent() {
        member = getMemberObject();
        if (getIntent() != null) {
            // getExtras() is used without a null check, so the launching intent must carry extras
            // that include "courseId".
            courseId = getIntent().getExtras().getInt("courseId");
            isVip = getIntent().getShortExtra("isVip", (short) 0);
        }
    }


    public void viewCourse() {
        CourseController.getInstance().viewCourse(mContext, courseId, member, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.json(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    // courseMember is set only here, so getData runs only after a successful
                    // reply.
                    courseMember = JsonUtil.parseDataObject(Json, Course.class);
                    getData();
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

    }

    private void initView() {

        tvCourseDetails = (TextView) findViewById(R.id.tvCourseDetails);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvPeople = (TextView) findViewById(R.id.tvPeople);
        tvCoursePrice = (TextView) findViewById(R.id.tvCoursePrice);
        tvCourseName = (TextView) findViewById(R.id.tvCourseName);


    }

    private void getData() {
        //课程名称
        if (!StringUtil.isEmpty(courseMember.getCourseName())) {
            tvCourseName.setText(courseMember.getCourseName());
        }

        //课程费用
        if (isVip == 1) {
            tvCoursePrice.setText("VIP");
        } else {
            if (!StringUtil.isEmpty(courseMember.getTotalPriceYuan() + "")) {
                if(courseMember.getTotalPriceYuan() == 0){
                    //免费
                    tvCoursePrice.setText(getString(R.string.teacher_free));
                    tvCoursePrice.setTextColor(Color.parseColor("#5FCE8D"));
                }else{
                    tvCoursePrice.setText(getResources().getString(R.string.course_price, courseMember.getTotalPriceYuan()));
                }
            }
        }
        //报名人数
        if (!StringUtil.isEmpty(courseMember.getSignedNum() + "")) {
            tvPeople.setText(getResources().getString(R.string.course_learn_people, courseMember.getSignedNum()));

        }
        //创建时间
        if (!StringUtil.isEmpty(courseMember.getCreatedTime() + "")) {
            // The created time is formatted as "yyyy-MM" and split at '-', so temp[0] is the year
            // and temp[1] the month, shown with 年 and 月.
            String[] temp = TimeUtil.getStrTime(courseMember.getCreatedTime() + "","yyyy-MM").split("-");
            tvTime.setText(temp[0]+"年"+temp[1]+"月");
        }
        //课程介绍
        if (!StringUtil.isEmpty(courseMember.getCourseIntro())) {
            tvCourseDetails.setText(courseMember.getCourseIntro());
        }
    }
}
