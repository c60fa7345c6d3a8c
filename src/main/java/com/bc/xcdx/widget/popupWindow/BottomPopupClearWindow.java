/*
 * Full-screen bottom popup asking whether to clear something, with the confirm label text supplied
 * by the caller. The constructor stores the label and listener, inflates popup_bottom_clear,
 * applies the window settings and then calls initView, which sets the label and wires three click
 * targets. Confirm reports true, while the cancel button and the cancel area both report false.
 * Every path then dismisses, so each tap yields one listener call.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;

public class BottomPopupClearWindow extends PopupWindow{
    Context context;
    ClickResultListener listener;
    LayoutInflater inflater;
    View view;
    View vCancel;
    String TipInfo;
    TextView tvClear;
    TextView tvCancel;
    String tvClearText;
    public BottomPopupClearWindow(Context context,String tvClearText, ClickResultListener listener) {
        super(context);
        this.context = context;
        // Must be stored before initView, which copies it into tvClear.
        this.tvClearText=tvClearText;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_bottom_clear, null);
        setContentView(view);
        setProperty();
        initView();
    }

    /**
     * 设置属性
     */
    private void setProperty() {
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 初始化控件
     */
    private void initView() {
        vCancel=view.findViewById(R.id.vCancel);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside the buttons counts as a refusal, so the listener gets false
                // rather than no call.
                listener.ClickResult(false);
                dismiss();
            }
        });
        tvClear= (TextView) view.findViewById(R.id.tvClear);
        tvClear.setText(tvClearText);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ClickResult(true);
                dismiss();
            }
        });
        tvCancel= (TextView) view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ClickResult(false);
                dismiss();
            }
        });
    }
    /**
     * isConfirm is true only for the tvClear button.
     */
    public interface ClickResultListener {
        public void ClickResult(boolean isConfirm);
    }

}
