/*
 * The settings screen links to the password, phone and feedback screens, and can clear the cache
 * and log out. The cache size label is found by adding up file sizes under the app cache
 * directory. It is measured again after clearing. Logging out wipes the stored member data and
 * restarts the main screen as a guest.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.FileUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.widget.popupWindow.ClearCatchPopUpWindow;

import java.io.File;

/**
 * 设置：修改密码、修改手机号、意见反馈、清除缓存、退出登录
 */
public class SettingsActivity extends BaseActivity {
	private TextView tvCacheSize;
	private ClearCatchPopUpWindow clearCatchPopUpWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initTopBar("设置", null, true, false);
		tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
		// Shows the cache size when the screen opens.
		tvCacheSize.setText(FileUtil.convertFileSize(getDirSize(getCacheDir())));
		findViewById(R.id.llModifyPassword).setOnClickListener(this);
		findViewById(R.id.llModifyPhone).setOnClickListener(this);
		findViewById(R.id.llFeedback).setOnClickListener(this);
		findViewById(R.id.llClearCache).setOnClickListener(this);
		findViewById(R.id.tvLogout).setOnClickListener(this);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.llModifyPassword:
				CommonMethod.startCommonActivity(mContext, ModifyPasswordActivity.class);
				break;
			case R.id.llModifyPhone:
				CommonMethod.startCommonActivity(mContext, ModifyMobilePhoneActivity.class);
				break;
			case R.id.llFeedback:
				CommonMethod.startCommonActivity(mContext, AddFeedbackActivity.class);
				break;
			case R.id.llClearCache:
				clearCatchPopUpWindow = new ClearCatchPopUpWindow(mContext, tvCacheSize.getText().toString(),
						new ClearCatchPopUpWindow.ClickResultListener() {
							@Override
							public void ClickResult(boolean isConfirm) {
								// Deletes everything under the cache directory, then measures it
								// again so the label shows what is left.
								deleteDir(getCacheDir());
								clearCatchPopUpWindow.dismiss();
								tvCacheSize.setText(FileUtil.convertFileSize(getDirSize(getCacheDir())));
								showSuccessWithStatus("缓存已清除");
							}
						});
				clearCatchPopUpWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				break;
			case R.id.tvLogout:
				logout();
				break;
		}
	}

	/**
	 * 退出登录：清除保存的会员信息，以游客身份回到主页
	 */
	private void logout() {
		// Three stored entries are cleared: member, member account and academy.
		SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", null);
		SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER_ACCOUNT", null);
		SharedUtil.getInstance().saveJsonByTag("ENTERPRISE", null);
		Intent intent = new Intent(mContext, MixMainActivity.class);
		// startCode 0 opens the main screen in the mode used for users without an academy.
		intent.putExtra("startCode", 0);
		startActivity(intent);
		ActivityStack.getInstance().finishActivities(new String[] { MixMainActivity.class.getName() });
		BaseApplication.isRestart = true;
		finish();
	}

	/**
	 * Adds file lengths recursively; a folder holding a 3 KB file and a subfolder with a 2 KB file
	 * gives 5 KB.
	 */
	private long getDirSize(File dir) {
		long size = 0;
		// listFiles returns null when the path is not a readable directory, and then the size
		// counts as 0.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getDirSize(file) : file.length();
			}
		}
		return size;
	}

	/**
	 * Children are deleted before their folder because File.delete fails on a non-empty directory;
	 * the top directory itself is kept.
	 */
	private void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDir(file);
				}
				file.delete();
			}
		}
	}
}
