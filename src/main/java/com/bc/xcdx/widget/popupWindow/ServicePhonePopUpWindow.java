/*
 * Shows a full-screen popup from R.layout.popup_service_phone that displays a phone number with
 * call and cancel buttons. The constructor inflates the layout through LayoutInflater.from with
 * the given context, stores the listener and sets the window properties and a fade-in. It then
 * wires the buttons. Call passes the text currently shown in tvServicePhone to the listener and
 * dismisses; cancel only dismisses.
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

/**
 * 客服电话 自定义popupwindow
 */
public class ServicePhonePopUpWindow extends
        PopupWindow implements View.OnClickListener {
    Context context;
    LayoutInflater inflater;
    View view;
    /**
     * Kept as a field because onClick reads its text; tvCancel and tvCall are only needed as
     * locals in initView.
     */
    TextView tvServicePhone;

    ClickResultListener listener;

    public ServicePhonePopUpWindow(Context context, ClickResultListener clickResultListener) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.popup_service_phone, null);
        this.listener = clickResultListener;
        setContentView(view);
        setProperty();
        initView();

    }

    private void setProperty() {
        //设置窗口显示属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        AlphaAnimation animation = new AlphaAnimation(0.6f, 1.0f);
        // Fades the content from 60% to full opacity over 100 ms, starting at construction.
        animation.setDuration(100);
        view.startAnimation(animation);
    }

    private void initView() {
        tvServicePhone = (TextView) view.findViewById(R.id.tvServicePhone);

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvCall = (TextView) view.findViewById(R.id.tvCall);
        tvCancel.setOnClickListener(this);
        tvCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvCall:
                // The number is read from the view's text at click time, so whatever
                // tvServicePhone shows is what the listener receives. The listener must be
                // non-null.
                listener.result(tvServicePhone.getText().toString());
                dismiss();
                // There is no default case, so other view ids are ignored.
                break;
        }
    }

    //定义接口 用于回调客服电话号码
    public interface ClickResultListener {
        void result(String resultCode);
    }
}
