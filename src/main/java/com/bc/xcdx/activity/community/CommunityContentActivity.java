/*
 * Shows one group topic post, chosen by the "contentId" intent extra, with its comments, and lets
 * the viewer like it, comment on it, reply to comments and manage it. Each onResume fetches the
 * post, passing the logged-in member's id when there is one, and the first page of comments as two
 * independent requests. initData fills the header with either an HTML body in a WebView or a
 * shared-item card, plus the likers. The network callbacks write the shared fields content,
 * commentList, data and isDigged, and the click handlers read them. A successful like, unlike or
 * comment fetches the post again so the shown state comes from the server.
 */
package com.bc.xcdx.activity.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.activity.course.EnterpriseTopicDetailActivity;
import com.bc.xcdx.activity.course.TeacherHomeActivity;
import com.bc.xcdx.activity.enterprise.SlidePagerActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.adapter.ArticleCommentAdapter;
import com.bc.xcdx.adapter.CommunityDigListAdapter;
import com.bc.xcdx.model.Comment;
import com.bc.xcdx.model.Content;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Digg;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.content.ContentController;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.ListViewScroll;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.bc.xcdx.utils.emoji.EmojiUtil;
import com.bc.xcdx.widget.MyListView;
import com.bc.xcdx.widget.popupWindow.ArticleMorePopUpWindow;
import com.bc.xcdx.widget.popupWindow.BottomPopupWindow;
import com.bc.xcdx.widget.popupWindow.CustomPopUpWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 群主题帖界面
 *
 */

public class CommunityContentActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Set in onCreate and onResume so other screens can reach the visible post page; onDestroy
     * clears it only if it still points to this activity.
     */
    public static CommunityContentActivity instance = null;

    /* variables */
    private View vTitle;
    private ScrollView slArticle;
    private LinearLayout llNoComment, llZan, llComment1;
    private MyListView clvComment;
    private TextView tvLookMore;
    private TextView tvArticleBtn, tvZanBtn, tvArticleTitle, tvName, tvTime;
    private SimpleDraweeView ivPortrait;
    private SimpleDraweeView ivArticlePic;
    private WebView wvContent;
    private EditText etComment;
    private ImageView ivCancelZan, ivCancelZan1, ivEmoji;

    private LinearLayout llTop, llDig, llShareArticle;
    private TextView tvDigNum, tvBrowseNum, tvCommentNum;
    private TextView tvDigs;
    private TextView tvArticle;
    private TextView tvDownloadUrl;

    private ViewPager vPager;
    private ImageView ivBack, ivRight;
    private TextView tvTitle, tvRight;
    private LinearLayout llComment;
    private TextView tvComment;
    /**
     * Handed to EmojiUtil in onCreate together with the pager and the comment field.
     */
    public List<String> reslist;
    /**
     * Id of the post, read once in initIntent; it stays -1 when the launching intent carries no
     * "contentId" extra.
     */
    private int contentId;
    private Content content;
    private RelativeLayout topbar;
    private ArticleMorePopUpWindow articleMorePopUpWindow;
    private Member creator, member;
    private List<Digg> diggList = new ArrayList<>();
    /**
     * Only page 1 with 10 rows is ever requested here; controlShow uses the same 10 to decide
     * whether a full page came back.
     */
    private int pageNo = 1, pageSize = 10;
    private List<Comment> commentList = new ArrayList<>();
    private ArticleCommentAdapter mAdapter;
    private RelativeLayout rlContent;
    /**
     * The raw comment list of the last successful page response; controlShow reads this, not
     * commentList, so a local delete does not change it.
     */
    private List<Comment> data;
    /**
     * Sent as the entity type when adding a comment, while entityMode is sent for listing
     * comments, liking and unliking.
     */
    private int entityType = 1;
    private short entityMode = 1;
    private CommunityDigListAdapter digAdapter;
    /**
     * Mirrors the server's isDigged == 1 after each post load and is flipped locally after a like
     * or unlike succeeds; it picks which request the like button sends.
     */
    private boolean isDigged;
    private boolean isCollected;
    /**
     * Label for the post, computed in initData and sent with a like request.
     */
    private String entityTitle;
    private RelativeLayout rlTitle;

    /**
     * Used only to delay finish() after the post is deleted.
     */
    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static field, so only a matching
        // reference is cleared.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initIntent must set contentId
        // before onResume sends any request.
        setContentView(R.layout.activity_community_content);
        instance = this;
        initIntent();
        initView();
        // Runs after initView because it needs the pager and the comment field that initView looks
        // up.
        new EmojiUtil(mContext, vPager, reslist, etComment).initEmoji();
    }

    private void initIntent() {
        if (getIntent() != null) {
            contentId = getIntent().getIntExtra("contentId", -1);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the member is read again here; logging in on
        // another screen and coming back then takes effect, and the post and comments are
        // refreshed.
        super.onResume();
        instance = this;
        slArticle.smoothScrollTo(0, 0);
        member = getMemberObject();
        if (member == null) {
            // With no logged-in member the post is requested with a null member id.
            viewContent(null);
        } else {
            viewContent(member.getMemberId());
        }
        // Sent at the same time as the post request; neither callback waits for the other.
        listCommentsOfContent();
    }

    private void initView() {
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        slArticle = (ScrollView) findViewById(R.id.slArticle);
        llTop = (LinearLayout) findViewById(R.id.llTop);
        tvLookMore = (TextView) findViewById(R.id.tvLookMore);
        clvComment = (MyListView) findViewById(R.id.clvComment);
        llNoComment = (LinearLayout) findViewById(R.id.llNoComment);
        tvDigNum = (TextView) findViewById(R.id.tvDigNum);
        tvBrowseNum = (TextView) findViewById(R.id.tvBrowseNum);
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
        llDig = (LinearLayout) findViewById(R.id.llDig);
        tvDigs = (TextView) findViewById(R.id.tvDigs);
        tvDownloadUrl = (TextView) findViewById(R.id.tvDownloadUrl);
        llShareArticle = (LinearLayout) findViewById(R.id.llShareArticle);
        tvArticle = (TextView) findViewById(R.id.tvArticle);
        ivArticlePic = (SimpleDraweeView) findViewById(R.id.ivArticlePic);
        tvArticleTitle = (TextView) findViewById(R.id.tvArticleTitle);
        wvContent = (WebView) findViewById(R.id.wvContent);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvName = (TextView) findViewById(R.id.tvName);
        ivPortrait = (SimpleDraweeView) findViewById(R.id.ivPortrait);

        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llComment1 = (LinearLayout) findViewById(R.id.llComment1);
        tvArticleBtn = (TextView) findViewById(R.id.tvArticleBtn);
        ivCancelZan1 = (ImageView) findViewById(R.id.ivCancelZan1);
        llZan = (LinearLayout) findViewById(R.id.llZan);
        tvZanBtn = (TextView) findViewById(R.id.tvZanBtn);
        ivCancelZan = (ImageView) findViewById(R.id.ivCancelZan);

        topbar = (RelativeLayout) findViewById(R.id.top_bar);
        rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        vTitle = (View) findViewById(R.id.vTitle);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        tvComment = (TextView) findViewById(R.id.tvComment);
        etComment = (EditText) findViewById(R.id.etComment);
        llComment.setOnClickListener(this);
        ivEmoji = (ImageView) findViewById(R.id.ivEmoji);
        ivEmoji.setOnClickListener(this);
        vPager = (ViewPager) findViewById(R.id.vPager);

        // The adapter keeps commentList itself, so later updates clear, fill or remove items in
        // place and then call notifyDataSetChanged rather than swapping in a new list.
        mAdapter = new ArticleCommentAdapter(mContext, commentList);
        clvComment.setAdapter(mAdapter);
        clvComment.setOnItemClickListener(this);
        llZan.setOnClickListener(this);
        llComment1.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        tvLookMore.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivPortrait.setOnClickListener(this);
        tvName.setOnClickListener(this);
        llShareArticle.setOnClickListener(this);

        // Touching the backdrop hides the comment box and the keyboard; returning false leaves the
        // touch event unconsumed.
        findViewById(R.id.vCancel).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llComment.setVisibility(View.GONE);
                hideInput();
                return false;
            }
        });

    }

    /* private methods */
    private void viewContent(final Integer memberId) {
        // The progress indicator is dismissed in both onSuccess and onFailed.
        showProgress("");
        BCL.e("viewContent_memberId===" + memberId);
        ContentController.getInstance().viewContent(mContext, memberId, contentId, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                dismiss();
                BCL.e("viewContent_Json===" + Json);
                // initData runs only for a good state code and a parsed Content, so a bad response
                // leaves the screen showing the previous post.
                if (JsonUtil.parseStateCode(Json)) {
                    content = JsonUtil.parseDataObject(Json, Content.class);
                    if (content != null) {
                        initData();
                    }
                }
            }

            @Override
            public void onFailed() {
                dismiss();
            }
        });
    }

    private void listCommentsOfContent() {
        ContentController.getInstance().listCommentsOfContent(mContext, entityMode, contentId, pageNo, pageSize, new RequestResultListener() {

            @Override
            public void onSuccess(String Json) {
                BCL.e("listCommentsOfContent_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    DataPage<Comment> dataPage = JsonUtil.parseDataPage(Json, Comment.class);
                    if (dataPage != null) {
                        // data keeps the parsed list itself, while commentList receives a copy of
                        // its items so the adapter's list reference stays the same.
                        data = dataPage.getData();
                        commentList.clear();
                        commentList.addAll(dataPage.getData());
                        BCL.e("commentList===" + new Gson().toJson(commentList));
                        mAdapter.notifyDataSetChanged();
                        controlShow();
                    }
                } else {
                    // On a bad state code, controlShow runs with whatever data held from the
                    // previous successful response; a failed request changes nothing.
                    controlShow();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void initData() {
        // Content type 1 takes its label from the text content and other types from the share
        // title; when that field is null the fixed label "图片" is used.
        if (content.getContentType() == 1) {
            if (content.getTextContent() != null) {
                entityTitle = content.getTextContent();
            } else {
                entityTitle = "图片";
            }
        } else {
            if (content.getShareTitle() != null) {
                entityTitle = content.getShareTitle();
            } else {
                entityTitle = "图片";
            }
        }
        tvTitle.setText("主题帖");
        ivRight.setImageResource(R.drawable.guanggao_more);
        // Type 1 shows the HTML body in the WebView and hides the shared card; any other type
        // shows the card and hides the WebView.
        if (content.getContentType() == 1) {
            BCL.e("图片地址===" + content.getArticleContent());
            wvContent.setVisibility(View.VISIBLE);
            llShareArticle.setVisibility(View.GONE);
            wvContent.getSettings().setJavaScriptEnabled(true);
            wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wvContent.getSettings().setSupportZoom(true);
            wvContent.getSettings().setLoadsImagesAutomatically(true);
            wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wvContent.getSettings().setBuiltInZoomControls(false);
            wvContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            wvContent.getSettings().setBlockNetworkImage(false);
            // The HTML string is loaded directly with a null base URL, as UTF-8 text/html.
            wvContent.loadDataWithBaseURL(null, content.getArticleContent(), "text/html", "utf-8", null);
            // The bridge name "imagelistner" must match the window.imagelistner call in the script
            // that addImageClickListner injects.
            wvContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
            // MyWebViewClient's onPageFinished is what adds the image click handlers once the page
            // has loaded.
            wvContent.setWebViewClient(new MyWebViewClient());
        } else {
            wvContent.setVisibility(View.GONE);
            llShareArticle.setVisibility(View.VISIBLE);
            ImageLoad.loadURL(ivArticlePic, content.getSharePic());
            tvArticle.setText(content.getShareTitle());
            tvArticleTitle.setText(content.getTextContent() == null ? "" : content.getTextContent());
        }
        ImageLoad.loadURL(ivPortrait, content.getCreatorPortrait());
        tvName.setText(content.getCreatorName());
        tvTime.setText(TimeUtil.getStandardDate(content.getCreatedTimestamp()));
        // The like icon is chosen from the server flag here, so it stays right after every reload
        // of the post.
        isDigged = content.getIsDigged() == 1 ? true : false;
        if (isDigged) {
            ivCancelZan.setImageResource(R.drawable.ic_a_zan_3x);
        } else {
            ivCancelZan.setImageResource(R.drawable.ic_b_zan_3x);
        }

        List<Digg> diggs = content.getDiggs();
        String digTemp = "";
        if (diggs != null) {
            if (diggs.size() > 0) {
                llDig.setVisibility(View.VISIBLE);
                // Joins the likers' names with "、": names A and B build "A、B、", and the trim below
                // turns that into "A、B".
                for (int i = 0; i < diggs.size(); i++) {
                    digTemp = digTemp + diggs.get(i).getDiggerName() + "、";
                }
                // 去掉末尾多余的分隔符
                if (digTemp.indexOf("、") > -1) {
                    // Drops exactly the one trailing separator added by the last loop pass.
                    digTemp = digTemp.substring(0, digTemp.length() - 1);
                }
                tvDigs.setText(digTemp);
            } else {
                tvDigs.setText("");
                llDig.setVisibility(View.GONE);
            }

        } else {
            tvDigs.setText("");
            llDig.setVisibility(View.GONE);
        }

        // Resizes the comment list to the height of its rows using ListViewScroll.
        ListViewScroll.setListViewHeightBasedOnChildren(clvComment);

        DecimalFormat df = new DecimalFormat("0.00");
    }

    // js通信接口
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Without this annotation, the method cannot be called from page script on Android 4.2 and
         * later.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            List<String> pics = new ArrayList<String>();
            if (content == null || content.getContentPics() == null) {
                return;
            }
            // The pictures are copied into an ArrayList, which is Serializable and can go into the
            // intent extra.
            pics.addAll(content.getContentPics());
            Intent intent = new Intent(mContext, SlidePagerActivity.class);
            for (int i = 0; i < pics.size(); i++) {
                if (img.contains(pics.get(i))) {
                    intent.putExtra("pictures", (Serializable) pics);
                    intent.putExtra("currentPosition", i);
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * Injects script that sets an onclick on every img element, each calling back into
     * JavascriptInterface.openImage with that image's src; it has to run after the page has loaded
     * so the img elements exist.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        wvContent.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "objs[i].onclick=function()  " +
                "   {  " +
                "       window.imagelistner.openImage(this.src);  " +
                "   }  " +
                "}" +
                "})()");
    }

    /**
     * position indexes commentList; tapping one's own comment offers deletion, tapping another
     * member's comment opens a reply, and a logged-out viewer is sent to login.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (member != null) {
            if (commentList.get(position).getCommenterId() == member.getMemberId()) {
                showDelete(position);
            } else {
                showReplyComment(position);
            }
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /**
     * Asks for confirmation in a bottom popup; deletion runs only when the popup reports true, and
     * any exception it throws is logged instead of crashing.
     */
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
        bottomPopupWindow.showAtLocation(tvTitle, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The position captured at tap time is removed locally on success without fetching again; when
     * the last comment goes, the empty-list placeholder replaces the list.
     */
    private void deleteSelfComment(final int position) {
        if (member != null) {
            ContentController.getInstance().deleteComment(mContext, commentList.get(position).getCommentId(), member.getMemberId(), new RequestResultListener() {

                @Override
                public void onSuccess(String Json) {
                    BCL.e("deleteSelfComment_Json===" + Json);
                    if (JsonUtil.parseStateCode(Json)) {
                        commentList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        if (commentList.isEmpty()) {
                            llNoComment.setVisibility(View.VISIBLE);
                            clvComment.setVisibility(View.GONE);
                        }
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

    /**
     * Shows the "no comments" placeholder for a null or empty page, else the list; "look more"
     * appears only for a full page, so 10 comments show it and 9 hide it.
     */
    private void controlShow() {
        if (data == null || data.size() == 0) {
            BCL.e("评论数量小于1====");
            llNoComment.setVisibility(View.VISIBLE);
            clvComment.setVisibility(View.GONE);
        } else {
            llNoComment.setVisibility(View.GONE);
            clvComment.setVisibility(View.VISIBLE);
        }
        if (data == null || data.size() < 10) {
            tvLookMore.setVisibility(View.GONE);
        } else {
            tvLookMore.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles clicks for the views registered with this activity in initView and showReply,
     * switching on the view id.
     */
    @Override
    public void OnClick(View v) {
        // Until the post has loaded only back and the emoji toggle act, because every other branch
        // reads content.
        if (content == null && v.getId() != R.id.ivBack && v.getId() != R.id.ivEmoji) {
            return;
        }
        switch (v.getId()) {
        case R.id.ivBack:
            finish();
            break;
        case R.id.ivPortrait:
        case R.id.tvName:
            viewMember(content.getCreatorId(), member);
            break;
        case R.id.ivRight:
            // True only when a member is logged in and created this post; it is passed to the
            // popup.
            final boolean isSelf = member != null && member.getMemberId() == content.getCreatorId() ? true : false;
            articleMorePopUpWindow = new ArticleMorePopUpWindow(mContext, new ArticleMorePopUpWindow.ClickResultListener() {
                @Override
                public void ClickResult(int tag) {
                    // Popup result 2 opens the report screen with mode 1 and the article content
                    // as the name, or "图片" when that content is null; result 3 asks for
                    // confirmation and then deletes the post.
                    if (tag == 2) {
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("mode", (short) 1);
                        intent.putExtra("entityId", content.getContentId());
                        if (content.getArticleContent() != null) {
                            intent.putExtra("name", content.getArticleContent());
                        } else {
                            intent.putExtra("name", "图片");
                        }
                        startActivity(intent);
                    } else if (tag == 3) {
                        CustomPopUpWindow customPopUpWindow = new CustomPopUpWindow(mContext, getString(R.string.delete_article), new CustomPopUpWindow.ClickResultListener() {

                            @Override
                            public void ClickResult(boolean tag) {
                                if (tag) {
                                    deleteContent();
                                }
                            }
                        });
                        customPopUpWindow.showAtLocation(tvArticleTitle, Gravity.NO_GRAVITY, 0, 0);
                    }
                }
            }, isSelf);
            articleMorePopUpWindow.showAsDropDown(topbar);
            break;
        case R.id.llZan:
            // The current isDigged flag decides whether the tap unlikes or likes.
            if (isDigged) {
                cancelDigg();
            } else {
                diggContent();
            }
            break;
        case R.id.llComment1:
            if (member == null) {
                startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                // A null comment position means a comment on the post itself rather than a reply.
                showReply(null, true);
            }
            break;

        case R.id.llShareArticle:
            Intent intent = new Intent();
            BCL.e("所属模块===" + content.getShareMode());
            // Share mode 4 opens a teacher home, 2 a course and 7 an enterprise topic, each with
            // the shared item id; any other mode does nothing.
            if (content.getShareMode() == 4) {
                intent.setClass(mContext, TeacherHomeActivity.class);
                intent.putExtra("teacherId", content.getShareArticleId());
                startActivity(intent);
            } else if (content.getShareMode() == 2) {
                intent.setClass(mContext, CourseDetailsActivity.class);
                intent.putExtra("courseId", content.getShareArticleId());
                startActivity(intent);
            } else if (content.getShareMode() == 7) {
                intent.setClass(mContext, EnterpriseTopicDetailActivity.class);
                intent.putExtra("homeTopicId", content.getShareArticleId());
                startActivity(intent);
            }

            break;

        case R.id.tvLookMore:
            Intent more = new Intent(mContext, NeedContentMoreActivity.class);
            // The whole post is handed over as a JSON string.
            more.putExtra("content", new Gson().toJson(content));
            startActivity(more);
            break;
        case R.id.ivEmoji:
            hideInput();
            // Visibility 0 is View.VISIBLE, so the emoji pager toggles between shown and gone
            // after the keyboard is hidden.
            vPager.setVisibility(vPager.getVisibility() == 0 ? View.GONE : View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * Fetches the creator's details first, because the target screen depends on them: member type
     * 1 opens a personal home and any other type a teacher home. On failure or a bad state code
     * nothing opens.
     */
    public void viewMember(final int creatorId, Member member) {
        MemberController.getInstance().memberInfoDetail(mContext, creatorId, member, null, new RequestResultListener() {

            @Override
            public void onSuccess(String Json) {
                BCL.e("viewMember_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    creator = JsonUtil.parseDataObject(Json, Member.class);
                    Intent intent = new Intent();
                    if (creator.getMemberType() == 1) {
                        intent.setClass(mContext, PersonalHomeActivity.class);
                        intent.putExtra("personId", creatorId);
                    } else {
                        intent.setClass(mContext, TeacherHomeActivity.class);
                        intent.putExtra("teacherId", creatorId);
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * After a successful delete the success message is shown and the screen closes 500 ms later so
     * the message can be seen.
     */
    private void deleteContent() {
        if (member != null) {
            ContentController.getInstance().deleteContent(mContext, member.getMemberId(), content.getContentId(), new RequestResultListener() {
                @Override
                public void onSuccess(String Json) {
                    BCL.e("deleteContent_Json===" + Json);
                    if (JsonUtil.parseStateCode(Json)) {
                        showSuccessWithStatus(getString(R.string.delete_success));
                        handler.postDelayed(new Runnable() {// 延迟500毫秒执行
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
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

    /**
     * On success the flag and icon flip at once, then the post is fetched again so the likers line
     * matches the server.
     */
    private void cancelDigg() {
        if (member != null) {
            ContentController.getInstance().cancelDigg(mContext, member.getMemberId(), entityMode, contentId, new RequestResultListener() {
                @Override
                public void onSuccess(String Json) {
                    BCL.e("cancelDigg_Json===" + Json);
                    if (JsonUtil.parseStateCode(Json)) {
                        isDigged = false;
                        ivCancelZan.setImageResource(R.drawable.ic_b_zan_3x);
                        viewContent(member.getMemberId());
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

    /**
     * Sends the creator id and the computed entityTitle together with the member, mode and post
     * id; success sets the flag and icon and reloads the post.
     */
    private void diggContent() {
        if (member != null) {
            BCL.e("点赞===" + entityMode);
            ContentController.getInstance().diggContent(mContext, member.getMemberId(), entityMode, contentId, content.getCreatorId(), entityTitle,
                    new RequestResultListener() {
                        @Override
                        public void onSuccess(String Json) {
                            BCL.e("diggContent_Json===" + Json);
                            if (JsonUtil.parseStateCode(Json)) {
                                isDigged = true;
                                ivCancelZan.setImageResource(R.drawable.ic_a_zan_3x);
                                viewContent(member.getMemberId());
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

    /* private methods */
    private void showReplyComment(final int position) {
        showReply(position, true);
    }

    private LinearLayout llBottom;

    /**
     * When tag is true the field is focused and the keyboard requested; the hint names the
     * comment's author, or uses the general prompt when the position is null. The send button's
     * listener is replaced on every call, so it always posts for the most recently chosen target.
     */
    private void showReply(final Integer commentPosition, Boolean tag) {
        if (tag)
            onFocusChange();
        if (commentPosition == null) {
            etComment.setHint(getString(R.string.format_reply2));
        } else {
            Comment comment = commentList.get(commentPosition);
            BCL.e("");
            String hint = comment.getCommenterName();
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
     * The commented item is described by text when available (type 1) or by a picture (type 2): a
     * type 1 post with no text sends its first picture, and a shared post with no share title
     * sends the share picture.
     */
    private void postComment(String comment, Integer commentPosition) {
        String beCommentedTitle;
        short beCommentedTitleType;
        if (content.getContentType() == 1) {
            String textContent = content.getTextContent();
            if (textContent != null) {
                beCommentedTitle = textContent;
                beCommentedTitleType = 1;
            } else {
                beCommentedTitle = content.getContentPics().get(0);
                beCommentedTitleType = 2;
            }
        } else {
            String shareTitle = content.getShareTitle();
            if (shareTitle != null) {
                beCommentedTitle = shareTitle;
                beCommentedTitleType = 1;
            } else {
                beCommentedTitle = content.getSharePic();
                beCommentedTitleType = 2;
            }
        }
        Integer beRepliederId;
        Integer beRepliedCommentId;
        String beRepliedCommentContent;
        // A top-level comment sends null replier and comment ids and an empty replied text.
        if (commentPosition == null) {
            beRepliederId = null;
            beRepliedCommentId = null;
            beRepliedCommentContent = "";
        } else {
            // The replied comment is read from commentList at send time using the position
            // captured when the reply box opened.
            List<Comment> list = commentList;
            beRepliederId = list.get(commentPosition).getCommenterId();
            beRepliedCommentId = list.get(commentPosition).getCommentId();
            beRepliedCommentContent = list.get(commentPosition).getCommentContent();
            BCL.e("回复他人===" + beRepliedCommentContent);
        }
        if (member != null) {
            ContentController.getInstance().addComment(mContext, member.getMemberId(), comment, entityType, contentId, beCommentedTitleType, beCommentedTitle,
                    content.getCreatorId(), beRepliederId, beRepliedCommentId, beRepliedCommentContent, new RequestResultListener() {
                        @Override
                        public void onSuccess(String Json) {
                            BCL.e("addComment_Json===" + Json);
                            hideInput();
                            // On success the input is cleared, the box hidden, and both the post
                            // and the comment page are fetched again; the keyboard is hidden in
                            // every case.
                            if (JsonUtil.parseStateCode(Json)) {
                                etComment.setText(null);
                                llComment.setVisibility(View.GONE);
                                viewContent(member.getMemberId());
                                listCommentsOfContent();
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

    // 点击评论框
    private void onFocusChange() {
        etComment.setEnabled(true);
        etComment.setFocusable(true);
        etComment.setFocusableInTouchMode(true);
        etComment.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) etComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etComment, 0);
            }
        }, 100);
    }

    /* listener */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again before the injected script runs, since
            // addImageClickListner depends on it.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListner();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
