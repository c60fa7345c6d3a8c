/*
 * Lets the user pick a gender on a scroll wheel inside a full-screen popup and reports it through
 * GenderResultListener. It reuses a three-wheel layout, hiding the second and third wheels and
 * filling the first with two entries. The constructor maps the incoming id to a starting row, and
 * genderPosition follows the row as the wheel turns. Tapping finish turns that row back into a
 * label and a short id, then dismisses. Cancel and the vCancel view close without a callback.
 */
package com.bc.xcdx.widget.whellviewWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.adapter.WheelAdapter;
import com.bc.xcdx.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class GenderWheel extends PopupWindow {

    //定义接口的回调的方法；
    public interface GenderResultListener {
        /**
         * Gets the label shown on the wheel and its id: 1 for row 0, 2 for row 1.
         */
        void onClick(String gender, short genderId);
    }

    private GenderResultListener listener;
    private Context context;
    private View view;
    private LayoutInflater inflater;

    //定义轮子；
    private int genderPosition = 0;
    /**
     * Starting row derived from the constructor's genderId, then applied to the wheel in setWheel.
     */
    private int currentPosition;
    private WheelView wvGender;



    private WheelAdapter gAdapter;

    public GenderWheel(Context context, int genderId, GenderResultListener listener) {
        this.context = context;
        this.listener = listener;
        // Id 1 maps to row 0. Any other value, including 0 or 2, maps to row 1, so genderId 2 or
        // an unknown id both open on the second entry.
        if (genderId == 1) {
            currentPosition = 0;
        } else {
            currentPosition = 1;
        }
        //未滚动时以初始选中项为准
        genderPosition = currentPosition;
        inflater = BaseApplication.getLayoutInflater();
        view = inflater.inflate(R.layout.popup_wheel, null);
        setContentView(view);
        setProperty();
        initView();
    }

    private void setProperty() {
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置背景
        this.setBackgroundDrawable(new BitmapDrawable());

        //设置弹窗的动画风格
        this.setAnimationStyle(R.style.MyAnimationStyle);
    }

    private void initView() {

        View vCancel = view.findViewById(R.id.vCancel);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvFinish = (TextView) view.findViewById(R.id.tvFinish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 returns id 1 and row 1 returns id 2, which matches the order the entries
                // are added in initWheel, so change both places together.
                if (genderPosition == 0) {
                    listener.onClick("男", (short) 1);
                } else {
                    listener.onClick("女", (short) 2);
                }
                dismiss();
            }
        });

        //初始化轮子；
        initWheel();
    }

    private void initWheel() {
        //隐藏掉多余的轮子
        wvGender = (WheelView) view.findViewById(R.id.wvProvince);
        View wheelHideCity = view.findViewById(R.id.wvCity);
        wheelHideCity.setVisibility(View.GONE);
        View wheelHideStreet = view.findViewById(R.id.wvLocationDistrict);
        wheelHideStreet.setVisibility(View.GONE);

        //给轮子设置适配器；
        List<String> list = new ArrayList<String>();
        list.add("男");
        list.add("女");
        gAdapter = new WheelAdapter(context);
        gAdapter.setData(list);
        wvGender.setViewAdapter(gAdapter);

        // Called after setViewAdapter so the starting row is selected on a wheel that already
        // holds both entries.
        setWheel(wvGender);

        //对轮子监听；
        wvGender.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                genderPosition = newValue;
            }
        });
    }

    private void setWheel(WheelView wv) {
        wv.setWheelForeground(R.drawable.ic_wheel_foreground);
        wv.setWheelBackground(android.R.color.transparent);
        wv.setShadowColor(0xffffff, 0xffffff, 0xffffff);
        // Non-cyclic, so scrolling stops at the two entries instead of wrapping around.
        wv.setCyclic(false);
        wv.setCurrentItem(currentPosition);
    }
}
