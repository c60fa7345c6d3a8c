/*
 * Lets a logged-in member bind a new mobile number after proving it with an SMS or voice
 * verification code. Either code button validates the number, cancels any running countdown,
 * resets the other channel's button and requests a code, keeping the response data in checkCode. A
 * Timer then drives a CountDownThread whose messages reach MyHandler, which updates the matching
 * button's text and clickability each second. Submitting compares the MD5 of the typed code with
 * checkCode before calling modifyMobilePhone; on success the new number is returned under "newTel"
 * with RESULT_OK. The timer is shared state: startTimerTask creates it, cancelTimer stops it, and
 * onPause cancels it on every pause.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.task.CountDownThread;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.Md5Encrypt;
import com.bc.xcdx.utils.StringUtil;

import java.util.Timer;

public class BindPhoneActivity extends BaseActivity{

	/** 输入新手机号码*/
	private EditText etBindPhone;
	/** 验证码*/
	private EditText etBindCode;
	/** 通过语音获取*/
	private TextView tvBindVoice;
	/** 收不到语音验证码？点此*/
	private TextView tvBindNoMsg;
	/** 确定修改*/
	private TextView tvBind;
	/** 获取验证码*/
	private TextView tvBindGetMsgCode;
	/** 验证码*/
	private String checkCode = "";
	/** 是否在发送验证码状态中*/
	private boolean isRunning = false;
	/** 业务code*/
	private short operation = 2;
	/** 消息code*/
	private short MSG = 1;
	/** 语音code*/
	private short VOICE = 2;
	/** 自定义消息对象*/
	private MyHandler handler;
	/** 定时器任务*/
	private CountDownThread task;
	/** 定时器*/
	private Timer timer;
	/** 用户对象*/
	private Member member;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		// The handler must exist before any countdown starts, because the countdown task is given
		// it to post its ticks.
		handler = new MyHandler();
		initIntent();
		initView();
		initListener();
	}
	/**
	 * 获取用户信息
	 */
	private void initIntent() {
		// With no stored member the login page is started, but this page keeps running.
		member = getMemberObject();
		if(member==null){
			//判断用户登陆对象是否为空
			CommonMethod.startCommonActivity(mContext, LoginActivity.class);	
		}	
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		initTopBar(getString(R.string.bind_phone_title),null,true,false);
		tvBindVoice = (TextView) findViewById(R.id.tvBindVoice);
		tvBindNoMsg = (TextView) findViewById(R.id.tvBindNoMsg);
		tvBind = (TextView) findViewById(R.id.tvBind);
		tvBindGetMsgCode = (TextView) findViewById(R.id.tvBindGetMsgCode);
		etBindCode = (EditText) findViewById(R.id.etBindCode);
		etBindPhone = (EditText) findViewById(R.id.etBindPhone);
	}

	/**
	 * 初始化事件
	 */
	private void initListener() {
		tvBindGetMsgCode.setOnClickListener(this);
		tvBind.setOnClickListener(this);
		tvBindVoice.setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.tvBindGetMsgCode:
				//获取短信验证码
				hideInput();
				// Only "MEMBER_REGISTER_SMS" and "MEMBER_REGISTER_VOICE" trigger a request in
				// checkSmsAndVoice; any other string passes validation and does nothing.
				checkSmsAndVoice("MEMBER_REGISTER_SMS");
				break;
			case R.id.tvBind:
				//绑定手机号
				hideInput();
				checkInput();
				break;
			case R.id.tvBindVoice:
				//获取语音验证码
				checkSmsAndVoice("MEMBER_REGISTER_VOICE");
				break;
			default:
				break;
		}
	}

	/**
	 * 校验操作
	 */
	private void checkInput() {
		String mobile = StringUtil.getTextViewString(etBindPhone);
		String code = StringUtil.getTextViewString(etBindCode);
		if (StringUtil.isEmpty(mobile)) {
			// 手机号码为空
			showInfoWithStatus(getString(R.string.login_input_mobile));
		} else if (!StringUtil.isMobile(mobile)) {
			// 手机号码不符合格式
			showInfoWithStatus(getString(R.string.login_input_right_mobile));
		} else if (StringUtil.isEmpty(code)) {
			// 验证码为空
			showInfoWithStatus(getString(R.string.register_hint_code));
		} else {
			// An empty checkCode (no code requested yet) fails at once; otherwise the typed code
			// must hash with MD5 to exactly the string the code request returned, so only the
			// latest requested code matches.
			if (!StringUtil.isEmpty(checkCode)
					&& checkCode.equals(Md5Encrypt.stringMD5(StringUtil
							.getTextViewString(etBindCode)))) {
				// 验证码正确，修改手机号码
				modifyMobile();
			} else {
				// 验证码错误
				showInfoWithStatus(getString(R.string.register_right_code));
			}

		}
	}

	/**
	 * 修改手机号码
	 */
	private void modifyMobile() {
		MemberController.getInstance().modifyMobilePhone(mContext, member.getMemberId(),
				StringUtil.getTextViewString(etBindPhone),
				new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						 if (JsonUtil.parseStateCode(Json)) {
								//显示文字
								showSuccessWithStatus("");
								//更新手机号码
								Intent intent = new Intent();
								// The new number goes back to the activity that started this one
								// for a result, in the "newTel" extra with RESULT_OK.
								intent.putExtra("newTel", StringUtil.getTextViewString(etBindPhone));
								setResult(RESULT_OK, intent); 
								finish();
						 }else{
							 ShowErrorMessage(Json);
						 }
					}

					@Override
					public void onFailed() {

					}
				});
	}
	
	/**
	 * 校验号码和请求验证码
	 * @param type MEMBER_REGISTER_SMS:短信验证码；MEMBER_REGISTER_VOICE:语音验证码
	 */
	private void checkSmsAndVoice(String type) {
		String mobilePhone = StringUtil.getTextViewString(etBindPhone);
		if (StringUtil.isEmpty(mobilePhone)
				|| !StringUtil.isMobile(mobilePhone)) {
			// 手机号码为空或不符合格式
			showInfoWithStatus(getString(R.string.login_input_right_mobile));
		} else {
			// 获取验证码
			if (isRunning) {
				// 重复点击时，应把之前的定时器取消，并重新开启
				cancelTimer();
			}
			// Requesting one channel passes -1 to the other channel's state method, which takes
			// its "<= 0" branch and restores that button's default text and listener, since
			// cancelTimer has just stopped any countdown it had.
			if (type.equals("MEMBER_REGISTER_SMS")) {
				// 获取短信验证码
				changeTvVoiceState(-1);
				sendRegisterSms();
			} else if (type.equals("MEMBER_REGISTER_VOICE")) {
				// 获取语音验证码
				changeTvSmsState(-1);
				sendRegisterVoice();
			}
		}
	}

	/**
	 * 获取语音验证码
	 */
	private void sendRegisterVoice() {
		String mobilePhone = StringUtil.getTextViewString(etBindPhone);
		MemberController.getInstance().sendAuthCode(mContext, mobilePhone, operation, VOICE,
				member.getMemberId(),
				new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						if (JsonUtil.parseStateCode(Json)) {
							// A successful response replaces checkCode with its data, then a
							// countdown of type 2 (voice) starts; an error response shows the
							// server message and leaves checkCode unchanged.
							checkCode = JsonUtil.parseDataString(Json);
							startTimerTask(2);
						}else{
							ShowErrorMessage(Json);
							
						}
					}

					@Override
					public void onFailed() {
						
					}
				});
	}
	/**
	 * 获取短信验证码
	 */
	private void sendRegisterSms() {
		String mobilePhone = StringUtil.getTextViewString(etBindPhone);
		MemberController.getInstance().sendAuthCode(mContext, mobilePhone, operation, MSG,
				member.getMemberId(),
				new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						if (JsonUtil.parseStateCode(Json)) {
							// Same flow as the voice request, but the countdown is type 1, which
							// the handler routes to the SMS button.
							checkCode = JsonUtil.parseDataString(Json);
							BCL.e("=======");
							startTimerTask(1);
						}else{
							ShowErrorMessage(Json);
						}

					}

					@Override
					public void onFailed() {
						BCL.e("-============");
					}
				});
	}
	/**
	 * 关闭定时器
	 */
	private void cancelTimer() {
		// The task is cancelled only when a timer exists; isRunning is cleared in every case so a
		// later request does not try to cancel again.
		if (timer != null) {
			timer.cancel();
			if (task != null) {
				task.cancel();
			}
		}
		isRunning = false;
	}

	/**
	 * 开启定时器
	 * @param type 1:表示获取短信验证码；2：表示获取语音验证码
	 */
	private void startTimerTask(int type) {
		// A fresh Timer is made on each start, because a cancelled java.util.Timer cannot schedule
		// new tasks.
		timer = new Timer();
		// 30 is the starting count; type is passed on so ticks arrive as message 1 (SMS) or 2
		// (voice), matching MyHandler's cases.
		task = new CountDownThread(handler, 30, type);
		// Delay 0 and period 1000 ms: the first tick runs at once, then one per second.
		timer.schedule(task, 0, 1 * 1000);
		isRunning = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled timer sends no final tick, so both buttons are restored here; otherwise they
		// could stay disabled with a stale resend text after returning to the page.
		if (isRunning) {
			// 倒计时中断，恢复获取验证码按钮
			changeTvSmsState(0);
			changeTvVoiceState(0);
		}
		cancelTimer();
	}

	/**
	 * 改变短信验证码自动重新获取时间状态
	 */
	private void changeTvSmsState(int numberSms) {
		// A count of 30, the value given to the countdown, removes the listener so the button
		// cannot start a second request; counts 29 to 1 change nothing here, and 0 or below
		// restores the default text and listener.
		if (numberSms == 30) {
			// 防重复点击
			tvBindGetMsgCode.setOnClickListener(null);
		} else if (numberSms <= 0) {
			tvBindGetMsgCode
					.setText(getString(R.string.register_get_code));
			tvBindGetMsgCode.setOnClickListener(this);
		}
	}
	
	/**
	 * 改变语音验证码自动重新获取时间状态
	 */
	private void changeTvVoiceState(int numberVoice) {
		if (numberVoice == 30) {
			// 防重复点击
			tvBindVoice.setOnClickListener(null);
			// The hint for missing voice codes is hidden while the voice countdown runs and shown
			// again when it ends.
			tvBindNoMsg.setVisibility(View.GONE);
		} else if (numberVoice <= 0) {
			tvBindVoice.setText(getString(R.string.register_voice));
			tvBindVoice.setOnClickListener(this);
			tvBindNoMsg.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * 自定义消息对象
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// msg.what picks the button (1 SMS, 2 voice) and arg1 holds the seconds left; for
			// example arg1 = 12 shows the resend text with 12, while arg1 = 0 resets the button
			// and stops the timer.
			switch (msg.what) {

			case 1:
				// 短信验证码
				int numberSms = msg.arg1;
				changeTvSmsState(numberSms);
				if (numberSms > 0) {
					// 重新获取短信
					tvBindGetMsgCode.setText(String.format(
							getString(R.string.format_resend),numberSms));
				} else {
					// 倒计时结束，关闭定时器
					cancelTimer();
				}
				break;
			case 2:
				// 语音验证码
				int numberVoice = msg.arg1;
				changeTvVoiceState(numberVoice);
				if (numberVoice > 0) {
					// 重新获取语音
					tvBindVoice.setText(String.format(
							getString(R.string.format_resend),numberVoice));
				} else {
					// 倒计时结束，关闭定时器
					cancelTimer();
				}
				break;
			}
		}
	}
	
}
