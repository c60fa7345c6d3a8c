/*
 * Shows a teacher's profile page. It reads the teacher id from the launching intent and requests
 * the teacher's details; only once that request succeeds does it fill the header, set the follow
 * toggle and build three pager tabs (courses, profile data, themes). Follow and unfollow send
 * requests with the viewer's member id and swap which of llFocus and llPreFocus is visible.
 * Sharing opens a dialog and fetches the base domain for share links in the background. ShareSDK
 * results then go through a Handler that shows a success popup or a failure toast.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.dialog.ShareDialog;
import com.bc.xcdx.fragment.CourseFragment;
import com.bc.xcdx.fragment.DataFragment;
import com.bc.xcdx.fragment.FragmentAdapter;
import com.bc.xcdx.fragment.ThemeFragment;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.widget.popupWindow.CustomPopUpWindow;
import com.bc.xcdx.widget.popupWindow.RegisterSuccessPopUpWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 教师主页
 */
public class TeacherHomeActivity extends BaseActivity implements PlatformActionListener {

    /**
     * Page indexes 0, 1 and 2 follow the order of fragments added in initTabs, and both OnClick
     * and MyVpChangeListener rely on that order.
     */
    private ViewPager vpMain;
    private TextView tvCourse, tvData, tvTheme;
    private ImageView llShare, ivBtnBack;
    private FrameLayout flP;
    private View indicator1, indicator2, indicator3;
    /**
     * Root view inflated in onCreate, also used as the anchor for the share-success popup.
     */
    private View view;
    private LayoutInflater inflater;
    private SimpleDraweeView ivTeacherPic;
    private TextView tvTeacherName, tvTeacherTip;
    /**
     * teacher is the profile being shown and stays null until viewMember's request succeeds;
     * member is the viewer, read through getMemberObject.
     */
    private Member teacher;
    private Member member;
    private LinearLayout llPreFocus, llFocus;
    private boolean isFocus;
    /**
     * Read from the "teacherId" extra and used for the detail request, the fragments, the follow
     * requests and the share links.
     */
    private int teacherId;
    /**
     * Held in a field so that its own click listener can dismiss it.
     */
    private RegisterSuccessPopUpWindow popUpWindow;
    private LinearLayout llBottom;
    /**
     * Passed unchanged as an argument to memberInfoDetail.
     */
    private Integer num = 5;
    private ShareDialog shareDialog;
    /**
     * Filled asynchronously by getShareUrl and null until that request first succeeds; doShare
     * builds every share link on it.
     */
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.activity_teacher_home, null);
        setContentView(view);

        // initIntent must set teacherId and member before viewMember sends the request, and
        // initView must find the views before initListener and the request callback use them.
        initIntent();
        initView();
        viewMember();
        initListener();

    }

    private void initIntent() {
        // member is null when nobody is logged in. addAttention and showShareSuccessPopup check for that.
        member = getMemberObject();
        if (getIntent() != null) {
            // If the bundle has no "teacherId" key, getInt yields 0.
            teacherId = getIntent().getExtras().getInt("teacherId");
            BCL.e("老师主页接收到的id===" + teacherId);
        }
    }

    /**
     * @Description 获取教师信息进行渲染
     */
    private void viewMember() {
        // The teacher is parsed only when the state code reports success; a failing state code or
        // onFailed leaves teacher null and the page without tabs.
        MemberController.getInstance().memberInfoDetail(mContext, teacherId, member, num, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (JsonUtil.parseStateCode(Json)) {
                    teacher = JsonUtil.parseDataObject(Json, Member.class);
                    getData();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * @Description 渲染专家信息
     */
    private void getData() {
        ImageLoad.loadURL(ivTeacherPic, teacher.getPortrait());
        tvTeacherName.setText(teacher.getNickName());
        tvTeacherTip.setText(teacher.getSelfIntroduce());
        // isAttention 1 means already followed, so the unfollow control llPreFocus is shown; any
        // other value, including 0, shows the follow control llFocus.
        if (teacher.getIsAttention() == 1) {
            llFocus.setVisibility(View.GONE);
            llPreFocus.setVisibility(View.VISIBLE);
        } else {
            llFocus.setVisibility(View.VISIBLE);
            llPreFocus.setVisibility(View.GONE);
        }
        // Tabs are built here rather than in onCreate because DataFragment needs the parsed
        // teacher.
        initTabs();
    }

    /**
     * 初始化tabs
     */
    private void initTabs() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.person_course));
        titles.add(getString(R.string.teacher_ziliao));
        // The article count is clamped at zero before it is formatted into the theme title, so -3
        // shows as 0 while 12 stays 12.
        titles.add(String.format(getString(R.string.teacher_theme),teacher.getTotalArticleNum()>0?teacher.getTotalArticleNum():0) );
        // The starting highlight marks the course tab; indicator3 keeps its layout background
        // until a page change recolors it.
        tvCourse.setPressed(true);
        tvData.setPressed(false);
        indicator1.setBackgroundResource(R.color.common_dark_orange);
        indicator2.setBackgroundResource(R.color.question_button_not_enable_color);

        // Fragment order must match the titles and the indexes used elsewhere: 0 courses, 1 data,
        // 2 themes.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CourseFragment.newInstance(teacherId));
        fragments.add(DataFragment.newInstance(teacher));
        fragments.add(ThemeFragment.newInstance(teacherId));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        vpMain.setAdapter(adapter);
        vpMain.setOnPageChangeListener(new MyVpChangeListener());

    }

    private void initView() {
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llPreFocus = (LinearLayout) findViewById(R.id.llPreFocus);
        llFocus = (LinearLayout) findViewById(R.id.llFocus);

        ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
        vpMain = (ViewPager) findViewById(R.id.vpMain);
        indicator2 = findViewById(R.id.indicator2);
        indicator1 = findViewById(R.id.indicator1);
        indicator3 = findViewById(R.id.indicator3);
        tvTheme = (TextView) findViewById(R.id.tvTheme);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvData = (TextView) findViewById(R.id.tvData);
        llShare = (ImageView) findViewById(R.id.llShare);
        tvTeacherTip = (TextView) findViewById(R.id.tvTeacherTip);
        tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);
        flP = (FrameLayout) findViewById(R.id.flP);
        ivTeacherPic = (SimpleDraweeView) findViewById(R.id.ivTeacherPic);

    }

    private void initListener() {
        llFocus.setOnClickListener(this);
        ivBtnBack.setOnClickListener(this);
        llPreFocus.setOnClickListener(this);
        llShare.setOnClickListener(this);
        tvData.setOnClickListener(this);
        tvCourse.setOnClickListener(this);
        tvTheme.setOnClickListener(this);
    }

    @Override
    public void OnClick(View v) {
        // Tab labels only move the pager; the highlighting happens in
        // MyVpChangeListener.onPageSelected when the page changes.
        switch (v.getId()) {
            case R.id.ivBtnBack:
                this.finish();
                break;
            case R.id.llShare:
                showShareDialog();
                break;
            case R.id.tvCourse:
                vpMain.setCurrentItem(0);
                break;
            // llFocus is the follow control and llPreFocus the unfollow control, matching how
            // getData and the request callbacks toggle them.
            case R.id.llFocus:
                addAttention();
                break;
            case R.id.llPreFocus:
                CancelAttention();
                break;
            case R.id.tvData:
                vpMain.setCurrentItem(1);
                break;
            case R.id.tvTheme:
                vpMain.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    private void CancelAttention() {
        // Asks for confirmation with the teacher's nickname formatted into me_focus_tip; the
        // request itself is sent from the popup's ClickResult through cancle.
        CustomPopUpWindow popUpWindow = new CustomPopUpWindow(mContext, getString(R.string.me_focus_tip, teacher.getNickName()), new CustomPopUpWindow.ClickResultListener() {
            @Override
            public void ClickResult(boolean tag) {
                TeacherHomeActivity.this.cancle();
            }
        });
        popUpWindow.showAtLocation(tvTeacherName, Gravity.NO_GRAVITY, 0, 0);
    }

    private void cancle() {
        // A success state code shows the follow control again and a failing one shows the server
        // message; onFailed changes nothing, so the followed state stays on screen.
        MemberController.getInstance().cancelAttention(TeacherHomeActivity.this, member.getMemberId(),
                teacherId, new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        BCL.e("cancelAttention onSuccess json===" + Json);
                        if (JsonUtil.parseStateCode(Json)) {
                            llFocus.setVisibility(View.VISIBLE);
                            llPreFocus.setVisibility(View.GONE);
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
     * @Description 关注专家
     */
    private void addAttention() {
        // With no member, no request is sent and LoginActivity opens instead.
        if (member != null) {
            MemberController.getInstance().attentionMember(TeacherHomeActivity.this, member.getMemberId(),
                    teacherId, new RequestResultListener() {
                        @Override
                        public void onSuccess(String Json) {
                            BCL.e("addAttetion onSuccess json===" + Json);
                            // Visibility flips only after the server confirms, so a rejected or
                            // failed request leaves the follow control in place.
                            if (JsonUtil.parseStateCode(Json)) {
                                showSuccessWithStatus("关注成功");
                                llFocus.setVisibility(View.GONE);
                                llPreFocus.setVisibility(View.VISIBLE);
                            } else {
                                showErrorWithStatus(JsonUtil.ShowMessage(Json));
                            }
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
        } else {
            startActivity((new Intent(mContext, LoginActivity.class)));
        }
    }

    /**
     * Recolors the tab labels and indicator bars whenever the pager selects a page, whether it was
     * reached by swiping or by the tab clicks in OnClick.
     */
    class MyVpChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 are tested; any other position, in practice 2, is treated as
            // the theme tab.
            if (position == 0) {
                tvCourse.setTextColor(getResources().getColor(
                        R.color.common_dark_orange));
                tvData.setTextColor(getResources()
                        .getColor(R.color.item_text_color));
                tvTheme.setTextColor(getResources()
                        .getColor(R.color.item_text_color));
                indicator1.setBackgroundResource(R.color.common_dark_orange);
                indicator2.setBackgroundResource(R.color.light_gray_line);
                indicator3.setBackgroundResource(R.color.light_gray_line);
            } else if (position == 1) {
                tvData.setTextColor(getResources().getColor(
                        R.color.common_dark_orange));
                tvCourse.setTextColor(getResources().getColor(
                        R.color.item_text_color));
                tvTheme.setTextColor(getResources().getColor(
                        R.color.item_text_color));
                indicator2.setBackgroundResource(R.color.common_dark_orange);
                indicator1.setBackgroundResource(R.color.light_gray_line);
                indicator3.setBackgroundResource(R.color.light_gray_line);
            } else {
                tvTheme.setTextColor(getResources().getColor(
                        R.color.common_dark_orange));
                tvCourse.setTextColor(getResources().getColor(
                        R.color.item_text_color));
                tvData.setTextColor(getResources().getColor(
                        R.color.item_text_color));
                indicator3.setBackgroundResource(R.color.common_dark_orange);
                indicator1.setBackgroundResource(R.color.light_gray_line);
                indicator2.setBackgroundResource(R.color.light_gray_line);

            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, which includes returning from LoginActivity, so later follow
        // requests and the share-success check see the current value of getMemberObject.
        member = getMemberObject();
    }

    /**
     * @Description 显示分享窗口
     */
    private void showShareDialog() {
        // ShareSDK is initialized and a new dialog is built on every share click.
        ShareSDK.initSDK(this);
        shareDialog = new ShareDialog(this, 0);        // 设置取消按钮点击事件
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
        // 设置项点击事件
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // Items are matched by their displayed "ItemText" label, so these strings must
                // equal the labels the dialog supplies; a label that matches none of them only
                // dismisses the dialog.
                HashMap<String, Object> item = (HashMap<String, Object>) adapterView.getItemAtPosition(index);
                if (item.get("ItemText").equals("微博")) { // 微博
                    doShare(SinaWeibo.NAME);
                } else if (item.get("ItemText").equals("微信好友")) {//微信好友
                    doShare(Wechat.NAME);
                } else if (item.get("ItemText").equals("朋友圈")) {//朋友圈
                    doShare(WechatMoments.NAME);
                } else if (item.get("ItemText").equals("QQ")) {//QQ
                    doShare(QQ.NAME);
                } else if (item.get("ItemText").equals("QQ空间")) {//QQ空间
                    doShare(QZone.NAME);
                }else if(item.get("ItemText").equals("社区")){//社区

                    // The community option bypasses ShareSDK and opens ShareContentActivity with
                    // the teacher's id, nickname and portrait, plus an articleMode of 4.
                    Intent intent = new Intent(mContext, ShareContentActivity.class);
                    intent.putExtra("articleMode", (short) 4);
                    intent.putExtra("articleId", teacher.getMemberId());
                    intent.putExtra("articleTitle",teacher.getNickName());
                    intent.putExtra("articlePic", teacher.getPortrait());
                    startActivity(intent);
                }
                shareDialog.dismiss();
            }
        });
        // The share domain is requested after the listeners are set, and its response arrives
        // asynchronously; doShare reads it when a platform is chosen.
        getShareUrl();
    }

    private void getShareUrl() {
        // Asks the server for the system option named cfg_api_domain, whose data string becomes
        // the base of the share links.
        String optionUrl = URLConfig.BASEADDRESS+"/version/getSystemOptionByEnName";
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
                // On failure shareUrl keeps its previous value, which is null on the first
                // attempt.
                BCL.znaLog("null");
            }
        });
    }

    /**
     * @param strPlatform
     * @Description 分享专家
     */
    private void doShare(String strPlatform) {

        Platform.ShareParams sp = new Platform.ShareParams();
        if(TextUtils.isEmpty(teacher.getSelfIntroduce())){
            sp.setTitle(teacher.getNickName() == null ? " " : teacher.getNickName());
        }else{
            sp.setTitle(teacher.getNickName() == null ? " " : teacher.getNickName()+"-"+teacher.getSelfIntroduce());
        }
        // The portrait is a path, so the picture base URL is prefixed to form the image address.
        sp.setImageUrl(URLConfig.baseUrl_pic_oss + teacher.getPortrait());
        BCL.znaLog("shareUrl--" + shareUrl + ",teacherId--" + teacherId);
        // The title link and the page link are the same: with shareUrl S and teacherId 42, both
        // become S/ldzprj/share_teacher.action?memberId=42.
        sp.setTitleUrl(shareUrl + "/ldzprj/share_teacher.action?memberId=" + teacherId);
        sp.setUrl(shareUrl + "/ldzprj/share_teacher.action?memberId=" + teacherId);

        // Only QZone gets a site name and site URL. Only Weibo gets the link appended to its text;
        // the other platforms get the plain shareContent string.
        if (QZone.NAME.equals(strPlatform)) {
            sp.setSite(getString(R.string.app_name));
            sp.setSiteUrl("http://www.mob.com");
        }
        if(SinaWeibo.NAME.equals(strPlatform)){
            sp.setText(getString(R.string.shareContent) + shareUrl + "/ldzprj/share_teacher.action?memberId=" + teacherId);
        }else{
            sp.setText(getString(R.string.shareContent));
        }

        sp.setShareType(4);
        // This activity is the listener, so results come back through onComplete, onError and
        // onCancel.
        Platform wb = ShareSDK.getPlatform(strPlatform);
        wb.setPlatformActionListener(this);
        wb.share(sp);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Code 5 has no case in handleMessage, so a cancelled share shows nothing.
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
        // Each platform maps to its own code: Weibo 1, WeChat 2, Moments 3, QQ 4, QZone 7. Code 1
        // reaches the default branch, so a Weibo share shows no popup, and a platform not listed
        // here sends no message.
        if (platform.getName().equals(SinaWeibo.NAME)) {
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
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        arg2.printStackTrace();
        Message msg = new Message();
        msg.what = 6;
        // The error text goes into msg.obj, but case 6 shows a fixed toast and does not read it.
        msg.obj = arg2.getMessage();
        handler.sendMessage(msg);
    }

    /**
     * As a field, it is bound to the looper of the thread that constructs the activity, the main
     * thread. Share results are posted here so that the popup and the toast are built on that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    //微信分享回调成功
                    showShareSuccessPopup();
                }
                break;
                case 3: {
                    //朋友圈分享回调成功
                    showShareSuccessPopup();
                }
                break;
                case 4: {
                    showShareSuccessPopup();
                }
                break;
                case 6:
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(mContext, "分享失败啊", 0).show();
                    break;
                case 7: {
                    showShareSuccessPopup();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * @Description 显示分享成功弹窗
     */
    private void showShareSuccessPopup() {
        if (member != null) {
            // Each success replaces the popUpWindow field, and the new popup is centered on the
            // root view inflated in onCreate.
            popUpWindow = new RegisterSuccessPopUpWindow(mContext, "分享成功", "", "",
                    new RegisterSuccessPopUpWindow.ClickResultListener() {
                        @Override
                        public void ClickResult(boolean tag) {
                            popUpWindow.dismiss();
                        }
                    });
            popUpWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }


}
