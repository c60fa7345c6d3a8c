/*
 * Shows the details and result of an exam pool the member has already taken. onCreate sets the
 * layout, reads the pool id from the intent and binds the views; each onResume reloads the member
 * and asks ExamController for that pool. On a success state code the JSON is parsed into examPool
 * and initData fills the labels from the pool's rules and from its ExamPaper's result. Because the
 * request runs on every resume, the figures are reloaded whenever the screen comes back to the
 * front.
 */
package com.bc.xcdx.activity.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.ExamPaper;
import com.bc.xcdx.model.ExamPool;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.exam.ExamController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.google.gson.Gson;

/*
已经考试的界面
 */

public class AlreadyExamActivity extends BaseActivity{

    private TextView tvStopTime;
    private Member member;
    private TextView tvJudgeOneScore;
    private TextView tvJudgeNum;
    private TextView tvMultiOneScore;
    private TextView tvMultiNum;
    private TextView tvSingleOneScore;
    private TextView tvSingleNum;
    private TextView tvPassScore;
    private TextView tvTotalScore;
    private TextView tvEnterprise;
    private TextView tvExamInfo;
    private TextView tvExamName;
    private TextView tvExamTime;
    private TextView tvJudgeScore;
    private TextView tvJudgeRight;
    private TextView tvMultiScore;
    private TextView tvMultiRight;
    private TextView tvSingleScore;
    private TextView tvSingleRight;
    private TextView tvScore;
    /**
     * Read once in onCreate and sent with every viewExamPool request; it falls back to 1 when the
     * intent carries no "examPoolId" extra.
     */
    private int examPoolId;
    /**
     * Stays null until the first successful response is parsed; initData reads it directly, so it
     * must only run after that assignment.
     */
    private ExamPool examPool;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_exam);
        examPoolId = getIntent().getIntExtra("examPoolId", 1);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The member is fetched again on each resume; if it is null, viewExamPool sends nothing
        // and the views keep their layout text.
        member = getMemberObject();
        viewExamPool();
    }

    private void initView() {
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
        tvExamTime = (TextView) findViewById(R.id.tvExamTime);
        tvJudgeScore = (TextView) findViewById(R.id.tvJudgeScore);
        tvJudgeRight = (TextView) findViewById(R.id.tvJudgeRight);
        tvMultiScore = (TextView) findViewById(R.id.tvMultiScore);
        tvMultiRight = (TextView) findViewById(R.id.tvMultiRight);
        tvSingleScore = (TextView) findViewById(R.id.tvSingleScore);
        tvSingleRight = (TextView) findViewById(R.id.tvSingleRight);
        tvScore = (TextView) findViewById(R.id.tvScore);
        tvExamInfo = (TextView) findViewById(R.id.tvExamInfo);
        tvExamName = (TextView) findViewById(R.id.tvExamName);
    }

    /**
     * Runs only from the success callback, right after examPool is parsed, and writes every label
     * in one pass from the pool and its paper.
     */
    private void initData() {
        tvExamName.setText(examPool.getPoolName());
        tvExamInfo.setText(examPool.getDescription());

        // The obtained score is the paper's getTotalScore(); the "total" cell shows the pool's
        // getTotalScore(), as the untaken-exam page does.
        ExamPaper examPaper = examPool.getExamPaper();
        BCL.e("ExamPaper===" + new Gson().toJson(examPaper) + "  getTotalScore== " + examPaper.getTotalScore());
        //得分
        tvScore.setText("" + examPaper.getTotalScore());
        //答对题数，得分情况
        tvSingleRight.setText(examPaper.getSingleCorrectNum() == null ? " " : "" + examPaper.getSingleCorrectNum());
        // Each null-checked cell shows a single space when the server sends no value, otherwise
        // the number joined to an empty string; for example null gives " " and 12 gives "12".
        tvSingleScore.setText(examPaper.getSingleScore() == null ? " " : "" + examPaper.getSingleScore());
        tvMultiRight.setText(examPaper.getMultipleCorrectNum() == null ? " " : "" + examPaper.getMultipleCorrectNum());
        tvMultiScore.setText(examPaper.getMultipleScore() == null ? " " : "" + examPaper.getMultipleScore());
        tvJudgeRight.setText(examPaper.getTfCorrectNum() == null ? " " : "" + examPaper.getTfCorrectNum());
        tvJudgeScore.setText(examPaper.getTfScore() == null ? " " : "" + examPaper.getTfScore());
        //考试时间
        long testTime = System.currentTimeMillis();
        // The paper's end timestamp is turned into a string and formatted as is, while the pool's
        // deadline below is multiplied by 1000L before formatting, so the two fields are handled
        // in different units.
        tvExamTime.setText(TimeUtil.getStrTime(examPaper.getEndTimestamp() + "", "yyyy-MM-dd HH:mm:ss"));
        //发布公司
        tvEnterprise.setText(examPool.getCreateEnterpriseName());
        //总分
        tvTotalScore.setText(examPool.getTotalScore() + "");
        //及格线
        tvPassScore.setText(examPool.getPassingScore() +"");
        //单选题：题数，每题分数
        tvSingleNum.setText(examPool.getSingleChoiceNum() +"");
        tvSingleOneScore.setText(examPool.getSinglePerScore() + "");
        //多选：题数，每题分数
        tvMultiNum.setText(examPool.getMultipleChoiceNum()+"");
        tvMultiOneScore.setText(examPool.getMultiplePerScore()+"");
        //判断：题数，每题分数
        tvJudgeNum.setText(examPool.getTfQuestionNum()+"");
        tvJudgeOneScore.setText(examPool.getTfQuestionPerScore()+"");
        //截止日期
        tvStopTime.setText(TimeUtil.getFormatTimeFromTimestamp(examPool.getEndTime() * 1000L, "yyyy-MM-dd"));

    }


    /**
     * Required by BaseActivity; this screen routes no clicks of its own here.
     */
    @Override
    public void OnClick(View v) {

    }

    /**
     * 考试试卷详情
     */
    private void viewExamPool() {
        // Both the member and the intent must exist before the request is sent, since the member
        // id goes into it.
        if (member != null && getIntent() != null) {
            ExamController.getIsntance().viewExamPool(this, member.getMemberId(), examPoolId, new RequestResultListener() {
                @Override
                public void onSuccess(String Json) {
                    BCL.e("viewExamPool_Json===" + Json);
                    // Only a success state code updates the screen; any other state leaves the
                    // previous values in place.
                    if (JsonUtil.parseStateCode(Json)) {
                        try {
                            // A parse exception is caught and logged through BCL instead of being
                            // thrown to the callback.
                            examPool = JsonUtil.parseDataObject(Json, ExamPool.class);
                        }catch (Exception e){
                            BCL.e(e);
                        }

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
