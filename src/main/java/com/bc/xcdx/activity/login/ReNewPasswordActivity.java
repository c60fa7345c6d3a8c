/*
 * Sets a new password for the phone number passed in the "mobilePhone" extra by
 * ForgetPasswordActivity. checkIn validates both fields before RestNewPassword sends the number
 * and new password through MemberController.resetMemberPwd. A successful state code opens
 * LoginActivity through CommonMethod.startCommonActivity; otherwise the server message, or an
 * empty error, is shown.
 */
package com.bc.xcdx.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.StringUtil;

/**
 * 忘记密码
 */
public class ReNewPasswordActivity extends BaseActivity {

	private EditText etNewPwd, etRePwd;
	private TextView tvSure;
	/**
	 * Stays null when the intent has no "mobilePhone" extra, and is then passed to resetMemberPwd
	 * as is.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_password);
		initIntent();
		initView();
		initListener();
	}

	private void initIntent() {
		if (getIntent() != null) {
			mobile = getIntent().getStringExtra("mobilePhone");
		}
	}

	private void initView() {
		initTopBar(getString(R.string.reset_password), null, true, false);
		tvSure = (TextView) findViewById(R.id.tvSure);
		etRePwd = (EditText) findViewById(R.id.etRePwd);
		etNewPwd = (EditText) findViewById(R.id.etNewPwd);
	}

	private void initListener() {
		tvSure.setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvSure:
			checkIn();
			break;

		}
	}

	private void checkIn() {
		String password = StringUtil.getTextViewString(etNewPwd);
		String repassword = StringUtil.getTextViewString(etRePwd);
		// Checks run in order: empty new password, new shorter than 6, empty repeat, repeat
		// shorter than 6, then mismatch; e.g. "abc123" and "abc124" pass both length checks at 6
		// characters and stop at the mismatch.
		if (StringUtil.isEmpty(password)) {
			showInfoWithStatus(getString(R.string.hint_new_password));
		} else if (password.length() < 6) {
			showInfoWithStatus(getString(R.string.register_min));
		} else if (StringUtil.isEmpty(repassword)) {
			showInfoWithStatus(getString(R.string.hint_reset_password));
		} else if (repassword.length() < 6) {
			showInfoWithStatus(getString(R.string.register_min));
		} else if (!password.equals(repassword)) {
			showInfoWithStatus(getString(R.string.set_two_wrong));
		} else {
			RestNewPassword();
		}
	}

	private void RestNewPassword() {
		// Reads the field again rather than taking the value from checkIn, so it sends whatever
		// etNewPwd holds at this moment.
		String password = StringUtil.getTextViewString(etNewPwd);
		MemberController.getInstance().resetMemberPwd(mContext, mobile, password, new RequestResultListener() {

			@Override
			public void onSuccess(String Json) {
				if (JsonUtil.parseStateCode(Json)) {
					showSuccessWithStatus("");
					CommonMethod.startCommonActivity(mContext, LoginActivity.class);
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
			}
		});
	}

}
