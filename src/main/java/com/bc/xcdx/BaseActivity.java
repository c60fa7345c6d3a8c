/*
 * Base for the app's screens: onCreate registers the activity with ActivityStack, records it as
 * the current instance, and builds the helpers the other methods share (swipe-back layout, spinner
 * dialog, loading dialog and one SVProgressHUD). Subclasses get click handling through OnClick,
 * which onClick calls only for clicks that are not too quick. The HUD methods all use that one
 * HUD, and onPause closes it. The member getters rebuild saved account data from JSON kept by
 * SharedUtil.
 */
package com.bc.xcdx;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberAccount;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.GsonUtil;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.NoDoubleClickUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.zhy.m.permission.MPermissions;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity implements
		OnClickListener {

	/** 提示弹出框 **/
	public Dialog dialog;
	/** 上下文 **/
	public Context mContext;
	/** 定义当前Activity对象**/
	public static BaseActivity instance = null;
	/** 顶部标题栏 **/
	public View vTitle;
	/** 顶部中间标题 **/
	public TextView tvTitle;
	/** 顶部右侧文字 **/
	public TextView tvRight;
	/** 顶部左侧图片 **/
	public ImageView ivBack;
	/** 顶部右侧图片 **/
	public ImageView ivRight;
	/** 快速点击限制 **/
	private static long lastClickTime;
	/** 进度框 **/
	private ProgressDialog progressDialog = null;

	/**
	 * Set in onCreate from getSwipeBackLayout; setEnableGesture uses it, so calling that before
	 * onCreate throws a NullPointerException.
	 */
	public SwipeBackLayout mSwipeBackLayout;

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		// This static reference points at the most recently created or resumed activity. Each
		// onCreate and onResume overwrites it, and onDestroy clears it while it still points at
		// this activity.
		BaseActivity.instance = this;
		// Registers this screen with ActivityStack, which other code uses to finish or pop
		// activities by class name or by instance.
		ActivityStack.getInstance().addActivity(BaseActivity.this);
		mSwipeBackLayout = getSwipeBackLayout();
		// One HUD per activity; every show method and dismiss below work on this instance.
		svp = new SVProgressHUD(mContext);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("获取中");
		// The spinner dialog can be closed with the back key.
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog = BaseApplication.customDialog(this,
				getString(R.string.progress_loading));
		// The loading dialog ignores touches outside it; this class only builds it and never shows
		// it.
		dialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		progressDialog.show();
	}

	/**
	 * 结束进度条
	 */
	public void dismissProgressDialog() {
		progressDialog.dismiss();
	}

	/**
	 * 设置状态栏透明
	 */
	@SuppressWarnings("unused")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initTop() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep an opaque status
		// bar.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private SVProgressHUD svp = null;

	/**
	 * 设置固定图大小，不改变字体大小
	 */
	@Override
	public Resources getResources() {
		// 当文字大小改变时修复图片大小发改变的问题
		Resources res = super.getResources();
		// Runs on every getResources call: setToDefaults gives fontScale 1, so text sized in sp
		// ignores the system font-size setting, while the display metrics stay the device's own.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * 设置是否允许滑动
	 * 
	 * @param bln_is_enableGesture
	 */
	public void setEnableGesture(boolean bln_is_enableGesture) {
		mSwipeBackLayout.setEnableGesture(bln_is_enableGesture);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes the static instance back when this screen returns to the foreground, for example
		// after a newer activity above it is finished.
		BaseActivity.instance = this;
	}

	/**
	 * 恢复滑动返回效果
	 */
	private void restoreTrackingMode() {
		mSwipeBackLayout
				.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}




	/** 隐藏输入法 **/
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus; then there is no window token and
		// nothing is hidden.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void hideInput2(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}

	/**
	 * 显示错误信息
	 * 
	 * @param Json
	 */
	public void ShowErrorMessage(String Json) {
		// JsonUtil pulls the message out of the server JSON; if it is empty, showErrorWithStatus
		// gets an empty string and falls back to the unknown-error text.
		String message = JsonUtil.ShowMessage(Json);
		if (StringUtil.isEmpty(message)) {
			showErrorWithStatus("");
		} else {
			showErrorWithStatus(message);
		}
	}

	/** 点击返回按钮 **/
	public void back(View view) {
		// Meant for layout onClick attributes, which need a public method that takes a View.
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// MPermissions routes the result back into this activity first, then the framework's own
		// handling runs.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions,
				grantResults);
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	/**
	 * Subclasses put their click handling here; onClick calls it only for clicks that
	 * NoDoubleClickUtil does not flag as too quick.
	 */
	public abstract void OnClick(View v);

	/** 设置顶部标题和左右按钮 **/
	public void initTopBar(String centerTitle, String rightTitle,
			boolean leftId, boolean rightId) {
		// Looks up the shared title-bar ids in the content view, so setContentView must run first,
		// or these lookups return null and the calls below throw.
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		// A null title leaves the layout's text as it is; an empty string clears it.
		if (centerTitle != null) {
			tvTitle.setText(centerTitle);
		}
		if (rightTitle != null) {
			tvRight.setText(rightTitle);
		}
		if (leftId) {
			ivBack.setVisibility(View.VISIBLE);
		} else {
			ivBack.setVisibility(View.GONE);
		}
		if (rightId) {
			ivRight.setVisibility(View.VISIBLE);
		} else {
			ivRight.setVisibility(View.GONE);
		}
		// The back image closes the screen directly, without going through OnClick.
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (BaseActivity.instance == this) {
			BaseActivity.instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (!NoDoubleClickUtil.isFastDoubleClick()) {
			OnClick(v);
		}
	}

	public void showProgress(String msg) {
		// Each HUD method first closes any HUD that is showing, so only one message is up at a
		// time; null or empty text falls back to a string resource, here the loading text.
		dismiss();
		if (TextUtils.isEmpty(msg)) {
			svp.showWithStatus(mContext.getString(R.string.toast_loding));
		} else {
			svp.showWithStatus(msg);
		}
	}

	public void showInfoWithStatus(String msg) {
		dismiss();
		if (TextUtils.isEmpty(msg)) {
			// Info messages use mask type None, while error messages use GradientCancel.
			svp.showInfoWithStatus(
					mContext.getString(R.string.toast_unknow_error),
					SVProgressHUDMaskType.None);
		} else {
			svp.showInfoWithStatus(msg, SVProgressHUDMaskType.None);
		}
	}

	public void showSuccessWithStatus(String msg) {
		dismiss();
		if (TextUtils.isEmpty(msg)) {
			svp.showSuccessWithStatus(mContext
					.getString(R.string.toast_upload_success));
		} else {
			svp.showSuccessWithStatus(msg);
		}
	}

	public void showErrorWithStatus(String msg) {
		dismiss();
		if (TextUtils.isEmpty(msg)) {
			svp.showErrorWithStatus(
					mContext.getString(R.string.toast_unknow_error),
					SVProgressHUDMaskType.GradientCancel);
		} else {
			svp.showErrorWithStatus(msg, SVProgressHUDMaskType.GradientCancel);
		}
	}

	public void dismiss() {
		// svp is null until onCreate, so the null check lets dismiss run early without failing.
		if (svp != null && svp.isShowing())
			svp.dismiss();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any HUD still showing is closed whenever this screen is paused.
		dismiss();
	}

	public Member getMemberObject() {
		Member member = null;
		try {
			// Reads the member JSON saved under TAG_MEMBER; any exception while reading or parsing
			// is swallowed and null is returned, so callers must check for null.
			member = GsonUtil.getObject(
					SharedUtil.getInstance().getTagSp("TAG_MEMBER"),
					Member.class);
		} catch (Exception e) {
		}
		return member;
	}

	public MemberAccount getMemberAccountObject() {
		// Unlike getMemberObject, nothing is caught here, so a parsing error reaches the caller.
		MemberAccount memberAccount = GsonUtil.getObject(
				SharedUtil.getInstance()
						.getTagSp("TAG_MEMBER_ACCOUNT"),
				MemberAccount.class);
		return memberAccount;

	}

}
