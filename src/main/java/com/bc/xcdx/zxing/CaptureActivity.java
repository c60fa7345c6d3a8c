/*
 * Scans QR codes from the camera preview. The camera is opened in onResume and released in
 * onPause, and the preview starts once both the camera and the surface exist, whichever comes
 * second. Frames are requested one at a time and decoded on the decode HandlerThread; the UI
 * thread then either asks for another frame or handles the text. Red-envelope links have their
 * password cut out and sent to AccountController, and a failed claim resumes scanning after two
 * seconds; any other text, or a successful claim, closes the activity.
 */
package com.bc.xcdx.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.personal.RedPaperRandomDetailsActivity;
import com.bc.xcdx.model.MemberRedEnvelope;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.account.AccountController;
import com.bc.xcdx.utils.JsonUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

/**
 * 扫一扫：相机预览帧交给后台线程用ZXing解码。红包二维码（viewRed.action?redPwd=口令）直接领取红包，
 * 其它内容交给ErrorQRImageActivity显示。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	/** 红包分享链接中口令前的部分 **/
	private static final String RED_PWD_KEY = "viewRed.action?redPwd=";

	private SurfaceView svPreview;
	private Camera camera;
	/**
	 * Tracks the surface separately from the camera, since either one may be ready first.
	 */
	private boolean hasSurface = false;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Used only from the decode thread, one frame at a time.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	/** 领取不成功后，稍后再取下一帧，同一口令不会立即重复领取 **/
	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			// camera is null after onPause, so a delayed retry that fires after leaving the screen
			// does nothing.
			if (camera != null) {
				camera.setOneShotPreviewCallback(CaptureActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		initTopBar("扫一扫", null, true, false);
		svPreview = (SurfaceView) findViewById(R.id.svPreview);
		svPreview.getHolder().addCallback(this);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// Work posted here runs in order on the background looper, away from the UI thread.
		decodeHandler = new Handler(decodeThread.getLooper());
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() returns the first back-facing camera or null when there is none; it
			// throws RuntimeException when the camera is busy or access is denied.
			camera = Camera.getNumberOfCameras() > 0 ? Camera.open() : null;
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "未检测到可用的摄像头", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// When resuming, the surface may already exist, and surfaceCreated will not be called
		// again for it.
		if (hasSurface) {
			startPreview(svPreview.getHolder());
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The pending callback is cleared before release, so no frame reaches a released
			// camera.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// quit stops the decode looper, and decodes still queued are not run.
		decodeThread.quit();
		super.onDestroy();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			// An IOException is only printed, and the preview still starts.
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Rotates only the on-screen preview for a portrait screen; the frame bytes given to
		// onPreviewFrame keep the sensor's orientation.
		camera.setDisplayOrientation(90);
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Continuous focus is set only where the camera supports it; otherwise the default mode
		// stays.
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		camera.startPreview();
		// Asks for just one frame; each later frame is requested again after the previous decode
		// ends.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is not stopped here, because onPause releases it.
		hasSurface = false;
	}

	/** 每次取一帧，解码失败再取下一帧 **/
	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Width and height are read here because the raw preview buffer does not carry its own
		// size.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				decode(data, width, height);
			}
		});
	}

	private void decode(byte[] data, int width, int height) {
		String text = null;
		try {
			// Uses the whole frame as the scan area and reads only the luminance plane, which is
			// the first width*height bytes; false means no horizontal mirror.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
					0, 0, width, height, false);
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// 这一帧里没有二维码
		} finally {
			// Clears the reader's state before the next frame, whether or not decoding succeeded.
			reader.reset();
		}
		final String result = text;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result != null) {
					handleResult(result);
				} else if (camera != null) {
					camera.setOneShotPreviewCallback(CaptureActivity.this);
				}
			}
		});
	}

	/** 红包码去领取，其它内容显示在ErrorQRImageActivity **/
	private void handleResult(String result) {
		// For "x/viewRed.action?redPwd=ab12&k=1" the password is ab12; without an & everything
		// after the key is taken.
		int index = result.indexOf(RED_PWD_KEY);
		if (index >= 0) {
			String redPwd = result.substring(index + RED_PWD_KEY.length());
			if (redPwd.contains("&")) {
				redPwd = redPwd.substring(0, redPwd.indexOf("&"));
			}
			receiveRedEnvelope(redPwd);
		} else {
			Intent intent = new Intent(mContext, ErrorQRImageActivity.class);
			intent.putExtra(ErrorQRImageActivity.ERROR_RESULT, result);
			startActivity(intent);
			finish();
		}
	}

	/** 与RedPaperActivity输入口令领取相同 **/
	private void receiveRedEnvelope(String redPwd) {
		// No new frame is requested while the claim is pending, so scanning pauses until a
		// callback arrives.
		showProgress("");
		AccountController.getInstance().receiveRedEnvelope(mContext, getMemberObject().getMemberId(), redPwd,
				new RequestResultListener() {
					@Override
					public void onSuccess(String Json) {
						dismiss();
						// A successful claim opens the envelope details and closes the scanner.
						if (JsonUtil.parseStateCode(Json)) {
							MemberRedEnvelope memberRedEnvelope = JsonUtil.parseDataObject(Json, MemberRedEnvelope.class);
							Intent intent = new Intent(mContext, RedPaperRandomDetailsActivity.class);
							intent.putExtra("envelopeId", memberRedEnvelope.getRedEnvelopeId());
							startActivity(intent);
							finish();
						} else {
							ShowErrorMessage(Json);
							// If the same code is still in view when the next frame is decoded, it
							// will be claimed again.
							svPreview.postDelayed(nextFrame, 2000);
						}
					}

					@Override
					public void onFailed() {
						dismiss();
						svPreview.postDelayed(nextFrame, 2000);
					}
				});
	}

	@Override
	public void OnClick(View v) {

	}
}
