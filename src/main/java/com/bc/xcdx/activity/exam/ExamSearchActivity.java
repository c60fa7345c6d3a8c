/*
 * Searches exam pools by a name the member types, with the same paging, refresh and row-tap
 * behaviour as the exam list. Tapping llExamSearch reads the field, rejects empty input with a
 * message, and otherwise resets to page 1 and requests with that keyword. The keyword is kept in
 * examSearch, so refresh and load-more repeat the last submitted search rather than whatever is in
 * the field now. Results for page 1 replace examPools and later pages append to it, and the
 * adapter shows that same list.
 */
package com.bc.xcdx.activity.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.ExamListAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.ExamPool;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.exam.ExamController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/*
搜索界面activity
 */
public class ExamSearchActivity extends BaseActivity implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener {

    private LinearLayout llExamSearch;
    private EditText etExamSelect;
    private ImageView ivBack;
    private CustomListView clvExam;
    private int pageNo = 1;

    private ExamListAdapter adapter;
    private List<ExamPool> examPools = new ArrayList<>();
    /**
     * Last submitted keyword; it is null until a search is made, so a refresh before that sends a
     * null keyword as the exam list does.
     */
    private String examSearch;
    private Member member;
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_search);
        // The member is read once here, not on every resume as the exam list does.
        member = getMemberObject();
        initView();
        initData();
    }

    /*
    初始化控件
     */

    private void initView() {
        clvExam = (CustomListView) findViewById(R.id.clvExam);
        llExamSearch = (LinearLayout) findViewById(R.id.llExamSearch);
        etExamSelect = (EditText) findViewById(R.id.etExamSelect);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        // Click listeners are set as soon as the views are found, which routes both taps to
        // OnClick.
        ivBack.setOnClickListener(this);
        llExamSearch.setOnClickListener(this);
    }

    private void initData() {
        adapter = new ExamListAdapter(examPools, this);
        clvExam.setAdapter(adapter);

        clvExam.setOnLoadListener(this);
        clvExam.setOnRefreshListener(this);

        clvExam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one ahead of examPools, so position 1 maps to index 0; the rest
                // matches the exam list's row handling.
                ExamPool examPool = examPools.get(position - 1);
                Intent intent = new Intent();
                if (examPool.getIsAlreadyExam() == 1) {
                    intent.setClass(mContext, AlreadyExamActivity.class);
                } else {
                    intent.setClass(mContext, NoExamActivity.class);
                }
                intent.putExtra("examPoolId", examPool.getExamPoolId());
                startActivity(intent);
            }
        });
    }

    /*
    考试列表
     */

    private void listExamPools(String keyword) {
        ExamController.getIsntance().listExamPools(this, member.getMemberId(), keyword, pageNo, 10, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("listExamPools_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    DataPage<ExamPool> dataPage = JsonUtil.parseDataPage(Json, ExamPool.class);
                    List<ExamPool> tempList = dataPage.getData();

                    // Page 1 replaces earlier results, so a new search does not mix with the
                    // previous keyword's rows.
                    if(pageNo == 1){
                        examPools.clear();
                    }
                    examPools.addAll(tempList);

                    adapter.notifyDataSetChanged();
                    totalCount = dataPage.getTotalCount();
                    onLoadComplete(clvExam);
                }
            }

            @Override
            public void onFailed() {
                onLoadComplete(clvExam);
                // Unlike the exam list, a network failure here also shows a message.
                showInfoWithStatus("加载失败");
            }
        });
    }


    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llExamSearch:
                examSearch = StringUtil.getTextViewString(etExamSelect);
                // Blank input shows a prompt and sends no request, leaving pageNo and the current
                // results untouched.
                if (StringUtil.isEmpty(examSearch)) {
                    showInfoWithStatus("请输入考试名称");
                } else {
                    pageNo = 1;
                    listExamPools(examSearch);
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        pageNo += 1;
        if (pageNo <= getMaxPageNo()) {
            listExamPools(examSearch);
        } else {
            // Past the last page, pageNo is clamped to the maximum; with totalCount 25 the maximum
            // is 3, so 4 becomes 3 and no request is sent.
            pageNo = getMaxPageNo();
            onLoadComplete(clvExam);
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listExamPools(examSearch);
    }

    private void onLoadComplete(CustomListView clv) {
        clv.onRefreshComplete();
        clv.onLoadMoreComplete();
    }

    public int getMaxPageNo() {
        // Same ceiling division as the exam list: 25 results give 3 pages, 20 give 2.
        return totalCount % 10 > 0 ? totalCount / 10 + 1 : totalCount / 10;
    }
}
