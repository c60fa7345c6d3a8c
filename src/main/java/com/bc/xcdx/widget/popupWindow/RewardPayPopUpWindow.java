/*
 * Shows a full-screen popup from R.layout.popup_get_red_paper that offers two actions, scan and
 * command, and two cancel targets, animated with R.style.MyAnimationStyle. The constructor
 * inflates the layout, sets the window properties, then wires four views to onClick. tvScan
 * reports SCAN and tvCommand reports COMMAND to the listener as an int, without dismissing.
 * tvCancel and vCancel dismiss with no callback.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;

// 自定义popupWindow弹出窗口
public class RewardPayPopUpWindow extends
		PopupWindow implements View.OnClickListener {
	private Context context;
	private TextView tvScan;
	private TextView tvCommand;
	private TextView tvCancel;
	private LayoutInflater inflater;
	private View view;
	private View vCancel;
	/**
	 * Result codes passed to ClickResult; listeners should compare the result against these
	 * constants.
	 */
	public static final int SCAN = 0;
	public static final int COMMAND = 1;
	private ClickResultListener listener;// 回调接口

	public RewardPayPopUpWindow(Context context, ClickResultListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		inflater = BaseApplication.getLayoutInflater();
		view = inflater.inflate(R.layout.popup_get_red_paper, null);
		setContentView(view);
		setProperty();
		initView();
	}

	// 设置窗口属性
	private void setProperty() {
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.MyAnimationStyle);
	}

	private void initView() {
		tvCommand = (TextView) view.findViewById(R.id.tvCommand);
		tvScan = (TextView) view.findViewById(R.id.tvScan);
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		vCancel = view.findViewById(R.id.vCancel);

		tvCommand.setOnClickListener(this);
		tvScan.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		vCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tvCommand:
				// The window stays open after either action. The listener must be non-null.
				listener.ClickResult(COMMAND);
				break;
			case R.id.vCancel:
				dismiss();
				break;
			case R.id.tvCancel:
				dismiss();
				break;
			case R.id.tvScan:
				listener.ClickResult(SCAN);
				// There is no default case, so other view ids are ignored.
				break;
		}
	}

	// 自定义点击按钮接口回调
	public interface ClickResultListener {
		void ClickResult(int result);
	}
}
