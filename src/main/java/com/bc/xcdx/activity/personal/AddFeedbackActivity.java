/*
 * Lets a signed-in member type feedback and submit it from the top bar's right-hand button.
 * onCreate restores the member from the JSON stored under TAG_MEMBER, and initView wires the
 * button. A click hides the keyboard and calls addFeedback, which rejects empty text and otherwise
 * sends member id, nickname and text through MemberController. On a success state code it shows a
 * success status and closes the page after a 1.5 second pause; otherwise it shows the server's
 * message.
 */
package com.bc.xcdx.activity.personal;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.ContainsEmojiEditText;
import com.google.gson.Gson;

/**
 * 意见反馈页面
 */
public class AddFeedbackActivity extends BaseActivity {

	/** 意见反馈*/
	private ContainsEmojiEditText etFeedback;
	/**用户对象*/
	private Member member;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_feedback);
		// The stored JSON is parsed only when present, so member stays null if nothing was saved.
		if(SharedUtil.getInstance().getTagSp("TAG_MEMBER")!=null){
			member = new Gson().fromJson(SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class);
		}
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initTopBar(getString(R.string.feedback_title), getString(R.string.feedback_commit),true,false);
		etFeedback = (ContainsEmojiEditText) findViewById(R.id.etFeedback);
		//注册监听
		tvRight.setOnClickListener(this);
	}
	
	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.tvRight:
				hideInput();
				addFeedback();
				break;

			default:
				break;
		}

	}

	/**
	 * 新增意见反馈
	 */
	private void addFeedback() {
		// Empty text is rejected locally with a prompt, so no request is sent.
		if(StringUtil.isEmpty(etFeedback.getText().toString())){
			showInfoWithStatus("请填写您的意见");
		}else{
			MemberController.getInstance().addFeedback(this, member.getMemberId(), member.getNickName(),
					new SpannableString(etFeedback.getText()).toString(), new RequestResultListener() {

				@Override
				public void onSuccess(String Json) {
					BCL.e("addFeedback json==="+Json);
					if(JsonUtil.parseStateCode(Json)){
						showSuccessWithStatus("");
						new Thread(){
							@Override
							public void run() {
								super.run();
								try {
									// The 1500 ms sleep on the background thread gives the success
									// status time to show before finish closes the page.
									Thread.sleep(1500);
									finish();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();
						
					}else{
						showErrorWithStatus(JsonUtil.ShowMessage(Json));
					}

				}

				@Override
				public void onFailed() {

				}
			});

		}
	}
}
