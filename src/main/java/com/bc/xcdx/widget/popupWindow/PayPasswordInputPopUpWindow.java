/*
 * Shows a full-screen pay-password prompt from R.layout.popup_input_pay_password that holds a
 * GridPasswordView. The constructor inflates the layout, then setProperty sizes the window and
 * fades the content in, then initView wires three click handlers. tvSure reads the entered
 * password, passes it to the listener as a String and dismisses. tvCancel and vCancel only
 * dismiss.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.jungly.gridpasswordview.GridPasswordView;

public class PayPasswordInputPopUpWindow extends PopupWindow {

    //android - gridPassword 输入密码框
    GridPasswordView gpv_normal;

    Context context;
    LayoutInflater inflater;
    View view;

    TextView tvWaterNum;

    TextView tvSure;
    TextView tvCancel;
    View vCancel;

    /**
     * Holds the last password read on confirm; dismissing the window does not clear it.
     */
    private String accountPwd;

    private ClickResultListener listener;// 回调接口

    //构造函数
    public PayPasswordInputPopUpWindow(Context context,ClickResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        inflater = BaseApplication.getLayoutInflater(); // 初始化一个inflater
        view = inflater.inflate(R.layout.popup_input_pay_password, null); // 获取自定义布局
        setContentView(view);
        // setProperty must run after inflation because it animates view, which is null before
        // that.
        setProperty();
        initView();
    }

    private void setProperty(){
        //设置窗口显示属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Fades the content from 60% to full opacity over 200 ms. The fade starts at construction,
        // before the window is shown.
        AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    private void initView(){
        //输入密码view初始化
        gpv_normal = (GridPasswordView) view.findViewById(R.id.gpv_normal);
        vCancel = view.findViewById(R.id.vCancel);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSure = (TextView) view.findViewById(R.id.tvSure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountPwd = gpv_normal.getPassWord();
                // The listener gets the password before dismiss runs, so it acts while the window
                // is still open. The listener must be non-null.
                listener.ClickResult(accountPwd);
                dismiss();
            }
        });
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    //自定义回调接口
    public interface ClickResultListener {
        void ClickResult(String result);
    }
}
