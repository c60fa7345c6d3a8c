/*
 * Shows a full-screen result popup from R.layout.pop_red_paper_ok that displays two strings
 * supplied by the caller. The constructor stores TipInfo and SendMoney, inflates the layout, fades
 * it in, then writes the strings into tvTipInfo and tvSendMoney. tvSendMoney is the only view
 * wired for clicks; tapping it reports true to the listener and dismisses.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;

// 自定义popupWindow弹出窗口
public class RedPaperOkPopUpWindow extends
		PopupWindow {
	Context context;
	TextView tvTipInfo;
	TextView tvSendMoney;
	LayoutInflater layoutInflater;
	View view;
	View vCancel;
	String TipInfo;
	String SendMoney;

	private ClickResultListener listener;// 回调接口

	/**
	 * Both strings are shown as given. They must be stored before initView runs, because initView
	 * reads them.
	 */
	public RedPaperOkPopUpWindow(Context context, String TipInfo, String SendMoney, ClickResultListener listener) {
		super(context);
		this.context = context;
		this.TipInfo = TipInfo;
		this.listener = listener;
		this.SendMoney = SendMoney;
		layoutInflater = BaseApplication.getLayoutInflater();
		view = layoutInflater.inflate(R.layout.pop_red_paper_ok, null);
		setContentView(view);
		setProperty();
		initView();
	}

	private void initView() {
		tvTipInfo = (TextView) view.findViewById(R.id.tvTipInfo);
		tvTipInfo.setText(TipInfo);
		tvSendMoney = (TextView) view.findViewById(R.id.tvSendMoney);
		tvSendMoney.setText(SendMoney);
		tvSendMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so the listener acts while the window is still
				// open.
				listener.ClickResult(true);
				dismiss();
			}
		});
	}

	// 设置窗口属性
	private void setProperty() {
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// Fades the content from 60% to full opacity over 200 ms, starting at construction.
		AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
		animation.setDuration(200);
		view.startAnimation(animation);
	}

	// 自定义点击按钮接口回调
	public interface ClickResultListener {
		void ClickResult(boolean result);
	}
}
