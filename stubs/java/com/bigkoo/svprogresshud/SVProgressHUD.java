// Stand-in for the SVProgressHUD library: the members this app calls, written from its callers; a small overlay on the activity's decor view.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

	/** None lets touches through; Black dims and blocks them; GradientCancel dims, blocks and dismisses on a tap. */
	public enum SVProgressHUDMaskType {
		None, Black, GradientCancel
	}

	/** Success, error and info messages go away by themselves after this time. */
	private static final long DISMISS_DELAY = 1000;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FrameLayout overlay;
	private final ProgressBar progress;
	private final TextView icon;
	private final TextView status;
	private final Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public SVProgressHUD(Context context) {
		this.context = context;
		float dp = context.getResources().getDisplayMetrics().density;
		overlay = new FrameLayout(context);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (16 * dp));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xE0FFFFFF);
		bg.setCornerRadius(8 * dp);
		box.setBackground(bg);
		box.setMinimumWidth((int) (100 * dp));
		progress = new ProgressBar(context);
		icon = new TextView(context);
		icon.setTextSize(28);
		icon.setTextColor(Color.BLACK);
		icon.setGravity(Gravity.CENTER);
		status = new TextView(context);
		status.setTextSize(14);
		status.setTextColor(Color.BLACK);
		status.setGravity(Gravity.CENTER);
		box.addView(progress);
		box.addView(icon);
		box.addView(status);
		overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public boolean isShowing() {
		return overlay.getParent() != null;
	}

	public void dismiss() {
		handler.removeCallbacks(dismissRunnable);
		if (overlay.getParent() != null) {
			((ViewGroup) overlay.getParent()).removeView(overlay);
		}
	}

	/** Stays until dismiss() is called. */
	public void showWithStatus(String msg) {
		show(null, msg, SVProgressHUDMaskType.Black, false);
	}

	public void showSuccessWithStatus(String msg) {
		show("\u2713", msg, SVProgressHUDMaskType.Black, true);
	}

	public void showErrorWithStatus(String msg, SVProgressHUDMaskType maskType) {
		show("\u2715", msg, maskType, true);
	}

	public void showInfoWithStatus(String msg, SVProgressHUDMaskType maskType) {
		show("i", msg, maskType, true);
	}

	/**
	 * The HUD appears and goes at once, with no animation, and uses text glyphs instead of the
	 * library's status images. The SVProgressHUD library animates the HUD in and out.
	 */
	private void show(String iconText, String msg, final SVProgressHUDMaskType maskType, boolean autoDismiss) {
		dismiss();
		progress.setVisibility(iconText == null ? View.VISIBLE : View.GONE);
		icon.setVisibility(iconText == null ? View.GONE : View.VISIBLE);
		icon.setText(iconText);
		status.setText(msg);
		status.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
		overlay.setBackgroundColor(maskType == SVProgressHUDMaskType.None ? Color.TRANSPARENT : 0x66000000);
		if (maskType == SVProgressHUDMaskType.None) {
			overlay.setOnClickListener(null);
			overlay.setClickable(false);
		} else {
			overlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (maskType == SVProgressHUDMaskType.GradientCancel) {
						dismiss();
					}
				}
			});
		}
		ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (autoDismiss) {
			handler.postDelayed(dismissRunnable, DISMISS_DELAY);
		}
	}
}
