/*
 * Shows another member's home page: a profile header, a paged list of that member's posts, a
 * follow or unfollow control, and a share menu. onCreate reads the viewer and the target personId,
 * then starts two independent requests. One fills the header and follow state from person. The
 * other fills contentList, which the list adapter shows. Pull-to-refresh and load-more only change
 * pageNo and rerun the same list request. Sharing goes through ShareDialog, a domain fetched by
 * getShareUrl, ShareSDK callbacks on this activity, and handler, which turns those callbacks into
 * messages shown on screen.
 */
package com.bc.xcdx.activity.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.adapter.CommunityListAdapter;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.dialog.ShareDialog;
import com.bc.xcdx.model.Content;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.content.ContentController;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.view.CustomListView;
import com.bc.xcdx.widget.popupWindow.RegisterSuccessPopUpWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the share-platform callback and the list's load-more and refresh listener itself, so
 * every one of these callbacks reads and writes this instance's fields.
 */
public class PersonalHomeActivity extends BaseActivity implements PlatformActionListener, CustomListView.OnLoadMoreListener, CustomListView.OnRefreshListener {

    private LinearLayout llBottom;
    private LinearLayout llPreFocus;
    private LinearLayout llFocus;
    private CustomListView clvContent;
    private ImageView ivBtnBack;
    private ImageView llShare;
    private TextView tvPersonTip;
    private TextView tvPersonName;
    private FrameLayout flP;
    private SimpleDraweeView ivTeacherPic;
    private View vLine;
    /**
     * Id of the member whose page this is, taken from the "personId" extra; it is -1 when the
     * extra is missing.
     */
    private int personId;
    /**
     * The logged-in viewer from getMemberObject; addAttention treats null as not logged in, and
     * the share popup appears only when it is non-null.
     */
    private Member member;
    /**
     * Base domain for share links, set by getShareUrl's response; doShare refuses to share while
     * it is null.
     */
    private String shareUrl;
    /**
     * Profile of personId parsed from memberInfoDetail; it stays null until that succeeds, which
     * doShare and the community share branch check.
     */
    private Member person;
    private Integer num = 5;
    private CommunityListAdapter adapter;
    /**
     * Page number starting at 1: onLoadMore increments it and onRefresh resets it before each list
     * request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * The adapter is built on this same list object, so changing it and then calling
     * notifyDataSetChanged updates the view.
     */
    private List<Content> contentList = new ArrayList<Content>();

    private RegisterSuccessPopUpWindow popUpWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_home);
        // initIntent must run first: initView compares personId with member, and both requests
        // send personId.
        initIntent();
        initView();
        viewMember();
        listContentsOfMember();
    }

    /**
     * 初始化意图
     */
    private void initIntent() {
        member = getMemberObject();
        if (getIntent() != null){
            personId = getIntent().getIntExtra("personId", -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载控件
     */
    private void initView() {
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llPreFocus = (LinearLayout) findViewById(R.id.llPreFocus);
        llFocus = (LinearLayout) findViewById(R.id.llFocus);
        clvContent = (CustomListView) findViewById(R.id.clvContent);
        ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
        llShare = (ImageView) findViewById(R.id.llShare);
        tvPersonTip = (TextView) findViewById(R.id.tvPersonTip);
        tvPersonName = (TextView) findViewById(R.id.tvPersonName);
        flP = (FrameLayout) findViewById(R.id.flP);
        ivTeacherPic = (SimpleDraweeView) findViewById(R.id.ivTeacherPic);
        vLine = findViewById(R.id.vLine);

        ivBtnBack.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llFocus.setOnClickListener(this);
        llPreFocus.setOnClickListener(this);

        adapter = new CommunityListAdapter(mContext,contentList);
        clvContent.setAdapter(adapter);
        clvContent.setOnLoadListener(this);
        clvContent.setOnRefreshListener(this);

        // 如果personId与memberId相同隐藏底部部分
        if (member != null && personId == member.getMemberId()){
            vLine.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }else {
            vLine.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询个人信息
     */
    private void viewMember() {
        // The viewer's member object is sent along with personId, and the follow state is read
        // from the returned profile. On failure nothing happens, so the header stays empty.
        MemberController.getInstance().memberInfoDetail(mContext, personId, member, num, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.json(Json);
                BCL.e("viewMember onSuccess json===" + Json);
                if (JsonUtil.parseStateCode(Json)){
                    person = JsonUtil.parseDataObject(Json, Member.class);
                    getData();
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 个人文章列表
     */
    private void listContentsOfMember() {
        // The progress indicator shows for every page, including refresh and load-more, and both
        // callbacks dismiss it.
        showProgress("");
        ContentController.getInstance().listContentsOfMember(mContext,personId, pageNo, pageSize,new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                dismiss();
                BCL.e("listContentsOfMember_Json===" + Json);
                // Both completion calls run on every response, so the spinner of whichever gesture
                // started the request stops.
                clvContent.onRefreshComplete();
                clvContent.onLoadMoreComplete();
                if (JsonUtil.parseStateCode(Json)) {
                    DataPage<Content> dataPage = JsonUtil.parseDataPage(Json, Content.class);
                    // The list is cleared only for page 1 with a non-empty result, so a refresh
                    // that returns nothing keeps the old items on screen.
                    if (dataPage != null && dataPage.getData().size() > 0 && pageNo == 1) {
                        contentList.clear();
                    }
                    if (dataPage != null) {
                        contentList.addAll(dataPage.getData());
                        adapter.notifyDataSetChanged();

                        // With totalCount 23 and pageSize 10, the list holds 10, 20, then 23
                        // items, and only the third page turns off load-more.
                        if (dataPage.getTotalCount() == contentList.size()){ // 最后一页的最后一条
                            clvContent.onNoLoadMore();
                        }
                    }
                }else {
                    // A server-side error also turns off load-more until the next refresh or page.
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    clvContent.onLoadMoreComplete();
                    clvContent.onRefreshComplete();
                    clvContent.onNoLoadMore();
                }
            }

            @Override
            public void onFailed() {
                dismiss();
                clvContent.onLoadMoreComplete();
                clvContent.onRefreshComplete();
                clvContent.onNoLoadMore();
            }
        });
    }

    /**
     * Runs only after person was parsed. An isAttention of 1 means the viewer already follows, so
     * llPreFocus shows and clicking it calls cancle.
     */
    private void getData() {
        ImageLoad.loadURL(ivTeacherPic, person.getPortrait());
        tvPersonName.setText(person.getNickName());
        tvPersonTip.setText(person.getSelfIntroduce());
        if (person.getIsAttention() == 1){
            llFocus.setVisibility(View.GONE);
            llPreFocus.setVisibility(View.VISIBLE);
        }else {
            llFocus.setVisibility(View.VISIBLE);
            llPreFocus.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()){
            case R.id.ivBtnBack:
                finish();
                break;
            case R.id.llShare:
                showShareDialog();
                break;
            case R.id.llFocus:
                addAttention();
                break;
            case R.id.llPreFocus:
                cancle();// 取消关注
                break;
            default:
                break;
        }
    }

    /**
     * 取消关注
     */
    private void cancle() {
        // A successful call shows the follow control again. onFailed is empty, so the controls
        // stay as they were.
        MemberController.getInstance().cancelAttention(this, member.getMemberId(), personId, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("cancelAttention onSuccess json===" + Json);
                if (JsonUtil.parseStateCode(Json)){
                    llFocus.setVisibility(View.VISIBLE);
                    llPreFocus.setVisibility(View.GONE);
                }else{
                    showErrorWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 添加关注
     */
    private void addAttention() {
        // With no viewer, LoginActivity opens instead of a request.
        if (member != null){
            MemberController.getInstance().attentionMember(this, member.getMemberId(), personId, new RequestResultListener() {
                @Override
                public void onSuccess(String Json) {
                    BCL.e("addAttetion onSuccess json===" + Json);
                    if (JsonUtil.parseStateCode(Json)){
                        showSuccessWithStatus("关注成功");
                        llFocus.setVisibility(View.GONE);
                        llPreFocus.setVisibility(View.VISIBLE);
                    }else{
                        showErrorWithStatus(JsonUtil.ShowMessage(Json));
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }else {
            startActivity(new Intent(mContext,LoginActivity.class));
        }
    }

    /**
     * 分享dialog
     */
    private ShareDialog shareDialog;
    /**
     * Each click builds a new dialog and fetches shareUrl again.
     */
    private void showShareDialog() {
        // ShareSDK is initialised here, before doShare asks it for a platform.
        ShareSDK.initSDK(this);
        shareDialog = new ShareDialog(this, 0);
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are maps whose "ItemText" holds the visible label. The branches match the
                // label text, so a changed label in ShareDialog makes its branch unreachable.
                HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                if (item.get("ItemText").equals("微博")) {
                    doShare(SinaWeibo.NAME);
                } else if (item.get("ItemText").equals("微信好友")) {
                    doShare(Wechat.NAME);
                } else if (item.get("ItemText").equals("朋友圈")) {
                    doShare(WechatMoments.NAME);
                } else if (item.get("ItemText").equals("QQ")) {
                    doShare(QQ.NAME);
                } else if (item.get("ItemText").equals("QQ空间")) {
                    doShare(QZone.NAME);
                } else if (item.get("ItemText").equals("社区") && person != null){
                    Intent share = new Intent(mContext,ShareContentActivity.class);
                    share.putExtra("articleMode", (short)4); // 内容类型
                    share.putExtra("articleId", person.getMemberId());
                    share.putExtra("articleTitle",person.getNickName());
                    share.putExtra("articlePic",person.getPortrait());
                    startActivity(share);
                }
                // The dialog closes after any tap, including a label that matches no branch.
                shareDialog.dismiss();// 窗口  移除
            }
        });
        // shareUrl is set only when this response arrives. Until then doShare shares nothing.
        getShareUrl();
    }

    /**
     * 获取分享地址
     */
    private void getShareUrl() {
        // Asks the server for the option named "cfg_api_domain"; the returned data string becomes
        // shareUrl.
        String optionUrl = URLConfig.BASEADDRESS + "/version/getSystemOptionByEnName";
        HashMap<String, String> map = new HashMap<>();
        map.put("enName", "cfg_api_domain");
        OKHttpRequest.RequestPost(mContext, optionUrl, "SHARE_TAG", map, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (JsonUtil.parseStateCode(Json)) {
                    shareUrl = JsonUtil.parseDataString(Json);
                }
            }

            @Override
            public void onFailed() {
                BCL.znaLog("null");
            }
        });
    }

    /**
     * 只分享名字,头像，介绍
     */
    private void doShare(String strPlatform) {
        // The failure toast covers both a profile not loaded yet and a share domain not fetched
        // yet.
        if (person == null || shareUrl == null) {
            Toast.makeText(mContext, "分享失败啊", Toast.LENGTH_SHORT).show();
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // The title is the nickname, or nickname-intro when an intro exists. For example, "Li"
        // with "Math" gives "Li-Math". A null nickname gives " " whether or not there is an intro.
        if (TextUtils.isEmpty(person.getSelfIntroduce())){
            sp.setTitle(person.getNickName() == null ? " " :person.getNickName());
        }else {
            sp.setTitle(person.getNickName() == null ? " " :person.getNickName() + "-" + person.getSelfIntroduce());
        }
        // The portrait is appended to the picture base URL, so it is treated as a relative path.
        sp.setImageUrl(URLConfig.baseUrl_pic_oss + person.getPortrait());
        BCL.znaLog("shareUrl--" + shareUrl +",teacherId--"+ personId);
        // The title link and the page link are the same URL. For personId 42 it is shareUrl +
        // "/ldzprj/share_teacher.action?memberId=42".
        sp.setTitleUrl(shareUrl + "/ldzprj/share_teacher.action"+"?memberId="+personId);  // 标题的超链接
        sp.setUrl(shareUrl + "/ldzprj/share_teacher.action"+"?memberId="+personId);
        // QZone alone also gets a site name and site link.
        if (QZone.NAME.equals(strPlatform)) {
            sp.setSite(getString(R.string.app_name));
            sp.setSiteUrl("http://www.mob.com");
        }
        // Only the Weibo text gets the page link appended; every other platform gets just the
        // share text.
        if (SinaWeibo.NAME.equals(strPlatform)) {
            sp.setText(getString(R.string.shareContent)+shareUrl + "/ldzprj/share_teacher.action"+"?memberId="+personId);
        } else {
            sp.setText(getString(R.string.shareContent));
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(strPlatform);
        // ShareSDK reports back through onComplete, onCancel and onError on this activity.
        platform.setPlatformActionListener(this); // 设置分享事件回调
        platform.share(sp); // 执行分享
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Code 5 has no case in handler, so a cancel shows nothing.
        handler.sendEmptyMessage(5); // 取消
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        // Weibo maps to 1, which handler sends to default, so only the other four platforms show
        // the success popup.
        if (platform.getName().equals(SinaWeibo.NAME)){
            handler.sendEmptyMessage(1); // 微博返回码
        }else if(platform.getName().equals(Wechat.NAME)){
            handler.sendEmptyMessage(2); // 微信好友
        }else if(platform.getName().equals(WechatMoments.NAME)){
            handler.sendEmptyMessage(3); // 朋友圈
        }else if(platform.getName().equals(QQ.NAME)){
            handler.sendEmptyMessage(4); // QQ
        }else if(platform.getName().equals(QZone.NAME)){
            handler.sendEmptyMessage(7);}  // QQ空间
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // 分享失败的错误信息
        throwable.printStackTrace();
        // The error text goes in obj, but handler shows the same generic toast for code 6 and does
        // not read it.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg); // 调用Handler来通知UI
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                case 3:
                case 4:
                case 7:
                    showShareSuccessPopup(); break;
                case 6:
                    Toast.makeText(mContext, "分享失败啊", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The popup shows only for a logged-in viewer. llFocus serves as the anchor for the window
     * token, and the popup is centred.
     */
    private void showShareSuccessPopup() {
        if (member != null){
            popUpWindow = new RegisterSuccessPopUpWindow(mContext, "分享成功", "", "",
                    new RegisterSuccessPopUpWindow.ClickResultListener() {
                        @Override
                        public void ClickResult(boolean tag) {
                           popUpWindow.dismiss();
                        }
                    });
            popUpWindow.showAtLocation(llFocus, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request, and the next response appends to
        // contentList.
        pageNo++;
        listContentsOfMember();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 lets the next non-empty response replace the list.
        pageNo = 1;
        listContentsOfMember();
    }
}
