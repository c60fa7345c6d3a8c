/*
 * Full-screen popup for entering a custom price, inflated from popup_custom_price. The constructor
 * lays out the window and looks up the confirm button and price field, then initListener attaches
 * the handlers to them. On confirm, the field text is stored in customPrice, the keyboard is
 * hidden through BaseActivity.instance and the listener gets true. The caller reads the value with
 * getCustomPrice. No handler in this class dismisses the window.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.utils.StringUtil;

public class CustomPricePopUpWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ClickResultListener listener;
    private LayoutInflater inflater;
    private View view;
    private TextView tvConfirm;
    public EditText etPrice;
    /**
     * Text captured by the last confirm, null until then. It is not checked here, so any number
     * parsing is the caller's job.
     */
    private String customPrice;
    private String temp;

    public CustomPricePopUpWindow(Context context, ClickResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_custom_price, null);
        setContentView(view);
        setProperty();
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        etPrice = (EditText) view.findViewById(R.id.etPrice);
    }

    /**
     * 监听初始化
     */
    private void initListener() {
        tvConfirm.setOnClickListener(this);
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears focus from the price field once the change has been applied.
                etPrice.clearFocus();
            }
        });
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                // Read before the listener call, so getCustomPrice returns the new text inside
                // ClickResult.
                customPrice = StringUtil.getTextViewString(etPrice);
                BaseActivity.instance.hideInput2(etPrice);
                listener.ClickResult(true);
                break;
            default:
                break;
        }
    }

    public interface ClickResultListener {
        public void ClickResult(boolean isConfirm);
    }

    /**
     * Returns the raw text from the last confirm, or null before any confirm.
     */
    public String getCustomPrice() {
        return customPrice;
    }

}
