/*
 * Shows a full-screen popup with a single action, tvOpenWeb, and otherwise closes on a tap of the
 * vCancel view. The listener given to the constructor takes no arguments. It runs when tvOpenWeb
 * is tapped, and the window dismisses right after it returns. The constructor inflates the layout,
 * sets it as content, applies the window settings and then wires the views.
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

public class WebAddPopUpWindow extends PopupWindow{
    View view;
    View vCancel;
    TextView tvOpenWeb;
    Context context;
    LayoutInflater layoutInflater;

    /**
     * Invoked without a null check, so the constructor needs a non-null listener.
     */
    ClickResultListener listener;

    public interface ClickResultListener {
        void ClickResult();
    }

    public WebAddPopUpWindow(Context context, ClickResultListener listener){
        super(context);
        this.context=context;
        this.listener=listener;

        layoutInflater = BaseApplication.getLayoutInflater();
        view = layoutInflater.inflate(R.layout.popup_web_right, null);

        setContentView(view);
        setProperty();
        // initView runs after setContentView because it finds its two views inside the inflated
        // layout.
        initView();
    }

    private void initView(){
        tvOpenWeb=(TextView)view.findViewById(R.id.tvOpenWeb);

        vCancel=view.findViewById(R.id.vCancel);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvOpenWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback comes first and dismiss second, so the popup is still showing while
                // the caller's handler runs.
                listener.ClickResult();
                dismiss();
            }
        });

    }

    private void setProperty(){
        //设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置背景
        this.setBackgroundDrawable(new BitmapDrawable());

    }


}
