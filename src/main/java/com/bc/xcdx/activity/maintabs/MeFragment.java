/*
 * Shows the personal tab: a login prompt when no member is stored, or the member's portrait,
 * nickname and self-introduction when one is. Each resume reloads the stored member, sets the
 * message red dot from shared preferences, draws the view from that cached copy, and then asks the
 * server for fresh member details. A successful reply is saved back under TAG_MEMBER and drawn
 * again. Clicking a menu entry opens its screen, and every handled entry except the message center
 * opens the login screen instead while no member is loaded. The static instance lets other code
 * call refresh to update the red dot from another thread.
 */
package com.bc.xcdx.activity.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.community.PersonalHomeActivity;
import com.bc.xcdx.activity.course.TeacherHomeActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.main.MessageActivity;
import com.bc.xcdx.activity.personal.CollegeInfoActivity;
import com.bc.xcdx.activity.personal.LectureTicketActivity;
import com.bc.xcdx.activity.personal.ListAttentionActivity;
import com.bc.xcdx.activity.personal.MyCourseActivity;
import com.bc.xcdx.activity.personal.MyExamListActivity;
import com.bc.xcdx.activity.personal.PersonDataActivity;
import com.bc.xcdx.activity.personal.RedPaperActivity;
import com.bc.xcdx.activity.personal.SettingsActivity;
import com.bc.xcdx.activity.personal.WalletActivity;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.Date;

public class MeFragment extends BaseFragment {

    /**
     * Set in onCreate and cleared in onDestroy only when it still refers to this fragment.
     */
    public static MeFragment instance;

    private RelativeLayout llMessage;
    private View view;

    private ImageView ivMessage;
    private RelativeLayout llSet;
    private ImageView ivSet;
    private SimpleDraweeView ivPortrait;
    private TextView tvName;
    private TextView tvInfo;
    private RelativeLayout rlPerson;
    private LinearLayout llCourse;
    private LinearLayout llWallet;
    private LinearLayout llRedPacket;
    private LinearLayout llMain;
    private LinearLayout llFocus;
    private LinearLayout llCollect;
    private LinearLayout llSchool;
    private LinearLayout llMemberInfo;
    private TextView tvLogin;
    /**
     * Last known member, null when logged out. onResume reloads it, viewMember replaces it with
     * the server copy, and OnClick reads it to decide between login and the target screen.
     */
    private Member member;
    private ImageView ivMsgTip;
    private LinearLayout llTest;
    private LinearLayout llLectureNotes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView must come before initListener, because the listeners are attached to the views
        // it binds.
        view = inflater.inflate(R.layout.fragment_me, null);
        initView();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getMemberObject comes from BaseFragment; its result drives both the layout and the
        // server refresh below.
        member = getMemberObject();

        String isShow = SharedUtil.getInstance().getTagSp("TAG_SHOW_RED_POINT");
        // The red dot shows only when TAG_SHOW_RED_POINT holds exactly "1"; an empty value or any
        // other string hides it.
        ivMsgTip.setVisibility(StringUtil.isEmpty(isShow) ? View.GONE : isShow.equals("1")
                ? View.VISIBLE : View.GONE);

        // Draws from the cached member first, so the screen is filled before the network call
        // returns.
        setupView(member);

        if (member != null) {
            // Only a loaded member is refreshed from the server.
            viewMember(member.getMemberId(), member);
        }
    }

    /**
     * 根据服务器返回的数据,构造Member对象
     * @param creatorId Member的id,即memberId
     * @param memberInfo Member对象
     */
    private void viewMember(int creatorId, Member memberInfo) {
        // Sends the member id and the current member object to memberInfoDetail.
        MemberController.getInstance().memberInfoDetail(mContext,
                creatorId, memberInfo, null, new RequestResultListener() {

            @Override
            public void onSuccess(String Json) {
                BCL.e("viewMember_Json===" + Json);

                // On a success state code the parsed member replaces the field, is saved as JSON
                // under TAG_MEMBER for later reads such as MainActivity's startup, and is drawn. A
                // failed state code or request leaves the cached member on screen.
                if (JsonUtil.parseStateCode(Json)) {
                    member = JsonUtil.parseDataObject(Json, Member.class);

                    SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER",
                            new Gson().toJson(member));

                    setupView(member);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 填充View界面信息
     * @param member Member对象
     */
    private void setupView(Member member) {
        // With no member, the fragment shows the login prompt, hides the member info and exam
        // entry, and loads the default portrait.
        if (member == null) {
            tvLogin.setVisibility(View.VISIBLE);
            llMemberInfo.setVisibility(View.GONE);
            ImageLoad.loadRes(ivPortrait, R.drawable.ic_default_portrait);

            llTest.setVisibility(View.GONE);
        } else {
            // The exam entry is shown only for members whose enterprise id is not null.
            if (member.getEnterpriseId() != null) {
                llTest.setVisibility(View.VISIBLE);
            } else {
                llTest.setVisibility(View.GONE);

                if (member.getIsVIP() == 1) {
                    // The VIP expiry is read only for members without an enterprise whose isVIP
                    // flag is 1.
                    Integer expireTime = member.getVipExpireTime();

                    // The seconds value is widened to long before the multiply, e.g. 3,000,000 s
                    // becomes 3,000,000,000 ms, which is above the int maximum of 2,147,483,647.
                    if (expireTime != null) {
                        //服务器返回的时间戳是秒数,java需要的是毫秒数,需要乘以1000
                        long date = ((long) expireTime.intValue()) * 1000;
                        long current = System.currentTimeMillis();

                        TimeUtil.getGapCount(new Date(current), new Date(date));
                    }
                }
            }

            tvLogin.setVisibility(View.GONE);
            llMemberInfo.setVisibility(View.VISIBLE);

            // Enables the message, settings, course, wallet, focus and school entries, and then
            // initData fills in the portrait, name and introduction.
            setWidgetEffective();
            initData();
        }
    }

    /**
     * 刷新当前界面
     */
    public void refresh() {
        // Posts the work to the UI thread, so it can be called from any thread, but getActivity()
        // must be non-null, meaning the fragment is attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String isShow = SharedUtil.getInstance().getTagSp("TAG_SHOW_RED_POINT");
                // ivMsgTip stays null until onCreateView has run, so this check keeps an early
                // refresh from touching a view that does not exist yet.
                if (ivMsgTip != null) {
                    ivMsgTip.setVisibility(StringUtil.isEmpty(isShow) ? View.GONE : isShow.equals(
                            "1") ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        ivMessage = (ImageView) view.findViewById(R.id.ivMessage);
        llMessage = (RelativeLayout) view.findViewById(R.id.llMessage);
        llSet = (RelativeLayout) view.findViewById(R.id.llSet);
        ivSet = (ImageView) view.findViewById(R.id.ivSet);
        ivPortrait = (SimpleDraweeView) view.findViewById(R.id.ivPortrait);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        rlPerson = (RelativeLayout) view.findViewById(R.id.rlPerson);
        llCourse = (LinearLayout) view.findViewById(R.id.llCourse);
        llWallet = (LinearLayout) view.findViewById(R.id.llWallet);
        llRedPacket = (LinearLayout) view.findViewById(R.id.llSendPaper);
        llMain = (LinearLayout) view.findViewById(R.id.llMain);
        llFocus = (LinearLayout) view.findViewById(R.id.llFocus);
        llCollect = (LinearLayout) view.findViewById(R.id.llCollect);
        llSchool = (LinearLayout) view.findViewById(R.id.llSchool);
        llMemberInfo = (LinearLayout) view.findViewById(R.id.llMemberInfo);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        ivMsgTip = (ImageView) view.findViewById(R.id.ivMsgTip);
        llTest = (LinearLayout) view.findViewById(R.id.llTest);
        llLectureNotes = (LinearLayout) view.findViewById(R.id.llLectureNotes);
    }

    private void initListener() {
        llMessage.setOnClickListener(this);
        llSet.setOnClickListener(this);
        rlPerson.setOnClickListener(this);
        llCourse.setOnClickListener(this);
        llWallet.setOnClickListener(this);
        llRedPacket.setOnClickListener(this);
        llMain.setOnClickListener(this);
        llFocus.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llSchool.setOnClickListener(this);
        llTest.setOnClickListener(this);
        llLectureNotes.setOnClickListener(this);
    }

    /**
     * Reads the field rather than setupView's parameter; both callers set the field to the same
     * member before calling setupView.
     */
    private void initData() {
        // 初始化用户头像
        if (member.getPortrait() != null) {
            ImageLoad.loadURL(ivPortrait, member.getPortrait());
        }
        // 初始化用户姓名
        if (member.getNickName() != null) {
            // Portrait and nickname are set only when present, so a null value keeps what the view
            // already showed. The introduction falls back to a single space inside the
            // personalSign string.
            tvName.setText(member.getNickName());
        }
        // 初始化用户简介
        tvInfo.setText(getResources().getString(R.string.personalSign, member.getSelfIntroduce() == null ?  " " : member.getSelfIntroduce()));
    }

    @Override
    public void OnClick(View v) {
        // An entry that needs a member opens LoginActivity while member is null; the message
        // center opens either way.
        switch (v.getId()) {
            case R.id.llSendPaper:
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    CommonMethod.startCommonActivity(mContext, RedPaperActivity.class);
                }

                break;
            case R.id.llCourse:// 我的课程
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    CommonMethod.startCommonActivity(mContext, MyCourseActivity.class);
                }

                break;
            case R.id.llMain:// 我的主页：学员看个人主页，讲师看讲师主页
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    // Member type 1 opens PersonalHomeActivity with extra personId, and any other
                    // type opens TeacherHomeActivity with extra teacherId. Both carry the member
                    // id.
                    Intent main = new Intent(mContext, member.getMemberType() == 1 ? PersonalHomeActivity.class : TeacherHomeActivity.class);
                    main.putExtra(member.getMemberType() == 1 ? "personId" : "teacherId", member.getMemberId());
                    startActivity(main);
                }

                break;
            case R.id.llSchool:
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    CommonMethod.startCommonActivity(mContext, CollegeInfoActivity.class);
                }

                break;
            case R.id.llFocus:
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    CommonMethod.startCommonActivity(mContext, ListAttentionActivity.class);
                }

                break;
            case R.id.llMessage:// 消息中心
                CommonMethod.startCommonActivity(mContext, MessageActivity.class);
                break;
            case R.id.llSet://设置
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    CommonMethod.startCommonActivity(mContext, SettingsActivity.class);
                }
                break;
            case R.id.rlPerson:// 用户基本信息设置
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    CommonMethod.startCommonActivity(mContext, PersonDataActivity.class);
                }
                break;
            case R.id.llTest:
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    CommonMethod.startCommonActivity(mContext, MyExamListActivity.class);
                }
                break;
            case R.id.llWallet:
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    CommonMethod.startCommonActivity(mContext, WalletActivity.class);
                }

                break;
            case R.id.llLectureNotes:
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    CommonMethod.startCommonActivity(mContext, LectureTicketActivity.class);
                }

                break;
        }
    }

    /**
     * 各个按钮失效函数
     */
    private void setWidgetInvalid() {
        // Disables the same six entries that setWidgetEffective enables; the red packet, main
        // page, person, exam, lecture notes and collect entries are not touched.
        llMessage.setEnabled(false);
        llSet.setEnabled(false);
        llCourse.setEnabled(false);
        llWallet.setEnabled(false);
        llFocus.setEnabled(false);
        llSchool.setEnabled(false);

    }

    /**
     * 各个按钮有效函数
     */
    private void setWidgetEffective() {
        // Turns the six entries back on; setupView calls it for every loaded member before filling
        // in the data.
        llMessage.setEnabled(true);
        llSet.setEnabled(true);
        llCourse.setEnabled(true);
        llWallet.setEnabled(true);
        llFocus.setEnabled(true);
        llSchool.setEnabled(true);
    }
}
