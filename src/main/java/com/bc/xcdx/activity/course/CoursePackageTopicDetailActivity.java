/*
 * Shows one course package (a topic). On each resume it loads the package details and the first
 * page of its child courses. It fills the header, prices and buy bar from the package, and pages
 * the child list through the pull-to-refresh and load-more callbacks. Tapping a child opens its
 * course details, and the buy button goes to login or to payment depending on the member read at
 * resume. Sharing opens a dialog whose mode (0 normal, 1 ticket) is kept in isShareTicket and
 * fetches the matching base URL into shareUrl or shareTicketUrl in the background; doShare later
 * reads those fields, and the share SDK's callbacks post codes to the handler.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.bc.xcdx.activity.community.ShareContentActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.money.ToPayCourseActivity;
import com.bc.xcdx.adapter.TopicDetailListAdapter;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.dialog.ShareDialog;
import com.bc.xcdx.model.CoursePackage;
import com.bc.xcdx.model.CoursePackageChildren;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.ScreenUtil;
import com.bc.xcdx.utils.view.CustomListView;
import com.bc.xcdx.widget.popupWindow.RegisterSuccessPopUpWindow;
import com.bc.xcdx.widget.popupWindow.ShareTicketPopUpWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: CoursePackageTopicDetailActivity.java
 * @Package com.bc.xcdx.activity.course
 * @Description: 专题详情里的课程
 */
public class CoursePackageTopicDetailActivity extends BaseActivity implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener, PlatformActionListener {
    private LayoutInflater inflater;
    private View view;

    private ImageView ivBtnBack;//返回
    private ImageView ivShare;//分享
    private CustomListView clvCourse;//listView
    private TextView tvTopicName;//专题名称
    private TextView tvRecommend;//推荐
    private SimpleDraweeView sdvTopicCourse;//专题图片
    private TextView tvCourseIntroduce;//课程介绍
    private LinearLayout llCourseIntroduce;//课程介绍父布局
    private TextView tvCourseCount;//课程数量
    private TextView tvBuy;//购买
    private TextView tvPrice;//价格
    private TextView tvSetPrice;//价格
    private LinearLayout llBottom;

    /**
     * 1-based page index of the children list; reset to 1 by onResume and onRefresh, advanced by
     * onLoadMore. Page 1 replaces childrenList and later pages append to it.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    private TopicDetailListAdapter adapter;
    /**
     * The adapter holds this same instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced with a new list.
     */
    private List<CoursePackageChildren> childrenList = new ArrayList<CoursePackageChildren>();
    /**
     * Null until the first viewCoursePackage response parses; showShareDialog and the introduce
     * click return early while it is null.
     */
    private CoursePackage coursePackage;
    /**
     * Read from the coursePackageId extra; 0 when the extra is absent.
     */
    private int coursePackageId;
    /**
     * Refreshed on each onResume; null means logged out, which sends the buy click to the login
     * screen.
     */
    private Member member;

    private ShareDialog shareDialog;


    /**
     * Both share bases are filled by background requests; doShare shows a wait toast for Weibo or
     * WeChat friends while the base it needs is still null.
     */
    private String shareUrl;
    private String shareTicketUrl;
    private String shareTicketTip;

    private RegisterSuccessPopUpWindow popUpWindow;
    private LinearLayout llShareTicket;
    private ShareTicketPopUpWindow sharePopUpWindow;
    /**
     * 0 for a normal package share, 1 for a ticket share; set by showShareDialog and read later by
     * doShare to pick the title and link.
     */
    private int isShareTicket;

    /**
     * Request code for the payment screen, matched in onActivityResult.
     */
    private static int TO_PAY = 1;
    private static final int MSG_SHARE_ERROR = 6;
    /**
     * Turns share results into UI on the main thread. Codes 2, 3, 4 and 7 come from onComplete for
     * WeChat friends, Moments, QQ and QZone and show the success popup; 6 is MSG_SHARE_ERROR from
     * onError. Any other code falls through the switch with no action.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    showShareSuccessPopup();
                    break;
                case 3:
                    showShareSuccessPopup();
                    break;
                case 4:
                    showShareSuccessPopup();
                    break;
                case 6:
                    Toast.makeText(mContext, "分享失败啊", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    showShareSuccessPopup();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = BaseApplication.getLayoutInflater();
        // Kept in the view field because showShareSuccessPopup anchors the success popup on it.
        view = inflater.inflate(R.layout.activity_course_package_topic_detail, null);
        setContentView(view);

        // Sets coursePackageId, which both requests started in onResume read.
        initIntent();
        initView();
    }

    /**
     * @Description: 获取上一个界面传递过来的值
     * @return void
     */
    private void initIntent() {
        if (getIntent() != null) {
            coursePackageId = getIntent().getIntExtra("coursePackageId", 0);
            BCL.e("coursePackageId===" + coursePackageId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that a login or purchase made elsewhere updates the buy bar.
        // The package is requested with the member id, or with null when logged out. The children
        // list is refetched from page 1.
        member = getMemberObject();//从本地获取登录的memberObject对象
        if (member == null) {
            viewCoursePackage(null);
        } else {
            viewCoursePackage(member.getMemberId());
        }
        pageNo = 1;
        listChildrenCourse();
    }


    private void initView() {
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvSetPrice= (TextView) findViewById(R.id.tvSetPrice);
        tvCourseCount = (TextView) findViewById(R.id.tvCourseCount);
        tvCourseIntroduce = (TextView) findViewById(R.id.tvCourseIntroduce);
        tvRecommend = (TextView) findViewById(R.id.tvRecommend);
        tvTopicName = (TextView) findViewById(R.id.tvTopicName);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
        sdvTopicCourse = (SimpleDraweeView) findViewById(R.id.sdvTopicCourse);
        llShareTicket = (LinearLayout) findViewById(R.id.llShareTicket);
        //设置图片宽高比为16:9
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sdvTopicCourse.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(mContext);
        // Integer math divides first, so a 1080 px width gives 1080 / 16 = 67, times 9 = 603 px,
        // rather than 607.
        params.height = ScreenUtil.getScreenWidth(mContext) / 16 * 9;
        sdvTopicCourse.setLayoutParams(params);
        clvCourse = (CustomListView) findViewById(R.id.clvCourse);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llCourseIntroduce = (LinearLayout) findViewById(R.id.llCourseIntroduce);

        // The adapter reads childrenList directly, so the list must exist before the first
        // response arrives.
        adapter = new TopicDetailListAdapter(mContext, childrenList);
        clvCourse.setAdapter(adapter);
        //设置下拉刷新和加载更多
        clvCourse.setOnLoadListener(this);
        clvCourse.setOnRefreshListener(this);
        clvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                // List positions run one ahead of childrenList, so the first child sits at
                // position 1. The child's own course id is sent as the courseId extra.
                intent.putExtra("courseId", childrenList.get(position - 1).getCourseId());
                intent.putExtra("from", "CoursePackage");
                startActivity(intent);
            }
        });

        // These five views are the ones the OnClick switch below handles.
        ivBtnBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llCourseIntroduce.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        llShareTicket.setOnClickListener(this);
    }


    /**
     * @Description: 获取课程包
     * @return void
     */
    private void viewCoursePackage(final Integer memberId) {
        // memberId is null for a logged-out user. Only a response that passes the state check and
        // parses replaces coursePackage and redraws the page through initData; a failure leaves
        // the screen as it was.
        CourseController.getInstance().viewCoursePackage(mContext, coursePackageId, memberId, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("viewCoursePackage_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    coursePackage = JsonUtil.parseDataObject(Json, CoursePackage.class);
                    if (coursePackage != null) {
                        initData();
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    /**
     * @Description: 获取课程包内的子课程以及购买状态
     * @return void
     */
    private void listChildrenCourse() {
        CourseController.getInstance().listChildrenCourse(mContext, coursePackageId, pageNo, pageSize, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {

                BCL.e("listChildrenCourse_Json===" + Json);

                // Both spinners are stopped on every response, whichever gesture started the
                // request.
                clvCourse.onLoadMoreComplete();
                clvCourse.onRefreshComplete();
                if (JsonUtil.parseStateCode(Json)) {

                    DataPage<CoursePackageChildren> childrenDataPage = JsonUtil.parseDataPage(Json, CoursePackageChildren.class);

                    if (childrenDataPage != null) {
                        // Page 1 replaces the rows so that a resume or a pull-to-refresh doesn't
                        // duplicate them.
                        if (pageNo == 1) {
                            childrenList.clear();
                        }
                        childrenList.addAll(childrenDataPage.getData());
                    }

                    // Both this and initData write tvCourseCount with getCourseNum, so the package
                    // total shows whichever response arrives last.
                    if (coursePackage != null) {
                        tvCourseCount.setText(mContext.getResources().getString(R.string.course_course_num, coursePackage.getCourseNum()));
                    }

                    adapter.notifyDataSetChanged();

                } else {
                    // A failing state code is handled like a network failure: both spinners stop
                    // and onNoLoadMore is called.
                    clvCourse.onRefreshComplete();
                    clvCourse.onLoadMoreComplete();
                    clvCourse.onNoLoadMore();
                }

            }

            @Override
            public void onFailed() {
                clvCourse.onRefreshComplete();
                clvCourse.onLoadMoreComplete();
                clvCourse.onNoLoadMore();
            }
        });
    }


    /**
     * @Description: 页面数据显示
     * @return void
     */
    private void initData() {
        // 页面布局显示
        short isBuy = coursePackage.getIsBuy();

        //如果免费或已购买则隐藏底部的购买框
        if(coursePackage.getCurrentPrice() == 0) {
            llBottom.setVisibility(View.GONE);
        } else {
            // For a paid package the bar shows only when isBuy is 0; any other value, such as 1,
            // counts as bought. A price of 0 hides it whatever isBuy holds.
            if(isBuy == 0) {
                llBottom.setVisibility(View.VISIBLE);
            } else {
                llBottom.setVisibility(View.GONE);
            }
        }
        tvTopicName.setText(coursePackage.getCoursePackageName());
        tvRecommend.setText(coursePackage.getCoursePackageName2());
        //页面图片显示
        ImageLoad.loadURL(sdvTopicCourse, coursePackage.getPackagePic());
        tvCourseIntroduce.setText(coursePackage.getPackageDescription());
        tvCourseCount.setText(getResources().getString(R.string.course_course_num, coursePackage.getCourseNum()));

        // If the current-price getter throws, the original price line is skipped too, and both
        // texts keep their earlier values.
        try {
            tvSetPrice.setText("￥"+coursePackage.getCurrentPriceYuan());
            tvPrice.setText("￥"+coursePackage.getOriginalPriceYuan());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setFlags replaces all paint flags with strike-through plus anti-alias, so the original
        // price is drawn struck out.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }


    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtnBack:
                finish();
                break;
            case R.id.tvBuy:
                // member comes from the last onResume, so a login made in LoginActivity takes
                // effect when this screen resumes.
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    Intent topay = new Intent(mContext, ToPayCourseActivity.class);
                    topay.putExtra("from", "TopicDetail");
                    topay.putExtra("coursePackage", coursePackage);
                    // The loaded package travels to the payment screen as an extra, and the result
                    // comes back under TO_PAY.
                    startActivityForResult(topay, TO_PAY);
                }
                break;
            case R.id.ivShare:
                // 0 opens the normal share dialog; the ticket entry below passes 1.
                showShareDialog(0);
                break;
            case R.id.llCourseIntroduce:
                // Ignored until the package has loaded.
                if (coursePackage == null) {
                    break;
                }
                Intent intent = new Intent(mContext, CourseIntroduceActivity.class);
                intent.putExtra("descriptionwithpic", coursePackage.getPackageDescriptionWithPic());
                startActivity(intent);
                break;
            case R.id.llShareTicket:

                showShareDialog(1);
                break;
        }
    }


    /**
     * 获取分享听课券的提示标题
     */
    private void getTicketShareTip() {
        // Requests the system option cfg_share_ticket_text. On success the returned text becomes
        // the tip of a ShareTicketPopUpWindow anchored on tvCourseIntroduce, and confirming it
        // dismisses the popup and opens the ticket share dialog.
        String optionUrl = URLConfig.BASEADDRESS + "/version/getSystemOptionByEnName";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("enName", "cfg_share_ticket_text");
        OKHttpRequest.RequestPost(mContext, optionUrl, "SHARE_TAG", map, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("getTicketShareTip_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {

                    shareTicketTip = JsonUtil.parseDataString(Json);

                    sharePopUpWindow = new ShareTicketPopUpWindow(mContext, shareTicketTip, new ShareTicketPopUpWindow.ClickResultListener() {
                        @Override
                        public void ClickResult(boolean tag) {
                            if (tag == true) {
                                sharePopUpWindow.dismiss();
                                showShareDialog(1);
                            }
                        }
                    });
                    sharePopUpWindow.showAtLocation(tvCourseIntroduce, Gravity.NO_GRAVITY, 0, 0);
                }
            }

            @Override
            public void onFailed() {
                BCL.e("null");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 of the payment request is singled out here; the package is reloaded
        // by the onResume that follows anyway.
        if (requestCode == TO_PAY && resultCode == 2) {
        }
    }


    /**
     * @Description: 分享听课券获取{网址}
     * @return void
     */
    private void getTicketShareUrl() {
        // Same options endpoint as getShareUrl but with key cfg_share_ticket_base_http; the value
        // becomes the base of the ticket link in doShare. A failure only logs, leaving
        // shareTicketUrl null.
        String optionUrl = URLConfig.BASEADDRESS + "/version/getSystemOptionByEnName";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("enName", "cfg_share_ticket_base_http");
        OKHttpRequest.RequestPost(mContext, optionUrl, "SHARE_TAG", map, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("getTicketShareUrl_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    shareTicketUrl = JsonUtil.parseDataString(Json);
                }
            }

            @Override
            public void onFailed() {
                BCL.znaLog("null");
            }
        });

    }

    /**
     * @Description: 展示分享Dialog
     * @return void
     */
    private void showShareDialog(int isOnlyWx) {

        // Nothing can be shared before the package loads.
        if (coursePackage == null) {
            return;
        }

        // The SDK is initialised on every opening, before doShare fetches any platform.
        ShareSDK.initSDK(this);

        BCL.e("isOnlyWx==" + isOnlyWx);
        // Kept in a field because doShare runs later, from the dialog's item click, and must know
        // which mode the dialog was opened in.
        this.isShareTicket = isOnlyWx;
        BCL.e("isShareTicket==" + isShareTicket);

        shareDialog = new ShareDialog(this, isOnlyWx);

        // 取消按钮点击事件
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        // item项点击事件
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are matched by their ItemText label. A label matching no branch only
                // dismisses the dialog, and the 社区 item opens the in-app post editor with the
                // package as a mode 2 article.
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
                } else if (item.get("ItemText").equals("社区")) {
                    //发帖
                    Intent share = new Intent(mContext, ShareContentActivity.class);

                    share.putExtra("articleMode", (short) 2); // 2课程包
                    share.putExtra("articleId", coursePackage.getCoursePackageId());
                    share.putExtra("articleTitle", coursePackage.getCoursePackageName());
                    share.putExtra("articlePic", coursePackage.getPackagePic());

                    startActivity(share);

                }
                // 最后要将ShareDialog释放掉
                shareDialog.dismiss();
            }
        });

        //获取分享方式的地址
        if (isOnlyWx == 0){
            // The base URL is requested each time the dialog opens. The user may tap an item
            // before it returns, which the check at the top of doShare covers.
            getShareUrl();
        }else {
            getTicketShareUrl();
        }

    }

    private void getShareUrl() {
        // Fetches option cfg_api_domain as the base of the normal package link; a failure only
        // logs and leaves shareUrl unchanged.
        String optionUrl = URLConfig.BASEADDRESS + "/version/getSystemOptionByEnName";
        HashMap<String, String> map = new HashMap<String, String>();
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
     * @Description: 分享
     * @return void
     */
    private void doShare(String strPlatform) {

        // Example: WeChat friends in ticket mode with shareTicketUrl still null hits the second
        // clause and shows the toast. Moments, QQ and QZone are never held back here, since their
        // params use neither base.
        if (((SinaWeibo.NAME.equals(strPlatform) || (Wechat.NAME.equals(strPlatform) && isShareTicket == 0)) && shareUrl == null)
                || (Wechat.NAME.equals(strPlatform) && isShareTicket != 0 && shareTicketUrl == null)) {
            Toast.makeText(mContext, "分享地址获取中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();

        // 分享的内容
        if (strPlatform.equals(Wechat.NAME)) {
            if (isShareTicket == 0) {
                sp.setTitle(coursePackage.getCoursePackageName());// 名称
                sp.setImageUrl(URLConfig.baseUrl_pic_oss + coursePackage.getPackagePic());// 封面图
                sp.setTitleUrl(shareUrl + "/ldzprj/share_course_package.action?coursePackageId=" + coursePackage.getCoursePackageId());
                sp.setUrl(shareUrl + "/ldzprj/share_course_package.action?coursePackageId=" + coursePackage.getCoursePackageId());
            } else {
                sp.setTitle("听课券");// 名称
                sp.setImageUrl(URLConfig.baseUrl_pic_oss + coursePackage.getPackagePic());// 封面图
                sp.setTitleUrl(shareTicketUrl + "/share_ticket.action?courseOrderId=" + coursePackage.getCourseOrderId());
                sp.setUrl(shareTicketUrl + "/share_ticket.action?courseOrderId=" + coursePackage.getCourseOrderId());
            }
        }
        if (QZone.NAME.equals(strPlatform)) {
            sp.setSite(getString(R.string.app_name));
            sp.setSiteUrl("http://www.mob.com");
        }
        // Weibo has no link field set, so the package link is appended to its text.
        if (SinaWeibo.NAME.equals(strPlatform)) {
            //微博没有图片  只有文字
            sp.setText(getString(R.string.shareContent) + shareUrl + "/ldzprj/share_course_package.action?coursePackageId=" + coursePackage.getCoursePackageId());
        } else {
            sp.setText(getString(R.string.shareContent));
        }

        sp.setShareType(Platform.SHARE_WEBPAGE);
        //调用分享接口
        Platform platform = ShareSDK.getPlatform(strPlatform);
        // The activity receives onComplete, onError and onCancel for this share, and each forwards
        // to the handler instead of touching views directly.
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    @Override
    public void onLoadMore() {
        // Advances before requesting, so the success branch appends because pageNo is no longer 1.
        pageNo++;
        listChildrenCourse();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        listChildrenCourse();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {

        //分享成功的回调
        if (platform.getName().equals(SinaWeibo.NAME)) {
            // Each platform posts its own code; the handler decides which codes show the success
            // popup.
            handler.sendEmptyMessage(1);
        } else if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(3);
        } else if (platform.getName().equals(QQ.NAME)) {
            handler.sendEmptyMessage(4);
        } else if (platform.getName().equals(QZone.NAME)) {
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

        throwable.printStackTrace();
        // The error text rides in msg.obj, but the handler's toast shows a fixed string.
        Message msg = new Message();
        msg.what = MSG_SHARE_ERROR;
        msg.obj = throwable.getMessage();//返回原因
        handler.sendMessage(msg);
    }


    /**
     * 分享成功执行方法
     */
    private void showShareSuccessPopup() {
        // A new popup is built for each success, with empty second and third texts, and its own
        // callback dismisses it.
        popUpWindow = new RegisterSuccessPopUpWindow(mContext, "分享成功", "", "", new RegisterSuccessPopUpWindow.ClickResultListener() {
            @Override
            public void ClickResult(boolean tag) {
                popUpWindow.dismiss();
            }
        });
        popUpWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    @Override
    public void onCancel(Platform platform, int i) {
        // The handler has no case for code 5, so a cancelled share shows nothing.
        handler.sendEmptyMessage(5);
    }

}
