/*
 * Sends a red envelope from the wallet. The form collects the amount, count, greeting and type. A
 * pay-password popup comes next, then the password is checked on the server, then the send request
 * goes out. These calls are chained, each starting only when the one before succeeds. On success
 * the envelope's password goes to RedPaperCommandActivity and this screen closes.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberRedEnvelope;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.account.AccountController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.PriceUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.popupWindow.PayPasswordInputPopUpWindow;

/**
 * 发红包：填写金额、个数、祝福语，输入支付密码后从钱包发出，再显示红包口令
 */
public class SendPaperActivity extends BaseActivity {
	private TextView tvRandomPaper, tvSimplePaper;
	private EditText etTotalAmount, etTotalNum, etRemark;
	/**
	 * Starts as the random type; setRedType changes it and the send request uses it.
	 */
	private short redType = MemberRedEnvelope.REDTYPE_RANDOM;
	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_paper);
		member = getMemberObject();
		initTopBar("发红包", null, true, false);
		tvRandomPaper = (TextView) findViewById(R.id.tvRandomPaper);
		tvSimplePaper = (TextView) findViewById(R.id.tvSimplePaper);
		etTotalAmount = (EditText) findViewById(R.id.etTotalAmount);
		etTotalNum = (EditText) findViewById(R.id.etTotalNum);
		etRemark = (EditText) findViewById(R.id.etRemark);
		tvRandomPaper.setOnClickListener(this);
		tvSimplePaper.setOnClickListener(this);
		findViewById(R.id.tvSendMoney).setOnClickListener(this);
		setRedType(MemberRedEnvelope.REDTYPE_RANDOM);
	}

	/**
	 * Stores the type and highlights the matching label, greying the other one.
	 */
	private void setRedType(short redType) {
		this.redType = redType;
		tvRandomPaper.setTextColor(Color.parseColor(redType == MemberRedEnvelope.REDTYPE_RANDOM ? "#F55728" : "#999999"));
		tvSimplePaper.setTextColor(Color.parseColor(redType == MemberRedEnvelope.REDTYPE_NORMAL ? "#F55728" : "#999999"));
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.tvRandomPaper:
				setRedType(MemberRedEnvelope.REDTYPE_RANDOM);
				break;
			case R.id.tvSimplePaper:
				setRedType(MemberRedEnvelope.REDTYPE_NORMAL);
				break;
			case R.id.tvSendMoney:
				hideInput();
				// PriceUtil.YtoF turns the amount text into an int; zero or less is rejected
				// before the count is checked.
				final int totalAmount = PriceUtil.YtoF(StringUtil.getTextViewString(etTotalAmount));
				String num = StringUtil.getTextViewString(etTotalNum);
				if (totalAmount <= 0) {
					showInfoWithStatus("请输入红包金额");
				} else if (StringUtil.isEmpty(num) || Integer.parseInt(num) <= 0) {
					showInfoWithStatus("请输入红包个数");
				} else {
					// Amount and count are fixed here and carried through the password popup into
					// the send request.
					final int totalNum = Integer.parseInt(num);
					new PayPasswordInputPopUpWindow(mContext, new PayPasswordInputPopUpWindow.ClickResultListener() {
						@Override
						public void ClickResult(String result) {
							checkPayPassword(result, totalAmount, totalNum);
						}
					}).showAtLocation(v, Gravity.CENTER, 0, 0);
				}
				break;
		}
	}

	/**
	 * 校验支付密码，正确后发红包
	 */
	private void checkPayPassword(String accountPwd, final int totalAmount, final int totalNum) {
		// The progress indicator shown here stays up through the send request and is closed in its
		// callbacks.
		showProgress("");
		AccountController.getInstance().isAccountPwdOk(mContext, member.getMemberId(), accountPwd, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("isAccountPwdOk_Json===" + Json);
				if (JsonUtil.parseStateCode(Json)) {
					// Only a correct password leads to the send; otherwise the server's error is
					// shown.
					sendRedEnvelope(totalAmount, totalNum);
				} else {
					ShowErrorMessage(Json);
				}
			}

			@Override
			public void onFailed() {
				dismiss();
			}
		});
	}

	private void sendRedEnvelope(int totalAmount, int totalNum) {
		String remark = StringUtil.getTextViewString(etRemark);
		if (StringUtil.isEmpty(remark)) {
			// A blank greeting falls back to the field's hint text, so the request always carries
			// a remark.
			remark = etRemark.getHint().toString();
		}
		AccountController.getInstance().sendRedEnvelope(mContext, member.getMemberId(), totalAmount, totalNum, remark, redType, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				dismiss();
				BCL.e("sendRedEnvelope_Json===" + Json);
				if (JsonUtil.parseStateCode(Json)) {
					MemberRedEnvelope envelope = JsonUtil.parseDataObject(Json, MemberRedEnvelope.class);
					Intent intent = new Intent(mContext, RedPaperCommandActivity.class);
					// The returned envelope supplies its password for the next screen, and
					// "SendPaper" tells that screen where it was opened from.
					intent.putExtra("redPwd", envelope.getRedPwd());
					intent.putExtra("fromActivity", "SendPaper");
					startActivity(intent);
					// Finishing means the back key does not return to a form that was already
					// sent.
					finish();
				} else {
					ShowErrorMessage(Json);
				}
			}

			@Override
			public void onFailed() {
				dismiss();
			}
		});
	}
}
