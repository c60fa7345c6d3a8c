/*
 * Shows a full-screen login prompt from R.layout.popup_login_tip with a login button and a cancel
 * button. The constructor inflates the layout, wires both buttons to this window's onClick, then
 * sets size, focus and background. Login reports true to the listener without dismissing. Cancel
 * only dismisses and sends no callback.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;

public class LoginTipPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private LayoutInflater inflater;

    private TextView tvCancel;
    private TextView tvLogin;

    private ClickResultListener listener;// 回调接口

    //构造函数
    public LoginTipPopupWindow(Context context, ClickResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_login_tip, null);
        setContentView(view);
        // initView and setProperty touch separate state, so their order here does not matter.
        initView();
        setProperty();
    }

    private void initView() {
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);

        tvCancel.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    //设置窗口属性
    private void setProperty(){
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Together with setFocusable, a non-null background lets the popup close on outside
        // touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                // The window stays open; closing it after login is left to the listener, which
                // must be non-null.
                listener.ClickResult(true);
                break;
            case R.id.tvCancel:
                dismiss();
                break;

            default:
                break;
        }
    }

    //自定义回调接口
    public interface ClickResultListener {
        void ClickResult(boolean result);
    }
}
