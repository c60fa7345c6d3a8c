/*
 * Shows the member's exams as a paged list that can be pulled to refresh and extended by loading
 * more. One field, pageNo, is shared by every request path. Refresh and onResume reset it to 1,
 * and the response then replaces the list; load-more raises it, and the response is appended. A
 * failed request undoes the raise. Tapping a row opens that exam's record by its exam pool id.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.exam.AlreadyExamActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.adapter.MyExamListAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberExamPoolBean;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.exam.ExamController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的考试列表Activity
 */
public class MyExamListActivity extends BaseActivity implements
        CustomListView.OnLoadMoreListener,
        CustomListView.OnRefreshListener {
    private CustomListView clvExam;
    private MyExamListAdapter adapter;
    /**
     * This is the same list object that the adapter was built with, so it is changed in place and
     * then followed by notifyDataSetChanged rather than replaced.
     */
    private List<MemberExamPoolBean> list = new ArrayList<MemberExamPoolBean>();
    private Member member;
    private int totalCount;
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exam_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        member = getMemberObject();
        if (member != null) {
            pageNo = 1;
            listMyExamPools();
        } else {
            CommonMethod.startCommonActivity(mContext, LoginActivity.class);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        initTopBar("考试", null, true, false);
        clvExam = (CustomListView) findViewById(R.id.clvExam);
        adapter = new MyExamListAdapter(MyExamListActivity.this, list);
        clvExam.setAdapter(adapter);
        clvExam.setOnRefreshListener(this);
        clvExam.setOnLoadListener(this);
        clvExam.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one more than the data index, so position 1 reads
                // list[0].
                MemberExamPoolBean examPoolBean = list.get(position - 1);
                Intent intent = new Intent(mContext, AlreadyExamActivity.class);
                intent.putExtra("examPoolId", examPoolBean.getExamPoolId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnClick(View v) {

    }

    /**
     * 我的考试列表
     */
    private void listMyExamPools() {
        // Requests page pageNo with 10 items per page for the current member; member must be
        // non-null here.
        ExamController.getIsntance().listMyExamPools(this, member.getMemberId(), pageNo, 10,
                new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        BCL.e("listMyExamPools_Json===" + Json);
                        // Both the refresh and load-more spinners are stopped, whichever one
                        // started this request.
                        clvExam.onRefreshComplete();
                        clvExam.onLoadMoreComplete();
                        if (JsonUtil.parseStateCode(Json)) {
                            DataPage<MemberExamPoolBean> dataPage = JsonUtil.parseDataPage(Json,
                                    MemberExamPoolBean.class);
                            List<MemberExamPoolBean> tempList = dataPage.getData();
                            // Only a page-1 response clears the list, so a refresh replaces the
                            // old rows while pages 2, 3 and so on are appended after them.
                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                            totalCount = dataPage.getTotalCount();
                        } else {
                            clvExam.onLoadMoreComplete();
                            clvExam.onRefreshComplete();
                            // A response whose state code is not successful also turns off further
                            // loading on the list.
                            clvExam.onNoLoadMore();
                        }
                    }

                    @Override
                    public void onFailed() {
                        clvExam.onRefreshComplete();
                        clvExam.onLoadMoreComplete();
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again. For example, a failed request for page 3 leaves pageNo
                        // at 2, and the next scroll retries page 3. Page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        listMyExamPools();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listMyExamPools();
    }
}
