// Stand-in for the UniversalVideoView library (the app's copy, whose callback has onPlayComplete): the members this app calls; a SurfaceView playing through android.media.MediaPlayer.
package com.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * No onMeasure here, so the picture is stretched to the view's bounds; the library sizes the view
 * to the video's aspect ratio, as Android's VideoView does.
 */
public class UniversalVideoView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

	public interface VideoViewCallback {
		void onScaleChange(boolean isFullscreen);

		void onPause(MediaPlayer mediaPlayer);

		void onStart(MediaPlayer mediaPlayer);

		void onBufferingStart(MediaPlayer mediaPlayer);

		void onBufferingEnd(MediaPlayer mediaPlayer);

		void onPlayComplete(MediaPlayer mediaPlayer);
	}

	private static final String TAG = "UniversalVideoView";

	private MediaPlayer player;
	private SurfaceHolder surface;
	private boolean prepared;
	private boolean startWhenPrepared;
	private int seekWhenPrepared;
	private boolean fullscreen;
	private VideoViewCallback callback;
	private UniversalMediaController controller;

	public UniversalVideoView(Context context, AttributeSet attrs) {
		// The view's XML attributes, such as uvv_fitXY and uvv_autoRotation, are passed only to
		// SurfaceView and not read as the library does.
		super(context, attrs);
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setMediaController(UniversalMediaController controller) {
		this.controller = controller;
		controller.setVideoView(this);
	}

	public void setVideoViewCallback(VideoViewCallback callback) {
		this.callback = callback;
	}

	/** Opens the media at once; it plays when prepared if start() was called. */
	public void setVideoPath(String path) {
		closePlayer();
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		if (surface != null) {
			player.setDisplay(surface);
		}
		try {
			player.setDataSource(path);
			player.prepareAsync();
		} catch (Exception e) {
			Log.w(TAG, "cannot open " + path, e);
			closePlayer();
		}
	}

	public void start() {
		if (prepared) {
			player.start();
			if (callback != null) {
				callback.onStart(player);
			}
			updateController();
		} else {
			startWhenPrepared = true;
		}
	}

	public void pause() {
		startWhenPrepared = false;
		if (prepared && player.isPlaying()) {
			player.pause();
			if (callback != null) {
				callback.onPause(player);
			}
			updateController();
		}
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	/** 0 until prepared; may be called from any thread. */
	public int getCurrentPosition() {
		MediaPlayer mp = player;
		try {
			return prepared && mp != null ? mp.getCurrentPosition() : 0;
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	/** -1 until prepared. */
	public int getDuration() {
		MediaPlayer mp = player;
		try {
			return prepared && mp != null ? mp.getDuration() : -1;
		} catch (IllegalStateException e) {
			return -1;
		}
	}

	/** Before prepared, the position is kept and sought once prepared. */
	public void seekTo(int msec) {
		if (prepared) {
			player.seekTo(msec);
		} else {
			seekWhenPrepared = msec;
		}
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	/** Full screen and landscape on the host activity, or back to portrait; then onScaleChange. */
	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			if (fullscreen) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		if (callback != null) {
			callback.onScaleChange(fullscreen);
		}
		updateController();
	}

	/** Stops and releases the player; a new setVideoPath opens another. */
	public void closePlayer() {
		if (player != null) {
			MediaPlayer mp = player;
			player = null;
			prepared = false;
			mp.reset();
			mp.release();
		}
		startWhenPrepared = false;
		seekWhenPrepared = 0;
		updateController();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (seekWhenPrepared != 0) {
			mp.seekTo(seekWhenPrepared);
			seekWhenPrepared = 0;
		}
		if (startWhenPrepared) {
			startWhenPrepared = false;
			start();
		}
		updateController();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (callback != null) {
			callback.onPlayComplete(mp);
		}
		updateController();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.w(TAG, "playback error " + what + "/" + extra);
		startWhenPrepared = false;
		updateController();
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (callback != null) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				callback.onBufferingStart(mp);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				callback.onBufferingEnd(mp);
			}
		}
		return false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
		if (player != null) {
			player.setDisplay(null);
		}
	}

	private void updateController() {
		if (controller != null) {
			controller.update();
		}
	}
}
