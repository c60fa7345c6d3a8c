/*
 * Full-screen chooser for how to get a red paper, either by scanning or by typing a command,
 * inflated from popup_get_red_paper with the MyAnimationStyle animation. initView registers the
 * window as the click handler for four views, and onClick branches on view id. The scan and
 * command options report SCAN or COMMAND to the listener without dismissing, while the cancel
 * button and the cancel area only dismiss.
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

public class GetRedPaperPopUpWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ClickResultListener listener;
    private LayoutInflater inflater;
    private View view;
    private TextView tvCommand;
    private TextView tvScan;
    private TextView tvCancel;
    /**
     * Codes passed to ClickResult as pos: SCAN is 0 and COMMAND is 1.
     */
    public static final int SCAN = 0;
    public static final int COMMAND = 1;
    private View vCancel;

    public GetRedPaperPopUpWindow(Context context, ClickResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_get_red_paper, null);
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
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.MyAnimationStyle);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvCommand = (TextView) view.findViewById(R.id.tvCommand);
        tvScan = (TextView) view.findViewById(R.id.tvScan);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        vCancel = view.findViewById(R.id.vCancel);
        tvCommand.setOnClickListener(this);
        tvScan.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        vCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than these four are ignored.
        switch (view.getId()) {
            case R.id.tvCommand:
                // The window stays open after reporting, so the caller must dismiss it when moving
                // to the next step.
                listener.ClickResult(COMMAND);
                break;
            case R.id.vCancel:
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvScan:
                listener.ClickResult(SCAN);
                break;
            default:
                break;
        }
    }

    public interface ClickResultListener {
        public void ClickResult(int pos);
    }

}
