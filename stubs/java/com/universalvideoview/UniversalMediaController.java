// Stand-in for the UniversalVideoView library's controller: play/pause, a seek bar, the time and a full-screen switch over a UniversalVideoView; disabled, every control is locked.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Always shown here: the library's controller hides itself after a few idle seconds and also shows
 * a title and a loading indicator, which this stub does not.
 */
public class UniversalMediaController extends FrameLayout {

	private static final int SEEK_MAX = 1000;

	private final TextView playButton;
	private final SeekBar seekBar;
	private final TextView timeText;
	private final TextView fullscreenButton;
	private UniversalVideoView videoView;

	private final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};

	public UniversalMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0x80000000);
		playButton = makeButton(context);
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEnabled()) {
					return;
				}
				if (videoView.isPlaying()) {
					videoView.pause();
				} else {
					videoView.start();
				}
			}
		});
		seekBar = new SeekBar(context);
		seekBar.setMax(SEEK_MAX);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				int duration = videoView.getDuration();
				if (duration > 0) {
					videoView.seekTo((int) ((long) duration * bar.getProgress() / SEEK_MAX));
				}
			}
		});
		timeText = makeButton(context);
		fullscreenButton = makeButton(context);
		fullscreenButton.setText("\u26F6");
		fullscreenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEnabled()) {
					return;
				}
				videoView.setFullscreen(!videoView.isFullscreen());
			}
		});
		bar.addView(playButton);
		bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(timeText);
		bar.addView(fullscreenButton);
		addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		update();
	}

	void setVideoView(UniversalVideoView videoView) {
		this.videoView = videoView;
		update();
	}

	/** Locks or unlocks every control. */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		playButton.setEnabled(enabled);
		seekBar.setEnabled(enabled);
		fullscreenButton.setEnabled(enabled);
	}

	/** Shows the player's state; repeats every second while playing. */
	void update() {
		removeCallbacks(progressUpdater);
		boolean playing = videoView != null && videoView.isPlaying();
		int position = videoView == null ? 0 : videoView.getCurrentPosition();
		int duration = videoView == null ? -1 : videoView.getDuration();
		playButton.setText(playing ? "\u275A\u275A" : "\u25B6");
		seekBar.setProgress(duration > 0 ? (int) ((long) position * SEEK_MAX / duration) : 0);
		timeText.setText(format(position) + "/" + format(Math.max(duration, 0)));
		if (playing) {
			postDelayed(progressUpdater, 1000);
		}
	}

	private static String format(int ms) {
		int seconds = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	private static TextView makeButton(Context context) {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}
}
