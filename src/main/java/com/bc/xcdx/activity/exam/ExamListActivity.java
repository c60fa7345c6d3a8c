/*
 * Lists the member's exam pools ten per page in a list that supports pull-to-refresh and
 * load-more. onResume and onRefresh reset pageNo to 1 and fetch; onLoadMore moves to the next page
 * only while it stays within getMaxPageNo, which depends on totalCount from the last response. A
 * page-1 response replaces examPools and later pages append to it, and the adapter shows that same
 * list. Tapping a row opens the taken or untaken detail screen, depending on getIsAlreadyExam, and
 * tapping the search field opens ExamSearchActivity.
 */
package com.bc.xcdx.activity.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.ExamListAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.ExamPool;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.exam.ExamController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/*
考试列表界面
 */
public class ExamListActivity extends BaseActivity implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener{

    private LinearLayout llSearchHistory;
    private TextView tvClearHistory;
    private ListView lvSearchHistory;
    private TextView tvCancel;
    private CustomListView clvTest;
    private LinearLayout llExamSelect;
    private EditText etTestSelect;
    private ImageView ivBack;
    private ExamListAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it is changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ExamPool> examPools = new ArrayList<>();
    private Member member ;
    /**
     * One-based page index sent with each request.
     */
    private int pageNo = 1;
    /**
     * Taken from the last successful response; it is 0 before any arrives, so getMaxPageNo returns
     * 0 and load-more does nothing.
     */
    private int totalCount;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The member is read and the first page is reloaded on every resume, so an exam state
        // changed on a detail screen shows when returning.
        member = getMemberObject();
        pageNo = 1;
        listExamPools();
    }

    /*
    初始化控件
     */
    private void initView() {
        llSearchHistory = (LinearLayout) findViewById(R.id.llSearchHistory);
        tvClearHistory = (TextView) findViewById(R.id.tvClearHistory);
        lvSearchHistory = (ListView) findViewById(R.id.lvSearchHistory);
        clvTest = (CustomListView) findViewById(R.id.clvTest);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        llExamSelect = (LinearLayout) findViewById(R.id.llExamSelect);
        etTestSelect = (EditText) findViewById(R.id.etTestSelect);
        ivBack = (ImageView) findViewById(R.id.ivBack);
    }

    /*
    初始化数据
     */
    private void initData() {
        adapter= new ExamListAdapter(examPools, this);
        clvTest.setAdapter(adapter);

        clvTest.setOnLoadListener(this);
        clvTest.setOnRefreshListener(this);

        clvTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of examPools, so position 1 opens examPools.get(0).
                ExamPool examPool = examPools.get(position - 1);
                Intent intent = new Intent();
                // A value of 1 opens the result screen; any other value opens the screen for an
                // untaken exam.
                if(examPool.getIsAlreadyExam()==1){
                    intent.setClass(mContext,AlreadyExamActivity.class);
                }else{
                    intent.setClass(mContext,NoExamActivity.class);
                }
                // Both detail screens read this same "examPoolId" key.
                intent.putExtra("examPoolId",examPool.getExamPoolId());
                startActivity(intent);
            }
        });
    }

    /**
     * 考试列表
     */
    private void listExamPools() {
        // A null keyword requests the list without a search term; the page size of 10 must match
        // the 10 used in getMaxPageNo.
        ExamController.getIsntance().listExamPools(this, member.getMemberId(), null, pageNo, 10, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("listExamPools_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    DataPage<ExamPool> dataPage = JsonUtil.parseDataPage(Json, ExamPool.class);
                    List<ExamPool> tempList = dataPage.getData();

                    // Page 1 replaces the list, so a refresh or resume does not duplicate rows,
                    // while higher pages append.
                    if(pageNo == 1){
                        examPools.clear();
                    }
                    examPools.addAll(tempList);

                    adapter.notifyDataSetChanged();
                    totalCount = dataPage.getTotalCount();
                    // Every outcome (success, other state code, failure) ends the list's
                    // indicators, so a refresh or load-more gesture never stays spinning.
                    onLoadComplete(clvTest);
                } else {
                    onLoadComplete(clvTest);
                }
            }

            @Override
            public void onFailed() {
                onLoadComplete(clvTest);
            }
        });
    }

    /*
    给控件设置监听
     */
    private void initListener() {
        ivBack.setOnClickListener(this);
        etTestSelect.setOnClickListener(this);
    }


    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                hideInput();
                finish();
                break;
            case R.id.etTestSelect:
                CommonMethod.startCommonActivity(mContext, ExamSearchActivity.class);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced optimistically and rolled back if it passes the last page; with
        // totalCount 25 the maximum is 3, so on page 3 pageNo becomes 4, fails the check and
        // returns to 3 without a request.
        pageNo+=1;
        if(pageNo <= getMaxPageNo()){
            listExamPools();
        }else{
            pageNo -= 1;
            onLoadComplete(clvTest);
        }
    }

    @Override
    public void onRefresh() {
        pageNo=1;
        listExamPools();
    }

    private void onLoadComplete(CustomListView clv)
    {
        // Both indicators are ended because either gesture may have started the load.
        clv.onRefreshComplete();
        clv.onLoadMoreComplete();
    }

    public int getMaxPageNo(){
        // Ceiling division by the page size: 25 gives 2 with remainder 5, so 3 pages; 20 gives
        // exactly 2; 0 gives 0.
        return totalCount % 10 > 0 ? totalCount / 10 + 1 : totalCount / 10;
    }
}
