/*
 * Full-screen popup for the article detail's top-right menu, offering collect, report and, for the
 * user's own items, delete. The constructor inflates popup_article_more, applies the window
 * settings and then wires the rows in initView, so isSelf must already be stored before initView
 * runs. Each row click passes one of the int codes COLLECT, REPORT or DELETE to the
 * ClickResultListener and then dismisses the window. The cancel area only dismisses. The collect
 * label and icon are public so the caller can show the current collect state.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;

/**
 * 文章详情右上角
 */
public class ArticleMorePopUpWindow extends PopupWindow {
    Context context;
    ClickResultListener listener;
    LayoutInflater layoutInflater;
    View view;
    public LinearLayout llCollect;
    public LinearLayout llFirmReport;
    public LinearLayout llDelete;
    View vCancel;
    public TextView tvCollect;
    public ImageView ivCollect;
    public View vSendMan;
    public View vSeeFirm;
    private View vLine;
    //条目是否是自己发表的
    private boolean isSelf;
    /**
     * Codes handed to ClickResultListener.ClickResult. The caller switches on these values, so
     * they must stay distinct.
     */
    public static final int COLLECT = 1;
    public static final int REPORT = 2;
    public static final int DELETE = 3;
    public ArticleMorePopUpWindow(Context context, ClickResultListener listener,boolean isSelf) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Must be set before initView below, which reads it to decide whether the delete row is
        // shown.
        this.isSelf=isSelf;
        layoutInflater = BaseApplication.getLayoutInflater();
        view = layoutInflater.inflate(R.layout.popup_article_more, null);
        setContentView(view);
        setProperty();
        initView();
    }
    public void initView(){
        llCollect = (LinearLayout) view.findViewById(R.id.llCollect);
        llFirmReport = (LinearLayout) view.findViewById(R.id.llFirmReport);
        tvCollect= (TextView) view.findViewById(R.id.tvCollect);
        ivCollect= (ImageView) view.findViewById(R.id.ivCollect);
        llDelete= (LinearLayout) view.findViewById(R.id.llDelete);
        vLine=view.findViewById(R.id.vLine);
        // Only the poster's own item gets the delete row and its separator line. GONE rather than
        // INVISIBLE means the hidden row takes no space.
        if (isSelf) {
            vLine.setVisibility(View.VISIBLE);
            llDelete.setVisibility(View.VISIBLE);
        }else{
            vLine.setVisibility(View.GONE);
            llDelete.setVisibility(View.GONE);
        }
        // Tapping the cancel area closes the menu without notifying the listener.
        vCancel=view.findViewById(R.id.vCancel);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so the caller receives the choice while
                // the window is still showing.
                listener.ClickResult(COLLECT);
                dismiss();
            }
        });
        llFirmReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              listener.ClickResult(REPORT);
                dismiss();
            }
        });
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ClickResult(DELETE);
                dismiss();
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


    /**
     * Receives COLLECT, REPORT or DELETE. The listener is required by the constructor and is used
     * by every row click.
     */
    public interface ClickResultListener {
        public void ClickResult(int type);
    }
}
