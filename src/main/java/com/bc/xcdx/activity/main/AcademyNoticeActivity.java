/*
 * Shows the current member's notices as a paged list with pull-to-refresh and load-more, and opens
 * a notice's detail screen on tap. Every load goes through listNotices, which requests page pageNo
 * of pageSize rows. Page 1 replaces the list contents and later pages are appended. totalCount
 * from the response drives both the "共N条通知" label and getMaxPageNo. onResume and onRefresh start
 * again from page 1, onLoadMore steps forward, and a failed request steps pageNo back so the same
 * page is asked for next time.
 */
package com.bc.xcdx.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.AcademyNoticeAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.Notice;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.main.MainController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class AcademyNoticeActivity extends BaseActivity implements CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener{
	private AcademyNoticeAdapter adapter;
	private CustomListView lvNoticeList;
	private TextView tvNoticeNum;
	private int pageNo = 1;
	private int pageSize = 5;
	private int totalCount = 0;
	private Member member;
    /**
     * The adapter is built on this list, so changes here show on screen after
     * notifyDataSetChanged.
     */
    private List<Notice> noticeList = new ArrayList<Notice>();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_academy_notice);
		member = getMemberObject();
		initView();
	}

	private void initView(){
		initTopBar(getString(R.string.academy_notice_title), null, true, false);
		tvNoticeNum = (TextView) findViewById(R.id.tvNoticeNum);
		lvNoticeList = (CustomListView) findViewById(R.id.lvNoticeList);
		lvNoticeList.setOnRefreshListener(this);
		lvNoticeList.setOnLoadListener(this);
		adapter = new AcademyNoticeAdapter(this,noticeList);
		lvNoticeList.setAdapter(adapter);
		lvNoticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Intent intent = new Intent(AcademyNoticeActivity.this,NoticeDetailActivity.class);
				// Subtracts one because list row positions run one ahead of noticeList indices in
				// this list view.
				intent.putExtra("NoticeId",noticeList.get(position-1).getNoticeId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to this screen, starting again from the first page.
		pageNo = 1;
		listNotices();
	}
    @Override
    public void OnClick(View v) {

    }
	/**
     * 分页获取学院通知列表
     */
    private void listNotices(){
    	MainController.getInstance().listNotices(this, member.getMemberId(), pageNo, pageSize, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("listNotices onSuccess json===" + Json);
				if(JsonUtil.parseStateCode(Json)){
					DataPage<Notice> dataPage = JsonUtil.parseDataPage(Json,Notice.class);
					List<Notice> tempList = dataPage.getData();
					// Clearing only for page 1 keeps earlier pages when appending, and drops stale
					// rows after a refresh.
					if(pageNo ==1){
						noticeList.clear();
					}
					noticeList.addAll(tempList);
					adapter.notifyDataSetChanged();
					totalCount = dataPage.getTotalCount();
					tvNoticeNum.setText("共"+totalCount+"条通知");
					onLoadComplete(lvNoticeList);
				}else{
					// A non-success state code empties the list whatever page was asked for, and
					// stops further load-more.
					noticeList.clear();
					tvNoticeNum.setText("共0条通知");
					adapter.notifyDataSetChanged();
					lvNoticeList.onNoLoadMore();
					onLoadComplete(lvNoticeList);
				}
			}
			@Override
			public void onFailed() {
				// Undoes the increment from onLoadMore, so pageNo stays at the last page actually
				// loaded; page 1 is never lowered.
				if(pageNo > 1){
					pageNo--;
				}
				onLoadComplete(lvNoticeList);
			}
		});
    }
    @Override
	public void onLoadMore() {
        pageNo++;
        // With totalCount 12 and pageSize 5 the maximum is 3, so a fourth load-more sends no
        // request and pageNo is put back to 3.
        if(pageNo<=getMaxPageNo()){
        	listNotices();
        }else{
        	pageNo = getMaxPageNo();
        	onLoadComplete(lvNoticeList);
        }
    }
	@Override
	public void onRefresh() {
		pageNo = 1;
		listNotices();
	}
    /**
     * 加载完成
     * @param clv	下拉listview
     */
    private void onLoadComplete(CustomListView clv){
        clv.onRefreshComplete();
        clv.onLoadMoreComplete();
    }
    /**
     * 最大页码数
     * @return
     */
    public int getMaxPageNo(){
    	// Rounds totalCount / pageSize up: 12 gives 3, 10 gives 2, 0 gives 0.
    	return totalCount%pageSize>0?(totalCount/pageSize+1):(totalCount/pageSize);
    }
}
