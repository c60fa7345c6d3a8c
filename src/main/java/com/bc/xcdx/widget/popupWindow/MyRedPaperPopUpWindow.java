/*
 * Shows a full-screen popup with send and receive choices and two cancel targets, built from
 * R.layout.popup_my_red_paper. The constructor inflates the layout, sets the window properties,
 * then wires all four clickable views to onClick. Receive reports true and send reports false to
 * the listener, and neither one closes the window. tvCancel and vCancel both dismiss without a
 * callback.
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
public class MyRedPaperPopUpWindow extends
		PopupWindow implements View.OnClickListener {
	private Context context;
	private TextView tvSend;
	private TextView tvReceive;
	private TextView tvCancel;
	private LayoutInflater inflater;
	private View view;
	private View vCancel;

	private ClickResultListener listener;// 回调接口

	public MyRedPaperPopUpWindow(Context context, ClickResultListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		inflater = BaseApplication.getLayoutInflater();
		view = inflater.inflate(R.layout.popup_my_red_paper, null);
		setContentView(view);
		setProperty();
		initView();
	}

	private void initView() {
		tvSend = (TextView) view.findViewById(R.id.tvSend);
		tvReceive = (TextView) view.findViewById(R.id.tvReceive);
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		vCancel = view.findViewById(R.id.vCancel);

		tvCancel.setOnClickListener(this);
		vCancel.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		tvReceive.setOnClickListener(this);
	}

	// 设置窗口属性
	private void setProperty() {
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// Applies the enter and exit animation from the style resource when the window is shown or
		// dismissed.
		setAnimationStyle(R.style.MyAnimationStyle);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// vCancel and tvCancel both only dismiss, so there are two ways to close the window
			// without a callback.
			case R.id.vCancel:
				dismiss();
				break;
			case R.id.tvCancel:
				dismiss();
				break;
			// The boolean carries the choice: true for tvReceive, false for tvSend.
			case R.id.tvReceive:
				listener.ClickResult(true);
				break;
			case R.id.tvSend:
				listener.ClickResult(false);
				// There is no default case, so clicks from any other view are ignored.
				break;
		}
	}

	// 自定义点击按钮接口回调
	public interface ClickResultListener {
		void ClickResult(boolean result);
	}
}
