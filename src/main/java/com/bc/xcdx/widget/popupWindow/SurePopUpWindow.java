/*
 * Shows a full-screen notice popup with a tip message and a confirm label, both passed to the
 * constructor. The constructor inflates the layout, then applies window settings, then wires the
 * views. That order matters because setProperty animates the inflated view and initView searches
 * inside it. Tapping either the vCancel view or the confirm text only dismisses the window, and no
 * result goes back to the caller.
 */
package com.bc.xcdx.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;

public class SurePopUpWindow extends PopupWindow {
    View view;
    LayoutInflater inflater;
    Context context;
    TextView tvSure, tvTipInfo;
    View vCancel;
    /**
     * Kept so initView can put them on the two text views once the layout has been inflated.
     */
    String tipInfo, sureInfo;

    public SurePopUpWindow(Context context, String tipInfo, String sureInfo) {
        super(context);
        this.context = context;
        this.tipInfo = tipInfo;
        this.sureInfo = sureInfo;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.pop_common_sure, null);
        // Must come before setProperty and initView, since both of them work on view.
        setContentView(view);
        setProperty();
        initView();
    }

    private void setProperty() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A background drawable is set so the platform's own dismiss handling for a focusable
        // popup applies.
        setBackgroundDrawable(new BitmapDrawable());
        // Fades the content from 60% to full opacity over 200 ms. It is started here in the
        // constructor, before the window is shown.
        AlphaAnimation alphaAnima = new AlphaAnimation(0.6f, 1.0f);
        alphaAnima.setDuration(200);
        view.startAnimation(alphaAnima);
    }

    private void initView() {

        vCancel = view.findViewById(R.id.vCancel);
        // A tap on the vCancel view closes the window with no callback.
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSure = (TextView) view.findViewById(R.id.tvSure);
        tvSure.setText(sureInfo);
        // The confirm text acts just like vCancel: it dismisses the window and reports nothing to
        // the caller.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvTipInfo = (TextView) view.findViewById(R.id.tvTipInfo);
        tvTipInfo.setText(tipInfo);
    }
}
