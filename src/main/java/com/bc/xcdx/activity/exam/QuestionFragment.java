/*
 * Shows one exam question from the bean passed in its arguments: single-choice (type 1),
 * multi-choice (type 2) or true/false (type 3). It lists the options in a ListView and records
 * each tap twice, in a local answer list and as the bean's answer string. On resume it either
 * restores checks from, or links its local list into, the slot at its pager position in the
 * hosting StartExamActivity's shared answer list. The activity and the submit button read that
 * shared list to find unanswered questions. The fragment must be built through newInstance,
 * because onCreateView reads the bean and position from the arguments.
 */
package com.bc.xcdx.activity.exam;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.AnswerListAdapter;
import com.bc.xcdx.model.ExamPaperQuestionBean;
import com.bc.xcdx.model.ExamQuestionOption;
import com.bc.xcdx.utils.BCL;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选题、多选题、判断题。根据业务返回的type选择题目。
 */
public class QuestionFragment extends BaseFragment {

    public static final String QUESTION_BEAN = "bean";

    /**
     * Overwritten in onCreateView, so it holds whichever fragment most recently created its view,
     * not necessarily the page on screen.
     */
    public static QuestionFragment instance = null;
    private ExamPaperQuestionBean questionBean;
    private String title;
    private TextView tvQuestionNum;
    private TextView tvQuestion;
    private ListView lvAnswer;
    private AnswerListAdapter adapter;
    private int position;//来自外界ViewPage的页面指针
    /**
     * Filled with one false per option only for type 2; onItemClick and restoreSavedAnswer index
     * it by list row, so its length must equal the option count.
     */
    private List<Boolean> multiCheckList = new ArrayList<>();//记录多选的被点中的信息,下标对应listView的item对应的position
    /**
     * Once restoreSavedAnswer stores this list into an empty slot of the activity's answer list,
     * both refer to the same list, so every tap here is visible to the activity's
     * unanswered-question checks.
     */
    private List<String> thisAnswerList = new ArrayList<>();//记录当前答案

    /**
     * position is the question's index in StartExamActivity's question and answer lists;
     * restoreSavedAnswer uses it directly as an index there.
     */
    public static QuestionFragment newInstance(@NonNull ExamPaperQuestionBean questionBean, @NonNull int position) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(QUESTION_BEAN, questionBean);
        arguments.putInt("position", position);
        BCL.e("QuestionFragment_newInstance===" + position);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        instance = this;
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // initView and initData dereference questionBean, so a fragment created without these
            // arguments cannot build its view.
            questionBean = (ExamPaperQuestionBean) arguments.getSerializable(QUESTION_BEAN);
            position = arguments.getInt("position");
            BCL.e("onCreateView_position===" + position);
        }
        initView(view);
        initData();
        return view;
    }

    public int getPosition() {
        return position;
    }

    private View initView(View view) {

        // Any type other than 1, 2 or 3 leaves title null when the top bar is set up.
        switch (questionBean.getQuestionType()) {
            case 1:
                title = "单选题";
                break;
            case 2:
                title = "多选题";
                break;
            case 3:
                title = "判断题";
                break;
        }

        initTopBar(view, title, "交卷", true, false);
        tvQuestionNum = (TextView) view.findViewById(R.id.tvQuestionNum);
        tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
        lvAnswer = (ListView) view.findViewById(R.id.lvAnswer);

        // Both clicks are handled by the OnClick switch below: back asks before leaving, tvRight
        // submits.
        view.findViewById(R.id.ivBack).setOnClickListener(this);
        view.findViewById(R.id.tvRight).setOnClickListener(this);
        return view;
    }

    private void initData() {
        tvQuestionNum.setText(questionBean.getTypeDescription());
        tvQuestion.setText(questionBean.getQuestion());
        BCL.e("Question_options===" + new Gson().toJson(questionBean));
        List<ExamQuestionOption> options = questionBean.getOptions();
        adapter = new AnswerListAdapter(mContext, questionBean.getQuestionType(), options);
        // Only multi-choice questions track per-row checks; single-choice and true/false use
        // adapter.setSingleCheck instead.
        if (2 == questionBean.getQuestionType()) {
            for (int i = 0; i < options.size(); i++) {
                multiCheckList.add(false);
            }
            adapter.setMutliCheck(multiCheckList);
        }
        lvAnswer.setAdapter(adapter);
        lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (questionBean.getQuestionType()) {
                    case 1:
                    case 3:
                        // Single-choice and true/false keep at most one entry: the first tap adds
                        // it, later taps replace index 0, and the bean's answer becomes the tapped
                        // option's content.
                        if (thisAnswerList.size()==0) {
                            thisAnswerList.add(questionBean.getOptions().get(position).getOptionContent());
                        } else {
                            thisAnswerList.set(0,questionBean.getOptions().get(position).getOptionContent());
                        }
                        questionBean.setAnswer(questionBean.getOptions().get(position).getOptionContent());
                        adapter.setSingleCheck(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        BCL.e("onItem==" + new Gson().toJson(multiCheckList));
                        // Toggles the tapped option's content: if it is already present it is
                        // removed (first match only), otherwise it is appended, so the list keeps
                        // the order in which options were chosen.
                        if (thisAnswerList.size() != 0) {
                            boolean find = false;
                            for (int i = 0; i < thisAnswerList.size(); i++) {
                                String readAnswer = thisAnswerList.get(i);
                                if (questionBean.getOptions().get(position).getOptionContent().equals(readAnswer)) {
                                    thisAnswerList.remove(thisAnswerList.get(i));
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {//多选中的答案列没找到本次的值(说明本次为新增)
                                thisAnswerList.add(questionBean.getOptions().get(position).getOptionContent());
                            }
                        } else {//第一次添加
                            thisAnswerList.add(questionBean.getOptions().get(position).getOptionContent());
                        }

                        //存本地
                        if (thisAnswerList.size() == 0) {
                            questionBean.setAnswer("");
                        } else {//有值的情况,将详细答案加入到question中
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < thisAnswerList.size(); i++) {
                                if (i==0){
                                   sb.append(thisAnswerList.get(i));
                                }else {
                                    sb.append("@#").append(thisAnswerList.get(i));
                                }
                            }
                            questionBean.setAnswer(sb.toString());
                        }

                        //修改UI
                        multiCheckList.set(position, !multiCheckList.get(position));
                        BCL.e("点中===位置===" + position + "  " + multiCheckList.get(position) + "  发送的===" + new Gson().toJson(multiCheckList));
                        adapter.setMutliCheck(multiCheckList);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on every resume, so adapter and multiCheckList already exist
        // when saved answers are applied.
        restoreSavedAnswer();
    }

    //涉及答题位置信息的保存与恢复,
    private void restoreSavedAnswer() {
        // The host must be StartExamActivity; the cast fails otherwise.
        List<List<String>> answerList = ((StartExamActivity) getActivity()).getAnswerList();
        if (answerList != null && answerList.size() != 0) {
            // The activity adds one empty list per question before creating the fragments, so the
            // slot at position normally exists.
            List<String> ls = answerList.get(position);
            if (ls != null && ls.size() != 0) {
                switch (questionBean.getQuestionType()) {
                    case 1:
                    case 3://同样处理了
                        // Only the first saved entry counts for these types; it is matched by
                        // content against the adapter's options, and the first equal row is
                        // checked.
                        String res = ls.get(0);
                        //选中已选
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (res.equals(((ExamQuestionOption) adapter.getItem(i)).getOptionContent())) {
                                adapter.setSingleCheck(i);//单选则直接设置,多选不需要
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        break;
                    case 2:
                       // For each saved answer, the first option row with equal content is marked
                       // true. Flags that are already true are kept, and nothing is cleared here.
                       for (int i=0;i<ls.size();i++){
                           for (int j=0;j<adapter.getCount();j++){
                              if (ls.get(i).equals(((ExamQuestionOption) adapter.getItem(j)).getOptionContent())) {
                                  multiCheckList.set(j, true);
                                  break;
                              }
                           }
                       }
                        adapter.setMutliCheck(multiCheckList);
                        adapter.notifyDataSetChanged();
                        break;
                }

            } else {
                // An empty slot is replaced by this fragment's own list, linking later taps into
                // the activity's answer list.
                answerList.set(position,thisAnswerList);
            }


        } else {
            // Reached when the activity's answer list is empty, as before the paper has loaded;
            // the local list is appended rather than placed at position.
            answerList.add(thisAnswerList);
        }
    }


    @Override
    public void OnClick(View v) {
        // Back opens a confirmation dialog in which "是" finishes the whole activity and "否" just
        // dismisses it.
        switch (v.getId()) {
            case R.id.ivBack:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.exam_exit_alert_message));
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getActivity().finish();
                    }
                }).setNegativeButton("否", null)//显示
                        .create().show();
                break;
            case R.id.tvRight:
                // Scans every answer slot; the first null or empty one counts as unanswered, shows
                // a confirm dialog whose "是" submits, and stops the scan. With no empty slot, the
                // exam is submitted at once.
                boolean find = false;
                List<List<String>> answerList = ((StartExamActivity) getActivity()).getAnswerList();
                for (int i=0;i<answerList.size();i++){
                  List<String> l =  answerList.get(i);
                    if (l==null||l.size()==0){
                       find = true;
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setMessage(getResources().getString(R.string.exam_submit_alert_message));
                        builder1.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ((StartExamActivity) getActivity()).submitExam();
                            }
                        }).setNegativeButton("否", null)//显示
                                .create().show();
                        break;
                    }
                }
                if (!find){
                    ((StartExamActivity) getActivity()).submitExam();
                }
                break;
        }
    }
}
