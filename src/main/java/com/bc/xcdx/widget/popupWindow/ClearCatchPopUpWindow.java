/*
 * Full-screen popup confirming a cache clear, showing the cache size text passed in by the caller.
 * The constructor stores the cache text and inflates popup_clear_catch. initView then formats that
 * text into the hint and registers the window as the click handler for both buttons. Confirm
 * reports true but leaves the window open, while cancel only dismisses.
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

public class ClearCatchPopUpWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ClickResultListener listener;
    private LayoutInflater inflater;
    private View view;
    private TextView tvConfirm;
    private TextView tvCancel;
    private String cache;
    private TextView tvData;

    public ClearCatchPopUpWindow(Context context, String cache, ClickResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_clear_catch, null);
        // Assigned before initView, which formats it into the hint string.
        this.cache = cache;
        setContentView(view);
        setProperty();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvData = (TextView) view.findViewById(R.id.tvData);
        // The cache string is the format argument of the clear_catch_hint1 resource, so that
        // resource needs a matching placeholder. A null cache would be formatted as the text null.
        String str = context.getResources().getString(R.string.clear_catch_hint1, cache);
        tvData.setText(str);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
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
        // Ids other than the two buttons fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.tvConfirm:
                listener.ClickResult(true);
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ClickResultListener {
        public void ClickResult(boolean isConfirm);
    }

}
