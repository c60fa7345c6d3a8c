/*
 * Lists the academies of the logged-in member in pages of five, with pull-to-refresh and
 * load-more. Tapping one opens its course list, with the Enterprise passed under
 * "CourseEnterprise". If no member is stored, onCreate starts the login screen but still builds
 * the view, and onResume re-reads the member so that returning from login triggers the first load.
 * All fetches share pageNo: page 1 replaces enterpriseList and later pages append to it, and the
 * total count in the reply drives the header and getMaxPageNo.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.adapter.AcademyListAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Enterprise;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学院列表
 */
public class AcademyListActivity extends BaseActivity implements
		CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener {
	
	private CustomListView lvAcademyList;
	private TextView tvAcademyNum;
	
	/**
	 * Null until a member is stored; while it is null listTaShanEnterprises sends no request.
	 */
	private Member member;
	private AcademyListAdapter adapter;
	
	private int pageNo = 1;
	private int pageSize = 5;
	private int totalCount = 0;
	private List<Enterprise> enterpriseList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_academy_list);
		member = getMemberObject();
		if (member == null){
			CommonMethod.startCommonActivity(mContext, LoginActivity.class);
		}
		// The view is built even when login was started, so the list and its listeners exist by
		// the time onResume runs.
		initView();
	}
	
	/**
	 * 页面初始化
	 */
	private void initView() {
		initTopBar(getString(R.string.academy_list_title), null, true, false);
		tvAcademyNum = (TextView) findViewById(R.id.tvAcademyNum);
		lvAcademyList = (CustomListView) findViewById(R.id.lvAcademyList);
		lvAcademyList.setOnRefreshListener(this);
		lvAcademyList.setOnLoadListener(this);
		adapter = new AcademyListAdapter(this, enterpriseList);
		lvAcademyList.setAdapter(adapter);
		lvAcademyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AcademyListActivity.this, AcademyCourseListActivity.class);
				// Position 1 is the first academy, hence the minus one; the Enterprise goes across
				// as a Serializable extra.
				intent.putExtra("CourseEnterprise", (Serializable) enterpriseList.get(position-1));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches again on each resume from page 1, which replaces the list.
		if (member == null){
			// Picks up a member stored while this screen was in the background, e.g. after the
			// login screen.
			member = getMemberObject();
		}
		pageNo = 1;
		listTaShanEnterprises();
	}

	@Override
	public void OnClick(View v) {

	}


	/**
	 * 加载TaShan学院列表
	 */
	private void listTaShanEnterprises(){
		// 未登录时没有会员信息，无法请求
		if (member == null){
			return;
		}
		CourseController.getInstance().listTaShanEnterprises(this, member.getMemberId(), pageNo, pageSize, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("listTaShanEnterprises json==="+Json);
				// Both indicators are closed before parsing, and again by onLoadComplete on each
				// branch.
				lvAcademyList.onLoadMoreComplete();
				lvAcademyList.onRefreshComplete();
				if (JsonUtil.parseStateCode(Json)){
					DataPage<Enterprise> dataPage = JsonUtil.parseDataPage(Json, Enterprise.class);
					List<Enterprise> tempList = dataPage.getData();
					if (pageNo == 1){
						enterpriseList.clear();
					}
					enterpriseList.addAll(tempList);
					adapter.notifyDataSetChanged();
					totalCount = dataPage.getTotalCount();
					tvAcademyNum.setText(totalCount + "个学院");
					onLoadComplete(lvAcademyList);
				}else{
					// A reply whose state code fails empties the list, shows zero academies and
					// turns load-more off.
					enterpriseList.clear();
					tvAcademyNum.setText("0个学院");
					adapter.notifyDataSetChanged();
					lvAcademyList.onNoLoadMore();
					onLoadComplete(lvAcademyList);
				}
			}

			@Override
			public void onFailed() {
				// A network failure closes both indicators and turns load-more off; pageNo keeps
				// the value onLoadMore gave it.
				lvAcademyList.onRefreshComplete();
				lvAcademyList.onLoadMoreComplete();
				lvAcademyList.onNoLoadMore();
			}
		});
	}

	/**
	 * 加载更多的监听
	 */
	@Override
	public void onLoadMore() {
		pageNo ++;
		if (pageNo <= getMaxPageNo()){
			listTaShanEnterprises();
		}else{
			// Math.max keeps pageNo at least 1: with no academies getMaxPageNo is 0, so pageNo
			// becomes 1 rather than 0; with 7 academies it becomes 2.
			pageNo = Math.max(getMaxPageNo(), 1);
			onLoadComplete(lvAcademyList);
		}
	}

	/**
	 * 下拉刷新的监听
	 */
	@Override
	public void onRefresh() {
		pageNo = 1;
		listTaShanEnterprises();
	}

	/**
	 * ListView加载完成后，头部和尾部设成初始状态
	 */
	private void onLoadComplete(CustomListView clv){
		clv.onRefreshComplete();
		clv.onLoadMoreComplete();
	}

	/**
	 * 获取最大页数
	 * @return 最大页数
	 */
	public int getMaxPageNo(){
		// Ceiling of totalCount / pageSize: 7 academies give 7/5 = 1, plus 1 for the remainder, so
		// 2.
		return totalCount%pageSize>0?totalCount/pageSize +1:totalCount/pageSize;
	}
	
}
