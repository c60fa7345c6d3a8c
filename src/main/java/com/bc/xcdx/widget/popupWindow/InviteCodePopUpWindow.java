/*
 * Shows a full-screen popup with an invite-code field and confirm and cancel buttons, built from
 * R.layout.popup_invite_code. The constructor inflates the layout, sets the window properties,
 * then finds the views and wires the click and text listeners. Confirm saves the field text in
 * inviteCode, hides the keyboard and reports true to the listener, leaving the window open. Cancel
 * hides the keyboard and dismisses without a callback.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.utils.StringUtil;

public class InviteCodePopUpWindow extends
		PopupWindow implements View.OnClickListener {
	private Context context;
	private TextView tvCodeConfirm;
	private TextView tvCodeCancel;
	private LayoutInflater inflater;
	private View view;
	/**
	 * Public, so callers can read or prefill the field directly.
	 */
	public EditText etCollegeInviteCode;
	private ClickResultListener listener;// 回调接口
	/**
	 * Null until confirm is first pressed; each later confirm overwrites it.
	 */
	private String inviteCode;

	public InviteCodePopUpWindow(Context context, ClickResultListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		inflater = BaseApplication.getLayoutInflater();
		view = inflater.inflate(R.layout.popup_invite_code, null);
		setContentView(view);
		setProperty();
		initView();
		// Must run after initView, because it sets listeners on the views initView looks up;
		// earlier, those fields would still be null.
		initListener();
	}

	private void initView() {
		tvCodeConfirm = (TextView) view.findViewById(R.id.tvCodeConfirm);
		tvCodeCancel = (TextView) view.findViewById(R.id.tvCodeCancel);
		etCollegeInviteCode = (EditText) view.findViewById(R.id.etCollegeInviteCode);
	}

	private void initListener() {
		tvCodeConfirm.setOnClickListener(this);
		tvCodeCancel.setOnClickListener(this);

		etCollegeInviteCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit, including each typed character, clears focus from the field.
				etCollegeInviteCode.clearFocus();
			}
		});
	}

	// 设置窗口属性
	private void setProperty() {
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// Together with setFocusable, a non-null background lets the popup close on outside
		// touches and the back key.
		setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvCodeConfirm:
				inviteCode = StringUtil.getTextViewString(etCollegeInviteCode);
                BaseActivity.instance.hideInput2(etCollegeInviteCode);
				// The window stays open here; closing it is left to the listener. The listener is
				// not null-checked, so it must be non-null.
				listener.ClickResult(true);
				break;
			case R.id.tvCodeCancel:
				((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						etCollegeInviteCode.getWindowToken(), 0);
				dismiss();
				break;
			default:
				break;
		}
	}

	// 获取邀请码
	public String getInviteCode() {
		// Returns null if confirm was never pressed.
		return inviteCode;
	}

	// 自定义点击按钮接口回调
	public interface ClickResultListener {
		void ClickResult(boolean result);
	}
}
