/*
 * Launch screen: it waits about 2.5 seconds, or less if tapped, then asks VersionController
 * whether an update exists. A failed request, bad JSON or no update leads straight to enterToMain.
 * Otherwise a dialog offers the download, which opens in a browser. enterToMain shows the guide on
 * first launch; on later launches it reads the saved member, chooses a start code for the main
 * tabs and finishes this screen.
 */
package com.bc.xcdx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.LinearLayout;

import com.bc.xcdx.activity.guide.GuideActivity;
import com.bc.xcdx.activity.maintabs.MixMainActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.normal.VersionController;
import com.bc.xcdx.utils.ActivityStack;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CacheUtils;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.GsonUtil;
import com.bc.xcdx.utils.SharedUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	private View view;
	/** 定义第一次登陆参数 **/
	private String firstLoginKey = "IS_FIRST_LOGIN";
	private boolean isLogin;
	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the launcher starts this activity on top of a task that already exists, it closes
		// at once, so the running task is resumed and no second splash is stacked.
		if (!isTaskRoot()) {
			Intent mainIntent = getIntent();
			String action = mainIntent.getAction();
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		// 初始化view
		view = View.inflate(this, R.layout.activity_splash, null);
		setContentView(view);
		// 初始化动画
		initView();

	}

	@Override
	public void OnClick(View v) {

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private AlphaAnimation aaStartAnimation;

	/** 初始化动画，并且设置动画监听 **/
	private void initView() {
		// Opacity goes from 1 to 1, so nothing visibly changes; the animation only serves as a
		// 2500 ms timer whose end starts the update check.
		aaStartAnimation = new AlphaAnimation(1.0f, 1.0f);
		aaStartAnimation.setDuration(2500);

		view.startAnimation(aaStartAnimation);
		aaStartAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束检查更新
				forceCheckUpdate();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		/** 点击跳过点击动画 */
		llSplash = (LinearLayout) findViewById(R.id.llSplash);
		llSplash.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling a running animation fires onAnimationEnd, so a tap skips the rest of
				// the wait and starts the update check at once.
				aaStartAnimation.cancel();
			}
		});
	}

	private LinearLayout llSplash;

	private void forceCheckUpdate() {
		VersionController.getInstance().checkUpdate(this, 3,
				new RequestResultListener() {
					@Override
					public void onSuccess(String s) {
						BCL.e(s);
						try {
							JSONObject result = new JSONObject(s)
									.getJSONObject("data");
							int updateState = result.getInt("updateState");
							String downPath = result.getString("downLoadPath");
							String desc = result.getString("versionDesc");
							// An updateState of 2 gives isForce 0, which is a forced update with
							// no skip button; any other nonzero state, such as 1, gives isForce 1,
							// which is optional.
							int isForce = updateState == 2 ? 0 : 1;
							// updateState 0 means no update, so the flow goes straight on.
							if (updateState != 0) {
								showUpdateDialog(desc, isForce, downPath);
							} else {
								enterToMain();
							}
						} catch (JSONException e) {
							enterToMain();
						}
					}

					@Override
					public void onFailed() {
						enterToMain();
					}
				});
	}

	private void doVersionUpdate(String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {

		}

	}

	private void showUpdateDialog(String desc, final int isForce,
			final String downPath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("检测到更新");
		builder.setCancelable(false);
		builder.setMessage(desc);
		builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				String url = downPath;
				if (!downPath.startsWith("http://")
						&& !downPath.startsWith("https://")) {
					url = "http://" + downPath;
				}
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// In the optional case the app moves on before the browser opens; in the forced
				// case only the browser opens and the main screen is not entered.
				if (isForce == 1) {
					enterToMain();
				}
				startActivity(it);
			}
		});
		// The skip button exists only for optional updates; with setCancelable(false), a forced
		// update leaves the download as the only choice.
		if (isForce == 1) {
			builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					enterToMain();
				}
			});
		}
		AlertDialog ad = builder.create();
		ad.show();
	}

	private void enterToMain(){
		boolean isFirst = CacheUtils.getBoolean(mContext, firstLoginKey);
		// 判断是否第一次登陆
		if (isFirst) {
			// Stored as false so the guide appears only once; this branch does not finish the
			// splash screen.
			CacheUtils.saveBoolean(mContext, firstLoginKey, false);
			startActivity(new Intent(mContext, GuideActivity.class));
		} else {
			try {
				member = GsonUtil.getObject(SharedUtil.getInstance()
						.getTagSp("TAG_MEMBER"), Member.class);

				Intent intent = new Intent(mContext, MixMainActivity.class);
				// startCode tells MixMainActivity whether the member has an enterprise (1) or not
				// (0).
				if (member.getIsHaveEnterprise() == 1) {
					intent.putExtra("startCode", 1);
				} else {
					intent.putExtra("startCode", 0);
				}

				// Passes this class's name to ActivityStack before the main screen starts, then
				// pops this activity from the stack.
				ActivityStack.getInstance().finishActivities(
						new String[] { this.getClass().getName() });
				startActivity(intent);
				ActivityStack.getInstance().popActivity(this);
				BaseApplication.isRestart = true;
			} catch (Exception e) {
				CommonMethod.startCommonActivity(mContext,
						MixMainActivity.class);
			} finally {
				// Runs on both paths, so after the first launch the splash screen always closes.
				finish();

			}
		}
	}
}
