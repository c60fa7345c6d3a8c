/*
 * Shows the member's wallet balance and a paged list of account flow records. The member id is
 * read once in onCreate; if no member is logged in, the login screen is started and memberId stays
 * null. Each onResume sends two independent requests. viewMemberAccount formats the balance and
 * saves the account as JSON under "TAG_MEMBER_ACCOUNT". listMemberAccountFlows reloads page 1.
 * Refresh and load-more share pageNo, flowList and totalCount: page 1 replaces the list, later
 * pages append, and getMaxPageNo decides when loading stops. The top-bar right button opens
 * PaySetActivity and the recharge button opens RechargeActivity.
 */
package com.bc.xcdx.activity.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.adapter.WalletAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberAccount;
import com.bc.xcdx.model.MemberAccountFlow;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.view.CustomListView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity implements
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

	private CustomListView lvWallet;
	private TextView tvMoney, tvRecharge, tvNoDataTip;
	private WalletAdapter adapter;
	/**
	 * Null when no member was logged in at creation; it is still passed to both requests in
	 * onResume.
	 */
	private Integer memberId;
	private List<MemberAccountFlow> flowList = new ArrayList<MemberAccountFlow>();
	private Member member;
	private MemberAccount memberAccount;

	private int pageNo = 1;
	/**
	 * Five records per page; getMaxPageNo divides the server total by this value.
	 */
	private int pageSize = 5;
	private int totalCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		initIntent();
		initView();
	}

	private void initIntent() {
		member = getMemberObject();
		if (member == null) {
			// 跳转到登录页面
			CommonMethod.startCommonActivity(mContext, LoginActivity.class);
		} else {
			memberId = member.getMemberId();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		viewMemberAccount();
		// Page 1 makes the response replace flowList, so returning from recharge or pay settings
		// reloads the list from the start.
		pageNo = 1;
		listMemberAccountFlows();
	}

	private void initView() {
		initTopBar("钱包", null, true, false);
		tvRight.setTextColor(Color.parseColor("#666666"));
		lvWallet = (CustomListView) findViewById(R.id.lvWallet);
		tvMoney = (TextView) findViewById(R.id.tvBigMoney);
		tvNoDataTip = (TextView) findViewById(R.id.tvNoDataTip);
		tvRecharge = (TextView) findViewById(R.id.tvRecharge);

		adapter = new WalletAdapter(this, flowList);
		lvWallet.setAdapter(adapter);
		lvWallet.setOnLoadListener(this);
		lvWallet.setOnRefreshListener(this);
		tvRight.setOnClickListener(this);
		tvRecharge.setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			// 设置支付密码
			CommonMethod.startCommonActivity(this, PaySetActivity.class);
			break;

		case R.id.tvRecharge:
			// 充值
			CommonMethod.startCommonActivity(mContext, RechargeActivity.class);
			break;
		}
	}

	/**
	 * @Title: viewMemberAccount
	 * @Description: 查看会员账户信息
	 */
	private void viewMemberAccount() {
		MemberController.getInstance().viewMemberAccount(this, memberId,
				new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						BCL.e("viewMemberAccount onSuccess json===" + Json);
						if (JsonUtil.parseStateCode(Json)) {
							memberAccount = JsonUtil.parseDataObject(Json,
									MemberAccount.class);
							if (memberAccount != null) {
								DecimalFormat decimalFormat = new DecimalFormat(
										"0.00");
								// 构造方法的字符格式这里如果小数不足2位,会以0补足.
								String number = decimalFormat.format(memberAccount
										.getAccountBalance() / 100.0);
								tvMoney.setText(number + "元");

								// 保存会员账户信息到本地
								SharedUtil.getInstance().saveJsonByTag(
										"TAG_MEMBER_ACCOUNT",
										new Gson().toJson(memberAccount));
							}
						} else {
							showErrorWithStatus(JsonUtil.ShowMessage(Json));
						}
					}

					@Override
					public void onFailed() {
						BCL.e("viewMemberAccount onFailed");
					}
				});
	}

	private void listMemberAccountFlows() {
		// The progress dialog is dismissed on both the success and the failure path.
		showProgress("正在加载...");
		MemberController.getInstance().listMemberAccountFlows(this, memberId,
				pageNo, pageSize, new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						dismiss();
						BCL.e("listMemberAccountFlows onSuccess json===" + Json);
						lvWallet.onLoadMoreComplete();
						lvWallet.onRefreshComplete();
						if (JsonUtil.parseStateCode(Json)) {
							DataPage<MemberAccountFlow> dataPage = JsonUtil
									.parseDataPage(Json,
											MemberAccountFlow.class);
							List<MemberAccountFlow> tempList = dataPage
									.getData();
							if (pageNo == 1) {
								flowList.clear();
							}
							flowList.addAll(tempList);
							adapter.notifyDataSetChanged();

							totalCount = dataPage.getTotalCount();
							// Example with totalCount 12 and pageSize 5: the maximum is 3 pages,
							// so load-more is switched off once page 3 has arrived.
							if (pageNo >= getMaxPageNo()) {
								lvWallet.onNoLoadMore();
							}
							// The empty-data tip depends on the server total, not on how many
							// records are held locally.
							if (totalCount == 0) {
								tvNoDataTip.setVisibility(View.VISIBLE);
							} else {
								tvNoDataTip.setVisibility(View.GONE);
							}
						} else {
							lvWallet.onLoadMoreComplete();
							lvWallet.onRefreshComplete();
							lvWallet.onNoLoadMore();
						}
						onLoadComplete(lvWallet);
					}

					@Override
					public void onFailed() {
						dismiss();
						lvWallet.onLoadMoreComplete();
						lvWallet.onRefreshComplete();
						lvWallet.onNoLoadMore();
						BCL.e("listMemberAccountFlows onFailed");
					}
				});
	}

	@Override
	public void onLoadMore() {
		// No total check is made here; the page limit is applied after each response through
		// getMaxPageNo.
		pageNo++;
		listMemberAccountFlows();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		listMemberAccountFlows();
	}

	private void onLoadComplete(CustomListView clv) {
		clv.onRefreshComplete();
		clv.onLoadMoreComplete();
	}

	/**
	 * Ceiling division: a total of 10 gives 2 pages, 11 gives 3 and 0 gives 0, so on an empty
	 * wallet pageNo 1 already meets the maximum and load-more stops.
	 */
	public int getMaxPageNo() {
		/* 获取最大页数 */
		return (totalCount % pageSize) > 0 ? (totalCount / pageSize + 1)
				: (totalCount / pageSize);
	}

}
