/*
 * Full-screen bottom popup that asks the user to confirm a delete, inflated from
 * popup_bottom_dialog. The constructor sets up the window and then initView binds three click
 * targets to the listener supplied up front. The delete button reports true, while the cancel
 * button and the surrounding cancel area report false. Every tap dismisses the window after
 * reporting.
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

public class BottomPopupWindow extends PopupWindow{
    Context context;
    ClickResultListener listener;
    LayoutInflater inflater;
    View view;
    View vCancel;
    String TipInfo;
    TextView tvDelete;
    TextView tvCancel;
    public BottomPopupWindow(Context context, ClickResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_bottom_dialog, null);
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
        // The cancel area reports false as well as dismissing, so each tap on the window produces
        // a listener call.
        vCancel=view.findViewById(R.id.vCancel);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.ClickResult(false);
                dismiss();
            }
        });
        tvDelete= (TextView) view.findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs first and dismiss second, so the callback fires while the
                // popup is still attached.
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
    public interface ClickResultListener {
        public void ClickResult(boolean isConfirm);
    }

}
