/*
 * Shows the details of an exam pool the member has not taken yet and lets them start it. On each
 * resume it reloads the member and requests the pool by the intent's id; on a success state code
 * initData fills the name, description, enterprise, score rules, question counts and deadline, and
 * only then makes the start button clickable. Tapping start opens StartExamActivity with the pool
 * id and finishes this screen.
 */
package com.bc.xcdx.activity.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.ExamPool;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.exam.ExamController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.TimeUtil;

/*
没考试的界面
 */

public class NoExamActivity extends BaseActivity {
    private TextView tvStopTime;
    private Member member;

    /**
     * Null until the first successful response; OnClick reads it, which is why the start listener
     * is attached only in initData.
     */
    private ExamPool examPool;

    private TextView tvJudgeOneScore;
    private TextView tvJudgeNum;
    private TextView tvMultiOneScore;
    private TextView tvMultiNum;
    private TextView tvSingleOneScore;
    private TextView tvSingleNum;
    private TextView tvPassScore;
    private TextView tvTotalScore;
    private TextView tvEnterprise;
    private LinearLayout llStartExam;
    private TextView tvExamInfo;
    private TextView tvExamName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_exam);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        member = getMemberObject();
        viewExamPool();
    }

    private void initView() {
        // Same top bar title as the result screen.
        initTopBar("试卷详情", null, true, false);
        tvStopTime = (TextView) findViewById(R.id.tvStopTime);
        tvJudgeOneScore = (TextView) findViewById(R.id.tvJudgeOneScore);
        tvJudgeNum = (TextView) findViewById(R.id.tvJudgeNum);
        tvMultiOneScore = (TextView) findViewById(R.id.tvMultiOneScore);
        tvMultiNum = (TextView) findViewById(R.id.tvMultiNum);
        tvSingleOneScore = (TextView) findViewById(R.id.tvSingleOneScore);
        tvSingleNum = (TextView) findViewById(R.id.tvSingleNum);
        tvPassScore = (TextView) findViewById(R.id.tvPassScore);
        tvTotalScore = (TextView) findViewById(R.id.tvTotalScore);
        tvEnterprise = (TextView) findViewById(R.id.tvEnterprise);
        llStartExam = (LinearLayout) findViewById(R.id.llStartExam);
        tvExamInfo = (TextView) findViewById(R.id.tvExamInfo);
        tvExamName = (TextView) findViewById(R.id.tvExamName);
    }

    private void initData() {
        tvExamName.setText(examPool.getPoolName());
        tvExamInfo.setText(examPool.getDescription());
        tvEnterprise.setText(examPool.getCreateEnterpriseName());
        tvTotalScore.setText(examPool.getTotalScore() + "");
        tvPassScore.setText(examPool.getPassingScore() + "");
        tvSingleNum.setText(examPool.getSingleChoiceNum() + "");
        tvSingleOneScore.setText(examPool.getSinglePerScore() + "");
        tvMultiNum.setText(examPool.getMultipleChoiceNum() + "");
        tvMultiOneScore.setText(examPool.getMultiplePerScore() + "");
        tvJudgeNum.setText(examPool.getTfQuestionNum() + "");
        tvJudgeOneScore.setText(examPool.getTfQuestionPerScore() + "");
        // The deadline is multiplied by a long literal, so the multiplication is done in long
        // arithmetic before being formatted as a date.
        tvStopTime.setText(TimeUtil.getFormatTimeFromTimestamp(examPool.getEndTime() * 1000L, "yyyy-MM-dd"));
        //启动开始考试界面
        llStartExam.setOnClickListener(this);
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llStartExam:
                Intent intent = new Intent(this, StartExamActivity.class);
                // The id comes from the loaded pool rather than from this screen's intent extra.
                intent.putExtra("examPoolId", examPool.getExamPoolId());
                startActivity(intent);
                // Finishing here means going back from StartExamActivity does not return to this
                // screen.
                finish();
                break;
        }

    }

    /**
     * 考试试卷详情
     */
    private void viewExamPool() {
        if (member != null && getIntent() != null) {
            // Read on each request, with 1 as the fallback when the extra is missing.
            int examPoolId = getIntent().getIntExtra("examPoolId", 1);
            ExamController.getIsntance().viewExamPool(this, member.getMemberId(), examPoolId, new RequestResultListener() {
                @Override
                public void onSuccess(String Json) {
                    BCL.e("viewExamPool_Json===" + Json);
                    if (JsonUtil.parseStateCode(Json)) {
                        // The parsed pool is shown straight away; any state code other than
                        // success leaves the screen as it was.
                        examPool = JsonUtil.parseDataObject(Json, ExamPool.class);
                        initData();
                    }

                }

                @Override
                public void onFailed() {

                }
            });
        }
    }


}
