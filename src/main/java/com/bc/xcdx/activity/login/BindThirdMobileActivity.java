/*
 * Binds a third-party account to a mobile number: the launching intent supplies the third-party
 * user data, and the user enters a phone number, password, a code sent by SMS or voice, and an
 * invite code when one is required. Sending a code stores the server's reply in checkCode and
 * starts a 30-second Timer, whose ticks reach MyHandler and drive the button countdowns.
 * Submitting downloads the third-party avatar to a local file on a worker thread, then registers,
 * then logs in to fetch the Member. After that the success-tip option is fetched, which either
 * shows a coin reward popup or opens SetInformationActivity directly.
 */
package com.bc.xcdx.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.task.CountDownThread;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.Md5Encrypt;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.popupWindow.RegisterSuccessPopUpWindow;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;

/**
 * 第三方账号绑定手机
 */
public class BindThirdMobileActivity extends BaseActivity {

    private LayoutInflater inflater;
    private MyHandler handler;
    private TextView tvNoMsg, tvGetMsgCode, tvRegister, tvRegisterVoice; //注册和获取验证码的点击按钮
    private LinearLayout llInviteCode;
    private EditText etInviteCode, etPassword, etPhone, etCode;
    private Timer timer;
    private CountDownThread task;
    /**
     * True while a countdown Timer is scheduled; checkSmsAndVoice and onPause read it to decide
     * whether cancelTimer must run first.
     */
    private boolean isRunning = false;
    private String userId, userName, userIcon;
    private int registerMode;
    /**
     * Holds the data string from a successful send response and stays empty until one succeeds, so
     * checkInput rejects every code before a send has worked.
     */
    private String checkCode = ""; //本地验证码
    /**
     * coin is set from the cfg_reg_give_coin option in onResume; registerTip is set from
     * cfg_reg_success_text after login, and both feed the success popup.
     */
    private String coin,registerTip;
    private View view;
    private RegisterSuccessPopUpWindow popUpWindow;
    private Member member;
    private boolean isHaveCode;
    /**
     * Set by loadIcon to the saved avatar file; goSetInformation reads its path, so it must be
     * assigned before that method runs.
     */
    private File file;

    /**
     * MSG and VOICE are the values handed to sendAuthCode to pick text or voice delivery;
     * operation is passed unchanged to both calls.
     */
    private short operation = 1;
    private short MSG = 1;
    private short VOICE = 2;

    /**
     * Message 1 opens MixMainActivity plainly; message 2 opens it with a startCode extra and sets
     * the restart flag; saveLoginState posts these with a one-second delay.
     */
    Handler Mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the ActivityStack finish call happens for every message,
            // including what values the switch does not handle.
            ActivityStack.getInstance().finishActivities(new String[]{BindThirdMobileActivity.this.getClass().getName()});
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(mContext, MixMainActivity.class);
                    mContext.startActivity(intent);
                    ActivityStack.getInstance().popActivity(BindThirdMobileActivity.this);
                    break;
                case 2:
                    Intent intent2 = new Intent(mContext, MixMainActivity.class);
                    intent2.putExtra("startCode", 1);
                    mContext.startActivity(intent2);
                    BaseApplication.isRestart = true;
                    ActivityStack.getInstance().popActivity(BindThirdMobileActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.activity_third_bind, null);
        setContentView(view);
        // Created before any countdown can start, because CountDownThread posts its ticks to this
        // handler.
        handler = new MyHandler();
        // Must run before initView, which reads isHaveCode to show or hide the invite-code row.
        initIntent();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coin is fetched again each time the screen returns to the
        // foreground.
        getRegisterSuccessTip("cfg_reg_give_coin");
    }

    private void initView() {
        initTopBar("绑定", null, true, false);
        tvRegisterVoice = (TextView) findViewById(R.id.tvRegisterVoice); //语音验证码
        tvNoMsg = (TextView) findViewById(R.id.tvNoMsg);
        tvRegister = (TextView) findViewById(R.id.tvRegister); //点击注册
        llInviteCode = (LinearLayout) findViewById(R.id.llInviteCode);
        etInviteCode = (EditText) findViewById(R.id.etInviteCode); //邀请码
        etPassword = (EditText) findViewById(R.id.etPassword); //密码
        tvGetMsgCode = (TextView) findViewById(R.id.tvGetMsgCode); //点击获取验证码
        etCode = (EditText) findViewById(R.id.etCode);
        etPhone = (EditText) findViewById(R.id.etPhone);

        // The invite-code row is shown only when the launching intent set isHaveCode; checkInput
        // requires the field only in that case.
        if (isHaveCode){
            llInviteCode.setVisibility(View.VISIBLE);
        }else {
            llInviteCode.setVisibility(View.GONE);
        }

        tvRegister.setOnClickListener(this);
        tvRegisterVoice.setOnClickListener(this);
        tvGetMsgCode.setOnClickListener(this);
    }

    private void initIntent(){
        // getExtras() is dereferenced directly, so the launching intent must carry extras;
        // isHaveCode alone defaults to false when absent.
        registerMode = getIntent().getExtras().getInt("registerMode");
        userId = getIntent().getExtras().getString("userId");
        userName = getIntent().getExtras().getString("userName");
        userIcon = getIntent().getExtras().getString("userIcon");
        isHaveCode = getIntent().getBooleanExtra("isHaveCode",false);
        BCL.e("thirdBind===userName==="+userName);
    }


    @Override
    public void OnClick(View v) {
        switch (v.getId()){
            case R.id.tvRegister: //点击注册
                checkInput();
                break;
            case R.id.tvGetMsgCode: //获取短信验证码
                hideInput();
                checkSmsAndVoice("MEMBER_REGISTER_SMS");
                break;
            case R.id.tvRegisterVoice:
                hideInput();
                checkSmsAndVoice("MEMBER_REGISTER_VOICE");
                break;
        }
    }

    /**
     * 校验手机号后发送短信或语音验证码
     */
    private void checkSmsAndVoice(String type) {
        String mobilePhone = StringUtil.getTextViewString(etPhone);
        // Rejects both an empty field and a non-mobile format with the same prompt, before any
        // request or timer change.
        if (StringUtil.isEmpty(mobilePhone) || !StringUtil.isMobile(mobilePhone)) { //提示输入手机号
            showInfoWithStatus(getString(R.string.login_input_right_mobile));
        } else {
            // Stops any countdown still running so that only one Timer posts ticks at a time.
            if (isRunning) {
                cancelTimer();
            }
            if (type.equals("MEMBER_REGISTER_SMS")) {
                // Passing -1 hits the "<= 0" branch, which restores the voice button's text,
                // listener and the tvNoMsg hint while the SMS send is in progress; the SMS call
                // below does the same for the SMS button.
                changeTvVoiceState(-1);
                sendRegisterSms();
            } else if (type.equals("MEMBER_REGISTER_VOICE")) {
                changeTvSmsState(-1);
                sendRegisterVoice();
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendRegisterSms() {
        String mobilePhone = StringUtil.getTextViewString(etPhone);
        MemberController.getInstance().sendAuthCode(mContext, mobilePhone, operation, MSG, null,new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("sendRegisterSms json===" + Json);
                if (JsonUtil.parseStateCode(Json)) { //发送成功
                    // The data string becomes the value that checkInput compares against, and
                    // timer type 1 routes the ticks to the SMS case of MyHandler.
                    checkCode = JsonUtil.parseDataString(Json);
                    startTimerTask(1);
                } else { //发送失败
                    String message = JsonUtil.ShowMessage(Json);
                    // An empty server message is treated as a network error and shown as a blank
                    // error status.
                    if (StringUtil.isEmpty(message)) { //网络错误
                        showErrorWithStatus("");
                    } else {
                        showErrorWithStatus(message);
                    }

                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 发送语音验证码
     */
    private void sendRegisterVoice() {
        String mobilePhone = StringUtil.getTextViewString(etPhone);
        MemberController.getInstance().sendAuthCode(mContext, mobilePhone, operation, VOICE, null,new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (JsonUtil.parseStateCode(Json)) { //成功
                    // Same flow as the SMS send, except timer type 2 makes MyHandler count down on
                    // the voice button.
                    checkCode = JsonUtil.parseDataString(Json);
                    startTimerTask(2);
                } else { //失败
                    String message = JsonUtil.ShowMessage(Json);
                    if (StringUtil.isEmpty(message)) { //网络错误
                        showErrorWithStatus("");
                    } else {
                        showErrorWithStatus(message);
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    /**
     * 提交注册信息
     */
    private void checkInput() {
        hideInput();
        String mobile = StringUtil.getTextViewString(etPhone);
        String code = StringUtil.getTextViewString(etCode);
        String passWord = StringUtil.getTextViewString(etPassword);
        String inviteCode = StringUtil.getTextViewString(etInviteCode);

        if (StringUtil.isEmpty(mobile)) { //手机号为空
            showInfoWithStatus(getString(R.string.login_input_mobile));
        } else if (!StringUtil.isMobile(mobile)) { //未输入标准手机号
            showInfoWithStatus(getString(R.string.login_input_right_mobile));
        } else if (StringUtil.isEmpty(passWord)) { //密码为空
            showInfoWithStatus(getString(R.string.login_input_password));
        } else if (passWord.length() < 6) { //密码小于6位
            showInfoWithStatus(getString(R.string.register_min));
        } else if (StringUtil.isEmpty(code)) { //验证码为空
            showInfoWithStatus(getString(R.string.register_hint_code));
        } else {
            // An empty checkCode fails at once; otherwise the typed code is MD5-hashed and must
            // equal checkCode exactly, so a code typed before any successful send is always
            // refused.
            if (StringUtil.isEmpty(checkCode) || !StringUtil.isEmpty(checkCode) && !checkCode.equals(Md5Encrypt.stringMD5(code))) { //验证码不等于本地验证码
                showInfoWithStatus(getString(R.string.register_right_code));
            } else {
                // Once the code matches, registration starts only if the invite code is optional
                // or filled in; the progress shown here is dismissed in registerByThird's
                // callbacks.
                if (isHaveCode){
                    if (StringUtil.isEmpty(inviteCode)) {
                        showInfoWithStatus(getString(R.string.bind_phone_invite_code_hint));
                    }else {
                        showProgress("");
                        loadIcon();
                    }
                }else {
                    showProgress("");
                    loadIcon();
                }
            }
        }
    }

    private void downLoadIcon() throws MalformedURLException {
        // Building a URL checks the syntax and throws MalformedURLException for a malformed
        // userIcon before any download starts.
        String picUrl = new URL(userIcon).toString();
        BCL.e("downLoadIcon_picUrl==="+picUrl);
        // Saves the avatar under the name "portrait" in SD_SAVEDIR; the success callback only logs
        // the response.
        OKHttpRequest.downloadFile(picUrl, BaseApplication.SD_SAVEDIR, "portrait", new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("downloadFile_Json==="+Json);
            }
            @Override
            public void onFailed() {

            }
        });
    }

    private void loadIcon(){
        BCL.e("loadIcon调用一次");
        // Network and file I/O run on a new thread; registerByThird is therefore also called from
        // this worker thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL picUrl = new URL(userIcon);
                    // Opens the avatar URL and decodes it into a Bitmap; an IOException here skips
                    // registration and goes to the outer catch.
                    Bitmap bitmap = BitmapFactory.decodeStream(picUrl.openStream());
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(BaseApplication.SD_SAVEDIR + "/thirdIcon.png");
                        // Writes the bitmap at quality 100 in JPEG format into the fixed path
                        // thirdIcon.png, replacing any earlier file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        BCL.e("FileNotFoundException====="+e);
                        e.printStackTrace();
                    }finally {
                        try {
                            if (out != null) {
                                out.flush();
                                out.close();
                            }
                        } catch (IOException e) {
                            BCL.e("IOException====="+e);
                            e.printStackTrace();
                        }finally {
                            // Placed in the innermost finally, so once the URL stream has opened,
                            // registration proceeds after the close attempt even if writing the
                            // file failed.
                            file = new File(BaseApplication.SD_SAVEDIR + "/thirdIcon.png");
                            BCL.e("file==="+file.getAbsolutePath());
                            registerByThird(file);
                        }
                    }

                } catch (IOException e) {
                    BCL.e("IOException====="+e);
                    // The error status is posted to the UI thread because this catch runs on the
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showErrorWithStatus("");
                        }
                    });
                } catch (Exception e) {
                    BCL.e("Exception====="+e);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Serves two steps: for cfg_reg_give_coin it only stores coin, and for any other option name
     * it stores registerTip and then chooses the next screen.
     */
    private void getRegisterSuccessTip(String enName){
        String optionUrl = URLConfig.BASEADDRESS + "/version/getSystemOptionByEnName";
        HashMap<String, String> map = new HashMap<>();
        map.put("enName",enName);
        OKHttpRequest.RequestPost(mContext, optionUrl, "SHARE_TAG", map, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (enName.equals("cfg_reg_give_coin")){
                    // The option value is divided by 100 with integer division, so a data string
                    // of 250 gives coin "2" and 50 gives "0"; a non-numeric value makes parseInt
                    // throw.
                    int temp = Integer.parseInt(JsonUtil.parseDataString(Json));
                    coin = String.valueOf(temp/100);
                    BCL.e("enName==="+enName+"  coin_Json==="+Json);
                }else {
                    registerTip = JsonUtil.parseDataString(Json);
                    BCL.e("enName==="+enName+"  registerTip_Json==="+Json);
                    // The popup appears only when the coin fetch has finished and the amount is
                    // not "0"; otherwise the user goes straight to SetInformationActivity.
                    if (coin != null && !coin.equals("0")){
                        showSuccessPop();
                    }else {
                        goSetInformation();
                    }
                }
            }
            @Override
            public void onFailed() {

            }
        });
    }

    private void showSuccessPop(){
        popUpWindow = new RegisterSuccessPopUpWindow(mContext, mContext.getResources().getString(R.string.register_tip1), coin, registerTip,new RegisterSuccessPopUpWindow.ClickResultListener() {
            @Override
            public void ClickResult(boolean tag) {
                // Only a true result closes the popup and moves on; a false result leaves the
                // popup open.
                if (tag){
                    popUpWindow.dismiss();
                    goSetInformation();
                }
            }
        });
        popUpWindow.showAtLocation(view, Gravity.CENTER, 0,0);
    }


    private void goSetInformation(){
        Intent intent = new Intent(mContext, SetInformationActivity.class);
        // Relies on member set by getMemberInfo and file set by loadIcon, which is why this runs
        // only at the end of the registration chain.
        intent.putExtra("memberId",member.getMemberId());
        intent.putExtra("userId",userId);
        intent.putExtra("registerMode",registerMode);
        intent.putExtra("third", 3);
        intent.putExtra("userName", userName);
        intent.putExtra("userIcon",userIcon);
        intent.putExtra("imagePath",file.getAbsolutePath());
        mContext.startActivity(intent);
        BCL.e("发送到Setinfor"+"userName==="+userName+"userIcon"+userIcon);
        // Closes this screen after starting the next, so back navigation does not return to the
        // bind form.
        finish();
    }


    /**
     * 用户注册
     */
    private void registerByThird(File file) {
        BCL.e("调用一次");
        // Phone, password and invite code are read from the fields at call time, together with the
        // saved avatar file and the third-party id and name.
        MemberController.getInstance().registerByThird(mContext, (short)registerMode, userId, userName, file, StringUtil.getTextViewString(etPhone),StringUtil.getTextViewString(etPassword), StringUtil.getTextViewString(etInviteCode),new RequestResultListener() {

            @Override
            public void onSuccess(String Json) {
                // Hides the progress started in checkInput whether the server accepts the
                // registration or returns an error message.
                dismiss();
                BCL.e("registerByThird======" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    // Registration success alone is not enough; a third-party login follows to
                    // obtain the Member record.
                    getMemberInfo(userId,registerMode,file);
                } else {
                    showErrorWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {
                dismiss();
                showErrorWithStatus("");
            }
        });
    }


    /**
     * 请求用户信息
     */
    private void getMemberInfo(String userId,int finalRegisterMode,File file) {
        MemberController.getInstance().loginByThird(mContext, (short) finalRegisterMode, userId, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("loginByThird===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus("注册成功");
                    member = (Member) JsonUtil.parseDataObject(Json, Member.class);
                    // Stores the Member as JSON under TAG_MEMBER before the tip fetch, so the
                    // account is saved even if no later screen opens.
                    SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
                    // This second option fetch is what finally shows the popup or opens
                    // SetInformationActivity.
                    getRegisterSuccessTip("cfg_reg_success_text");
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
     * 保存Member参数
     */
    private void saveLoginState(Context mContext, Member member) {
        SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
        // Members with getIsHaveEnterprise equal to 0 get message 1; every other value gets
        // message 2 and the restart path.
        if (member.getIsHaveEnterprise() == 0) {
            Mhandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            Mhandler.sendEmptyMessageDelayed(2, 1000);
        }
    }


    /**
     * 停止 计时器
     */
    private void cancelTimer() {
        // The task is cancelled only when a timer exists; isRunning is cleared in every case so
        // callers can call this repeatedly.
        if (timer != null) {
            timer.cancel();
            if (task != null) {
                task.cancel();
            }
        }
        isRunning = false;
    }

    /**
     * Replaces timer and task with new instances starting from 30 seconds; type 1 or 2 selects
     * which MyHandler case receives the ticks.
     */
    private void startTimerTask(int type) {
        timer = new Timer();
        task = new CountDownThread(handler,30,type);// 此处设置启动等候时间
        // Delay 0 sends the first tick at once, so the button shows the countdown without a
        // one-second wait.
        timer.schedule(task, 0, 1000); // 每隔一秒push一个msg给handler,用以刷新界面
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the countdown on pause and passing 0 re-enables both buttons with their default
        // text, so a paused countdown is not resumed.
        if (isRunning) {
            cancelTimer();
            changeTvSmsState(0);
            changeTvVoiceState(0);
        }
    }

    private void changeTvSmsState(int numberSms){
        // At 30 the SMS button loses its click listener for the countdown; at 0 or below its text
        // and listener return. Values 1 to 29 change nothing here, because MyHandler sets the
        // countdown text.
        if (numberSms == 30) { //点击那个就初始化为秒数为30 赋值为空，取消点击事件
            tvGetMsgCode.setOnClickListener(null);
        } else if (numberSms <= 0) {//秒数为0 恢复原定状态
            tvGetMsgCode.setText(getString(R.string.register_get_code));
            tvGetMsgCode.setOnClickListener(this);
        }
    }

    private void changeTvVoiceState(int numberVoice){
        // Mirrors the SMS version and also hides tvNoMsg during the countdown, showing it again
        // once the count reaches 0 or below.
        if (numberVoice == 30) { //点击那个就初始化为秒数为30 赋值为空，取消点击事件
            tvRegisterVoice.setOnClickListener(null);
            tvNoMsg.setVisibility(View.GONE);
        } else if (numberVoice <= 0) {//秒数为0 恢复原定状态
            tvRegisterVoice.setText(getString(R.string.register_voice));
            tvRegisterVoice.setOnClickListener(this);
            tvNoMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * arg1 carries the seconds remaining from CountDownThread, and what selects the SMS or voice
     * button.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            //一当计时任务每隔一秒检测到为不为0，就将numberSms做减一操作返回来，显示在界面上
            switch (msg.what) {
                case 1: //验证码
                    int numberSms = msg.arg1;
                    changeTvSmsState(numberSms);
                    // A positive count shows the resend text with the seconds remaining; at 0 the
                    // state call has already restored the button, and the timer is then cancelled.
                    if (numberSms > 0) {
                        tvGetMsgCode.setText(String.format(getString(R.string.format_resend), numberSms));
                    } else { //秒数为0停止计时器，
                        cancelTimer();
                    }
                    break;
                case 2: //语音验证码
                    int numberVoice = msg.arg1;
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

}
