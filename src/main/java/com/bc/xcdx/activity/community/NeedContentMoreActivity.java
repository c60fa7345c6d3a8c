/*
 * Shows a paged list of comments for one content item, which arrives as JSON in the launching
 * Intent, and lets the signed-in member delete their own comments or reply to others. onCreate
 * decodes the content, wires the list and the comment panel, then fetches page one.
 * Pull-to-refresh resets pageNo to 1 and load-more increments it, and both fetch through
 * listComment, which replaces the list on page one and appends on later pages. Item taps branch on
 * the member reread in onResume: with no member they open the login screen, on the member's own
 * comment they open a delete popup, otherwise the reply panel.
 */
package com.bc.xcdx.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.adapter.ArticleCommentAdapter;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Comment;
import com.bc.xcdx.model.Content;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.FriendAndGroupBean;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.content.ContentController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.GsonUtil;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.view.CustomListView;
import com.bc.xcdx.widget.popupWindow.BottomPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class NeedContentMoreActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener, View.OnClickListener {

    private CustomListView lContentMore;
    /**
     * The page number is 1-based. onRefresh sets it back to 1 and onLoadMore increments it, each
     * before calling listComment.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    private ArticleCommentAdapter mAdapter;
    private Content content;
    /**
     * Reread on every onResume, so a login started from this screen is picked up on return. When
     * it is null, taps and posts go to LoginActivity instead.
     */
    private Member info;
    /**
     * One instance, changed only in place (clear, addAll, remove) before each
     * notifyDataSetChanged. Item positions index into it.
     */
    private List<Comment> comment = new ArrayList<>();

    private LinearLayout llComment;
    private TextView tvComment;
    private EditText etComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_more);
        initIntent();
        initView();
        // Must come after initIntent and initView, because it reads content and drives
        // lContentMore and mAdapter.
        listComment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        info = getMemberObject();
    }

    private void listComment() {
        showProgress("");
        ContentController.getInstance().listCommentsOfContent(mContext, (short) 1, content.getContentId(),
                pageNo, pageSize, new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        dismiss();
                        BCL.e("listCommentsOfContent_Json===" + Json);
                        // Both completion calls are made whichever gesture started the request, so
                        // the list's refresh and load-more states are always ended.
                        lContentMore.onLoadMoreComplete();
                        lContentMore.onRefreshComplete();
                        if (JsonUtil.parseStateCode(Json)) {
                            DataPage<Comment> data = JsonUtil.parseDataPage(Json, Comment.class);
                            if (data.getData() != null && data.getData().size() > 0) {
                                // Page one replaces the current comments and later pages append.
                                // This happens only when the page is non-empty.
                                if (pageNo == 1)
                                    comment.clear();
                                comment.addAll(data.getData());
                                mAdapter.notifyDataSetChanged();

                            } else {
                                lContentMore.onNoLoadMore();
                            }
                            // Turns load-more off once every comment is shown. With totalCount 20
                            // and pageSize 15, page one leaves 15 items and load-more stays on.
                            // Page two adds 5, making the count 20, which equals the total, so
                            // load-more is switched off.
                            if (mAdapter.getCount() == data.getTotalCount()) {
                                lContentMore.onNoLoadMore();
                            }
                        } else {
                            lContentMore.onNoLoadMore();
                        }
                    }

                    @Override
                    public void onFailed() {
                        dismiss();
                        lContentMore.onRefreshComplete();
                        lContentMore.onLoadMoreComplete();
                        lContentMore.onNoLoadMore();
                    }
                });
    }

    private void initIntent() {
        String temp = getIntent().getStringExtra("content");
        content = GsonUtil.getObject(temp, Content.class);
    }

    private void initView() {
        initTopBar(getString(R.string.message_comment), null, true, false);
        lContentMore = (CustomListView) findViewById(R.id.lContentMore);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        tvComment = (TextView) findViewById(R.id.tvComment);
        etComment = (EditText) findViewById(R.id.etComment);
        llComment.setOnClickListener(this);
        // Touching this view closes the reply panel and the keyboard, then hands the event to the
        // activity's own onTouchEvent.
        findViewById(R.id.vCancel).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llComment.setVisibility(View.GONE);
                hideInput();
                return onTouchEvent(event);
            }
        });
        mAdapter = new ArticleCommentAdapter(mContext, comment);
        lContentMore.setAdapter(mAdapter);
        lContentMore.setOnItemClickListener(this);
        lContentMore.setOnLoadListener(this);
        lContentMore.setOnRefreshListener(this);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        listComment();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listComment();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BCL.e("点击的position===" + position);
        // List positions are one ahead of the comment list. Position 0 and anything past the last
        // comment are ignored, and position p maps to comment p - 1. With 3 comments, positions 1
        // to 3 are handled and 0 or 4 return early.
        if (position < 1 || position > comment.size()) {
            return;
        }
        if (info != null) {
            if (comment.get(position - 1).getCommenterId() == info.getMemberId()) {
                showDelete(position - 1);
            } else {
                showReplyComment(position - 1);
            }
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    private void showDelete(final int position) {
        BottomPopupWindow bottomPopupWindow = new BottomPopupWindow(mContext, new BottomPopupWindow.ClickResultListener() {
            @Override
            public void ClickResult(boolean tag) {
                if (tag) {
                    try {
                        hideInput();
                        deleteSelfComment(position);
                    } catch (Exception e) {
                        BCL.e(e);
                    }

                }
            }
        });
        // The popup is anchored to tvTitle, the title view from BaseActivity. The callback's tag
        // is true when the choice should delete the comment.
        bottomPopupWindow.showAtLocation(tvTitle, Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * The index is fixed when the popup opens. On a success code the comment at that same index is
     * removed locally, with no reload. A failing code shows the server's message.
     */
    private void deleteSelfComment(final int position) {
        Comment comment1 = comment.get(position);
        ContentController.getInstance().deleteComment(mContext, comment1.getCommentId(), info.getMemberId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (JsonUtil.parseStateCode(Json)) {
                    comment.remove(position);
                    mAdapter.notifyDataSetChanged();
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    public void showReplyComment(Integer commentPosition) {
        showReply(commentPosition, true);
    }

    /**
     * A null commentPosition means a reply to the content itself, which uses the plain
     * format_reply2 hint. Otherwise the hint names the replied-to commenter. When tag is true the
     * edit box is focused and the keyboard raised. The send listener is replaced on each call, so
     * it posts to the most recently chosen target.
     */
    private void showReply(final Integer commentPosition, Boolean tag) {
        if (tag) {
            onFocusChange();
        }
        if (commentPosition == null) {
            etComment.setHint(getString(R.string.format_reply2));
        } else {
            Comment comment = this.comment.get(commentPosition);
            String im = comment.getCommenterName();
            String hint;
            // info is dereferenced here, so a member must be signed in, as onItemClick checks
            // before calling. Replying to one's own nickname leaves the name empty. Any other name
            // is looked up through getImInfo, and an empty name is used when the lookup returns
            // null.
            if (im.equals(info.getNickName())) {
                hint = "";
            } else {
                FriendAndGroupBean data = BaseApplication.getInstance().getImInfo(im);
                if (data != null) {
                    hint = data.getName();
                } else {
                    hint = "";
                }
            }
            etComment.setHint(String.format(getString(R.string.format_reply), hint));
        }
        llComment.setVisibility(View.VISIBLE);
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = StringUtil.getTextViewString(etComment);
                if (StringUtil.isEmpty(comment)) {
                    showInfoWithStatus(getString(R.string.toast_comment));
                } else {
                    postComment(comment, commentPosition);
                }
            }
        });
    }

    /**
     * 当焦点改变时，编辑框获得焦点 并延迟显示软键盘
     */
    private void onFocusChange() {
        etComment.setEnabled(true);
        etComment.setFocusable(true);
        etComment.setFocusableInTouchMode(true);
        etComment.requestFocus();
        // The keyboard is toggled 100 ms later rather than at once, after requestFocus has been
        // issued. toggleSoftInput flips the keyboard's current state, so it shows it when hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnClick(View v) {

    }

    /**
     * With a null commentPosition the three replied-to fields keep their null or empty values and
     * only the content is targeted. Otherwise they are copied from the chosen comment. The
     * content's text doubles as the title of the commented item.
     */
    private void postComment(String comment, Integer commentPosition) {
        String textContent = content.getTextContent();
        String beCommentedTitle = textContent;
        short beCommentedTitleType = 1;
        Integer beRepliederId = null;
        Integer beRepliedCommentId = null;
        String beRepliedCommentContent = "";
        if (commentPosition != null) {
            List<Comment> list = this.comment;
            beRepliederId = list.get(commentPosition).getCommenterId();
            beRepliedCommentId = list.get(commentPosition).getCommentId();
            beRepliedCommentContent = list.get(commentPosition).getCommentContent();
        }
        if (info != null) {
            ContentController.getInstance().addComment(mContext, info.getMemberId(), comment, 1,
                    content.getContentId(), beCommentedTitleType, beCommentedTitle, content.getCreatorId(), beRepliederId, beRepliedCommentId,
                    beRepliedCommentContent, new RequestResultListener() {
                        @Override
                        public void onSuccess(String Json) {
                            BCL.e("addComment_Json===" + Json);
                            // On a success code the input is cleared, the panel and keyboard are
                            // hidden, and onRefresh reloads from page one so the new comment
                            // appears. A failing code shows the server's message and keeps the
                            // typed text.
                            if (JsonUtil.parseStateCode(Json)) {
                                etComment.setText(null);
                                llComment.setVisibility(View.GONE);
                                hideInput();
                                onRefresh();
                            } else {
                                showInfoWithStatus(JsonUtil.ShowMessage(Json));
                            }
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

}
