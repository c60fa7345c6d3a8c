/*
 * Shows one training topic with a header, a two-page pager (course list and introduction) and
 * sharing. onCreate reads the topic id, platform type and enterprise flag from the intent, then
 * builds the pager and fragments for that id. After that it requests the home topic list and fills
 * the header from the entry whose id matches. Sharing opens a dialog that either hands off to
 * ShareSDK or opens the community share screen. The link domain is fetched asynchronously into
 * shareUrl, and SDK results are turned into handler message codes that decide whether a success
 * popup appears.
 */
package com.bc.xcdx.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.dialog.ShareDialog;
import com.bc.xcdx.fragment.FragmentAdapter;
import com.bc.xcdx.fragment.TopicCourseDetailFragment;
import com.bc.xcdx.fragment.TopicCourseListFragment;
import com.bc.xcdx.model.HomeTopic;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.widget.popupWindow.RegisterSuccessPopUpWindow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 企业专区
 */
public class EnterpriseTopicDetailActivity extends BaseActivity implements PlatformActionListener {
    private LayoutInflater inflater;
    private View view;
    /**
     * Falls back to 2 when the extra is absent; it picks the header topic, feeds both fragments
     * and ends every share link.
     */
    private int homeTopicId;
    /**
     * Only the value 1 makes the topic request include the member; any other value, including the
     * default 0, sends null.
     */
    private int platformType;

    private ImageView ivBtnBack;                        //后退
    private ImageView ivShare;                          //分享
    private SimpleDraweeView sdvTopicCourse;
    private TextView tvRecommend;
    private TextView tvTopicName;


    private ShareDialog shareDialog;                    //分享弹窗


    /**
     * Each successful topic response replaces this list with a freshly parsed one.
     */
    private List<HomeTopic> topics = new ArrayList<HomeTopic>();

    private String recommendName;
    private String topicPic;                            // 课程图片
    private String topicName;                           //主题名称
    /**
     * Domain prefix for share links; it stays null until getShareUrl succeeds, and doShare refuses
     * to share while it is null.
     */
    private String shareUrl;                            //分享连接
    /**
     * Static reference set in onCreate, so it points to the most recently created instance.
     */
    public static EnterpriseTopicDetailActivity instance = null;
    /**
     * Raw string extra, null when the caller omits it; the handler uses it to decide which
     * platforms get the success popup.
     */
    private String isEnterprise;
    private RegisterSuccessPopUpWindow popUpWindow;


    private Member member;
    private ViewPager vpTopicDetail;
    private TextView tv_topic_title_course;//课程
    private TextView tv_topic_title_detail;//简介
    private View view_indicator1;
    private View view_indicator2;
    private TopicCourseListFragment topicCourseListFragment;
    private TopicCourseDetailFragment topicCourceDetailFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initIntent must run before initView, because initTab builds the
        // fragments from homeTopicId. initData runs last because its callback writes into views
        // that initView looks up.
        super.onCreate(savedInstanceState);
        instance = this;
        inflater = BaseApplication.getLayoutInflater();
        // The inflated root is kept in a field because showShareSuccessPopup uses it as the anchor for the
        // success popup.
        view = inflater.inflate(R.layout.activity_enterprise_topic_detail, null);
        setContentView(view);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        if (getIntent() != null) {
            homeTopicId = getIntent().getExtras().getInt("homeTopicId", 2);
            platformType = getIntent().getExtras().getInt("platformType");
            isEnterprise = getIntent().getStringExtra("isEnterprise");
        }
        // Read whatever the intent holds, because initData chooses between this member and null
        // based on platformType.
        member = getMemberObject(); // 取出会员信息
    }

    private void initView() {
        ivBtnBack = (ImageView) findViewById(R.id.ivBtnBack);
        sdvTopicCourse = (SimpleDraweeView) findViewById(R.id.sdvTopicCourse);
        tvRecommend = (TextView) findViewById(R.id.tvRecommend);
        tvTopicName = (TextView) findViewById(R.id.tvTopicName);
        vpTopicDetail = (ViewPager) findViewById(R.id.vpTopicDetail);
        tv_topic_title_course = (TextView) findViewById(R.id.tv_topic_title_course);
        tv_topic_title_detail = (TextView) findViewById(R.id.tv_topic_title_detail);
        view_indicator1 = findViewById(R.id.view_indicator1);
        view_indicator2 = findViewById(R.id.view_indicator2);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        initTab();
        initListener();
    }

    /**
     * 加载课程和简介的fragment
     */
    private void initTab() {
        List<String> titles = new ArrayList<>();
        titles.add("课程");
        titles.add("简介");
        // The pager does not report its starting page as a selection, so page 0's highlight is set
        // here by hand to match onPageSelected's position-0 styling.
        tv_topic_title_course.setTextColor(getResources().getColor(R.color.common_dark_orange));
        view_indicator1.setBackgroundResource(R.color.common_dark_orange);
        List<Fragment> fragments = new ArrayList<>();
        // The list order fixes the page indices: 0 is the course list and 1 is the introduction,
        // which OnClick and MyVpChangeListener both rely on.
        fragments.add(TopicCourseListFragment.newInstance(homeTopicId));
        fragments.add(TopicCourseDetailFragment.newInstance(homeTopicId));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        vpTopicDetail.setAdapter(adapter);
    }

    /**
     * 得到HomeTopicId
     */
    public int getHomeTopicId(){
        return  homeTopicId;
    }


    /**
     * 绑定事件
     */
    private void initListener() {
        //后退
        ivBtnBack.setOnClickListener(this);
        //viewPager
        vpTopicDetail.setOnPageChangeListener(new MyVpChangeListener());
        //通过点击标题切换页面 课程和详情
        tv_topic_title_course.setOnClickListener(this);
        tv_topic_title_detail.setOnClickListener(this);
        //分享
        ivShare.setOnClickListener(this);
    }

    private void initData() {
        //获取培训的首页内容
        CourseController.getInstance().listHomeTopicsV3(mContext, platformType == 1 ? member : null, "LISTHOMETOPICS", new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                // When the state code fails, the server's message is shown. onFailed does nothing,
                // so a network failure leaves the header blank.
                if (JsonUtil.parseStateCode(Json)) {
                    BCL.e("listHomeTopicsV3_Json===" + Json);
                    topics.clear();
                    topics = JsonUtil.parseDataList(Json, HomeTopic.class);
                    initHomeTopic();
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
     * 分类初始化
     */
    private void initHomeTopic() {
        HomeTopic homeTopic;
        // Every entry is checked, so if several share the id the last one wins; if none matches,
        // the header texts and image stay unset and later shares use a null name and picture.
        for (int i = 0; i < topics.size(); i++) {
            homeTopic = topics.get(i);
            if (homeTopic.getHomeTopicId() == homeTopicId) {
                recommendName = homeTopic.getTopicName2();
                topicName = homeTopic.getTopicName();
                topicPic = homeTopic.getTopicPic();
                tvRecommend.setText(recommendName);
                tvTopicName.setText(topicName);
                //加载图片
                ImageLoad.loadURL(sdvTopicCourse, topicPic);
            }
        }
    }

    @Override
    public void OnClick(View v) {
        // Clicking a tab title only moves the pager; the highlight then changes through
        // MyVpChangeListener, exactly as it does after a swipe.
        switch (v.getId()) {
            case R.id.ivBtnBack:
                finish();
                break;
            case R.id.ivShare:
                //分享
                showShareDialog();
                break;
            case R.id.tv_topic_title_course://切换到课程列表
                vpTopicDetail.setCurrentItem(0);
                break;
            case R.id.tv_topic_title_detail://切换到简介
                vpTopicDetail.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    class MyVpChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 highlights the course title and first indicator; any other position
            // highlights the introduction. The greyed title uses a different colour resource in
            // each branch.
            if (position == 0) {
                tv_topic_title_course.setTextColor(getResources().getColor(R.color.common_dark_orange));
                tv_topic_title_detail.setTextColor(getResources().getColor(R.color.exam_text_color));
                view_indicator1.setBackgroundResource(R.color.common_dark_orange);
                view_indicator2.setBackgroundResource(R.color.question_button_not_enable_color);
            } else {
                tv_topic_title_course.setTextColor(getResources().getColor(R.color.item_text_color));
                tv_topic_title_detail.setTextColor(getResources().getColor(R.color.common_dark_orange));
                view_indicator1.setBackgroundResource(R.color.question_button_not_enable_color);
                view_indicator2.setBackgroundResource(R.color.common_dark_orange);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 点击分享显示分享弹窗
     */
    private void showShareDialog() {
        // Each tap on share re-initialises the SDK and builds a new dialog with fresh listeners,
        // replacing the previous shareDialog reference.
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
                // The adapter items are maps, and the tapped one's "ItemText" label picks the
                // target. Five labels go to doShare, "社区" opens ShareContentActivity with
                // articleMode 7 and the topic's id, name and picture, and any other label just
                // closes the dialog.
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
                    Intent share = new Intent(mContext, ShareContentActivity.class);
                    share.putExtra("articleMode", (short) 7);
                    share.putExtra("articleId", homeTopicId);
                    share.putExtra("articleTitle", topicName);
                    share.putExtra("articlePic", topicPic);
                    startActivity(share);
                }
                shareDialog.dismiss();
            }
        });
        // The domain arrives asynchronously. Until it has arrived, doShare asks for it again and
        // shows a retry toast instead of sharing.
        getShareUrl(); // 获取分享路径
    }

    /**
     * 拿到域名  分享链接在线上使用
     */
    private void getShareUrl() {
        // Posts enName=cfg_api_domain to the system option endpoint under tag "SHARE_TAG". On a
        // good state code the returned data string becomes the link domain; otherwise shareUrl
        // keeps its previous value.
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
     * 分享到指定平台
     *
     * @param strPlatform
     */
    private void doShare(String strPlatform) {
        // If the domain has not arrived yet, another fetch starts and the user is asked to retry;
        // the share itself is dropped instead of being queued.
        if (shareUrl == null) {
            getShareUrl();
            Toast.makeText(mContext, "分享链接获取中，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(topicName);
        // topicPic is stored as a path, so it gets the picture host prefix here; it is null if no
        // topic matched.
        sp.setImageUrl(URLConfig.baseUrl_pic_oss + topicPic);
        // The title link and page link are the same. For example, domain D and homeTopicId 5 give
        // D/ldzprj/share_topic.action?homeTopicId=5.
        sp.setTitleUrl(shareUrl + "/ldzprj/share_topic.action?homeTopicId=" + homeTopicId); //标题URL网址
        sp.setUrl(shareUrl + "/ldzprj/share_topic.action?homeTopicId=" + homeTopicId);
        // Only QZone gets the site name and site URL.
        if (QZone.NAME.equals(strPlatform)) {
            sp.setSite(getString(R.string.app_name));
            sp.setSiteUrl("http://www.mob.com");
        }
        // Weibo gets the link added to the end of the share text; every other platform gets the
        // plain share text and relies on the URL fields.
        if (SinaWeibo.NAME.equals(strPlatform)) {
            sp.setText(getString(R.string.shareContent) + shareUrl + "/ldzprj/share_topic.action?homeTopicId=" + homeTopicId);
        } else {
            sp.setText(getString(R.string.shareContent));
        }
        sp.setShareType(4);
        Platform platform = ShareSDK.getPlatform(strPlatform);
        // Results come back to this activity's onComplete, onCancel and onError, which pass them
        // through the handler.
        platform.setPlatformActionListener(this);
        platform.share(sp); //执行图文分享

    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Code 5 has no case in the handler, so a cancelled share shows nothing.
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        // Each platform gets its own code: Weibo 1, WeChat friends 2, Moments 3, QQ 4, QZone 7.
        // The handler reacts only to some of these.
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
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        // The error text is put in obj, but the handler's case 6 shows a fixed toast and never
        // reads it.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    /**
     * 分享结果回调
     */
    Handler handler = new Handler() {
        // The handler is created when the activity is constructed, so these cases run on that
        // thread's looper. Codes 2, 3 and 4 show the popup only when isEnterprise is null, and
        // code 7 only when it equals "true". Weibo's code 1 and the cancel code 5 do nothing.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                case 3:
                case 4:
                    if (isEnterprise == null) {
                        showShareSuccessPopup();
                    }
                    break;
                case 6:
                    Toast.makeText(mContext, "分享失败啊", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    if (isEnterprise != null && isEnterprise.equals("true")) {
                        showShareSuccessPopup();
                    }
                    break;

            }
        }
    };

    /**
     * 显示分享成功的弹窗
     */
    private void showShareSuccessPopup() {
        // A new popup is built on every success, and its listener closes it through the
        // popUpWindow field. The root view inflated in onCreate serves as the anchor for showing
        // it centred.
        popUpWindow = new RegisterSuccessPopUpWindow(mContext, "分享成功", "", "", new RegisterSuccessPopUpWindow.ClickResultListener() {
            @Override
            public void ClickResult(boolean tag) {
                popUpWindow.dismiss();
            }
        });
        popUpWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

}
