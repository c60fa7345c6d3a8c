package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.SendOutRedPaperAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberRedEnvelope;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.account.AccountController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.view.CustomListView;
import com.bc.xcdx.widget.whellviewWindow.TimeWheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 发出的红包：按年份分页列出，点击查看红包详情
 */
public class SendOutRedPaperActivity extends BaseActivity implements CustomListView.OnRefreshListener,
		CustomListView.OnLoadMoreListener {
	private TextView tvYear;
	private CustomListView lvSendPaper;
	private SendOutRedPaperAdapter adapter;
	private List<MemberRedEnvelope> list = new ArrayList<MemberRedEnvelope>();
	private Member member;
	private int pageNo = 1;
	private int pageSize = 10;
	private int totalCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_out_red_paper);
		member = getMemberObject();
		initTopBar("发出的红包", null, true, false);
		tvYear = (TextView) findViewById(R.id.tvYear);
		tvYear.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
		tvYear.setOnClickListener(this);
		lvSendPaper = (CustomListView) findViewById(R.id.lvSendPaper);
		adapter = new SendOutRedPaperAdapter(mContext, list);
		lvSendPaper.setAdapter(adapter);
		lvSendPaper.setOnRefreshListener(this);
		lvSendPaper.setOnLoadListener(this);
		lvSendPaper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表第0行是下拉刷新头
				Intent intent = new Intent(mContext, RedPaperSendRandomDetailsActivity.class);
				intent.putExtra("envelopeId", list.get(position - 1).getRedEnvelopeId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 each time the screen returns, for example after viewing an
		// envelope's details.
		onRefresh();
	}

	/**
	 * Loads one page of sent red envelopes for the year shown in tvYear. Page 1 replaces the list
	 * and later pages append to it. Loading stops once the list holds totalCount items.
	 */
	private void listSendRedEnvelopes() {
		// The year is read back from tvYear's text, so that text must be a plain number.
		int year = Integer.parseInt(StringUtil.getTextViewString(tvYear));
		AccountController.getInstance().listSendRedEnvelopes(mContext, member.getMemberId(), year, pageNo, pageSize,
				new RequestResultListener() {
					@Override
					public void onSuccess(String Json) {
						BCL.e("listSendRedEnvelopes_Json===" + Json);
						// Both the refresh and load-more indicators are closed on every reply,
						// whichever one started the request.
						lvSendPaper.onRefreshComplete();
						lvSendPaper.onLoadMoreComplete();
						if (JsonUtil.parseStateCode(Json)) {
							DataPage<MemberRedEnvelope> dataPage = JsonUtil.parseDataPage(Json, MemberRedEnvelope.class);
							// Page 1 comes from a refresh or a year change, so old rows are
							// dropped before the new ones go in.
							if (pageNo == 1) {
								list.clear();
							}
							list.addAll(dataPage.getData());
							totalCount = dataPage.getTotalCount();
							// With totalCount 23 and pageSize 10, pages 1 to 3 bring the list to
							// 23, and then load-more is turned off.
							if (list.size() >= totalCount) {
								lvSendPaper.onNoLoadMore();
							}
						} else {
							// An error reply on page 1 empties the list, so rows from an earlier
							// year are not left on screen.
							if (pageNo == 1) {
								list.clear();
							}
							lvSendPaper.onNoLoadMore();
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailed() {
						// Undoes the page increment from onLoadMore, so the next attempt asks for
						// the same page again.
						if (pageNo > 1) {
							pageNo--;
						}
						lvSendPaper.onRefreshComplete();
						lvSendPaper.onLoadMoreComplete();
					}
				});
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		listSendRedEnvelopes();
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page only while fewer rows than totalCount are loaded; otherwise it
		// just closes the indicator.
		if (list.size() < totalCount) {
			pageNo++;
			listSendRedEnvelopes();
		} else {
			lvSendPaper.onLoadMoreComplete();
		}
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.tvYear:
				TimeWheel timeWheel = new TimeWheel(mContext, new TimeWheel.TimeResultListener() {
					@Override
					public void onClick(String yearText, int year) {
						tvYear.setText(yearText);
						// A new year restarts from page 1, which clears the old year's rows when
						// the reply comes.
						pageNo = 1;
						listSendRedEnvelopes();
					}
				});
				timeWheel.showAtLocation(tvYear, 0, 0, 0);
				break;
		}
	}
}
