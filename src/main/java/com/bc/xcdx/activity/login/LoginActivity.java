/*
 * Signs a member in with phone and password, or through QQ, WeChat or Sina Weibo via ShareSDK, and
 * opens registration, password recovery or enterprise registration. Both login paths store the
 * returned Member as JSON under "TAG_MEMBER", set the personal path from its member id and post a
 * message to the handler after 1000 ms. Message 1 finishes this screen when the member has no
 * enterprise; message 2 opens MixMainActivity with startCode 1. A third-party account the server
 * answers with field -12 goes to BindThirdMobileActivity with its platform id, name and icon.
 */
package com.bc.xcdx.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.enterprise.EnterpriseRegisterActivity;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.third.login.LoginAction;
import com.bc.xcdx.third.login.OnLoginListener;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

	public static String PROVINCE = "PROVINCE";
	public static String CITY = "CITY";
	public static String DISTRICT = "DISTRICT";
	private TextView tvForgetPwd;
	private TextView tvLogin;
	private TextView tvRegister;
	private EditText etPassword, etPhone;
	private ImageView ivQQ, ivWeChat, ivWeiBo;
	private ImageView ivEye;
	private boolean visibale;
	private TextView tvEnterpriseRegister;
	private LinearLayout llRegister;
	private TextView tv_register_bottom;
	private String userId;
	private String userIcon;
	private String userName;
	private int registerMode;
	public static LoginActivity instance = null;
	/**
	 * After the switch, every message, including unknown ones, sets BaseApplication.isRestart to
	 * true. Case 2 finishes the stacked activities named after this class before starting
	 * MixMainActivity, then pops this one from ActivityStack.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent(mContext, MixMainActivity.class);
			switch (msg.what) {

			case 1:
				finish();
				break;

			case 2:
				intent.putExtra("startCode", 1);
				ActivityStack.getInstance().finishActivities(new String[] { LoginActivity.this.getClass().getName() });
				mContext.startActivity(intent);
				ActivityStack.getInstance().popActivity(LoginActivity.this);
				break;
			default:
				break;

			}
			BaseApplication.isRestart = true;
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance = this;
		mContext = this;
		// ShareSDK is initialised here before startThirdLogin can run a platform login; the
		// activity is also added to ActivityStack, which handler case 2 pops it from.
		ShareSDK.initSDK(getApplicationContext());
		ShareSDK.getPlatformList();
		initView();
		initListener();
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume so ShareSDK removes cookies when authorizing.
		ShareSDK.removeCookieOnAuthorize(true);
	}

	private void init() {
		location();
	}

	private void location() {
	}

	protected void onDestroy() {
		super.onDestroy();
		stopLocation();
	}

	private void stopLocation() {
	}

	private void initView() {
		initTopBar(getString(R.string.title_login), null, true, true);
		llRegister = (LinearLayout) findViewById(R.id.llRegister);
		tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etPhone = (EditText) findViewById(R.id.etPhone);
		ivEye = (ImageView) findViewById(R.id.ivEye);
		ivQQ = (ImageView) findViewById(R.id.ivQQ);
		ivWeChat = (ImageView) findViewById(R.id.ivWeChat);
		ivWeiBo = (ImageView) findViewById(R.id.ivWeiBo);
		tv_register_bottom = (TextView) findViewById(R.id.tv_register_bottom);
		tvEnterpriseRegister = (TextView) findViewById(R.id.tvEnterpriseRegister);
		// Starting at false makes the first eye tap show the password as plain text.
		visibale = false;
		getRegisterTip();
	}

	private void initListener() {
		tvLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		ivEye.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);
		ivWeiBo.setOnClickListener(this);
		ivQQ.setOnClickListener(this);
		ivWeChat.setOnClickListener(this);
		tvEnterpriseRegister.setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.ivEye:
			if (!visibale) {
				etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				ivEye.setImageResource(R.drawable.ic_visible);
				visibale = true;
			} else {
				etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				ivEye.setImageResource(R.drawable.ic_invisible);
				visibale = false;
			}
			// Moves the cursor back to the end of the text after the transformation method
			// changes.
			CharSequence charSequence = etPassword.getText();
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
			break;
		case R.id.tvLogin:
			checkLoginState();
			break;
		case R.id.tvRegister:
			Intent register = new Intent(mContext, RegisterActivity.class);
			register.putExtra("isHaveCode", false);
			startActivity(register);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;

		case R.id.tvForgetPwd:
			Intent forget = new Intent(mContext, ForgetPasswordActivity.class);
			startActivity(forget);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.ivQQ:
			// These names must match the platform names compared in thirdLogin: "QQ", "Wechat" and
			// "SinaWeibo".
			startThirdLogin("QQ");
			break;
		case R.id.ivWeChat:
			startThirdLogin("Wechat");
			break;
		case R.id.ivWeiBo:
			startThirdLogin("SinaWeibo");
			break;
		case R.id.tvEnterpriseRegister:
			startActivity(new Intent(mContext, EnterpriseRegisterActivity.class));
			break;
		}

	}

	private void checkLoginState() {
		// Checks run in order: empty phone, empty password, then phone format, so only the first
		// problem is reported.
		hideInput();
		if (StringUtil.isEmpty(StringUtil.getTextViewString(etPhone))) {
			showInfoWithStatus(getString(R.string.login_input_mobile));
		} else if (StringUtil.isEmpty(StringUtil.getTextViewString(etPassword))) {
			showInfoWithStatus(getString(R.string.login_input_password));
		} else if (!StringUtil.isMobile(StringUtil.getTextViewString(etPhone))) {
			showInfoWithStatus(getString(R.string.login_input_right_mobile));
		} else {
			Login();
		}
	}

	private void Login() {
		String mobile = StringUtil.getTextViewString(etPhone);
		String passWord = StringUtil.getTextViewString(etPassword);
		showProgress("");
		MemberController.getInstance().login(mContext, mobile, passWord, new RequestResultListener() {

			@Override
			public void onSuccess(String Json) {
				BCL.json(Json);
				dismiss();
				if (JsonUtil.parseStateCode(Json)) {
					BCL.e("first if Login json======" + Json);
					// The typed phone is saved under LOGIN_NAME before the response data is
					// parsed.
					SharedUtil.getInstance().saveJsonByTag("LOGIN_NAME", etPhone.getText().toString());
					Member member = JsonUtil.parseDataObject(Json, Member.class);
					BCL.e("member======" + new Gson().toJson(member));
					showSuccessWithStatus(getString(R.string.login_success));
					SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
					BaseApplication.getInstance().initPersonalPath(String.valueOf(member.getMemberId()));
					// 0 sends message 1, which only closes this screen; any other value sends
					// message 2, which restarts at MixMainActivity. The 1000 ms delay leaves the
					// success message visible first.
					if (member.getIsHaveEnterprise() == 0) {
						handler.sendEmptyMessageDelayed(1, 1000);
					} else {
						handler.sendEmptyMessageDelayed(2, 1000);
					}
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
				dismiss();
				showErrorWithStatus("");
			}
		});
	}

	private void getRegisterTip() {
		// Fetches the system option "cfg_reg_give_coin_text" and, on a successful state code,
		// shows its data string in tv_register_bottom; a failure is only logged.
		String optionUrl = URLConfig.BASEADDRESS + "/version/getSystemOptionByEnName";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("enName", "cfg_reg_give_coin_text");
		OKHttpRequest.RequestPost(mContext, optionUrl, "SHARE_TAG", map, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				if (JsonUtil.parseStateCode(Json)) {
					BCL.e("getRegisterTip_Json===" + Json);
					if (JsonUtil.parseStateCode(Json)) {
						tv_register_bottom.setText(JsonUtil.parseDataString(Json));
					}
				}
			}

			@Override
			public void onFailed() {
				BCL.znaLog("null");
			}

		});
	}

	private void startThirdLogin(String platformName) {
		LoginAction action = new LoginAction();
		action.setPlatform(platformName);
		action.setOnLoginListener(new OnLoginListener() {

			@Override
			public void onLogin(Platform platform) {
				// Dismisses the progress shown after action.login; a null platform is reported as
				// third_fail.
				dismiss();
				if (platform == null) {
					showInfoWithStatus(getString(R.string.third_fail));
				} else {
					thirdLogin(platform);
				}
			}
		});
		action.login(mContext);
		showProgress(getString(R.string.login_third_tip));
	}

	private void thirdLogin(Platform platform) {
		try {
			// Any exception while reading the platform data or starting the request, such as a
			// null user id or icon, lands in the catch and shows third_fail.
			userId = platform.getDb().getUserId();
			userIcon = platform.getDb().getUserIcon();
			userName = platform.getDb().getUserName();
			if (platform.getName().equals("QQ")) {
				registerMode = Member.REGISTERMODE_QQ;
				// 处理QQ头像
				if (userIcon.endsWith("40")) {
					userIcon = userIcon.substring(0, userIcon.length() - 2) + "100";
					BCL.e(userIcon);
				}
			} else if (platform.getName().equals("Wechat")) {
				registerMode = Member.REGISTERMODE_WEIXIN;
			} else if (platform.getName().equals("SinaWeibo")) {
				registerMode = Member.REGISTERMODE_WEIBO;
			}
			// An empty user id makes no server request and shows nothing.
			if (!userId.equals("")) {
				MemberController.getInstance().loginByThird(mContext, (short) registerMode, userId, new RequestResultListener() {

					@Override
					public void onSuccess(String Json) {
						BCL.e("login=====" + Json);
						if (JsonUtil.parseStateCode(Json)) {
							showSuccessWithStatus(getString(R.string.login_success));
							Member member = JsonUtil.parseDataObject(Json, Member.class);
							if (member.getIsHaveEnterprise() == 0) {
								SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
								BaseApplication.getInstance().initPersonalPath(String.valueOf(member.getMemberId()));
								handler.sendEmptyMessageDelayed(1, 1000);
							} else {
								SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
								BaseApplication.getInstance().initPersonalPath(String.valueOf(member.getMemberId()));
								handler.sendEmptyMessageDelayed(2, 1000);
							}
						} else if (JsonUtil.ShowField(Json) == -12) {
							Intent intent = new Intent(mContext, BindThirdMobileActivity.class);
							intent.putExtra("registerMode", registerMode);
							intent.putExtra("isHaveCode", false);
							intent.putExtra("userId", userId);
							intent.putExtra("userName", userName);
							intent.putExtra("userIcon", userIcon);
							startActivity(intent);
						} else {
							ShowErrorMessage(Json);
						}
					}

					@Override
					public void onFailed() {

					}
				});
			}
		} catch (Exception e) {
			showInfoWithStatus(getString(R.string.third_fail));
		}

	}
}
