/*
 * Runs an exam. On the first resume it requests the paper for the examPoolId extra, gives each
 * question an empty slot in the answer list, and shows one QuestionFragment per question in a
 * ViewPager. The fragments read and fill those slots through getAnswerList, and page changes drive
 * the previous, next and submit controls through setStateByVPosition. Submitting serializes the
 * whole question list, each bean carrying its answer string, and on success opens
 * AlreadyExamActivity for the returned pool id. The answer list must be filled before the
 * fragments resume, because they index it by their page position.
 */
package com.bc.xcdx.activity.exam;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.StartExamAdapter;
import com.bc.xcdx.model.ExamPaper;
import com.bc.xcdx.model.ExamPaperQuestionBean;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.exam.ExamController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题类
 */
public class StartExamActivity extends BaseActivity {

    private LinearLayout llNextQuestion;
    private LinearLayout llLastQuestion;
    private LinearLayout llAssignment;
    private TextView tvLast;
    private ImageView ivLast;
    private ViewPager vpExam;
    private StartExamAdapter adapter;
    /**
     * Registered on the pager in initView and removed in onDestroy.
     */
    private VPScrollImpl impl;
    private int position;

    /**
     * The questions in page order; this same list, with the answers set on its beans, is what
     * submitExam sends.
     */
    private List<ExamPaperQuestionBean> list = new ArrayList<>();
    /**
     * 下标对应题号，值对应用户填写的答案，
     * 单选和判断对应List的size为1，多选不确定
     */
    private List<List<String>> answer = new ArrayList<>();
    /**
     * The freshly parsed response, copied into list.
     */
    private List<ExamPaperQuestionBean> questionBeans;
    private Member member;
    private ProgressDialog pd;
    /**
     * Created when the activity is constructed, so the delayed navigation after submit runs on the
     * UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_exam);
        impl = new VPScrollImpl();
        initView();

    }

    private void initView() {
        llNextQuestion = (LinearLayout) findViewById(R.id.llNextQuestion);
        llLastQuestion = (LinearLayout) findViewById(R.id.llLastQuestion);
        llAssignment = (LinearLayout) findViewById(R.id.llAssignment);
        tvLast = (TextView) findViewById(R.id.tvLast);
        ivLast = (ImageView) findViewById(R.id.ivLast);
        vpExam = (ViewPager) findViewById(R.id.vpExam);
        // Keeps one page on each side of the current one alive.
        vpExam.setOffscreenPageLimit(1);
        vpExam.addOnPageChangeListener(impl);

        pd = new ProgressDialog(this);
        pd.setMessage("提交中");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume; startExam and submitExam need it for the member id.
        member = getMemberObject();
        // The paper is requested only until the pager has been built, so answers survive when
        // this screen returns.
        if (adapter == null) {
            startExam();
        }
        // Called on every resume to refresh button state and listeners.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from removing the listener is swallowed so onDestroy completes.
        try {
            vpExam.removeOnPageChangeListener(impl);
        } catch (Exception e) {
        }
    }

    private void initData() {
        // With no questions loaded, getCurrentItem is 0, so this first branch greys out
        // "previous". With 5 questions, items 1 to 3 take the middle branch, and item 4 shows
        // submit in place of next.
        if (vpExam.getCurrentItem() == 0) {
            tvLast.setTextColor(getResources().getColor(R.color.question_button_not_enable_color));
            ivLast.setImageResource(R.drawable.ic_arrow_left);

        } else if (vpExam.getCurrentItem() > 0 && vpExam.getCurrentItem() < list.size() - 1) {
            BCL.e("vpExam.getCurrentItem()===" + vpExam.getCurrentItem());
            tvLast.setTextColor(getResources().getColor(R.color.item_text_color));
            ivLast.setImageResource(R.drawable.ic_arrow_left_pre);
            llLastQuestion.setClickable(true);
            llNextQuestion.setClickable(true);
        } else {

            llAssignment.setVisibility(View.VISIBLE);
            llNextQuestion.setVisibility(View.GONE);
            llNextQuestion.setClickable(false);
            llLastQuestion.setClickable(true);
        }
        // Listeners are set again on each call; all three route to OnClick.
        llLastQuestion.setOnClickListener(this);
        llNextQuestion.setOnClickListener(this);
        llAssignment.setOnClickListener(this);


    }

    private void startExam() {
        if (member != null && getIntent() != null) {
            // Falls back to pool id 1 when the intent has no examPoolId extra.
            int examPoolId = getIntent().getIntExtra("examPoolId", 1);
            ExamController.getIsntance().startExam(StartExamActivity.this, member.getMemberId(), member.getNickName(), examPoolId, new RequestResultListener() {
                @Override
                public void onSuccess(String Json) {
                    BCL.e("startExam_Json===" + Json);
                    // A failed state code or a failed request changes nothing, leaving the pager
                    // empty and adapter null, so the paper is requested again on the next resume.
                    if (JsonUtil.parseStateCode(Json)) {
                        questionBeans = JsonUtil.parseDataList(Json, ExamPaperQuestionBean.class);
                        list.clear();
                        list.addAll(questionBeans);
                        //設置答案初始值
                        answer.clear();
                        for (int i = 0; i < list.size(); i++) {
                            answer.add(new ArrayList<String>());
                        }

                        List<Fragment> fList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Each fragment gets its bean and its index, which later addresses
                            // both list and answer.
                            fList.add(QuestionFragment.newInstance(list.get(i), i));
                        }
                        adapter = new StartExamAdapter(getSupportFragmentManager(), fList);
                        vpExam.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Sets the controls for the starting page, which no page change has
                        // reported yet.
                        setStateByVPosition(vpExam.getCurrentItem(), list.size() - 1);

                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llLastQuestion:
                // Steps back only from items 1 to size-1; on the first item a notice is shown
                // instead.
                if (vpExam.getCurrentItem() > 0 && vpExam.getCurrentItem() <= list.size() - 1) {
                    vpExam.setCurrentItem(vpExam.getCurrentItem() - 1);
                } else {
                    showInfoWithStatus("已到第一题");
                }
                break;
            case R.id.llNextQuestion:
                // Steps forward only while before the last index, size-1; on the last page a
                // notice is shown.
                if (vpExam.getCurrentItem() >= 0 && vpExam.getCurrentItem() < list.size() - 1) {
                    vpExam.setCurrentItem(vpExam.getCurrentItem() + 1);
                } else {
                    showInfoWithStatus("已到最后一题");
                }
                break;
            case R.id.llAssignment:
                // The same unanswered check as the fragment's submit button: the first empty slot
                // asks for confirmation, otherwise the exam is submitted directly.
                boolean find = false;
                for (int i=0;i<answer.size();i++){
                    List<String> l =  answer.get(i);
                    if (l==null||l.size()==0){
                        find = true;
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setMessage(getResources().getString(R.string.exam_submit_alert_message));
                        builder1.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                submitExam();
                            }
                        }).setNegativeButton("否", null)//显示
                                .create().show();
                        break;
                    }
                }
                if (!find){
                    submitExam();
                }
                break;
        }
    }

    //供QuestionFragment读写各题的答案
    protected List<List<String>> getAnswerList() {
        // Returns the live list, not a copy; fragments read it and replace its slots.
        return answer;
    }

    //未作答的题目答案置为空串后提交整份试卷
    protected void submitExam() {
        pd.show();
        // Answers that StringUtil.isEmpty reports as empty are normalized to "", so every bean is
        // sent with an answer value.
        for (ExamPaperQuestionBean bean : list) {
            if (StringUtil.isEmpty(bean.getAnswer())) {
                bean.setAnswer("");
            }

        }

        // The whole bean list is sent, including questions and options; multi-choice answers
        // travel in their "@#"-joined form, such as "A@#C".
        String answerJson = new Gson().toJson(list);
        BCL.e("answerJson=====" + answerJson);
        ExamController.getIsntance().submitExam(StartExamActivity.this, member.getMemberId(), answerJson, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                pd.dismiss();
                BCL.e("submitExams_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    showSuccessWithStatus("提交试卷成功");
                    // The response's paper object supplies the pool id for the result screen.
                    final ExamPaper examPool = JsonUtil.parseDataObject(Json, ExamPaper.class);
                    // After 500 ms the result screen opens and this activity finishes, so back
                    // does not return to the submitted exam.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent alreadyExam = new Intent(mContext, AlreadyExamActivity.class);
                            alreadyExam.putExtra("examPoolId", examPool.getExamPoolId());
                            startActivity(alreadyExam);
                            finish();
                        }
                    },500);
                } else {
                    showErrorWithStatus("提交试卷失败");
                }
            }

            @Override
            public void onFailed() {
                // On failure the progress dialog closes and the exam stays open for another
                // attempt.
                pd.dismiss();
                showErrorWithStatus("提交试卷失败");
            }
        });
    }

    /**
     * Only changes the look of "previous" (text color and arrow); whether it responds is left to
     * OnClick's bounds check.
     */
    private void setPreButtonEnabled(boolean isEnabled) {
        if (!isEnabled) {
            tvLast.setTextColor(getResources().getColor(R.color.question_button_not_enable_color));
            ivLast.setImageResource(R.drawable.ic_arrow_left);
        } else {
            tvLast.setTextColor(getResources().getColor(R.color.question_button_enable_color));
            ivLast.setImageResource(R.drawable.ic_arrow_left_pre);
        }
    }

    /**
     * "Next" and "submit" share a place: exactly one of them is visible.
     */
    private void setNextButtonEnabled(boolean isEnabled) {
        if (isEnabled) {
            llAssignment.setVisibility(View.GONE);
            llNextQuestion.setVisibility(View.VISIBLE);
        } else {
            llAssignment.setVisibility(View.VISIBLE);
            llNextQuestion.setVisibility(View.GONE);
        }
    }

    private class VPScrollImpl implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The last index is recomputed from list on every page change.
            setStateByVPosition(position, list.size() - 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * With 5 questions (last 4): position 0 disables previous and shows next; 2 enables both and
     * makes submit unclickable; 4 enables previous and shows a clickable submit. A single question
     * shows submit with previous disabled. No questions shows submit but makes it unclickable.
     */
    private void setStateByVPosition(int position, int last) {
        if (list.size() > 1) {//如果有多道题目
            if (position == 0) {//第一道题
                setPreButtonEnabled(false);
                setNextButtonEnabled(true);
            } else if (position > 0 && position < last) {//中间的题目
                setPreButtonEnabled(true);
                setNextButtonEnabled(true);
                llAssignment.setClickable(false);
            } else {
                //最后一道
                setPreButtonEnabled(true);
                setNextButtonEnabled(false);
                llAssignment.setClickable(true);
            }
        } else if (list.size() == 1) {//只有一道题目
            setPreButtonEnabled(false);
            setNextButtonEnabled(false);
        } else {//没有题目
            setPreButtonEnabled(false);
            setNextButtonEnabled(false);
            llAssignment.setClickable(false);
        }
    }


}
