/*
 * Full-screen confirmation popup for binding a college, built from popup_bind_college. The
 * listener is not a constructor argument: it is supplied through setListener and is used only by
 * the confirm button. Confirm reports true and leaves the window open, while cancel only
 * dismisses, so closing after confirm is up to the caller. tvBindCollegeName is public so the
 * caller can fill in the college name after construction.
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

public class BindCollegePopUpWindow extends PopupWindow implements View.OnClickListener {
    private ClickResultListener listener;
    public TextView tvBindCollegeName;
    private TextView tvBindConfirm;
    private TextView tvBindCancel;
    private LayoutInflater inflater;
    private View view;
    private Context context;

    public BindCollegePopUpWindow(Context context) {
        super(context);
        this.context = context;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_bind_college, null);
        setContentView(view);
        setProperty();
        initView();
        // initListener runs after initView because it attaches handlers to the views that initView
        // looks up.
        initListener();
    }

    public void setListener(ClickResultListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvBindConfirm = (TextView) view.findViewById(R.id.tvBindConfirm);
        tvBindCancel = (TextView) view.findViewById(R.id.tvBindCancel);
        tvBindCollegeName = (TextView) view.findViewById(R.id.tvBindCollegeName);
    }

    /**
     * 监听初始化
     */
    private void initListener() {
        tvBindConfirm.setOnClickListener(this);
        tvBindCancel.setOnClickListener(this);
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
        // The window itself handles clicks for both buttons, so each branch is chosen by view id.
        // Any other id is ignored.
        switch (view.getId()) {
            case R.id.tvBindConfirm:
                // ClickResult is only ever called with true here, because cancel never reaches the
                // listener.
                listener.ClickResult(true);
                break;
            case R.id.tvBindCancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ClickResultListener {
        void ClickResult(boolean isConfirm);
    }
}
