/*
 * Changes the member's login password through the server. The checks run in order: old, new and
 * confirmation must each be non-empty, and new must equal confirmation. The first check that fails
 * is shown as a prompt. The request sends the member id, both plain passwords and an upper-case
 * MD5 signature. On success, the MD5 of the new password replaces the stored one in the TAG_MEMBER
 * JSON, and the screen closes after a short delay.
 */
package com.bc.xcdx.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.Md5Encrypt;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.google.gson.Gson;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {
	/** 旧密码 */
	private EditText etOldPassword;
	/** 新密码 */
	private EditText etNewPassword;
	/** 确认密码 */
	private EditText etConfirmPassword;

	private TextView tvModifyBtn;

	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		// member stays null when nothing is stored, so modifyPassword depends on a stored member.
		if(SharedUtil.getInstance().getTagSp("TAG_MEMBER") != null){
			member = new Gson().fromJson(SharedUtil.getInstance().getTagSp(
					"TAG_MEMBER"), Member.class);
		}
		initView();

	}

	private void initView() {
		initTopBar(getString(R.string.modify_password_title), null, true, false);
		etOldPassword = (EditText) findViewById(R.id.etOldPassword);
		etNewPassword = (EditText) findViewById(R.id.etNewPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		tvModifyBtn = (TextView) findViewById(R.id.tvModifyBtn);
		tvModifyBtn.setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvModifyBtn:
			modifyPassword();
			break;

		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	private void modifyPassword() {
		hideInput();
		if (StringUtil.isEmpty(etOldPassword.getText().toString())) {
			showInfoWithStatus("请输入旧密码");
		} else if (StringUtil.isEmpty(etNewPassword.getText().toString())) {
			showInfoWithStatus("请输入新密码");
		} else if (StringUtil.isEmpty(etConfirmPassword.getText().toString())) {
			showInfoWithStatus("请再次输入新密码");
		} else if (!etNewPassword.getText().toString()
				.equals(etConfirmPassword.getText().toString())) {
			showInfoWithStatus("您两次输入的密码不一致，请重新输入");
		} else {
			String oldPwd = etOldPassword.getText().toString();
			String newPwd = etNewPassword.getText().toString();
			String partnerCode = "YOUR_PARTNER_CODE";
			// The signature joins label and value pairs in a fixed order. For memberId 7, old
			// password a and new password b, the string begins memberId7oldPwdanewPwdbpartner
			// followed by partnerCode. Its MD5 is upper-cased before sending, and any change to
			// the order or labels changes the signature.
			String sign = "memberId" + member.getMemberId() + "oldPwd" + oldPwd
					+ "newPwd" + newPwd + "partner" + partnerCode;
			sign = Md5Encrypt.stringMD5(sign);
			MemberController.getInstance().modifyPassword(this,
					member.getMemberId(), oldPwd, newPwd, sign.toUpperCase(),
					new RequestResultListener() {

						@Override
						public void onSuccess(String Json) {
							BCL.e("modifyPassword json===" + Json);
							if (JsonUtil.parseStateCode(Json)) {
								// The new password is stored as MD5 so that the hash comparison in
								// ModifyMobilePhoneActivity matches it.
								member.setPassword(Md5Encrypt.stringMD5(newPwd));
								SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
								showSuccessWithStatus("恭喜，密码修改成功！");
								// Waits 1.5 seconds on a separate thread so the success message
								// can be seen before the screen closes.
								new Thread() {
									@Override
									public void run() {
										super.run();
										try {
											Thread.sleep(1500);
											ModifyPasswordActivity.this.finish();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}.start();
							} else {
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
