/*
 * Shows the password of a sent red envelope as text and as a QR code, and lets the user save the
 * code image. onCreate reads the password and the caller tag from the intent before initView uses
 * them. initView then fetches a share domain from the server and draws the QR code once it
 * arrives. Tapping the code asks for confirmation, then saves the image to a file and to the
 * gallery.
 */
package com.bc.xcdx.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.PhotoUtil;
import com.bc.xcdx.utils.ScreenUtil;
import com.bc.xcdx.widget.popupWindow.BottomPopupClearWindow;
import com.bc.xcdx.zxing.QRImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

public class RedPaperCommandActivity extends BaseActivity {

	private ImageView ivQRCode;
	private TextView tvCommand;
	private String redPwd;
	private String fromActivity;

	private Member member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		member = getMemberObject();
		Intent intent = getIntent();
		redPwd = intent.getStringExtra("redPwd");
		fromActivity = intent.getStringExtra("fromActivity");
		setContentView(R.layout.activity_red_paper_command);
		initView();
	}

	private void initView() {
		// fromActivity must be present in the intent. Coming from the send screen shows a close
		// text on the right instead of a back button.
		if (fromActivity.equals("SendPaper")) {
			initTopBar("发红包", "关闭", false, false);
		} else {
			initTopBar("发红包", null, true, false);
		}
		ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
		tvCommand = (TextView) findViewById(R.id.tvCommand);

		tvRight.setOnClickListener(this);
		ivQRCode.setOnClickListener(this);

		tvCommand.setText(redPwd);
		getShareUrl();
	}

	/**
	 * The server returns a domain for the option name, and the envelope page path and password are
	 * appended to it. The QR code is then drawn 240 dp square into ivQRCode, and a rejected
	 * response leaves the image empty.
	 */
	private void getShareUrl() {
		String url = URLConfig.BASEADDRESS+"/version/getSystemOptionByEnName";
		HashMap<String, String> map = new HashMap<>();
		map.put("enName", "cfg_api_domain");
		OKHttpRequest.RequestPost(mContext, url, "SHARE_TAG", map, new RequestResultListener() {
			@Override
			public void onSuccess(String Json) {
				if (JsonUtil.parseStateCode(Json)) {
					String shareUrl = JsonUtil.parseDataString(Json);
					BCL.e("getShareUrl_Json===" + shareUrl);
					shareUrl += "/ldzprj/viewRed.action?redPwd="+redPwd;
					QRImageUtil.createQRImage(shareUrl, ivQRCode, ScreenUtil.dip2px(mContext, 240.0f), ScreenUtil.dip2px(mContext, 240.0f));
				}
			}

			@Override
			public void onFailed() {
				BCL.znaLog("null");
			}
		});
	}

	private void saveImage() {
		BottomPopupClearWindow Window = new BottomPopupClearWindow(mContext, getString(R.string.save_pic),
				new BottomPopupClearWindow.ClickResultListener() {
					@Override
					public void ClickResult(boolean tag) {
						if (tag) {
							// The drawing cache is copied into a new bitmap before caching is
							// turned off, so the saved image doesn't depend on the cache.
							ivQRCode.setDrawingCacheEnabled(true);
							Bitmap bitmap = Bitmap.createBitmap(ivQRCode.getDrawingCache());
							ivQRCode.setDrawingCacheEnabled(false);

							ByteArrayOutputStream os = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG, 75, os);

							// The file is named with the current time in milliseconds, and the
							// bitmap is also inserted into the system gallery.
							PhotoUtil.writeToFile(new File(BaseApplication.SD_SAVEDIR, System.currentTimeMillis() + ".png"), os);
							showInfoWithStatus(getString(R.string.toast_save_success));
							MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
									bitmap, "", "");
						}
					}
				});
		Window.showAtLocation(ivQRCode, 0, 0, 0);
	}

	@Override
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.tvRight:
				finish();
				break;
			case R.id.ivQRCode:
				saveImage();
				break;
		}
	}
}
