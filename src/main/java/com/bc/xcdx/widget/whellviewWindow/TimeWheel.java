/*
 * Shows a full-screen popup with one wheel offering the current year and the two years before it,
 * and passes the chosen year to a listener on Finish. The year is read once in the constructor.
 * The wheel's change listener stores the selected index, and Finish maps that index back to a
 * year.
 */
package com.bc.xcdx.widget.whellviewWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.adapter.WheelAdapter;
import com.bc.xcdx.base.BaseApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

//时间滚轮
public class TimeWheel extends PopupWindow{

	private WheelView wvGender;
	private WheelAdapter genderAdapter;
	private View view;
	private LayoutInflater inflater;
	private Context context;

	private TimeResultListener listener;

	/**
	 * Index of the selected entry: 0 is year - 2, 1 is year - 1 and 2 is year. It starts at 0 to
	 * match the wheel's first item.
	 */
	private int genderPosition = 0;
	//当前年份
	private int year;

	public TimeWheel(Context context, TimeResultListener listener) {
		this.context = context;
		this.listener = listener;
		inflater = BaseApplication.getLayoutInflater();
		view = inflater.inflate(R.layout.popup_wheel, null);
		setContentView(view);
		setProperty();

		Calendar calendar = Calendar.getInstance();
		// The year is read only once, so the three offered years are fixed for the life of this
		// popup.
		year = calendar.get(Calendar.YEAR);
		initView();
	}

	private void setProperty() {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.MyAnimationStyle);
	}

	private void initView() {
		View vCancel = view.findViewById(R.id.vCancel);
		vCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		TextView tvCancel = (TextView)view.findViewById(R.id.tvCancel);
		tvCancel.setTextColor(Color.parseColor("#2FC82E"));
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		TextView tvFinish = (TextView)view.findViewById(R.id.tvFinish);
		tvFinish.setTextColor(Color.parseColor("#2FC82E"));
		tvFinish.setText("完成");
		tvFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any index other than 0 or 1 gives the current year. For example, with the wheel
				// on its second item, genderPosition is 1 and the listener gets year - 1, both as
				// text and as a number.
				if(genderPosition == 0) {
					listener.onClick(String.valueOf(year- 2),year-2);
				}else if(genderPosition == 1) {
					listener.onClick(String.valueOf(year- 1),year-1);
				}else {
					listener.onClick(String.valueOf(year),year);
				}
				dismiss();
			}
		});

		initWheel();
	}
	//初始化滚轮
	private void initWheel() {
		// This reuses the three-wheel layout: the province wheel holds the years, and the other
		// two wheels are hidden.
		wvGender = (WheelView)view.findViewById(R.id.wvProvince);
		view.findViewById(R.id.wvCity).setVisibility(View.GONE);
		view.findViewById(R.id.wvLocationDistrict).setVisibility(View.GONE);
		List<String> list = new ArrayList<String>();
		list.add(String.valueOf(year- 2));
		list.add(String.valueOf(year- 1));
		list.add(String.valueOf(year));

		genderAdapter = new WheelAdapter(context);
		genderAdapter.setData(list);
		wvGender.setViewAdapter(genderAdapter);

		setWheel(wvGender);

		wvGender.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheelView, int oldPosition,int newPosition) {
				genderPosition = newPosition;
			}
		});
	}
	//滚轮外观配置
	private void setWheel(WheelView wv) {
		wv.setWheelForeground(R.drawable.ic_wheel_foreground);
		wv.setWheelBackground(android.R.color.transparent);
		wv.setShadowColor(0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF);
		// Unlike the location wheels, this wheel is not cyclic, so the three years read oldest
		// first and do not wrap around.
		wv.setCyclic(false);
		wv.setCurrentItem(0);
	}

	public interface TimeResultListener {
		/**
		 * yearText is String.valueOf(year).
		 */
		void onClick(String yearText,int year);
	}

}
