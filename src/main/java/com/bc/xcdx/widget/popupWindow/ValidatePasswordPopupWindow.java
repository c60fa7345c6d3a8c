/*
 * Collects a login password in a full-screen popup and hands it back in two steps. A confirm tap
 * stores the typed text, calls the listener with status 0, then dismisses the window. The caller
 * reads the text through getLoginPassword, either inside the callback or later. Cancel dismisses
 * without a callback, so loginPassword keeps its previous value, which is null if confirm was
 * never tapped. The layout is inflated with an inflater built from the given context.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;

public class ValidatePasswordPopupWindow extends PopupWindow implements View.OnClickListener {

    //定义接口以及接口内的方法；
    public interface ClickResultListener {
        /**
         * The only value this class passes is 0, sent on confirm.
         */
        void ClickResult(int status);
    }

    private Context context;
    private ClickResultListener listener;
    private View view;
    private LayoutInflater inflater;
    private EditText etLoginPassword;
    private TextView tvValidateCancel, tvValidateConfirm;
    //登录密码会和其他文件进行关联；
    private String loginPassword;

    public ValidatePasswordPopupWindow(Context context, ClickResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.popup_validate_login_password, null);
        setContentView(view);
        setProperty();
        initView();
    }

    private void setProperty() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Fades in from 60% opacity over 100 ms. It is started during construction.
        AlphaAnimation alphaAnima = new AlphaAnimation(0.6f, 1.0f);
        alphaAnima.setDuration(100);
        view.startAnimation(alphaAnima);
    }

    private void initView() {
        etLoginPassword = (EditText) view.findViewById(R.id.etLoginPassword);
        tvValidateCancel = (TextView) view.findViewById(R.id.tvValidateCancel);
        tvValidateConfirm = (TextView) view.findViewById(R.id.tvValidateConfirm);
        tvValidateCancel.setOnClickListener(this);
        tvValidateConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvValidateCancel:
                dismiss();
                break;
            case R.id.tvValidateConfirm:
                // Captured before the callback so getLoginPassword already returns the new text
                // while the listener runs. An empty field gives an empty string, not null.
                loginPassword = etLoginPassword.getText().toString();
                //需要弹窗回调的地方在OnClickListener()中实现；
                listener.ClickResult(0);
                dismiss();
                break;
        }
    }

    /**
     * Returns the text from the latest confirm tap, or null if there has been none.
     */
    public String getLoginPassword() {
        return loginPassword;
    }
}
