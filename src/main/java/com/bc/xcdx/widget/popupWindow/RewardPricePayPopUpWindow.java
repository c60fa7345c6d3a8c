/*
 * Shows a full-screen payment-method popup from R.layout.popup_reward_price_pay that also displays
 * the caller's niuCount balance. The constructor stores niuCount, inflates the layout and sets the
 * window properties and animation. It then wires five views and formats the balance. llNiuBPay,
 * tvWeiXinPay and tvALiPay report NIU, WEIXiN and ALI to the listener without dismissing. tvCancel
 * and vCancel dismiss with no callback.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;

// 自定义popupWindow弹出窗口
public class RewardPricePayPopUpWindow extends
		PopupWindow implements View.OnClickListener {
	private Context context;
	private TextView tvWeiXinPay;
	private TextView tvALiPay;
	private TextView tvCancel;
	private LayoutInflater inflater;
	private View view;
	private View vCancel;
	private TextView tvNiuCount;
	private LinearLayout llNiuBPay;

	/**
	 * Pay-type codes passed to ClickResult; they are distinct, so a listener can switch on them.
	 */
	public static final int NIU = 0;
	public static final int WEIXiN = 1;
	public static final int ALI = 2;

	/**
	 * The raw balance, divided by 100 before it is displayed.
	 */
	private int niuCount;

	private ClickResultListener listener;// 回调接口

	public RewardPricePayPopUpWindow(Context context, int niuCount, ClickResultListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.niuCount = niuCount;
		inflater = BaseApplication.getLayoutInflater();
		view = inflater.inflate(R.layout.popup_reward_price_pay, null);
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
		llNiuBPay = (LinearLayout) view.findViewById(R.id.llNiuBPay);
		tvWeiXinPay = (TextView) view.findViewById(R.id.tvWeiXinPay);
		tvALiPay = (TextView) view.findViewById(R.id.tvALiPay);
		tvNiuCount = (TextView) view.findViewById(R.id.tvNiuCount);
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		vCancel = view.findViewById(R.id.vCancel);

		llNiuBPay.setOnClickListener(this);
		tvWeiXinPay.setOnClickListener(this);
		tvALiPay.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		vCancel.setOnClickListener(this);

		// Casting to double before dividing keeps the fraction: a niuCount of 1250 gives 12.5,
		// where int division would give 12. The result is the format argument for
		// R.string.wallet_yue1, so that string must accept a floating-point value.
		tvNiuCount.setText(context.getResources().getString(R.string.wallet_yue1, (((double) niuCount) / 100)));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.llNiuBPay:
				listener.ClickResult(NIU);
				break;
			case R.id.vCancel:
				dismiss();
				break;
			case R.id.tvCancel:
				dismiss();
				break;
			case R.id.tvWeiXinPay:
				// The popup stays open after a payment choice. The listener must be non-null.
				listener.ClickResult(WEIXiN);
				break;
			case R.id.tvALiPay:
				listener.ClickResult(ALI);
				// There is no default case, so other view ids are ignored.
				break;
		}
	}

	// 自定义点击按钮接口回调
	public interface ClickResultListener {
		void ClickResult(int payType);
	}
}
