/*
 * Sets the wallet pay password. The new password is first checked for a length of six and for
 * matching its confirmation. Next the old password is checked on the server. Only after that
 * passes, or when no password exists yet, is the new one saved.
 */
package com.bc.xcdx.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.account.AccountController;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;

/**
 * 设置支付密码：已设置过的先校验原支付密码
 */
public class SetPayPasswordActivity extends BaseActivity {
	private EditText etOldPassword, etNewPassword, etConfirmPassword;
	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password);
		member = getMemberObject();
		initTopBar("支付密码", null, true, false);
		etOldPassword = (EditText) findViewById(R.id.etOldPassword);
		etNewPassword = (EditText) findViewById(R.id.etNewPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		findViewById(R.id.tvSure).setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.tvSure:
				hideInput();
				String oldPwd = StringUtil.getTextViewString(etOldPassword);
				String newPwd = StringUtil.getTextViewString(etNewPassword);
				// Only the length is checked here: exactly six characters.
				if (newPwd.length() != 6) {
					showInfoWithStatus("请输入6位数字支付密码");
				} else if (!newPwd.equals(StringUtil.getTextViewString(etConfirmPassword))) {
					showInfoWithStatus("您两次输入的密码不一致，请重新输入");
				} else {
					// The old password is sent even when blank, which covers accounts that have
					// never set one.
					checkOldPassword(oldPwd, newPwd);
				}
				break;
		}
	}

	/**
	 * 校验原支付密码，正确后（或尚未设置过）再设置新密码
	 */
	private void checkOldPassword(String oldPwd, final String newPwd) {
		showProgress("");
		AccountController.getInstance().isAccountPwdOk(this, member.getMemberId(), oldPwd, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("isAccountPwdOk json===" + Json);
				// 尚未设置过支付密码（field 2）时直接设置新密码
				if (JsonUtil.parseStateCode(Json) || JsonUtil.ShowField(Json) == 2) {
					setAccountPassword(newPwd);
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

	private void setAccountPassword(String newPwd) {
		// The progress indicator is shown again for the second request; it is closed on success or
		// on a failed request.
		showProgress("");
		MemberController.getInstance().setAccountPassword(this, member.getMemberId(), newPwd, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				BCL.e("setAccountPassword json===" + Json);
				if (JsonUtil.parseStateCode(Json)) {
					dismiss();
					Toast.makeText(mContext, "支付密码设置成功", Toast.LENGTH_SHORT).show();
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
