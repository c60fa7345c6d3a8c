/*
 * Lets a user register for the enterprise college in one of three ways: through WeChat or QQ via
 * ShareSDK, or by phone through RegisterActivity. In the third-party path, startThirdLogin runs a
 * LoginAction and shows progress. Its callback hands the platform to thirdLogin, which reads the
 * user's id, icon and name, maps the platform name to a register mode, and calls
 * MemberController.loginByThird. On success the member is saved and a delayed handler message
 * moves on to MixMainActivity. Server code -12 instead forwards the third-party identity to
 * BindThirdMobileActivity.
 */
package com.bc.xcdx.activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.BindThirdMobileActivity;
import com.bc.xcdx.activity.login.RegisterActivity;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.third.login.LoginAction;
import com.bc.xcdx.third.login.OnLoginListener;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.google.gson.Gson;

/**
 * 选择企业入驻
 */
public class EnterpriseRegisterActivity extends BaseActivity {

    private LinearLayout llQQRegister, llWxRegister, llMobileRegister;
    private TextView tvQQRegister, tvWxRegister, tvMobileRegister;
    /**
     * Set by thirdLogin from the platform name and sent as a short. It keeps its previous value,
     * initially 0, when the name is not QQ, Wechat or SinaWeibo.
     */
    private int registerMode;
    /**
     * Filled in by thirdLogin and read later by the asynchronous loginByThird callback when
     * forwarding to the binding screen.
     */
    private String userName, userId, userIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_register);

        // ShareSDK is initialised here, before any click can start a third-party login.
        ShareSDK.initSDK(this);
        ShareSDK.getPlatformList(); // 初始化ssdk
        initView();
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llWxRegister:
                // The platform names passed here must match the names compared in thirdLogin, or
                // no register mode is chosen.
                startThirdLogin("Wechat");
                break;
            case R.id.llQQRegister:
                startThirdLogin("QQ");
                break;
            case R.id.llMobileRegister:
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("isHaveCode", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initView() {
        initTopBar("企业学院注册", null, true, false);
        llQQRegister = (LinearLayout) findViewById(R.id.llQQRegister);
        tvQQRegister = (TextView) findViewById(R.id.tvQQRegister);
        llWxRegister = (LinearLayout) findViewById(R.id.llWxRegister);
        tvWxRegister = (TextView) findViewById(R.id.tvWxRegister);
        llMobileRegister = (LinearLayout) findViewById(R.id.llMobileRegister);
        tvMobileRegister = (TextView) findViewById(R.id.tvMobileRegister);
        llMobileRegister.setOnClickListener(this);
        llWxRegister.setOnClickListener(this);
        llQQRegister.setOnClickListener(this);
    }

    /**
     * ThirdAction is a ShareSDK platform name. The progress shown after login() is dismissed by
     * the listener, which treats a null platform as a failed authorisation.
     */
    private void startThirdLogin(String ThirdAction) {
        final LoginAction action = new LoginAction();
        action.setPlatform(ThirdAction);
        action.setOnLoginListener(new OnLoginListener() {
            @Override
            public void onLogin(Platform platform) {
                dismiss();
                if (platform == null)
                    showInfoWithStatus(getString(R.string.third_fail));
                else {
                    thirdLogin(platform);
                }
            }
        });
        action.login(mContext);
        showProgress(getString(R.string.login_third_tip));
    }

    private void thirdLogin(Platform platform) {
        // Any exception in this block, such as a null userId or userIcon, ends in the same generic
        // third-party failure message.
        try {
            userId = platform.getDb().getUserId();
            userIcon = platform.getDb().getUserIcon();
            userName = platform.getDb().getUserName();
            if (platform.getName().equals("QQ")) {
                registerMode = Member.REGISTERMODE_QQ;
                // For QQ, an icon URL ending in "40" has those two characters replaced by "100".
                // For example, ".../40" becomes ".../100".
                if (userIcon.endsWith("40")) {
                    String icon = userIcon.substring(0,
                            userIcon.length() - 2);
                    userIcon = icon + "100";
                    BCL.e(userIcon);
                }
            } else if (platform.getName().equals("Wechat")) {
                registerMode = Member.REGISTERMODE_WEIXIN;
            } else if (platform.getName().equals(
                    "SinaWeibo")) {
                registerMode = Member.REGISTERMODE_WEIBO;
            }

            // An empty userId skips the server call without any message.
            if (!userId.equals("")) {
                MemberController.getInstance().loginByThird(mContext,
                        (short) registerMode, userId,
                        new RequestResultListener() {

                            @Override
                            public void onSuccess(String Json) {
                                BCL.e("loginByThird_Json===" + Json);
                                if (JsonUtil.parseStateCode(Json)) {
                                    showSuccessWithStatus(getString(R.string.login_success));
                                    Member member = JsonUtil.parseDataObject(Json, Member.class);
                                    // Both branches store the member under TAG_MEMBER and set up
                                    // the personal path. They differ only in the handler message:
                                    // 1 when isHaveEnterprise is 0, and 2 otherwise.
                                    if (member.getIsHaveEnterprise() == 0) { //判断有无企业
                                        SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
                                        BaseApplication.getInstance().initPersonalPath(String.valueOf(member.getMemberId()));
                                        // Navigation happens 1000 ms later, after the success
                                        // status has been shown.
                                        handler.sendEmptyMessageDelayed(1, 1000);
                                    } else {
                                        SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
                                        BaseApplication.getInstance().initPersonalPath(String.valueOf(member.getMemberId()));
                                        handler.sendEmptyMessageDelayed(2, 1000);
                                    }
                                } else {

                                    // Result code -12 leads to the mobile-binding screen, which
                                    // receives the mode, the third-party id, name and possibly
                                    // rewritten icon, and isHaveCode.
                                    if (JsonUtil.ShowField(Json) == -12) {
                                        Intent intent = new Intent(mContext, BindThirdMobileActivity.class);
                                        intent.putExtra("registerMode",
                                                registerMode);
                                        intent.putExtra("isHaveCode", true);
                                        intent.putExtra("userId", userId);
                                        intent.putExtra("userName", userName);
                                        intent.putExtra("userIcon", userIcon);
                                        startActivity(intent);
                                    } else {
                                        ShowErrorMessage(Json);
                                    }
                                }
                            }

                            // On request failure nothing is shown, and the progress indicator was
                            // already dismissed in onLogin.
                            @Override
                            public void onFailed() {
                            }
                        });
            }

        } catch (Exception e) {
            showInfoWithStatus(getString(R.string.third_fail));
        }
    }

    /**
     * Created as a field initializer, so it is bound to the thread that builds the activity and
     * handles messages there. Message 2 differs from 1 only by adding startCode 1 to the
     * MixMainActivity intent. isRestart is set to true for every message, including unknown what
     * values.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent topIntent = new Intent(mContext, MixMainActivity.class);
            switch (msg.what) {
                case 1:
                    // ActivityStack is given this activity's class name before the main screen
                    // starts; this activity is then popped from the stack.
                    ActivityStack.getInstance().finishActivities(new String[]{EnterpriseRegisterActivity.this.getClass().getName()});
                    EnterpriseRegisterActivity.this.mContext.startActivity(topIntent);
                    ActivityStack.getInstance().popActivity(EnterpriseRegisterActivity.this);
                    break;
                case 2:
                    topIntent.putExtra("startCode", 1);
                    ActivityStack.getInstance().finishActivities(new String[]{EnterpriseRegisterActivity.this.getClass().getName()});
                    EnterpriseRegisterActivity.this.mContext.startActivity(topIntent);
                    ActivityStack.getInstance().popActivity(EnterpriseRegisterActivity.this);
                    break;
            }
            BaseApplication.isRestart = true;
        }
    };
}
