/*
 * Shows one course's detail screen: a video player on top, a pager of embedded child activities
 * below, and buy, free-enroll, VIP and share actions. onCreate reads the intent, binds views and
 * sets up the player. Every onResume re-reads the cached member and opens that member's local
 * database. It then requests the course, then the member's details, and only then builds the pager
 * and bottom buttons in initData. Player events in MediaStateCallBack write progress into three
 * local tables and upload watch time, and for trial viewers a polling thread posts message 153 to
 * stop playback past 20%. Share results arrive through the share SDK listener and become
 * main-thread messages on handler.
 */
package com.bc.xcdx.activity.course;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.bc.xcdx.activity.personal.MyVipActivity;
import com.bc.xcdx.adapter.MyViewPagerAdapter;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.db.CourseDBModel;
import com.bc.xcdx.db.CourseHistorySql;
import com.bc.xcdx.db.CourseSql;
import com.bc.xcdx.db.DatabaseHelper;
import com.bc.xcdx.db.LessonDBModel;
import com.bc.xcdx.db.LessonSql;
import com.bc.xcdx.db.LessonWatchDBModel;
import com.bc.xcdx.db.LessonWatchSql;
import com.bc.xcdx.dialog.ShareDialog;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.LessonNote;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.receiver.MediaPlayingNetStateReceiver;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.Order.OrderController;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.widget.popupWindow.LoginTipPopupWindow;
import com.bc.xcdx.widget.popupWindow.RegisterSuccessPopUpWindow;
import com.bc.xcdx.widget.popupWindow.ShareTicketPopUpWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is also the share listener: doShare registers it on each platform, so onComplete,
 * onError and onCancel below receive every share result.
 */
public class CourseDetailsActivity extends BaseActivity implements PlatformActionListener {

    /**
     * Set to the most recently created activity in onCreate; the player's onStart registers the
     * network receiver through it.
     */
    public static CourseDetailsActivity instance = null;

    private View mVideoLayout;
    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;
    private LinearLayout llElseLayout;

    private ImageView ivbtnBack;
    private ImageView llSHare;
    private RelativeLayout rlCourseList;
    private RelativeLayout rlCourseDetails;
    private RelativeLayout rlCourseTeacher;
    private ViewPager vpMain;
    private TextView tvRateS;
    private TextView tvRate;
    private TextView tvCollect;
    private TextView tvTeacher;
    private RelativeLayout rlCourseRate;
    private TextView tvLearnFree;
    private TextView tvBuy;
    private TextView tvBuyNow;
    private TextView tvBecomeVIP;
    /**
     * Index of the page last selected in the pager; onPageScrollStateChanged copies it into
     * oldPosition when a swipe settles.
     */
    private int rightPosition = 0;
    private int oldPosition = 0;
    /**
     * Hosts the child activities whose decor views become pager pages; it must receive
     * dispatchCreate before getView starts any of them.
     */
    private LocalActivityManager manager = null;

    private SimpleDraweeView sdvMain;
    private MyViewPagerAdapter mAdapter;
    public Course course;

    private Member member;
    /**
     * Lesson currently in the player. Its id keys every progress write and upload, so most of
     * those paths first check it for null.
     */
    protected LessonNote currentPlayingNoteObj = null;
    //初始化章节的索引
    protected int position = 0;

    /**
     * When the intent asks for it, initData starts the lesson given in the intent extras;
     * startAutoPlay clears it so a later initData on resume does not restart the video.
     */
    private boolean isAutoPlay = false;
    /**
     * Non-null when the intent carries an isEnterprise extra; the share-success popup only shows
     * while it is null.
     */
    private String isEnterprise;

    private int courseId;

    private String from;
    private Short paymode;
    /**
     * Sent to toCoursePay: 1 when the screen was opened with from equal to CoursePackage,
     * otherwise 0.
     */
    private Short isPackageCourse;

    //是否分享听课券
    private int isShareTicket = 0;
    //分享听课券的url
    private String shareTicketUrl;
    //分享听课券的提示语句
    private String shareTicketTip;
    //分享听课券的弹出框
    private ShareTicketPopUpWindow sharePopUpWindow;
    private LinearLayout llDiscountBottom;
    private TextView tvDiscountPrice;
    private TextView tvOriginPrice;
    /**
     * Request code for the payment screen started from the buy buttons; onActivityResult compares
     * against it.
     */
    private static int TO_PAY = 1;
    private String shareUrl;
    private ShareDialog shareDialog;
    //精品课的弹出框
    private LoginTipPopupWindow tipPopupWindow;
    //注册成功的弹出框
    private RegisterSuccessPopUpWindow popUpWindow;
    //全屏的标识
    private boolean isFullscreen;
    /**
     * Starts empty; startAutoPlay and setVideoPath fill it, and the progress writers pass it to
     * CourseHistorySql.updateHistory.
     */
    private String tempPath = "";
    /**
     * Per-member database helper and DAOs, opened in onResume only when a member is cached; for a
     * logged-out viewer they stay null.
     */
    private DatabaseHelper mHelper;
    private Dao<LessonDBModel, Integer> mLessonDao;
    private Dao<CourseDBModel, Integer> mCourseDao;
    private Dao<LessonWatchDBModel, Integer> mLessonWatchDBModelDao;
    /**
     * Becomes true on the first fullscreen toggle and is never reset; after that, onStart no
     * longer seeks to the saved position.
     */
    private boolean isPastFullScreen = false;

    /**
     * Created on the thread that builds the activity, so share callbacks can post here and have
     * the popup or toast shown on that thread. onComplete sends 2, 3, 4 and 7 for the WeChat,
     * Moments, QQ and QZone shares and 1 for Weibo, onCancel sends 5 and onError sends 6; 1 and 5
     * show nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    // Screens opened with an isEnterprise extra skip the success popup;
                    // showShareSuccessPopup further requires a logged-in member.
                    if (isEnterprise == null) {
                        showShareSuccessPopup();
                    }
                    break;
                case 3://微信分享
                    if (isEnterprise == null) {
                        showShareSuccessPopup();
                    }
                    break;
                case 4:
                    if (isEnterprise == null) {
                        showShareSuccessPopup();
                    }
                    break;
                case 5:
                    break;
                case 6:
                    Toast.makeText(mContext, "分享失败啊", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    if (isEnterprise == null) {
                        showShareSuccessPopup();
                    }
                    break;
            }
        }
    };

    //定时任务
    private int videoDuration;
    private boolean playing = false;
    private Thread thread;
    /**
     * Receives 153 from the trial polling thread and stops playback on the main thread. While that
     * thread keeps running above 20% it posts again every 200 ms.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 153:
                    // Playback stops and the controller is disabled; a logged-out viewer is
                    // offered login, a logged-in one is told the trial is over.
                    mVideoView.pause();
                    mMediaController.setEnabled(false);
                    if (member == null) {
                        tipPopupWindow = new LoginTipPopupWindow(mContext, new LoginTipPopupWindow.ClickResultListener() {
                            @Override
                            public void ClickResult(boolean tag) {
                                if (tag) {
                                    startActivity(new Intent(mContext, LoginActivity.class));
                                }
                            }
                        });
                        tipPopupWindow.showAtLocation(tvTeacher, Gravity.CENTER, 0, 0);
                    } else {
                        showBuyInfoDialog();
                    }
                    break;
            }
        }
    };


    /**
     * Order matters here: the share SDK is initialised before any share, and the
     * LocalActivityManager is created and dispatched before initData embeds child activities. The
     * intent is read before onResume requests the course by courseId. The network receiver is only
     * created here; registration happens when playback starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化ShareSDK
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_course_details);
        instance = this;
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        initIntent();
        initView();
        initListener();
        initVideo();
        receiver = new MediaPlayingNetStateReceiver();
    }

    /**
     * 初始化数据库
     */
    private void initDatabase(int memberId) {
        // Opens the helper for this member id and caches the three DAOs; a SQLException is only
        // printed, so the DAOs keep their previous values, null on first use.
        try {
            mHelper = DatabaseHelper.getHelper(mContext, memberId);
            mLessonDao = mHelper.getLessonDao();
            mCourseDao = mHelper.getCourseDao();
            mLessonWatchDBModelDao = mHelper.getLessonWatchDBModelDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建课程数据库数据
     *
     * @param memberId
     */
    private void createCourseDB(int memberId) {
        // Nothing is written until viewCourse has filled course, so the first onResume, which runs
        // before that request answers, stores no course row.
        if (course != null) {
            CourseDBModel courseDBModel = new CourseDBModel();
            courseDBModel.setCourseId(course.getCourseId());
            courseDBModel.setCourseName(course.getCourseName());
            courseDBModel.setCoursePic(course.getCoursePic());
            courseDBModel.setMemberId(memberId);
            try {
                new CourseSql(mContext, memberId).createCourse(courseDBModel);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on every return to the screen, so the course and member requests and the whole pager
     * rebuild in initData repeat each time. The member is read from the local cache first because
     * viewCourse sends it with the request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //获取存入缓存中的登录用户的信息
        member = getMemberObject();
        if (member != null) {
            initDatabase(member.getMemberId());
            createCourseDB(member.getMemberId());
        }
        viewCourse();
    }

    /**
     * 获取用户身份
     */
    private void viewMember(int creatorId, Member memberInfo) {
        // initData runs before the member is replaced, so the buttons reflect the cached member;
        // the refreshed member saved under TAG_MEMBER only applies from the next initData. On
        // failure the pager is still built from the course.
        MemberController.getInstance().memberInfoDetail(mContext, creatorId, memberInfo, null, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("viewMember_Json===" + Json);
                initData(course);
                if (JsonUtil.parseStateCode(Json)) {
                    member = JsonUtil.parseDataObject(Json, Member.class);
                    //存到本地缓存
                    SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
                }
            }

            @Override
            public void onFailed() {
                initData(course);
            }
        });
    }

    /**
     * 初始化intent数据
     */
    private void initIntent() {
        // courseId comes from the extras bundle; the others fall back to defaults: autoplay off,
        // position 0, from and isEnterprise null.
        if (getIntent() != null) {
            courseId = getIntent().getExtras().getInt("courseId");
            isAutoPlay = getIntent().getBooleanExtra("isAutoPlay", false);
            from = getIntent().getStringExtra("from");//来自课程包
            position = getIntent().getIntExtra("position", 0);
            isEnterprise = getIntent().getStringExtra("isEnterprise");
        }
    }

    /**
     * Fetches the course for courseId with the current member. On success a logged-in viewer goes
     * through viewMember before initData, and a logged-out one goes straight to initData. A failed
     * request or error state leaves the screen as it was.
     */
    public void viewCourse() {


        CourseController.getInstance().viewCourse(mContext, courseId, member, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.json(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    course = JsonUtil.parseDataObject(Json, Course.class);
                    BCL.e("是否需要分享听课券===" + course.getIsHaveTicket() + "course===" + new Gson().toJson(course));
                    if (member != null) {
                        viewMember(member.getMemberId(), member);
                    } else {
                        initData(course);
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Cached from course in initData; onStart reads it to decide whether a paid course plays only
     * as a trial.
     */
    private boolean isBuy;

    /**
     * Builds the bottom bar and the pager from course. For a VIP course, become-VIP shows only for
     * logged-in non-VIP members and learn-free only for logged-out viewers. A bought non-VIP
     * course hides every buy control. A free one enrolls a logged-in member through toCoursePay or
     * offers learn-free. A paid one shows the discount row when the current price is above 0 and
     * below the total, and otherwise the plain buy button.
     */
    private void initData(Course course) {
        //加载视图
        ArrayList<View> list = new ArrayList<>();
        tvBuy.setText(getResources().getString(R.string.course_buy_price, course.getTotalPriceYuan().doubleValue() + ""));
        isBuy = (course.getIsBuy() == 1 ? true : false);
        if (course.getIsVIP() == 1) {
            tvBecomeVIP.setVisibility(View.VISIBLE);
            //精品课
            tvLearnFree.setVisibility(View.GONE);
            tvBuy.setVisibility(View.GONE);
            if (member == null) {//没登陆
                tvLearnFree.setVisibility(View.VISIBLE);
                tvBuy.setVisibility(View.GONE);
                tvBecomeVIP.setVisibility(View.GONE);
            } else if (member.getIsVIP() == 1) {
                //是VIP会员
                tvBecomeVIP.setVisibility(View.GONE);
            } else {
                //非VIP会员
                tvBecomeVIP.setVisibility(View.VISIBLE);
            }
        } else {
            if (isBuy) {
                tvLearnFree.setVisibility(View.GONE);
                tvBuy.setVisibility(View.GONE);
                llDiscountBottom.setVisibility(View.GONE);
            } else {
                if (course.getTotalPrice() == 0) {
                    if (member != null) {
                        //类型为免费课程，可学习课程
                        toCoursePay();
                    } else {//没登陆
                        tvLearnFree.setVisibility(View.VISIBLE);
                        tvBuy.setVisibility(View.GONE);
                    }
                } else {
                    //付费课程，但处于打折期，当前价格不为原价
                    if (course.getCurrentPrice() != null && course.getCurrentPrice().intValue() > 0 && course.getCurrentPrice().intValue() < course.getTotalPrice()) {
                        llDiscountBottom.setVisibility(View.VISIBLE);
                        tvBuy.setVisibility(View.GONE);
                        tvDiscountPrice.setText("￥" + course.getCurrentPriceYuan());
                        tvOriginPrice.setText("￥" + course.getTotalPriceYuan());
                        //给原价加删除线
                        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中间线;

                    } else {//无折扣，现价为原价

                        tvBuy.setVisibility(View.VISIBLE);
                        llDiscountBottom.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Pages are added in tab order: list at 0, details at 1, teacher at 2. The teacher page
        // and its tab exist only for non-enterprise courses, so enterprise courses get two pages.
        Intent courseListIntent = new Intent(mContext, CourseListItemActivity.class);
        courseListIntent.putExtra("courseId", courseId);
        list.add(getView("LIST", courseListIntent));

        Intent courseDetailsIntent = new Intent(mContext, CourseDetailsMoreActivity.class);
        courseDetailsIntent.putExtra("courseId", courseId);
        courseDetailsIntent.putExtra("isVip", course.getIsVIP());
        list.add(getView("DETAILS", courseDetailsIntent));

        if (course.getIsEnterpriseCourse() == 0) {//非企业课程
            Intent teacherIntent = new Intent(mContext, CourseTeacherActivity.class);
            teacherIntent.putExtra("teacherId", course.getTeacherId());
            list.add(getView("TEACHER", teacherIntent));
            findViewById(R.id.course_detail_teacher).setVisibility(View.VISIBLE);
            findViewById(R.id.frame2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.course_detail_teacher).setVisibility(View.GONE);
            findViewById(R.id.frame2).setVisibility(View.GONE);
        }
        // Each call replaces the adapter, and the pager returns to the first page with the list
        // tab highlighted.
        mAdapter = new MyViewPagerAdapter(list);
        vpMain.setAdapter(mAdapter);
        vpMain.setCurrentItem(0, false);
        setAlpha(1, 0, 0);
        vpMain.setOnPageChangeListener(new MainChange());
        //默认缓存 页数为3
        vpMain.setOffscreenPageLimit(3);
        //加载背景图
        ImageLoad.loadURL(sdvMain, course.getCoursePic());
        // Autoplay happens only once, because startAutoPlay clears the flag before later resumes
        // rebuild the page.
        if (isAutoPlay) {//通过课程包过来，播放选择的视频
            startAutoPlay();
        }
    }

    /**
     * 通过课程包进入播放界面
     */
    private void startAutoPlay() {
        // Clearing the flag first keeps repeated initData calls from restarting the lesson. Lesson
        // id, path and title come from the intent extras, and closePlayer errors are ignored so
        // the new path can start even when nothing was open.
        isAutoPlay = false;
        int lessonId = getIntent().getIntExtra("lessonId", 0);
        tempPath = getIntent().getStringExtra("lessonPath");
        String lessonTitle = getIntent().getStringExtra("lessonTitle");
        getmMediaController().setEnabled(true);
        try {
            getVideoView().closePlayer();
        } catch (Exception e) {
        }
        setVideoPath(tempPath);
        //添加播放的视频信息
        if (currentPlayingNoteObj == null) {
            currentPlayingNoteObj = new LessonNote();
        }
        currentPlayingNoteObj.setLessonId(lessonId);
        currentPlayingNoteObj.setLessonTitle(lessonTitle);
    }

    /**
     * Each button passes this activity as its listener; their ids are handled in OnClick below.
     */
    private void initListener() {
        rlCourseList.setOnClickListener(this);
        rlCourseTeacher.setOnClickListener(this);
        rlCourseDetails.setOnClickListener(this);
        ivbtnBack.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        llSHare.setOnClickListener(this);
        tvLearnFree.setOnClickListener(this);
        tvBuyNow.setOnClickListener(this);
        tvBecomeVIP.setOnClickListener(this);

    }

    private void initView() {
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        vpMain = (ViewPager) findViewById(R.id.vpMain);
        tvTeacher = (TextView) findViewById(R.id.tvTeacher);
        tvLearnFree = (TextView) findViewById(R.id.tvLearnFree);
        llSHare = (ImageView) findViewById(R.id.llShare);
        ivbtnBack = (ImageView) findViewById(R.id.ivBtnBack);
        rlCourseList = (RelativeLayout) findViewById(R.id.rlCourseList);
        rlCourseDetails = (RelativeLayout) findViewById(R.id.rlCourseDetails);
        rlCourseTeacher = (RelativeLayout) findViewById(R.id.rlCourseTeacher);
        sdvMain = (SimpleDraweeView) findViewById(R.id.sdvMain);
        //加载折扣榜单
        llDiscountBottom = (LinearLayout) findViewById(R.id.llDiscountBottom);
        tvDiscountPrice = (TextView) findViewById(R.id.tvDiscountPrice);
        tvOriginPrice = (TextView) findViewById(R.id.tvOriginPrice);
        //加载立即购买
        tvBuyNow = (TextView) findViewById(R.id.tvBuyNow);
        //加载成为会员
        tvBecomeVIP = (TextView) findViewById(R.id.tvBecomeVIP);
    }

    protected MediaStateCallBack callback;

    /**
     * Binds the controller and state callback to the video view. The height is set in a post
     * because the layout width is known only after the first layout pass. A 1080 px wide layout
     * gets 1080 × 405 / 720 = 607 px, a 16:9 box, cached for leaving fullscreen.
     */
    private void initVideo() {
        callback = new MediaStateCallBack();
        llElseLayout = (LinearLayout) findViewById(R.id.llElseLayout);
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(callback);

        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);

                mVideoView.requestFocus();
            }
        });

        // The controller starts disabled; startAutoPlay enables it when a lesson begins.
        mMediaController.setEnabled(false);
    }

    private int cachedHeight;

    /**
     * Hides the cover image and starts playback; the view's onStart callback then decides the
     * trial limit and resume position.
     */
    public void setVideoPath(String path) {
        sdvMain.setVisibility(View.GONE);
        // The path is appended to the media base URL. tempPath keeps the relative path for the
        // history record.
        mVideoView.setVideoPath(URLConfig.MEDIA + path);
        mVideoView.start();
        tempPath = path;

    }

    /**
     * Created in onCreate, registered for connectivity changes in the player's onStart and
     * unregistered in onPause.
     */
    protected MediaPlayingNetStateReceiver receiver;

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, as happens when no video has
        // started since the last pause, so the exception is swallowed.
        try {
            //注销网络变化的广播接收器
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /**
     * Paths that send a logged-out viewer to login, and the back button, first upload the current
     * lesson's watch time. upLoadWatchTime returns early without a member, so only logged-in
     * viewers actually upload on back.
     */
    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtnBack:
                //上报当前课程的观看进度
                if (currentPlayingNoteObj != null) {
                    try {
                        upLoadWatchTime(currentPlayingNoteObj.getLessonId());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                finish();
                break;
            case R.id.llShare:
                showShareDialog(0);
                break;
            case R.id.rlCourseList:
                // Tab taps jump without animation and set the tab alphas directly to mark the
                // chosen tab.
                vpMain.setCurrentItem(0, false);
                setAlpha(1, 0, 0);
                break;
            case R.id.rlCourseDetails:
                vpMain.setCurrentItem(1, false);
                setAlpha(0, 1, 0);
                break;
            case R.id.rlCourseTeacher:
                vpMain.setCurrentItem(2, false);
                setAlpha(0, 0, 1);
                break;
            case R.id.tvLearnFree:
                if (member == null) {//没登录
                    //上报当前课程的观看进度
                    if (currentPlayingNoteObj != null) {
                        try {
                            upLoadWatchTime(currentPlayingNoteObj.getLessonId());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);

                } else {
                    //类型为免费课程，可学习课程
                    toCoursePay();
                }

                break;
            case R.id.tvBuy:
                // A free course needs no purchase, so the button is just hidden. A logged-in
                // viewer of a paid course goes to the payment screen with the course and a from
                // tag, under request code TO_PAY.
                if (course.getTotalPrice() == 0) {
                    tvBuy.setVisibility(View.GONE);
                } else {
                    if (member == null) {//没登录
                        //上报当前课程的观看进度
                        if (currentPlayingNoteObj != null) {
                            try {
                                upLoadWatchTime(currentPlayingNoteObj.getLessonId());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                    } else {
                        Intent intent = new Intent(mContext, ToPayCourseActivity.class);
                        intent.putExtra("course", course);
                        intent.putExtra("from", "CourseDetail");
                        startActivityForResult(intent, TO_PAY);
                    }
                }
                break;
            // Behaves like the paid-course path of tvBuy, without the free-course check; this
            // button sits in the discount row.
            case R.id.tvBuyNow:
                if (member == null) {//没登录
                    //上报当前课程的观看进度
                    if (currentPlayingNoteObj != null) {
                        try {
                            upLoadWatchTime(currentPlayingNoteObj.getLessonId());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    Intent buyNowIntent = new Intent(mContext, ToPayCourseActivity.class);
                    buyNowIntent.putExtra("course", course);
                    buyNowIntent.putExtra("from", "CourseDetail");
                    startActivityForResult(buyNowIntent, TO_PAY);
                }

                break;
            // Opens the share dialog in mode 1, which shares a ticket link instead of the course
            // page.
            case R.id.llShareTicket:
                showShareDialog(1);
                break;
            case R.id.tvBecomeVIP:// 成为VIP：只对已登录的非VIP会员显示
                CommonMethod.startCommonActivity(mContext, MyVipActivity.class);
                break;
        }
    }


    /**
     * 获取听课券的分享链接
     */
    private void getTicketShareUrl() {
        // Asks the server for the system option cfg_share_ticket_base_http and keeps its value in
        // shareTicketUrl, the base doShare uses for ticket links; a failed or error reply leaves
        // the old value.
        String optionUrl = URLConfig.BASEADDRESS + "/version/getSystemOptionByEnName";
        //获取分享的网址
        HashMap<String, String> map = new HashMap<>();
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

            }
        });
    }

    /**
     * 获取听课券的提示语句
     */
    private void getTicketShareTip() {
        // Reads the option cfg_share_ticket_text and, on success, shows it in a popup whose
        // confirm button closes the popup and opens the ticket share dialog.
        String optionUrl = URLConfig.BASEADDRESS + "/version/getSystemOptionByEnName";
        HashMap<String, String> map = new HashMap<>();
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
                            if (tag) {
                                sharePopUpWindow.dismiss();
                                showShareDialog(1);
                            }
                        }
                    });
                    sharePopUpWindow.showAtLocation(tvTeacher, Gravity.NO_GRAVITY, 0, 0);
                }
            }

            @Override
            public void onFailed() {
                BCL.znaLog("null");
            }
        });
    }

    /**
     * After the payment screen closes, onResume runs and reloads the course, which redraws the buy
     * controls.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_PAY) {
            if (resultCode == 2) {
            }
        }
    }

    /**
     * 显示分享界面
     *
     * @param isOnlyWx
     */
    private void showShareDialog(int isOnlyWx) {
        // Mode 0 shares the course page and mode 1 a listening ticket; doShare reads the mode from
        // isShareTicket, so it is stored before the dialog opens.
        isShareTicket = isOnlyWx;
        shareDialog = new ShareDialog(CourseDetailsActivity.this, isOnlyWx);
        shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        // Items are matched by their display text, so these strings must equal the labels
        // ShareDialog shows. The community item opens the in-app share screen, passing the course
        // as an article of mode 2 instead of sharing to a platform.
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                    share.putExtra("articleMode", (short) 2);
                    share.putExtra("articleId", course.getCourseId());
                    share.putExtra("articleTitle", course.getCourseName());
                    share.putExtra("articlePic", course.getCoursePic());
                    startActivity(share);
                }
                shareDialog.dismiss();
            }
        });
        // The link base is fetched after the dialog is built. The request answers asynchronously,
        // and doShare uses whatever shareUrl or shareTicketUrl holds when an item is tapped.
        if (isOnlyWx == 0) {
            getShareUrl();
        } else {
            getTicketShareUrl();
        }
    }

    /**
     * 获取分享的网址
     */
    private void getShareUrl() {
        String optionUrl = URLConfig.BASEADDRESS + "/version/getSystemOptionByEnName";
        //获取分享的网址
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
     * Builds a webpage share for the chosen platform. Course mode uses the teacher name, or the
     * enterprise name when that is empty, followed by the course name, and links shareUrl plus the
     * course path. Example: courseId 42 with shareUrl D gives
     * D/ldzprj/share_course.action?courseId=42. Ticket mode links shareTicketUrl plus the ticket
     * path with the course order id.
     */
    private void doShare(String strPlatform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (isShareTicket == 0) {
            //分享的课程
            if (!TextUtils.isEmpty(course.getTeacherName())) {
                sp.setTitle(course.getTeacherName() + "-" + course.getCourseName());//标题
            } else {
                sp.setTitle(course.getCreateEnterpriseName() + "-" + course.getCourseName());//标题
            }
            sp.setTitleUrl(shareUrl + "/ldzprj/share_course.action?courseId=" + courseId); // 标题的超链接
            sp.setUrl(shareUrl + "/ldzprj/share_course.action?courseId=" + courseId);
        } else {
            //分享的听课券
            sp.setTitle("听课券");//标题
            sp.setTitleUrl(shareTicketUrl + "/share_ticket.action?courseOrderId=" + course.getCourseOrderId()); // 标题的超链接
            sp.setUrl(shareTicketUrl + "/share_ticket.action?courseOrderId=" + course.getCourseOrderId());
        }
        sp.setImageUrl(URLConfig.baseUrl_pic_oss + course.getCoursePic());
        // QZone also needs a site name and site URL. The Weibo text appends the course link in
        // either mode, while other platforms get only the share text.
        if (QZone.NAME.equals(strPlatform)) {
            sp.setSite(getString(R.string.app_name));
            sp.setSiteUrl("http://www.mob.com");
        }
        if (SinaWeibo.NAME.equals(strPlatform)) {
            sp.setText(getString(R.string.shareContent) + shareUrl + "/ldzprj/share_course.action?courseId=" + courseId);
        } else {
            sp.setText(getString(R.string.shareContent));
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // The result comes back to this activity through onComplete, onError or onCancel.
        Platform platform = ShareSDK.getPlatform(strPlatform);
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(5);

    }

    /**
     * Maps the platform name to a handler code so any popup is shown on the main thread; a
     * platform not listed here sends nothing.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (platform.getName().equals(SinaWeibo.NAME)) //判断指定平台
        {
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

    /**
     * Posts code 6, which shows a failure toast; the error text rides along in msg.obj.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    /**
     * 分享的回调页面
     */
    private void showShareSuccessPopup() {
        // Only logged-in members see the share-success popup; its button just closes it.
        if (member != null) {
            popUpWindow = new RegisterSuccessPopUpWindow(mContext, "分享成功", "", "", new RegisterSuccessPopUpWindow.ClickResultListener() {
                @Override
                public void ClickResult(boolean tag) {
                    popUpWindow.dismiss();
                }
            });
            popUpWindow.showAtLocation(tvTeacher, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Enrolls the member in the course with zero amounts. It needs a non-null member, and both
     * callers check for one. On success the learn-free button hides and course is marked bought
     * locally; on an error state the server message is shown.
     */
    private void toCoursePay() {
        if (from != null && from.equals("CoursePackage")) {
            isPackageCourse = 1;
        } else {
            isPackageCourse = 0;
        }
        OrderController.getInstance().toCoursePay(mContext, member.getMemberId(), courseId, 0, 0, 0, null, paymode, isPackageCourse, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.json(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    tvLearnFree.setVisibility(View.GONE);
                    course.setIsBuy((short) 1);
                } else {
                    ShowErrorMessage(Json);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    /**
     * Reads the stored watch position for courseId and lessonId from the member's local table and
     * uploads it in whole seconds, so 95500 ms becomes 95. A missing row means no upload. The
     * request uses currentPlayingNoteObj's id, so callers pass that same id and must not call this
     * while it is null.
     */
    private void upLoadWatchTime(int lessonId) throws SQLException {
        //未登录时没有可上报的学习记录
        if (member == null) {
            return;
        }
        //上传学习的时间
        LessonWatchSql lessonWatchSql = new LessonWatchSql(this, member.getMemberId());
        LessonWatchDBModel lessonWatchDBModel = lessonWatchSql.getLessonWatchDBModel(courseId, lessonId);
        if (lessonWatchDBModel != null) {
            int time = lessonWatchDBModel.getPosition() / 1000;
            BCL.e("lessonWatchDBModel.getPosition()_" + lessonWatchDBModel.getPosition());
            CourseController.getInstance().uploadLessonWatchTime(mContext, member.getMemberId(), courseId, currentPlayingNoteObj.getLessonId(), time, new RequestResultListener() {
                @Override
                public void onSuccess(String Json) {
                    BCL.e("upLoadWatchTime_Json===" + Json);
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * Starts the child activity under the given id in the local manager and returns its window's
     * decor view for use as a pager page.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    //获取mMediaController对象
    public UniversalMediaController getmMediaController() {
        return mMediaController;
    }

    public UniversalVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Shown to a logged-in viewer when the trial stops; its button only closes the dialog.
     */
    private void showBuyInfoDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("试看结束，购买后可以继续学习").setPositiveButton("确定", null).show();
    }

    /**
     * Receives player events from the video view. Pause, start and completion persist progress;
     * start also applies the trial limit and resumes at the saved point.
     */
    private class MediaStateCallBack implements UniversalVideoView.VideoViewCallback {
        @Override
        public void onScaleChange(boolean isFullscreen) {
            // Fullscreen stretches the video box over the whole layout and hides the rest of the
            // screen, back and share; leaving restores the cached 16:9 height. onBackPressed reads
            // the flag.
            CourseDetailsActivity.this.isFullscreen = isFullscreen;
            isPastFullScreen = true;
            if (isFullscreen) {
                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoLayout.setLayoutParams(layoutParams);
                llElseLayout.setVisibility(View.GONE);
                ivbtnBack.setVisibility(View.GONE);
                llSHare.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(layoutParams);
                llElseLayout.setVisibility(View.VISIBLE);
                ivbtnBack.setVisibility(View.VISIBLE);
                llSHare.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPause(MediaPlayer mediaPlayer) {
            BCL.e("onPause UniversalVideoView callback");
            // Clearing playing ends the trial polling thread on its next check. Progress is saved
            // only when lesson, course and member all exist. The lesson and watch tables get the
            // view position and the history gets the player position, then the stored watch time
            // is uploaded; any failure is logged and dropped.
            playing = false;
            if (currentPlayingNoteObj != null && course != null && member != null) {
                try {
                    new LessonSql(CourseDetailsActivity.this, member.getMemberId()).updatePlayProgress(currentPlayingNoteObj.getLessonId(), course.getCourseId(), mVideoView.getCurrentPosition());
                    new CourseHistorySql(CourseDetailsActivity.this, member.getMemberId()).updateHistory(course, currentPlayingNoteObj.getLessonTitle(), mediaPlayer.getCurrentPosition(), position, tempPath, currentPlayingNoteObj.getLessonId());
                    //更新到lessonWatch表中
                    new LessonWatchSql(CourseDetailsActivity.this, member.getMemberId()).updateLessonWatchPosition(course.getCourseId(), currentPlayingNoteObj.getLessonId(), mVideoView.getCurrentPosition());
                    upLoadWatchTime(currentPlayingNoteObj.getLessonId());
                } catch (Exception e) {
                    Log.d("video error", e.toString());
                }
            }
        }

        @Override
        public void onStart(MediaPlayer mediaPlayer) {
            mHandler.sendEmptyMessage(152);
            playing = true;
            // The duration is captured once for the poller. Example: at 30000 ms of a 120000 ms
            // video the value is 25, above 20, so 153 is posted. The loop checks playing after
            // each 200 ms sleep and ends when onPause clears it or the thread is interrupted.
            videoDuration = mVideoView.getDuration();
            //开启一个线程，播放超过20%时暂停试看
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        int current = mVideoView.getCurrentPosition();
                        double value = (double) current / videoDuration * 100;
                        if (value > 20) {
                            //发送message
                            mHandler.sendEmptyMessage(153);
                        }
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                        if (!playing) {
                            break;
                        }
                    }
                }
            });
            // A trial applies to a VIP course for a logged-out or non-VIP viewer. For other
            // courses it applies to a paid course not yet bought, or to any logged-out viewer.
            // Each case shows its notice and starts the poller.
            if (course.getIsVIP() == 1 && (member == null || member.getIsVIP() == 0)) {
                ((TextView) findViewById(R.id.txt_info)).setText("可以试看20%，VIP会员可完整观看");
                findViewById(R.id.txt_info).setVisibility(View.VISIBLE);
                thread.start();
            } else {
                if (((course.getTotalPrice() > 0 && !isBuy) || getMemberObject() == null)) {
                    ((TextView) findViewById(R.id.txt_info)).setText("可以试看20%，购买后可完整学习");
                    findViewById(R.id.txt_info).setVisibility(View.VISIBLE);
                    thread.start();
                }
            }
            //注册网络变化的广播接收器
            IntentFilter filter = new IntentFilter();
            // Connectivity changes reach the receiver while a video plays; onPause unregisters it,
            // and registration errors are ignored.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            try {
                registerReceiver(instance.receiver, filter);
            } catch (Exception e) {

            }
            //跳转到上一次播放的时间点
            if (member != null) {
                // Resume logic for members. The saved lesson progress is read, the current
                // position is written to the history and watch tables, and the watch time is
                // uploaded. Any exception, such as no lesson being set, leaves place at 0.
                double place = 0;
                try {
                    LessonSql lessonSql = new LessonSql(CourseDetailsActivity.this, member.getMemberId());
                    place = (double) lessonSql.getPlayProgress(currentPlayingNoteObj.getLessonId(), course.getCourseId());

                    new CourseHistorySql(CourseDetailsActivity.this, member.getMemberId()).updateHistory(course, currentPlayingNoteObj.getLessonTitle(), mediaPlayer.getCurrentPosition(), position, tempPath, currentPlayingNoteObj.getLessonId());
                    //更新到lessonWatch表中
                    new LessonWatchSql(CourseDetailsActivity.this, member.getMemberId()).updateLessonWatchPosition(course.getCourseId(), currentPlayingNoteObj.getLessonId(), mediaPlayer.getCurrentPosition());
                    upLoadWatchTime(currentPlayingNoteObj.getLessonId());
                } catch (Exception e) {
                    Log.d("video get error", e.toString());
                    place = 0;
                }
                // A saved point counts only when it lies more than 500 ms before the end;
                // otherwise playback starts at 0 and the current position is stored.
                if ((int) place < mVideoView.getDuration() && (mVideoView.getDuration() - (int) place) > 500) {
                    //付费课程已超过试看比例时，从头开始播放
                    if (course.getTotalPrice() > 0 && (place >= (mVideoView.getDuration() * 0.1) || (mVideoView.getDuration() * 0.1 - (int) place) <= 500)) {
                        place = 0;
                        storeMessageToDb(mediaPlayer.getCurrentPosition());
                    }
                } else {
                    place = 0;
                    if (currentPlayingNoteObj != null && course != null) {
                        storeMessageToDb(mediaPlayer.getCurrentPosition());
                    }
                }
                // Skipped once fullscreen has been toggled, so later starts keep the player's
                // current position.
                if (!isPastFullScreen) {
                    mVideoView.seekTo((int) place);
                }
            }
        }

        @Override
        public void onBufferingStart(MediaPlayer mediaPlayer) {
        }

        @Override
        public void onBufferingEnd(MediaPlayer mediaPlayer) {
        }

        @Override
        public void onPlayComplete(MediaPlayer mediaPlayer) {
            // Stores the final position on completion; storeMessageToDb needs a member, and
            // without one the error is only logged.
            storeMessageToDb(mediaPlayer.getCurrentPosition());
        }
    }


    /**
     * 网络变化的监听
     */

    public void showNetChangeDialog() {
        // Acts only while playing: it pauses and asks whether to continue on mobile data. Confirm
        // resumes playback and cancel leaves the video paused.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("检测到手机处于2G/3G/4G状态，确定要继续播放吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mVideoView.start();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).setOnCancelListener(null).create().show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen; only from normal size does it close the screen.
        if (isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Writes progress to the lesson, history and watch tables of the member's database. It
     * requires member, and a null member throws inside the try and is only logged. The history row
     * takes the passed position, the other two the view's current position.
     */
    private void storeMessageToDb(int currentPosition) {
        if (currentPlayingNoteObj != null && course != null) {
            try {
                new LessonSql(CourseDetailsActivity.this, member.getMemberId()).updatePlayProgress(currentPlayingNoteObj.getLessonId(), course.getCourseId(), mVideoView.getCurrentPosition());
                new CourseHistorySql(CourseDetailsActivity.this, member.getMemberId()).updateHistory(course, currentPlayingNoteObj.getLessonTitle(), currentPosition, position, tempPath, currentPlayingNoteObj.getLessonId());
                //更新到lessonWatch表中
                new LessonWatchSql(CourseDetailsActivity.this, member.getMemberId()).updateLessonWatchPosition(course.getCourseId(), currentPlayingNoteObj.getLessonId(), mVideoView.getCurrentPosition());
            } catch (Exception e) {
                Log.d("video error", e.toString());
            }
        }
    }


    /**
     * Keeps the tab highlights in step with swipes between pages.
     */
    public class MainChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            //state的状态有三个，0表示什么都没做，1正在滑动，2滑动完毕
            if (state > 1) {
                // Only state 2, the pager's settling state, stores the last selected page as
                // oldPosition.
                oldPosition = rightPosition;
            }
        }

        @Override
        public void onPageSelected(int position) {
            //选择到那个页面
            rightPosition = position;
            // Re-selects the chosen page without animation; any other index is left alone.
            switch (position) {
                case 0:
                    vpMain.setCurrentItem(0, false);
                    break;
                case 1:
                    vpMain.setCurrentItem(1, false);
                    break;
                case 2:
                    vpMain.setCurrentItem(2, false);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float v, int l1) {
            // Cross-fades the two tabs around a swipe: at position 0 with offset 0.3, list goes to
            // 0.7 and details to 0.3. Position 1 fades details into teacher the same way.
            switch (position) {
                case 0:
                    rlCourseList.setAlpha(1 - v);
                    rlCourseDetails.setAlpha(v);
                    break;
                case 1:
                    rlCourseDetails.setAlpha(1 - v);
                    rlCourseTeacher.setAlpha(v);
                    break;
            }
        }
    }

    /**
     * Alpha 1 marks the current tab and 0 hides the others. The teacher tab is touched only for a
     * loaded non-enterprise course, since enterprise courses hide it.
     */
    private void setAlpha(float alphaList, float alphaDetails, float alphaTeacher) {
        rlCourseList.setAlpha(alphaList);
        rlCourseDetails.setAlpha(alphaDetails);
        if (course != null && course.getIsEnterpriseCourse() == 0) {//非企业课程
            rlCourseTeacher.setAlpha(alphaTeacher);
        }

    }

}
