/*
 * Lists the logged-in member's past lecture tickets, requested by mobile phone number, ten per
 * page in a CustomListView with refresh and load-more. onResume re-reads the member and either
 * opens the login screen or fetches the current pageNo. A response for page 1 replaces ticketList,
 * and later pages are appended to it. Load-more stops once the list size equals the server's
 * totalCount. A failed request rolls back the page number that load-more advanced, so the next
 * attempt asks for the same page again.
 */
package com.bc.xcdx.activity.personal;

import android.os.Bundle;
import android.view.View;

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

/**
 * 类名: 历史听课券
 */
public class HistoryTicketActivity extends BaseActivity implements CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {
    private CustomListView lvTickets;
    private LectureTicketListAdapter adapter;
    private List<Ticket> ticketList = new ArrayList<Ticket>();
    private Member member;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Stays 0 until a response arrives, so a load-more before then finds 0 == 0 and stops.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_ticket);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        member = getMemberObject();
        if (member == null) {
            CommonMethod.startCommonActivity(mContext, LoginActivity.class);
        } else {
            // Fetches pageNo as it currently stands, which is 1 on first display.
            listHistoryTickets();
        }
    }

    // 初始化控件
    private void initView() {
        // 显示标题
        initTopBar("历史听课券", null, true, false);
        lvTickets = (CustomListView) findViewById(R.id.lvTickets);
        adapter = new LectureTicketListAdapter(mContext, ticketList);
        lvTickets.setAdapter(adapter);
        lvTickets.setOnLoadListener(this);
        lvTickets.setOnRefreshListener(this);
    }

    // 获取历史听课券列表
    private void listHistoryTickets() {
        // The request is keyed by the member's mobile phone, not by memberId.
        TicketController.getInstace().listHistoryTickets(mContext, member.getMobilePhone(), pageNo, pageSize, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                // Both indicators are closed before the response is inspected, so the early return
                // below leaves them finished.
                lvTickets.onLoadMoreComplete();
                lvTickets.onRefreshComplete();
                BCL.e("listHistoryTickets_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    DataPage<Ticket> dataPage = JsonUtil.parseDataPage(Json, Ticket.class);
                    if (dataPage == null) {
                        return;
                    }
                    if (dataPage != null && pageNo == 1) {
                        ticketList.clear();
                    }
                    ticketList.addAll(dataPage.getData());
                    adapter.notifyDataSetChanged();
                    totalCount = dataPage.getTotalCount();
                    // Example: with totalCount 23, pages of 10 bring the list to 10, 20 and then
                    // 23, and at 23 load-more is switched off.
                    if (totalCount == ticketList.size()) {
                        lvTickets.onNoLoadMore();
                    }
                } else {
                    lvTickets.onLoadMoreComplete();
                    lvTickets.onRefreshComplete();
                    lvTickets.onNoLoadMore();
                }
            }

            @Override
            public void onFailed() {
                lvTickets.onLoadMoreComplete();
                lvTickets.onRefreshComplete();
                // Undoes the increment from onLoadMore so the same page is requested next time;
                // page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    public void onLoadMore() {
        // All records are already loaded, so no request is sent and load-more is switched off.
        if (totalCount == ticketList.size()) {
            lvTickets.onNoLoadMore();
        } else {
            pageNo++;
            listHistoryTickets();
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listHistoryTickets();
    }
}
