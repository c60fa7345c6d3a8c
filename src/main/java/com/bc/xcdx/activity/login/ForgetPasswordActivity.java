/*
 * Lets a user who forgot their password request a verification code for a phone number by SMS or
 * by voice call, then checks the typed code before opening ReNewPasswordActivity with that number.
 * A successful send stores the server's data string in checkCode and schedules a CountDownThread,
 * built with MyHandler, on a Timer every 1000 ms. MyHandler reads `what` as the channel (1 SMS, 2
 * voice) and `arg1` as the count, relabels the matching button and cancels the timer at zero. The
 * fields isRunning, timer and task are shared by the send path, the handler and onPause, so a new
 * send or a pause stops any countdown first.
 */
package com.bc.xcdx.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.task.CountDownThread;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.Md5Encrypt;
import com.bc.xcdx.utils.StringUtil;

import java.util.Timer;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {

	private MyHandler handler;
	private CountDownThread task;
	private boolean isRunning = false;
	private Timer timer;
	private TextView tvNext;
	private TextView tvRegisterVoice, tvNoMsg;
	private TextView tvGetMsgCode;
	private EditText etCode;
	private EditText etPhone;
	/**
	 * Empty until a send succeeds; check() rejects every typed code while it is empty.
	 */
	private String checkCode = "";
	/**
	 * Sent as the operation argument of sendAuthCode for both the SMS and the voice request.
	 */
	private short operation = 3;
	/**
	 * MSG and VOICE pick the delivery channel in sendAuthCode and match the timer types 1 and 2
	 * used by startTimerTask and MyHandler.
	 */
	private short MSG = 1;
	private short VOICE = 2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		handler = new MyHandler();
		initView();
		initListener();
	}

	private void initView() {
		initTopBar(getString(R.string.login_forget_pwd_top), null, true, false);
		tvRegisterVoice = (TextView) findViewById(R.id.tvBindVoice);
		tvNoMsg = (TextView) findViewById(R.id.tvBindNoMsg);
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvGetMsgCode = (TextView) findViewById(R.id.tvGetMsgCode);
		etCode = (EditText) findViewById(R.id.etCode);
		etPhone = (EditText) findViewById(R.id.etPhone);
	}

	private void initListener() {
		tvNext.setOnClickListener(this);
		tvGetMsgCode.setOnClickListener(this);
		tvRegisterVoice.setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvBindVoice:
			checkSmsAndVoice("MEMBER_REGISTER_VOICE");
			break;
		case R.id.tvGetMsgCode:
			checkSmsAndVoice("MEMBER_REGISTER_SMS");
			break;
		case R.id.tvNext:
			check();
			break;
		}
	}

	private void check() {
		String mobile = StringUtil.getTextViewString(etPhone);
		String code = StringUtil.getTextViewString(etCode);
		if (StringUtil.isEmpty(mobile)) {
			showInfoWithStatus(getString(R.string.login_input_mobile));
		} else if (StringUtil.isEmpty(code)) {
			showInfoWithStatus(getString(R.string.register_hint_code));
		} else if (!StringUtil.isEmpty(checkCode) && checkCode.equals(Md5Encrypt.stringMD5(code))) {
			Intent intent = new Intent(mContext, ReNewPasswordActivity.class);
			// ReNewPasswordActivity reads this extra as the number whose password it resets.
			intent.putExtra("mobilePhone", mobile);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else {
			showInfoWithStatus(getString(R.string.register_right_code));
		}
	}

	private void checkSmsAndVoice(String authType) {
		String mobilePhone = StringUtil.getTextViewString(etPhone);
		if (StringUtil.isEmpty(mobilePhone) || !StringUtil.isMobile(mobilePhone)) {
			showInfoWithStatus(getString(R.string.login_input_right_mobile));
		} else {
			// Stops any countdown from either channel before a new request, so only one Timer runs
			// at a time.
			if (isRunning) {
				cancelTimer();
			}
			if (authType.equals("MEMBER_REGISTER_SMS")) {
				// -1 falls into the <=0 branch, which restores the voice button's label and
				// listener and shows tvNoMsg, undoing a voice countdown that was just cancelled.
				changeTvVoiceState(-1);
				sendRegisterSms();
			} else if (authType.equals("MEMBER_REGISTER_VOICE")) {
				changeTvSmsState(-1);
				sendRegisterVoice();
			}
		}
	}

	private void sendRegisterVoice() {
		String mobilePhone = StringUtil.getTextViewString(etPhone);
		MemberController.getInstance().sendAuthCode(mContext, mobilePhone, operation, VOICE, null, new RequestResultListener() {

			@Override
			public void onSuccess(String Json) {
				if (JsonUtil.parseStateCode(Json)) {
					// Replaced on each successful send, so only the latest code passes check().
					checkCode = JsonUtil.parseDataString(Json);
					// Type 2 makes MyHandler update the voice button.
					startTimerTask(2);
				} else {
					String error = JsonUtil.ShowMessage(Json);
					if (StringUtil.isEmpty(error)) {
						showErrorWithStatus("");
					} else {
						showErrorWithStatus(error);
					}
				}
			}

			@Override
			public void onFailed() {
				showErrorWithStatus("");
			}
		});
	}

	private void sendRegisterSms() {
		String mobilePhone = StringUtil.getTextViewString(etPhone);
		MemberController.getInstance().sendAuthCode(mContext, mobilePhone, operation, MSG, null, new RequestResultListener() {

			@Override
			public void onSuccess(String Json) {
				if (JsonUtil.parseStateCode(Json)) {
					checkCode = JsonUtil.parseDataString(Json);
					BCL.e("=======");
					// Type 1 makes MyHandler update the SMS button.
					startTimerTask(1);
				} else {
					String error = JsonUtil.ShowMessage(Json);
					if (StringUtil.isEmpty(error)) {
						showErrorWithStatus("");
					} else {
						showErrorWithStatus(error);
					}
				}
			}

			@Override
			public void onFailed() {
				BCL.e("-============");
				showErrorWithStatus("");
			}
		});
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			if (task != null) {
				task.cancel();
			}
		}
		// Reset even when no timer exists; startTimerTask always builds a new Timer and task.
		isRunning = false;
	}

	private void startTimerTask(int type) {
		timer = new Timer();
		// The start count 30 must match the ==30 checks in changeTvSmsState and
		// changeTvVoiceState, which remove the click listener on that value; delay 0 and period
		// 1000 ms fire the task at once and then every second.
		task = new CountDownThread(handler, 30, type);
		timer.schedule(task, 0, 1000);
		isRunning = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Read before cancelTimer clears the flag, so the buttons are restored only if a countdown
		// was under way.
		boolean wasRunning = isRunning;
		cancelTimer();
		if (wasRunning) {
			changeTvSmsState(-1);
			changeTvVoiceState(-1);
		}
	}

	/*
	 * 1标识Timer为发短信的
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// While arg1 is above zero the button shows format_resend filled with it, e.g. 12
			// gives the resend text with 12. At zero or below, changeTvSmsState or
			// changeTvVoiceState has already reset the button and the timer is cancelled.
			switch (msg.what) {
			case 1:
				int numberSms = msg.arg1;
				changeTvSmsState(numberSms);
				if (numberSms > 0) {
					tvGetMsgCode.setText(String.format(getString(R.string.format_resend), numberSms));
				} else {
					cancelTimer();
				}
				break;
			case 2:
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

	/**
	 * Counts from 1 to 29 change nothing here; only 30 disables clicks, and 0 or less resets the
	 * label and re-enables them, which is why callers pass -1 to force a reset.
	 */
	private void changeTvSmsState(int numberSms) {
		if (numberSms == 30) {
			tvGetMsgCode.setOnClickListener(null);
		} else if (numberSms <= 0) {
			tvGetMsgCode.setText(getString(R.string.register_get_code));
			tvGetMsgCode.setOnClickListener(this);
		}
	}

	private void changeTvVoiceState(int numberVoice) {
		if (numberVoice == 30) {
			tvRegisterVoice.setOnClickListener(null);
			// The voice variant also hides tvNoMsg while counting and shows it again on reset.
			tvNoMsg.setVisibility(View.GONE);
		} else if (numberVoice <= 0) {
			tvRegisterVoice.setText(getString(R.string.register_voice));
			tvRegisterVoice.setOnClickListener(this);
			tvNoMsg.setVisibility(View.VISIBLE);
		}
	}
}
