/*
 * Shows a full-screen share prompt from R.layout.popup_share_ticket that displays text supplied by
 * the caller, with share and decline buttons. The constructor stores tipText, inflates the layout,
 * shows the text and wires both buttons, then sets the window properties. tvShareNow reports true
 * to the listener and leaves the window open. tvNoShare dismisses with no callback.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;

public class ShareTicketPopUpWindow extends
        PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private LayoutInflater inflater;

    private TextView tvShareTip;
    private TextView tvShareNow;
    private TextView tvNoShare;

    private String textContent;

    private ClickResultListener listener;// 回调接口

    //构造函数
    public ShareTicketPopUpWindow(Context context, String tipText, ClickResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Must be stored before initView runs, because initView writes it into tvShareTip.
        this.textContent = tipText;

        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_share_ticket, null);
        setContentView(view);
        initView();
        setProperty();
    }

    private void initView() {
        tvShareTip = (TextView) view.findViewById(R.id.tvShareTip);
        tvNoShare = (TextView) view.findViewById(R.id.tvNoShare);
        tvShareNow = (TextView) view.findViewById(R.id.tvShareNow);

        tvShareTip.setText(textContent);
        tvNoShare.setOnClickListener(this);
        tvShareNow.setOnClickListener(this);
    }

    //设置窗口属性
    private void setProperty(){
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Together with setFocusable, a non-null background lets the popup close on outside
        // touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNoShare:
                dismiss();
                break;
            case R.id.tvShareNow:
                // Only true is ever sent; declining is signalled by the absence of any callback.
                // Closing the window after sharing is left to the listener.
                listener.ClickResult(true);
                break;
            default:
                // Other view ids are ignored.
                break;
        }
    }

    //自定义回调接口
    public interface ClickResultListener {
        void ClickResult(boolean result);
    }
}
