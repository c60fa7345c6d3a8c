/*
 * Asks the user to confirm an unbind action in a full-screen popup, and the class itself handles
 * clicks for the confirm and cancel texts. The listener is not taken by the constructor; it is set
 * later through setListener. tvBindCollegeName is public so the caller can fill in the name shown.
 * Cancel dismisses the window, while confirm only reports true and leaves the window open, so
 * closing it is up to the caller.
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

public class UnBindCollegePopUpWindow extends PopupWindow implements View.OnClickListener {
    //定义回调接口；
    public interface ClickResultListener {
        /**
         * This class only ever passes true; cancel closes the window without a callback.
         */
        void ClickResult(boolean isConfirm);
    }

    /**
     * setListener must be called before the confirm text can be tapped, since onClick calls this
     * field without a null check.
     */
    private ClickResultListener listener;
    private LayoutInflater inflater;
    private Context context;
    private View view;
    private TextView tvUnBindConfirm, tvUnBindCancel;
    public TextView tvBindCollegeName;

    public UnBindCollegePopUpWindow(Context context) {
        super(context);
        this.context = context;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_unbind_college, null);
        setContentView(view);
        setProperty();
        initView();
        // Listeners are attached only after initView has looked up the two text views they go on.
        initListener();
    }

    //接口回调；
    public void setListener(ClickResultListener listener) {
        this.listener = listener;
    }

    private void initView() {
        tvUnBindConfirm = (TextView) view.findViewById(R.id.tvUnBindConfirm);
        tvUnBindCancel = (TextView) view.findViewById(R.id.tvUnBindCancel);
        tvBindCollegeName = (TextView) view.findViewById(R.id.tvBindCollegeName);
    }

    private void initListener() {
        tvUnBindConfirm.setOnClickListener(this);
        tvUnBindCancel.setOnClickListener(this);
    }

    private void setProperty() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onClick(View v) {
        // Only the confirm and cancel texts are registered with this handler, so those are the
        // only ids that do anything; any other id falls through the switch unchanged.
        switch (v.getId()) {
            case R.id.tvUnBindConfirm:
                //需要弹窗回调的地方在OnClickListener()中实现；
                listener.ClickResult(true);
                break;
            case R.id.tvUnBindCancel:
                dismiss();
                break;
        }
    }
}
