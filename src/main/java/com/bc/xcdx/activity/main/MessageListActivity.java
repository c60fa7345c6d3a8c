/*
 * Paged list of messages for one group, with the title and GroupType taken from the launching
 * intent. Pages hold five items. Resume and pull-to-refresh reload page 1, which replaces the
 * list, while load-more asks for the next page and appends it. The last page is worked out from
 * the totalCount of the latest successful reply. A failed load-more rolls pageNo back. Tapping an
 * item opens a detail screen chosen by the message's linkType, usually passing linkParams parsed
 * as an integer id.
 */
package com.bc.xcdx.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.CommonWebActivity;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.activity.course.EnterpriseTopicDetailActivity;
import com.bc.xcdx.activity.course.TeacherHomeActivity;
import com.bc.xcdx.activity.enterprise.ViewNewsActivity;
import com.bc.xcdx.activity.exam.NoExamActivity;
import com.bc.xcdx.adapter.MessageListAdapter;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.Message;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.main.MainController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 *  某档分组消息的列表页
 */
public class MessageListActivity extends BaseActivity implements CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener {
    private CustomListView lvMessage;
    private MessageListAdapter adapter;
    private Member member;
    private String title = "";
    /**
     * Read as a short, defaulting to 1 when the extra is missing or has another type; it is sent
     * with every page request.
     */
    private short groupType;
    private List<Message> messageList = new ArrayList<Message>();

    /**
     * A 1-based page number: the page last requested or, after a rollback, the last page loaded.
     */
    private int pageNo = 1;
    private int pageSize = 5;
    /**
     * The total item count from the latest successful reply. It stays 0 until the first one
     * arrives, which makes getMaxPageNo return 0.
     */
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        title = getIntent().getStringExtra("MessageListTitle");
        groupType = getIntent().getShortExtra("GroupType", (short) 1);
        member = getMemberObject();
        initView();
    }

    private void initView() {
        initTopBar(title, null, true, false);
        lvMessage = (CustomListView) findViewById(R.id.lvMessage);
        adapter = new MessageListAdapter(this, messageList);
        lvMessage.setAdapter(adapter);
        lvMessage.setOnRefreshListener(this);
        lvMessage.setOnLoadListener(this);
        lvMessage.setOnItemClickListener(new CourseMessageItemImpl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1, which clears the list before the reply is shown.
        pageNo = 1;
        listGroupMessages();
    }

    @Override
    public void OnClick(View v) {

    }

    private void listGroupMessages() {
        // The requested page is captured at send time, so the reply is handled by the page it
        // asked for even if pageNo changed in the meantime, for example by a refresh.
        final int requestedPage = pageNo;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        MainController.getInstance().listGroupMessages(this, member,
                tm.getDeviceId(), groupType, pageNo, pageSize, new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        BCL.e("MessageListActivity onSuccess json===" + Json);
                        if (JsonUtil.parseStateCode(Json)) {
                            DataPage<Message> dataPage = JsonUtil.parseDataPage(Json, Message.class);
                            List<Message> tempList = dataPage.getData();
                            // Only a page-1 reply clears the list; replies for later pages are
                            // appended.
                            if (requestedPage == 1) {
                                messageList.clear();
                            }
                            messageList.addAll(tempList);
                            adapter.notifyDataSetChanged();
                            totalCount = dataPage.getTotalCount();
                            onLoadComplete(lvMessage);
                        } else {
                            // A reply whose state code is not success empties the list and stops
                            // further load-more, whatever page was asked for.
                            messageList.clear();
                            adapter.notifyDataSetChanged();
                            lvMessage.onNoLoadMore();
                            onLoadComplete(lvMessage);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // The rollback happens only if pageNo still matches this request and the
                        // request was past page 1. For example, a load-more raises pageNo to 3 and
                        // fails, so pageNo returns to 2 and the next load-more asks for page 3
                        // again. If a refresh reset pageNo to 1 meanwhile, nothing changes.
                        if (pageNo == requestedPage && requestedPage > 1) {
                            pageNo--;
                        }
                        onLoadComplete(lvMessage);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // If the next page is past the last one, pageNo is set back to the last page (or 1 when
        // there are no pages) and only the loading indicators are stopped.
        pageNo++;
        // For example, with totalCount 12 the last page is 3. From page 3, pageNo becomes 4, which
        // is over the limit, so it goes back to 3. With totalCount 0 the maximum is 0, so pageNo
        // becomes 1.
        if (pageNo <= getMaxPageNo()) {
            listGroupMessages();
        } else {
            pageNo = Math.max(getMaxPageNo(), 1);
            onLoadComplete(lvMessage);
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listGroupMessages();
    }

    /**
     * Both indicators are stopped, because this is called after both refresh and load-more
     * requests.
     */
    private void onLoadComplete(CustomListView clv) {
        clv.onRefreshComplete();
        clv.onLoadMoreComplete();
    }

    public int getMaxPageNo() {
        // Ceiling of totalCount / pageSize. With a page size of 5, a total of 12 gives 2 remainder
        // 2, so 3 pages; 10 gives 2 pages; 0 gives 0.
        return (totalCount % pageSize > 0) ? totalCount / pageSize + 1 : totalCount
                / pageSize;
    }

    private class CourseMessageItemImpl implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // List positions run one ahead of messageList, so i - 1 maps the tapped row to its
            // message.
            Message msg = messageList.get(i - 1);
            // For types 1 to 6, linkParams must parse as an integer id. If it does not, the
            // NumberFormatException is caught and no screen opens. Type 7 passes linkParams
            // unchanged as the url. Any other type does nothing.
            switch (msg.getLinkType()) {
                case 1:
                    // 课程详情页
                    try {
                        Intent intent = new Intent(MessageListActivity.this, CourseDetailsActivity.class);
                        intent.putExtra("courseId", Integer.parseInt(msg.getLinkParams()));
                        startActivity(intent);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // 老师详情页
                    try {
                        Intent intent2 = new Intent(MessageListActivity.this, TeacherHomeActivity.class);
                        intent2.putExtra("teacherId", Integer.parseInt(msg.getLinkParams()));
                        startActivity(intent2);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // 专区详情页
                    try {
                        Intent in = new Intent(MessageListActivity.this, EnterpriseTopicDetailActivity.class);
                        in.putExtra("homeTopicId", Integer.parseInt(msg.getLinkParams()));
                        startActivity(in);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // 文章详情页
                    try {
                        Intent intent4 = new Intent(mContext,
                                ViewNewsActivity.class);
                        intent4.putExtra("newsId", Integer.parseInt(msg.getLinkParams()));
                        startActivity(intent4);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    // 通知详情页
                    try {
                        Intent intent5 = new Intent(MessageListActivity.this,
                                NoticeDetailActivity.class);
                        intent5.putExtra("NoticeId",
                                Integer.parseInt(msg.getLinkParams()));
                        startActivity(intent5);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    // 测试详情页
                    try {
                        Intent intent6 = new Intent(MessageListActivity.this,
                                NoExamActivity.class);
                        intent6.putExtra("examPoolId",
                                Integer.parseInt(msg.getLinkParams()));
                        startActivity(intent6);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    // 外部链接
                    Intent webIntent = new Intent(mContext, CommonWebActivity.class);
                    webIntent.putExtra("title", msg.getLinkParamsName());
                    webIntent.putExtra("url", msg.getLinkParams());
                    // Any exception thrown while starting the web screen is caught and printed, so
                    // the tap leaves the list in place.
                    try {
                        startActivity(webIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
