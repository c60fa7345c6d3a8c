/*
 * Full-screen popup where the user types a command code to get a red paper, built from
 * popup_command. Confirm reads the text field into code, hides the keyboard through the shared
 * BaseActivity.instance and reports true. The caller then fetches the text with getCode. Cancel
 * toggles the soft keyboard with HIDE_NOT_ALWAYS and dismisses without calling the listener, while
 * confirm leaves the window open.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.utils.StringUtil;

public class CommandPopUpWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ClickResultListener listener;
    private LayoutInflater inflater;
    private View view;
    private TextView tvGetRedPaper;
    private TextView tvCancel;
    private EditText etCommand;
    /**
     * Holds the text captured on the last confirm. It stays null until confirm is tapped.
     */
    private String code;

    public CommandPopUpWindow(Context context, ClickResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_command, null);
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
    }

    /**
     * 初始化
     */
    private void initView() {
        tvGetRedPaper = (TextView) view.findViewById(R.id.tvGetRedPaper);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        etCommand = (EditText) view.findViewById(R.id.etCommand);
        tvCancel.setOnClickListener(this);
        tvGetRedPaper.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGetRedPaper:
                // Captured before the listener call, so getCode already returns the new value
                // inside ClickResult.
                code = StringUtil.getTextViewString(etCommand);
                BaseActivity.instance.hideInput2(etCommand);
                listener.ClickResult(true);
                break;
            case R.id.tvCancel:
                // Uses the system input method service directly here rather than BaseActivity,
                // then closes the window.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ClickResultListener {
        public void ClickResult(boolean isConfirm);
    }

    /**
     * Returns the text saved by the most recent confirm, or null if confirm has not been tapped.
     */
    public String getCode() {
        return code;
    }
}
