/*
 * Runs when the app starts. It records itself as the static instance, creates the app's folder on
 * external storage, and initializes Fresco and the file downloader on that folder. Static helpers
 * read the instance, so they work only after onCreate. initPersonalPath later moves downloads into
 * a folder for one member.
 */
package com.bc.xcdx.base;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bc.xcdx.model.FriendAndGroupBean;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;

/**
 * 应用入口：初始化图片库与下载器，保存全局的路径和状态。
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;
	/** 应用在 SD 卡上的目录（安装包、文档、图片） **/
	public static String SD_SAVEDIR;
	/** 当前会员的下载目录 **/
	public static String PERSONAL_PATH;
	/** 拍照图片的文件名 **/
	public static String ImagePath = "temp.jpg";
	/** 是否重新打开主界面 **/
	public static boolean isRestart = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so that the static getters can be used from here on.
		instance = this;
		SD_SAVEDIR = new File(Environment.getExternalStorageDirectory(), "xcdx").getAbsolutePath();
		// The folder must exist before the downloader is pointed at it.
		new File(SD_SAVEDIR).mkdirs();
		Fresco.initialize(this);
		initDownloader(SD_SAVEDIR);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static SharedPreferences getSharedPreferences() {
		return instance.getSharedPreferences("xcdx", Context.MODE_PRIVATE);
	}

	public static LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(instance);
	}

	/**
	 * 设置会员自己的下载目录，下载器随之改用该目录
	 */
	public void initPersonalPath(String memberId) {
		// For example, member "42" gets SD_SAVEDIR + "/42".
		PERSONAL_PATH = SD_SAVEDIR + File.separator + memberId;
		initDownloader(PERSONAL_PATH);
	}

	private void initDownloader(String dir) {
		// Both the app folder and a member folder are created here before FileDownloader is
		// initialized with that folder.
		new File(dir).mkdirs();
		FileDownloader.init(new FileDownloadConfiguration.Builder(this)
				.configFileDownloadDir(dir).build());
	}

	/**
	 * 聊天联系人的信息。应用没有单独的通讯录，联系人以自己的名字显示
	 */
	public FriendAndGroupBean getImInfo(String name) {
		// Returns a new bean on each call, with only the name set.
		FriendAndGroupBean bean = new FriendAndGroupBean();
		bean.setName(name);
		return bean;
	}

	/**
	 * 加载中对话框，创建后不显示
	 */
	public static Dialog customDialog(Context context, String msg) {
		Dialog dialog = new Dialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// The padding is 16 dp in pixels. For example, a density of 2.0 gives 32 px on all sides,
		// and the text gets the same gap on its left.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(msg);
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		return dialog;
	}
}
