/*
 * Registers a new member by phone number. The user asks for an SMS or voice code, the server's
 * reply is kept in checkCode, and checkInput compares it with the MD5 of the typed code before
 * calling register. Sending a code starts a 30-step Timer whose ticks reach MyHandler, which shows
 * the countdown and blocks or re-enables the matching button. After a successful register, the
 * success text is fetched, and a bonus popup is shown first if onResume already loaded a non-zero
 * coin amount; otherwise login runs at once. A successful login saves the member, opens
 * SetInformationActivity and closes both this screen and the login screen.
 */
package com.bc.xcdx.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.task.CountDownThread;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.Md5Encrypt;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.popupWindow.RegisterSuccessPopUpWindow;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {
    /**
     * 短信验证码
     */
    private TextView tvGetMsgCode;
    /**
     * 会员注册按钮
     */
    private TextView tvRegister;
    /**
     * 手机验证码
     */
    private EditText etCode;
    /**
     * 手机号码
     */
    private EditText etPhone;
    /**
     * 密码
     */
    private EditText etPassword;
    /**
     * 邀请码
     */
    private EditText etInviteCode;
    /**
     * 语音验证码
     */
    private TextView tvRegisterVoice;
    /**
     * 注册协议
     */
    private TextView tvRegisterAgreement;
    /**
     * 是否开启倒计时器标志位
     */
    private boolean isRunning = false;

    /**
     * checkInput tests this box first, and registration stops with a prompt while it is unchecked.
     */
    private CheckBox cbAgreement;
    /**
     * Row holding the invite code field, shown only when the launching intent's "isHaveCode" extra
     * is true.
     */
    private LinearLayout llInviteCode;
    /**
     * startTimerTask replaces this timer and its task on each call, and cancelTimer cancels them
     * together.
     */
    private Timer timer;
    private CountDownThread task;
    private LayoutInflater inflater;
    /**
     * 用于接收倒计时消息
     */
    private MyHandler handler;
    /**
     * 验证码
     */
    private String checkCode = "";
    /**
     * 业务类型
     * (1: 注册)
     */
    private short operation = 1;
    /**
     * 发送短信
     */
    private short MSG = 1;
    /**
     * 发送语音
     */
    private short VOICE = 2;

    /**
     * Read from the intent's "isHaveCode" extra, and false when the extra is absent.
     */
    private boolean isHaveCode;

    /**
     * Shown while the voice button is idle and hidden when the voice countdown starts.
     */
    private TextView tvNoMsg;
    /**
     * Root view, kept so the success popup can be anchored on it.
     */
    private View view;
    /**
     * Bonus from the "cfg_reg_give_coin" option, divided by 100 with integer division and stored
     * as a string; it stays null until that request succeeds.
     */
    private String coin;
    /**
     * Text of the "cfg_reg_success_text" option, fetched only after registration succeeds.
     */
    private String registerTip;

    private RegisterSuccessPopUpWindow popUpWindow;
    private Integer memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.activity_registe, null);
        setContentView(view);
        // The no-argument Handler binds to the main thread's looper here, so countdown messages
        // posted from the Timer thread are handled on the UI thread, where the buttons can be
        // changed.
        handler = new MyHandler();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bonus is fetched on every resume, so coin is normally filled before a registration
        // result chooses between the popup and a direct login.
        getRegisterSuccessTip("cfg_reg_give_coin");
    }

    private void initView() {
        initTopBar(getString(R.string.register_btn), null, true, false);

        tvRegisterAgreement = (TextView) findViewById(R.id.tvRegisterAgreement);
        cbAgreement = (CheckBox) findViewById(R.id.cbAgreement);
        tvRegisterVoice = (TextView) findViewById(R.id.tvRegisterVoice);
        tvNoMsg = (TextView) findViewById(R.id.tvNoMsg);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        llInviteCode = (LinearLayout) findViewById(R.id.llInviteCode);

        etInviteCode = (EditText) findViewById(R.id.etInviteCode);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tvGetMsgCode = (TextView) findViewById(R.id.tvGetMsgCode);
        etCode = (EditText) findViewById(R.id.etCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        if (getIntent() != null) {
            isHaveCode = getIntent().getBooleanExtra("isHaveCode", false);
        }
        if (isHaveCode) {
            llInviteCode.setVisibility(View.VISIBLE);
        } else {
            llInviteCode.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // All four click targets route to OnClick. The two code buttons lose this listener during
        // a countdown and get it back when the countdown ends.
        tvGetMsgCode.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvRegisterVoice.setOnClickListener(this);
        tvRegisterAgreement.setOnClickListener(this);
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetMsgCode:
                hideInput();
                checkSmsAndVoice("MEMBER_REGISTER_SMS");
                break;

            case R.id.tvRegister:
                checkInput();
                break;
            case R.id.tvRegisterVoice:
                hideInput();
                checkSmsAndVoice("MEMBER_REGISTER_VOICE");
                break;
            case R.id.tvRegisterAgreement:
                //跳转到协议界面
                CommonMethod.startCommonActivity(mContext, RegisterAgreeMentActivity.class);
                // A slide animation replaces the default transition when the agreement page opens.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }

    /**
     * 判断手机号码是否合规范
     * 处理注册，短信发送
     *
     * @param regsiterSmsOrVoice 短信还是语音发送的标志位
     */
    private void checkSmsAndVoice(String regsiterSmsOrVoice) {
        String mobilePhone = StringUtil.getTextViewString(etPhone);
        // An empty or malformed number stops here with a prompt, and no request is sent.
        if (StringUtil.isEmpty(mobilePhone) || !StringUtil.isMobile(mobilePhone)) {
            showInfoWithStatus(getString(R.string.login_input_right_mobile));
        } else {
            // A countdown that is already running is stopped first, so only one Timer is active
            // and the new one starts again from 30.
            if (isRunning) {
                cancelTimer();
            }
            // Starting one channel resets the other button to idle, since -1 counts as finished.
            // For example, asking for an SMS during the voice countdown re-enables the voice
            // button and shows tvNoMsg.
            if (regsiterSmsOrVoice.equals("MEMBER_REGISTER_SMS")) {
                changeTvVoiceState(-1);
                sendRegisterSms();
            } else if (regsiterSmsOrVoice.equals("MEMBER_REGISTER_VOICE")) {
                changeTvSmsState(-1);
                sendRegisterVoice();
            }
        }
    }

    /**
     * 发送语音验证码
     */
    private void sendRegisterVoice() {
        String mobilePhone = StringUtil.getTextViewString(etPhone);
        // operation 1 marks registration and VOICE (2) selects the voice channel. onFailed does
        // nothing, so a network failure shows no message and starts no countdown.
        MemberController.getInstance().sendAuthCode(mContext, mobilePhone, operation, VOICE, null, new RequestResultListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(String Json) {
                if (JsonUtil.parseStateCode(Json)) {/*验证码发送成功*/
                    // The returned data replaces any earlier code, so only the most recently sent
                    // code can pass checkInput.
                    checkCode = JsonUtil.parseDataString(Json);/*验证码*/
                    // Countdown type 2 drives the voice button through MyHandler.
                    startTimerTask(2);/*开启验证码的倒计时*/
                } else {
                    String message = JsonUtil.ShowMessage(Json);
                    if (StringUtil.isEmpty(message)) {
                        // An error status is still shown, with empty text, when the reply carries
                        // no message.
                        showErrorWithStatus("");

                    } else {
                        showErrorWithStatus(message);
                    }
                }
            }
        });
    }

    /**
     * 发送注册短信验证码
     */

    private void sendRegisterSms() {
        String mobilePhone = StringUtil.getTextViewString(etPhone);
        // Same request as sendRegisterVoice, but MSG (1) selects the SMS channel.
        MemberController.getInstance().sendAuthCode(mContext, mobilePhone, operation, MSG, null, new RequestResultListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(String Json) {
                BCL.json(Json);
                BCL.e("sendRegisterSms json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {/*短信发送成功*/
                    checkCode = JsonUtil.parseDataString(Json);/*验证码*/
                    // Countdown type 1 drives the SMS button.
                    startTimerTask(1);/*开启验证码的倒计时*/
                } else {
                    String message = JsonUtil.ShowMessage(Json);
                    if (StringUtil.isEmpty(message)) {
                        showErrorWithStatus("");

                    } else {
                        showErrorWithStatus(message);
                    }
                }
            }
        });
    }

    /**
     * 取消掉正在运行中的定时器
     */
    private void cancelTimer() {
        // The task is cancelled only when a timer exists, but isRunning is cleared in every case.
        if (null != timer) {
            timer.cancel();
            if (null != task) {
                task.cancel();
            }
        }
        isRunning = false;
    }

    /**
     * 开启定时器
     *
     * @param which 倒计时类型(1: 短信，2: 语音)
     */

    private void startTimerTask(int which) {
        // A new Timer is made on each call because a cancelled java.util.Timer cannot schedule
        // again. The first tick runs at once, then one follows every 1000 ms, counting down from
        // 30.
        timer = new Timer();
        task = new CountDownThread(handler, 30, which);
        timer.schedule(task, 0, 1000);
        isRunning = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the countdown and resets both buttons, since 0 counts as
        // finished, so both can be tapped again on return.
        if (isRunning) {
            cancelTimer();
            changeTvSmsState(0);
            changeTvVoiceState(0);
        }
    }

    /**
     * Messages with what 1 update the SMS button and what 2 the voice button, matching the which
     * passed to startTimerTask; arg1 carries the remaining count.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int numberSms = msg.arg1;
                    // At 30 the click listener is removed. At 0 or below the idle text and
                    // listener come back, and cancelTimer then stops the Timer. In between only
                    // the text changes; for example, an arg1 of 12 shows the resend format filled
                    // with 12.
                    changeTvSmsState(numberSms);
                    if (numberSms > 0) {
                        tvGetMsgCode.setText(String.format(getString(R.string.format_resend), numberSms));
                    } else {
                        cancelTimer();
                    }
                    break;
                case 2:
                    int numberVoice = msg.arg1;
                    // Same steps as the SMS case, applied to the voice button.
                    changeTvVoiceState(numberVoice);
                    if (numberVoice > 0) {
                        tvRegisterVoice.setText(String.format(getString(R.string.format_resend), numberVoice));
                    } else {
                        cancelTimer();
                    }
                    break;
            }
        }
    }

    /**
     * 改变短信验证码按钮的状态
     *
     * @param numberSms
     */
    private void changeTvSmsState(int numberSms) {
        // 30 is the first count, so the button stops reacting as soon as the countdown starts.
        // Values from 1 to 29 leave it untouched here.
        if (numberSms == 30) {
            tvGetMsgCode.setOnClickListener(null);
        } else if (numberSms <= 0) {
            tvGetMsgCode.setText(getString(R.string.register_get_code));
            tvGetMsgCode.setOnClickListener(this);
        }
    }

    /**
     * 改变语音验证码按钮的状态
     *
     * @param numberVoice
     */
    private void changeTvVoiceState(int numberVoice) {
        // Besides the listener, the voice version hides tvNoMsg at the start and shows it again
        // once idle.
        if (numberVoice == 30) {
            tvRegisterVoice.setOnClickListener(null);
            tvNoMsg.setVisibility(View.GONE);
        } else if (numberVoice <= 0) {
            tvRegisterVoice.setText(getString(R.string.register_voice));
            tvRegisterVoice.setOnClickListener(this);
            tvNoMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检测输入是否合法
     */
    private void checkInput() {
        // Checks run in this order, and only the first failure's prompt is shown. For example, a
        // 5-character password is reported even if the phone number is also malformed.
        hideInput();
        String mobile = StringUtil.getTextViewString(etPhone);
        String passWord = StringUtil.getTextViewString(etPassword);
        String code = StringUtil.getTextViewString(etCode);
        StringUtil.getTextViewString(etInviteCode);
        if (!cbAgreement.isChecked()) {
            showInfoWithStatus(getString(R.string.totast_aggrement));
        } else if (StringUtil.isEmpty(mobile)) {
            showInfoWithStatus(getString(R.string.login_input_mobile));
        } else if (StringUtil.isEmpty(passWord)) {
            showInfoWithStatus(getString(R.string.login_input_password));
        } else if (passWord.length() < 6) {
            showInfoWithStatus(getString(R.string.register_min));
        } else if (!StringUtil.isMobile(mobile)) {
            showInfoWithStatus(getString(R.string.login_input_right_mobile));
        } else if (StringUtil.isEmpty(code)) {
            showInfoWithStatus(getString(R.string.register_hint_code));
        } else if (StringUtil.isEmpty(checkCode) || !checkCode.equals(Md5Encrypt.stringMD5(code))) {
            showInfoWithStatus(getString(R.string.register_right_code));
        } else {
            //注册
            tvRegisterNow();
        }
    }

    private void getRegisterSuccessTip(String enName) {
        // Posts the option's English name, and the reply's data string is the option value.
        String optionUrl = URLConfig.BASEADDRESS + "/version/getSystemOptionByEnName";
        HashMap<String, String> map = new HashMap<>();
        map.put("enName", enName);
        OKHttpRequest.RequestPost(mContext, optionUrl, "SHARE_TAG", map, new RequestResultListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess(String Json) {
                if (enName.equals("cfg_reg_give_coin")) {
                    // The bonus value must parse as an integer. For example, 250 gives coin "2"
                    // and 50 gives "0".
                    int temp = Integer.parseInt(JsonUtil.parseDataString(Json));
                    coin = String.valueOf(temp / 100);
                    BCL.e("enName===" + enName + "  coin_Json===" + Json);
                } else {
                    // Any other name is treated as the post-registration text request, so this
                    // branch continues the flow after register succeeds.
                    registerTip = JsonUtil.parseDataString(Json);
                    BCL.e("enName===" + enName + "  registerTip_Json===" + Json);
                    // A coin of "0", or one still null, skips the popup and logs in directly.
                    if (coin != null && !coin.equals("0")) {
                        showSuccessPop();
                    } else {
                        login();
                    }
                }
            }
        });
    }

    private void showSuccessPop() {
        // The popup shows a fixed title, the coin amount and registerTip. Only a true result
        // dismisses it and logs in.
        popUpWindow = new RegisterSuccessPopUpWindow(mContext, mContext.getResources().getString(R.string.register_tip1), coin, registerTip, new RegisterSuccessPopUpWindow.ClickResultListener() {
            @Override
            public void ClickResult(boolean tag) {
                if (tag) {
                    popUpWindow.dismiss();

                    login();
                }
            }
        });
        // The popup is centred over the root view.
        popUpWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 注册
     */
    private void tvRegisterNow() {
        String mobile = StringUtil.getTextViewString(etPhone);
        String passWord = StringUtil.getTextViewString(etPassword);
        String inviteCode = StringUtil.getTextViewString(etInviteCode);
        // The progress indicator is dismissed in both callbacks.
        showProgress("");
        // The invite code is sent even when its row is hidden; it then carries whatever the hidden
        // field holds.
        MemberController.getInstance().register(mContext, mobile, passWord, inviteCode, new RequestResultListener() {
            @Override
            public void onFailed() {
                dismiss();
                showErrorWithStatus("");
            }

            @Override
            public void onSuccess(String json) {
                dismiss();
                if (JsonUtil.parseStateCode(json)) {/*注册成功*/
                    // On success, fetching the success text leads on to the popup or to login.
                    getRegisterSuccessTip("cfg_reg_success_text");

                } else {
                    hideInput();
                    String message = JsonUtil.ShowMessage(json);
                    if (StringUtil.isEmpty(message)) {
                        showErrorWithStatus("");

                    } else {
                        showErrorWithStatus(message);
                    }
                }
            }
        });
    }

    /**
     * 注册后登录
     */
    private void login() {
        // Uses the current field contents, which are the phone and password just registered.
        String mobile = StringUtil.getTextViewString(etPhone);
        String passWord = StringUtil.getTextViewString(etPassword);
        LoginNow(mobile, passWord);
    }

    /**
     * 登录
     *
     * @param phone
     * @param pwd
     */
    private void LoginNow(String phone, String pwd) {
        showProgress("");
        MemberController.getInstance().login(mContext, phone, pwd, new RequestResultListener() {
            @Override
            public void onFailed() {
                dismiss();
                showErrorWithStatus("");
            }

            @Override
            public void onSuccess(String json) {
                BCL.e("RegisterActivity LoginNow onSuccess json===" + json);
                dismiss();
                if (JsonUtil.parseStateCode(json)) {/*登录成功*/
                    // Member data is parsed from the reply's data object.
                    Member member = JsonUtil.parseDataObject(json, Member.class);/*会员信息*/
                    BCL.e("RegisterActivity LoginNow onSuccess member===" + new Gson().toJson(member));
                    saveLoginState(mContext, member);/*保存登录状态*/
                } else {
                    JsonUtil.ShowMessage(json);
                }
            }
        });
    }

    /**
     * 保存登录信息
     *
     * @param mContext
     * @param member
     */
    private void saveLoginState(Context mContext, Member member) {
        // The member is saved as JSON under "TAG_MEMBER" before navigation, and
        // SetInformationActivity receives its id as "memberId".
        SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));/*保存账号*/
        Intent intent = new Intent(mContext, SetInformationActivity.class);
        intent.putExtra("memberId", member.getMemberId());
        mContext.startActivity(intent);
        // This screen finishes, and then LoginActivity is finished through ActivityStack, so the
        // user does not return to registration or login.
        finish();
        ActivityStack.getInstance().finishActivities(new String[]{LoginActivity.instance.getClass().getName()});
    }

}
