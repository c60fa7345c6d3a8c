/*
 * Hub screen for red envelopes: it links to sending, to the member's own received and sent lists,
 * and to claiming an envelope by scanning a code or typing a password. Each choice opens a popup
 * anchored to the inflated root view, and the popup's callback decides which screen opens next. A
 * typed password goes to the server, and a successful claim opens the details screen for the
 * returned envelope id.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberRedEnvelope;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.account.AccountController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.popupWindow.CommandPopUpWindow;
import com.bc.xcdx.widget.popupWindow.GetRedPaperPopUpWindow;
import com.bc.xcdx.widget.popupWindow.MyRedPaperPopUpWindow;
import com.bc.xcdx.zxing.CaptureActivity;

public class RedPaperActivity extends BaseActivity {

	private TextView tvSendPaper;
	private TextView tvGetPaper;
	private TextView tvRight;
	private TextView tvTitle;
	private TextView tvRandomPaper, tvSimplePaper;
	private ImageView ivBack;
	private LayoutInflater inflater;
	private CommandPopUpWindow commandPopUpWindow;
	private GetRedPaperPopUpWindow getPopUpWindow;
	private MyRedPaperPopUpWindow myRedPaperPopUpWindow;
	/**
	 * Root view inflated in onCreate and kept as the anchor for every popup.
	 */
	private View view;
	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = BaseApplication.getLayoutInflater();
		view = inflater.inflate(R.layout.activity_red_paper, null);
		setContentView(view);
		initIntent();
		initView();
	}

	/**
	 * Without a stored member the login screen is opened, but this activity still goes on to build
	 * its views.
	 */
	private void initIntent() {
		member = getMemberObject();
		if (member == null) {
			CommonMethod.startCommonActivity(mContext, LoginActivity.class);
		}
	}


	private void initView() {
		tvSendPaper = (TextView) findViewById(R.id.tvSendPaper);
		tvGetPaper = (TextView) findViewById(R.id.tvGetPaper);
		tvRight = (TextView) findViewById(R.id.tvRight);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivBack = (ImageView) findViewById(R.id.ivBack);

		tvSendPaper.setOnClickListener(this);
		tvGetPaper.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	/**
	 * An empty password only shows a prompt and leaves the password popup open. Otherwise the
	 * server is asked to claim the envelope for the current member. On success the popup closes
	 * and the details screen opens with the envelope id; on a rejected response the error is shown
	 * and the popup stays open for another try.
	 */
	private void receiveRedEnvelope(String redPwd){
		if(StringUtil.isEmpty(redPwd)){
			showInfoWithStatus("请输入口令");
		}else {
			showProgress("");
			AccountController.getInstance().receiveRedEnvelope(mContext,member.getMemberId(),redPwd, new RequestResultListener() {
				@Override
				public void onSuccess(String Json) {
					dismiss();
					BCL.e("receiveRedEnvelope_Json==="+Json);
					if (JsonUtil.parseStateCode(Json)){
						commandPopUpWindow.dismiss();
						MemberRedEnvelope memberRedEnvelope = JsonUtil.parseDataObject(Json, MemberRedEnvelope.class);
						Intent intent = new Intent(mContext,RedPaperRandomDetailsActivity.class);
						intent.putExtra("envelopeId",memberRedEnvelope.getRedEnvelopeId());
						startActivity(intent);
					}else {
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

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.ivBack:
				finish();
				break;
			// The popup reports true for received envelopes and false for sent ones, and both
			// branches close it first.
			case R.id.tvRight:

				myRedPaperPopUpWindow = new MyRedPaperPopUpWindow(this, new MyRedPaperPopUpWindow.ClickResultListener() {
					@Override
					public void ClickResult(boolean tag) {
						if (tag) {
							myRedPaperPopUpWindow.dismiss();
							CommonMethod.startCommonActivity(mContext, GetRedPaperActivity.class);
						} else {
							myRedPaperPopUpWindow.dismiss();
							CommonMethod.startCommonActivity(mContext, SendOutRedPaperActivity.class);
						}
					}
				});
				myRedPaperPopUpWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
				break;
			case R.id.tvGetPaper:
				getPopUpWindow = new GetRedPaperPopUpWindow(this, new GetRedPaperPopUpWindow.ClickResultListener() {
					@Override
					public void ClickResult(int tag) {
						if (tag==0) {
							getPopUpWindow.dismiss();
							CommonMethod.startCommonActivity(mContext, CaptureActivity.class);
						} else {
							getPopUpWindow.dismiss();
							commandPopUpWindow = new CommandPopUpWindow(
									RedPaperActivity.this, new CommandPopUpWindow.ClickResultListener() {
								@Override
								public void ClickResult(boolean tag) {
									if (tag){
										String code = commandPopUpWindow.getCode();
										receiveRedEnvelope(code);
									}
								}
							});
							commandPopUpWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
						}
					}
				});
				getPopUpWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

				break;
			case R.id.tvSendPaper:
				startActivity(new Intent(this, SendPaperActivity.class));
				break;
		}
	}
}
