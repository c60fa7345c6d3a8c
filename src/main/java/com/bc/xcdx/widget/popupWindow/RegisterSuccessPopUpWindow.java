/*
 * Shows a full-screen success popup from R.layout.popup_register_success with three strings
 * supplied by the caller and one acknowledge button. The constructor stores the strings, inflates
 * the layout, writes them into the text views, then sets the window properties. Tapping llKnow
 * reports true to the listener and leaves the window open. The popup has no cancel view of its
 * own.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;

public class RegisterSuccessPopUpWindow extends
		PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private LayoutInflater inflater;

    private TextView tvNiuCount;
    private LinearLayout llKnow;
    private TextView tvRegisterTip;
    private TextView tvText;

    private String coin;
    private String title;
    private String textContent;

    private ClickResultListener listener;// 回调接口

    //构造函数
    public RegisterSuccessPopUpWindow(Context context, String title, String coin, String tipText, ClickResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.coin = coin;
        // These fields must be set before initView runs, because initView reads them.
        this.textContent = tipText;

        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_register_success, null);
        setContentView(view);
        initView();
        setProperty();
    }

    private void initView() {
        llKnow = (LinearLayout) view.findViewById(R.id.llKnow);
        tvRegisterTip = (TextView) view.findViewById(R.id.tvRegisterTip);
        tvNiuCount = (TextView) view.findViewById(R.id.tvNiuCount);
        tvText = (TextView) view.findViewById(R.id.tvText);

        // title goes to tvText, tipText to tvRegisterTip and coin to tvNiuCount.
        tvText.setText(title);
        tvRegisterTip.setText(textContent);
        tvNiuCount.setText(coin);

        llKnow.setOnClickListener(this);
    }

    //设置窗口属性
    private void setProperty(){
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // With focus set and a non-null background, outside touches and the back key can still
        // close the popup, even though it has no cancel button.
        setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llKnow:
                // Closing the window is left to the listener, which must be non-null.
                listener.ClickResult(true);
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
