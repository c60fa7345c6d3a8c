/*
 * General full-screen prompt that shows a caller-supplied message with an action button and a
 * cancel button, inflated from popup_common. Only the action button reaches the listener, always
 * with true, and then dismisses. The cancel button and the cancel area simply dismiss. The buttons
 * and the message view are public so the caller can relabel them after construction.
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

public class CustomPopUpWindow extends PopupWindow {
    Context context;
    ClickResultListener listener;
    LayoutInflater inflater;
    View view;
    View vCancel;
    String TipInfo;
    String Call;
    public TextView tvCall;
    public TextView tvCancel;
    public TextView tvTipInfo;

    public CustomPopUpWindow(Context context, String TipInfo, ClickResultListener listener) {
        super(context);
        this.context = context;
        // Stored before initView, which places it in tvTipInfo.
        this.TipInfo = TipInfo;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_common, null);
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
        vCancel = view.findViewById(R.id.vCancel);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvCall = (TextView) view.findViewById(R.id.tvCall);
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ClickResult(true);
                dismiss();
            }
        });
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvTipInfo = (TextView) view.findViewById(R.id.tvTipInfo);
        // The message is set once at construction. Changing it later means writing to the public
        // tvTipInfo.
        tvTipInfo.setText(TipInfo);
    }

    /**
     * isConfirm is always true in this class, since refusals never reach the listener.
     */
    public interface ClickResultListener {
        public void ClickResult(boolean isConfirm);
    }

}
