/*
 * Shows the member's bound mobile phone and lets the member change it after entering the login
 * password again. The member comes from the JSON stored under TAG_MEMBER. Tapping the modify item
 * opens a password popup, and its callback runs validatePassword. That method compares the MD5 of
 * the input with the stored password, then starts BindPhoneActivity with request code 100. When
 * that screen returns data, the new number is shown, set on the member, and written back to the
 * same stored JSON.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.Md5Encrypt;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.popupWindow.ValidatePasswordPopupWindow;
import com.google.gson.Gson;

public class ModifyMobilePhoneActivity extends BaseActivity {

	private LayoutInflater inflater;
	/**
	 * The inflated root is kept so the popup can be anchored to it in showAtLocation.
	 */
	private View view;

	private TextView tvModifyPhone;
	private Member member;
	private ValidatePasswordPopupWindow popupWindow;
	private String loginPassword;
	private TextView tvBindPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_mobile_phone, null);
		setContentView(view);
		initTopBar(getString(R.string.login_mobile_phone), null, true, false);
		// A stored member is required, because initData reads its phone number right away.
		member = new Gson().fromJson(
				SharedUtil.getInstance().getTagSp(
						"TAG_MEMBER"), Member.class);
		initView();
		initData();
	}

	private void initView() {
		tvModifyPhone = (TextView) findViewById(R.id.tvModifyPhone);
		tvBindPhone = (TextView) findViewById(R.id.tvBindPhone);
		tvModifyPhone.setOnClickListener(this);
	}

	private void initData() {
		tvBindPhone.setText(member.getMobilePhone());
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.tvModifyPhone:
			popupWindow = new ValidatePasswordPopupWindow(
					ModifyMobilePhoneActivity.this,
					new ValidatePasswordPopupWindow.ClickResultListener() {

						@Override
						public void ClickResult(int tag) {
							// The tag argument is not used, so every click runs validation.
							validatePassword();
						}
					});
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证登录密码
	 */
	private void validatePassword() {
		loginPassword = popupWindow.getLoginPassword();
		if (StringUtil.isEmpty(loginPassword)) {
			showInfoWithStatus(getString(R.string.login_input_password));
		} else if (!Md5Encrypt.stringMD5(loginPassword).equals(
				member.getPassword())) {
			showErrorWithStatus(getString(R.string.person_error_pwd));
		} else {
			popupWindow.dismiss();
			Intent i = new Intent(mContext,
					BindPhoneActivity.class);
			startActivityForResult(i, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			// Only the request code and non-null data are checked, not resultCode. The new number
			// comes from the newTel extra.
			if (data != null) {
				String mobile = data.getStringExtra("newTel");
				tvBindPhone.setText(mobile);
				member.setMobilePhone(mobile);
				SharedUtil.getInstance().saveJsonByTag(
						"TAG_MEMBER",
						new Gson().toJson(member));
			}
		}
	}

}
