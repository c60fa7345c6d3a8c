/*
 * Lists the member's community group messages in a pull-to-refresh, load-more list, and opens
 * CommunityContentActivity for a tapped message. onResume, onRefresh and onLoadMore all set pageNo
 * and then call listMessage, which requests that page through MessageController. Page 1 replaces
 * the shared list, while later pages append to it. When the loaded count reaches the server's
 * total, or a page is empty or unsuccessful, load-more is switched off. The adapter reads the same
 * list instance, so notifyDataSetChanged is enough to redraw it.
 */
package com.bc.xcdx.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.CommunityMessageListAdapter;
import com.bc.xcdx.model.ContentMsgBean;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.Message.MessageController;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.NoDoubleClickUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：社区消息
 * 
 */
public class CommunityMessageActivity extends BaseActivity implements CustomListView.OnLoadMoreListener,
        CustomListView.OnRefreshListener {

    private Member member;
    private Integer memberId;

    private CustomListView clvComMsg;
    private CommunityMessageListAdapter adapter;
    private List<ContentMsgBean> list = new ArrayList<>();
    /**
     * One-based. onLoadMore raises it before the request, and onFailed lowers it again. For
     * example, a failed page 2 drops it back to 1, so the next load-more asks for page 2 again.
     */
    private int pageNo = 1;
    private int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_message);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no member is available, memberId keeps its previous value, so it is still null on a
        // first resume without a member.
        member = getMemberObject();
        if (member != null) {
            memberId = member.getMemberId();
        }
        // Always fetches page 1, so the shown list is replaced rather than appended to.
        pageNo = 1;
        listMessage();
    }

    private void initView() {
        initTopBar(mContext.getString(R.string.msg_com), null, true, false);
        clvComMsg = (CustomListView) findViewById(R.id.clvComMsg);
        adapter = new CommunityMessageListAdapter(mContext, list);
        clvComMsg.setAdapter(adapter);
        clvComMsg.setOnLoadListener(this);
        clvComMsg.setOnRefreshListener(this);

        clvComMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NoDoubleClickUtil.isFastDoubleClick()){
                    return;
                }
                // Shifted by one, so the row at position 1 opens list.get(0). Only the message's
                // resourceId is passed on, under the key contentId.
                ContentMsgBean msgBean = list.get(position - 1);

                Intent intent = new Intent(mContext, CommunityContentActivity.class);
                intent.putExtra("contentId", msgBean.getResourceId());
                BCL.e("msgBean.getResourceId()===" + msgBean.getResourceId());
                startActivity(intent);
            }
        });
    }

    /**
     * 消息列表
     */
    private void listMessage() {
        MessageController.getInstance().listSheQuGroupMessages(mContext, memberId, pageNo, pageSize, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("listSheQuGroupMessages_Json===" + Json);
                // Both indicators are closed before the result is inspected, so neither keeps
                // spinning whatever the outcome.
                clvComMsg.onLoadMoreComplete();
                clvComMsg.onRefreshComplete();

                if (JsonUtil.parseStateCode(Json)) {
                    DataPage<ContentMsgBean> dataPage = JsonUtil.parseDataPage(Json, ContentMsgBean.class);
                    if (dataPage.getData() != null && dataPage.getData().size() > 0) {
                        // Clearing only for page 1 makes a refresh replace the list, while later
                        // pages append.
                        if (pageNo == 1) {
                            list.clear();
                        }
                        list.addAll(dataPage.getData());
                        adapter.notifyDataSetChanged();

                        // Exact equality with the total stops paging. For example, a total of 23
                        // with pageSize 10 reaches 23 after page 3 and switches load-more off.
                        if (dataPage.getTotalCount() == list.size()) {
                            clvComMsg.onNoLoadMore();
                        }
                    } else {
                        // A success with no rows ends paging, and the list is left as it was.
                        clvComMsg.onNoLoadMore();
                    }
                } else {
                    clvComMsg.onRefreshComplete();
                    clvComMsg.onLoadMoreComplete();
                    clvComMsg.onNoLoadMore();
                }
            }

            @Override
            public void onFailed() {
                clvComMsg.onLoadMoreComplete();
                clvComMsg.onRefreshComplete();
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
        pageNo++;
        listMessage();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listMessage();
    }

}
