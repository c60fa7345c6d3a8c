/*
 * Shows a logged-in member's usable lecture tickets as a paged list with pull-to-refresh, plus a
 * count of tickets that will expire soon. On each onResume it reads the member again, resets to
 * page 1 and sends both requests; with no member it opens the login screen instead.
 * listCanUseTickets is the only loader. onRefresh resets pageNo to 1 and onLoadMore raises it
 * before calling it, and the callback clears ticketList only for page 1 before appending. The
 * adapter holds ticketList itself, so the list is changed in place and each change is followed by
 * notifyDataSetChanged.
 */
package com.bc.xcdx.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.adapter.LectureTicketListAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LectureTicketActivity extends BaseActivity implements
		CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

	private LectureTicketListAdapter adapter;
	/**
	 * 含义：剩余N张即将到期的听课卷
	 */
	private TextView tvExplain, tvNotesCount;

	private CustomListView lvLectureNotes;
	/**
	 * 当前页
	 */
	private int pageNo = 1;
	/**
	 * 每页显示的数据量
	 */
	private int pageSize = 10;
	/**
	 * Total count the server reported on the last successful page. It is compared with
	 * ticketList.size() to decide when there are no more pages. It starts at 0, so before any
	 * reply an empty list counts as complete.
	 */
	private int totalCount;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place and never replaced.
	 */
	private List<Ticket> ticketList = new ArrayList<Ticket>();
	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_ticket);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The member is read again on every resume, and both requests use its mobile phone number.
		member = getMemberObject();
		if (member != null) {
			pageNo = 1;
			listCanUseTickets();
			getWillExpireNum();
		} else {
			CommonMethod.startCommonActivity(mContext, LoginActivity.class);
		}
	}

	private void initView() {
		initTopBar("听课券", "历史听课券", true, false);
		lvLectureNotes = (CustomListView) findViewById(R.id.lvLectureNotes);
		tvExplain = (TextView) findViewById(R.id.tvExplain);
		tvNotesCount = (TextView) findViewById(R.id.tvNotesCount);
		tvExplain.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		adapter = new LectureTicketListAdapter(mContext, ticketList);
		lvLectureNotes.setAdapter(adapter);
		lvLectureNotes.setOnLoadListener(this);
		lvLectureNotes.setOnRefreshListener(this);
	}

	/**
	 * 获取即将过期的听课券张数
	 */
	private void getWillExpireNum() {
		TicketController.getInstace().getWillExpireNum(mContext,
				member.getMobilePhone(), new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						BCL.e("getWillExpireNum_Json===" + Json);
						if (JsonUtil.parseStateCode(Json)) {
							try {
								// The reply's data field must be an integer count. If the field is
								// missing or not an integer, the JSONException is caught and the
								// old count stays on screen.
								int data = new JSONObject(Json).getInt("data");
								tvNotesCount.setText(data + "");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showErrorWithStatus(JsonUtil.ShowMessage(Json));
						}

					}

					@Override
					public void onFailed() {

					}
				});
	}

	/**
	 * 获取可以使用的听课券
	 */
	private void listCanUseTickets() {
		TicketController.getInstace().listCanUseTickets(mContext,
				member.getMobilePhone(), null, pageNo, pageSize,
				new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						// Both spinners are stopped first because this callback serves both
						// refresh and load-more, and it cannot tell which one started the request.
						lvLectureNotes.onRefreshComplete();
						lvLectureNotes.onLoadMoreComplete();
						if (JsonUtil.parseStateCode(Json)) {
							DataPage<Ticket> ticketDataPage = JsonUtil
									.parseDataPage(Json, Ticket.class);
							if (ticketDataPage == null) {
								lvLectureNotes.onNoLoadMore();
								return;
							}
							List<Ticket> temp = ticketDataPage.getData();
							// Page 1 replaces the list and later pages append to it. Example with
							// pageSize 10 and totalCount 23: pages 1, 2 and 3 give list sizes 10,
							// 20 and 23, and at 23 the list is switched to no-more.
							if (ticketDataPage != null && pageNo == 1) {
								ticketList.clear();
							}
							ticketList.addAll(temp);
							adapter.notifyDataSetChanged();
							totalCount = ticketDataPage.getTotalCount();
							if(totalCount == ticketList.size()){
								lvLectureNotes.onNoLoadMore();
							}
						} else {
							lvLectureNotes.onRefreshComplete();
							lvLectureNotes.onLoadMoreComplete();
							lvLectureNotes.onNoLoadMore();
						}
					}

					@Override
					public void onFailed() {
						lvLectureNotes.onLoadMoreComplete();
						lvLectureNotes.onRefreshComplete();
						lvLectureNotes.onNoLoadMore();
					}
				});
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight:// 历史听课券
			CommonMethod.startCommonActivity(mContext,
					HistoryTicketActivity.class);
			break;
		case R.id.tvExplain:// 说明
			CommonMethod.startCommonActivity(mContext,
					TicketExplainActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// When the sizes already match, no request is sent and pageNo is not raised.
		if (totalCount == ticketList.size()) {
			lvLectureNotes.onNoLoadMore();
		} else {
			pageNo ++;
			listCanUseTickets();
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		listCanUseTickets();
	}

}
