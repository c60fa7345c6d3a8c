/*
 * Lists teachers page by page in a pull-to-refresh list. onRefresh restarts at page 1, onLoadMore
 * requests the next page, and setView merges each response into memberList, the list handed to
 * TeacherListAdapter. Tapping a row opens TeacherHomeActivity for that teacher.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.TeacherListAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.teacher.TeacherController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class TeacherListActivity extends BaseActivity implements CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener,AdapterView.OnItemClickListener {

    private TeacherListAdapter teacherListAdapter;
    private CustomListView clv_teacher_list;
    private ImageView iv_back;
    private DataPage<Member> dataPage;
    /**
     * pageNo is the last page requested, counted from 1. pageSize is sent with every request and
     * also lets onLoadMore tell whether the last page was full.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private List<Member> memberList = new ArrayList<Member>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        getData();
    }

    private void initView() {
        setContentView(R.layout.activity_teacher_list);
        clv_teacher_list = (CustomListView) findViewById(R.id.clv_teacher_list);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        teacherListAdapter = new TeacherListAdapter(mContext,memberList);
        clv_teacher_list.setAdapter(teacherListAdapter);
        iv_back.setOnClickListener(this);
        clv_teacher_list.setOnLoadListener(this);
        clv_teacher_list.setOnRefreshListener(this);
        clv_teacher_list.setOnItemClickListener(this);

    }

    private void getData(){
        // Both refresh and load-more finish in setView on success. A failing state code only ends
        // the spinners, while onFailed also turns off load-more.
        TeacherController.getInstace().listTeacher(mContext, "", pageNo, pageSize, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.znaLog("老师列表接口返回" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    dataPage = JsonUtil.parseDataPage(Json, Member.class);
                    setView();
                }else{
                    clv_teacher_list.onRefreshComplete();
                    clv_teacher_list.onLoadMoreComplete();
                }
            }

            @Override
            public void onFailed() {
                clv_teacher_list.onRefreshComplete();
                clv_teacher_list.onLoadMoreComplete();
                clv_teacher_list.onNoLoadMore();
            }
        });
    }

    private void setView(){
        if(dataPage != null && dataPage.getData() != null){
            // Page 1 replaces the list and later pages append to it. Loading stops once the size
            // equals totalCount: with 45 teachers, pages of 20, 20 and 5 bring the size to 45 and
            // onNoLoadMore is called.
            if(pageNo == 1){
                memberList.clear();
            }
            memberList.addAll(dataPage.getData());
            teacherListAdapter.notifyDataSetChanged();
            clv_teacher_list.onRefreshComplete();
            clv_teacher_list.onLoadMoreComplete();
            if(memberList.size() == dataPage.getTotalCount()){
                clv_teacher_list.onNoLoadMore();
            }
        }else{
            clv_teacher_list.onRefreshComplete();
            clv_teacher_list.onLoadMoreComplete();
            clv_teacher_list.onNoLoadMore();
        }
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // A short page means no more data. On page 2 with 35 items, 35 < 40 stops loading; with 40
        // items, pageNo becomes 3 and the next page is requested.
        if(memberList.size() < pageNo * pageSize){
            clv_teacher_list.onNoLoadMore();
        }else{
            pageNo ++;
            getData();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes setView clear the list before it adds the fresh page.
        pageNo = 1;
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is offset by the list's header view
        Intent intent = new Intent(mContext,TeacherHomeActivity.class);
        // The member id goes into the "teacherId" extra that TeacherHomeActivity.initIntent reads.
        intent.putExtra("teacherId",memberList.get(position-1).getMemberId());
        startActivity(intent);
    }
}
