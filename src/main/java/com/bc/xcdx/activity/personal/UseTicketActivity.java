/*
 * Lets a logged-in member pick one ticket from a paged list, fetched by phone number and course
 * price, and hands the choice back to the calling screen through setResult. The course price comes
 * from the launching intent's "price" extra. It goes to the adapter and is sent with every page
 * request. onResume, pull-to-refresh and load-more all end in listCanUseTickets, which shares
 * pageNo, ticketList and totalCount with them: page 1 replaces the list and later pages append to
 * it. Tapping a row records the selected ticket, the confirm button returns it, and the top-bar
 * right button returns without one.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.money.ToPayCourseActivity;
import com.bc.xcdx.adapter.UseTicketListAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.Ticket;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.ticket.TicketController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: UseTicketActivity
 * @Description: 使用听课券的界面
 * 
 */
public class UseTicketActivity extends BaseActivity implements
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

	private CustomListView lvTickets;
	private UseTicketListAdapter adapter;
	/**
	 * Changed in place rather than reassigned, and each change is followed by notifyDataSetChanged
	 * so the list view redraws.
	 */
	private List<Ticket> ticketList = new ArrayList<Ticket>();
	private Member member;

	private int pageNo = 1;
	/** 一页显示的条目数 */
	private int pageSize = 10;
	/**
	 * Total reported by the server; compared with ticketList.size() to detect that the last page
	 * has arrived.
	 */
	private int totalCount;

	/**
	 * Stays null until a row is tapped, and while it is null the confirm button does nothing.
	 */
	private Ticket ticket;
	private int coursePrice;

	private TextView tvSure;

	// 使用课券（返回执行操作用）
	private static int USE_TICKET = 0;
	// 不使用课券（返回执行操作用）
	private static int NOT_USE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_ticket);
		initIntent();
		initView();
	}

	private void initIntent() {
		if (getIntent() != null) {
			coursePrice = getIntent().getExtras().getInt("price");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		member = getMemberObject();
		if (member == null) {
			CommonMethod.startCommonActivity(mContext, LoginActivity.class);
		} else {
			// Resetting to page 1 makes the next response replace the list instead of appending,
			// so coming back to the screen reloads from the start.
			pageNo = 1;
			listCanUseTickets();
		}
	}

	private void initView() {
		initTopBar(getString(R.string.use_tickets),
				getString(R.string.not_use), true, false);
		tvSure = (TextView) findViewById(R.id.tvSure);
		lvTickets = (CustomListView) findViewById(R.id.lvTickets);

		adapter = new UseTicketListAdapter(mContext, ticketList, coursePrice);
		lvTickets.setAdapter(adapter);
		lvTickets.setOnLoadListener(this);
		lvTickets.setOnRefreshListener(this);

		tvSure.setOnClickListener(this);
		tvRight.setOnClickListener(this);

		lvTickets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BCL.e("点击的position===" + (position - 1));
				// position从1开始
				ticket = ticketList.get(position - 1);
				// The adapter gets the same zero-based index as ticketList, so tapping list
				// position 3 marks and selects ticketList index 2.
				adapter.setCheckPosition(position - 1);
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * @Title: listCanUseTickets
	 * @Description: 查询会员可用的听课券列表
	 */
	private void listCanUseTickets() {
		TicketController.getInstace().listCanUseTickets(mContext,
				member.getMobilePhone(), coursePrice, pageNo, pageSize,
				new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						BCL.e("listCanUseTickets_Json===" + Json);
						// Both completion calls are made because the same request serves refresh
						// and load-more, and either indicator may be running.
						lvTickets.onRefreshComplete();
						lvTickets.onLoadMoreComplete();
						if (JsonUtil.parseStateCode(Json)) {
							DataPage<Ticket> ticketDataPage = JsonUtil
									.parseDataPage(Json, Ticket.class);
							if (ticketDataPage == null) {
								return;
							}
							List<Ticket> temp = ticketDataPage.getData();
							if (ticketDataPage != null && pageNo == 1) {
								// 只有返回的数据获取到时候，才将原来的list清空，重新添加
								ticketList.clear();
							}

							// Example with totalCount 25 and pageSize 10: after pages 1, 2 and 3
							// the list holds 10, 20 and then 25 items, and at 25 load-more is
							// switched off.
							ticketList.addAll(temp);
							adapter.notifyDataSetChanged();
							totalCount = ticketDataPage.getTotalCount();
							if (totalCount == ticketList.size()) {
								lvTickets.onNoLoadMore();
							}
						} else {
							lvTickets.onRefreshComplete();
							lvTickets.onLoadMoreComplete();
							lvTickets.onNoLoadMore();
						}
					}

					@Override
					public void onFailed() {
						lvTickets.onLoadMoreComplete();
						lvTickets.onRefreshComplete();
						lvTickets.onNoLoadMore();
					}
				});
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:
			// 不使用听课券
			BCL.e("不使用听课券===");
			Intent intent = new Intent(mContext, ToPayCourseActivity.class);
			intent.putExtra("useTicket", 0);
			// The caller tells the two outcomes apart by result code: NOT_USE is 1 with
			// "useTicket" set to the int 0, and USE_TICKET is 0 with the ticket object.
			setResult(NOT_USE, intent);
			finish();
			break;
		case R.id.tvSure:
			// 使用听课券
			if (ticket != null) {
				Intent intent1 = new Intent(mContext, ToPayCourseActivity.class);
				intent1.putExtra("useTicket", ticket);
				setResult(USE_TICKET, intent1);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// Without this check pageNo would advance past the last page once every ticket has been
		// loaded.
		if (totalCount == ticketList.size()) {
			// 已经加载全部
			lvTickets.onNoLoadMore();
		} else {
			pageNo++;
			listCanUseTickets();
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		listCanUseTickets();
	}

}
