/*
 * Shows a full-screen popup with three linked wheels for picking a province, a city in that
 * province and a district in that city, from the ProvinceBean list passed in. The constructor
 * fills the name lists, binds the wheels to them, and finds the starting selection by matching
 * names stored in LoginActivity. Turning a wheel updates the shared position fields and rebuilds
 * the lists below it. Finish looks up the beans at the three positions and hands their names, ids
 * and positions to the listener as a Click.
 */
package com.bc.xcdx.widget.whellviewWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.adapter.WheelAdapter;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.CityBean;
import com.bc.xcdx.model.LocationDistrictBean;
import com.bc.xcdx.model.ProvinceBean;
import com.bc.xcdx.utils.BCL;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class LocationWheel extends PopupWindow{

	private WheelView wvProvince;
	private WheelView wvCity;
	private WheelView wvLocationDistrict;
	private WheelAdapter districtAdapter;
	private WheelAdapter provinceAdapter;
	private WheelAdapter cityAdapter;
	private View view;
	private Context context;
	private List<ProvinceBean> provinces;
	private LocationResultListener listener;
	private LayoutInflater inflater;

	/**
	 * Province names, filled once in the same order as provinces, so a wheel index is also an
	 * index into provinces.
	 */
	private List<String> pList = new ArrayList<String>();
	/**
	 * City names of the selected province, cleared and refilled in place on each province change,
	 * then rebound through initCity.
	 */
	private List<String> cList = new ArrayList<String>();
	private List<List<String>> pLists = new ArrayList<List<String>>();
	private List<List<String>> cLists = new ArrayList<List<String>>();
	private List<List<String>> dLists = new ArrayList<List<String>>();
	/**
	 * District names of the selected city, kept in step with provincePosition and cityPosition by
	 * initDistrictList.
	 */
	private List<String> lList = new ArrayList<String>();

	/**
	 * Current indexes into provinces, into that province's cities and into that city's districts;
	 * the change listeners keep them in step with the wheels, and Finish reads them.
	 */
	private int provincePosition = 0;
	private int cityPosition = 0;
	private int districtPosition = 0;

	public LocationWheel(Context context, List<ProvinceBean> provinces,int provincePosition,int cityPosition,
			int districtPosition,LocationResultListener listener) {
		this.context = context;
		this.provinces = provinces;
		this.listener = listener;
		this.provincePosition = provincePosition;
		this.cityPosition = cityPosition;
		this.districtPosition = districtPosition;

		inflater = BaseApplication.getLayoutInflater();
		view = inflater.inflate(R.layout.popup_wheel, null);
		setContentView(view);
		// The name lists are filled before initView because initView binds the wheels to them.
		setProperty();
		initProvinceList();
		initCityList(provincePosition);
		initDistrictList(provincePosition ,cityPosition);
		initView();
	}
	//视图初始化城市列表
	private void initCityList(int position) {
		// Any failure, such as an index past the end of provinces, is swallowed; because clear
		// runs first, cList is then left empty.
		try {
			cList.clear();
			for(CityBean c : provinces.get(position).getCities()) {
				cList.add(c.getCityName());
		}
		}catch(Exception e) {
			
		}
	}
	//视图初始化区县列表
	private void initDistrictList(int pPosition,int cPosition) {
		// As in initCityList, a failed lookup leaves lList empty and raises no error.
		try {
			lList.clear();
			for(LocationDistrictBean l : provinces.get(pPosition).getCities().get(cPosition).getLocationDistricts()) {
				lList.add(l.getDistrictName());
		}
		}catch(Exception e) {
			
		}
	}
	//视图初始化省份列表
	private void initProvinceList() {
		// pList is not cleared here, so each call would append the names again; it is called once,
		// from the constructor.
		try {
			for(ProvinceBean p : provinces) {
				pList.add(p.getProvinceName());
		}
		}catch(Exception e) {
			BCL.e(e);
		}
	}
	//弹层基本属性配置
	private void setProperty() {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.MyAnimationStyle);
	}

	private void initView() {
		// vCancel and tvCancel only dismiss, without calling the listener.
		View vCancel = view.findViewById(R.id.vCancel);
		vCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		TextView tvCancel = (TextView)view.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		TextView tvFinish = (TextView)view.findViewById(R.id.tvFinish);
		tvFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
				// The beans are fetched again from provinces at click time, so the ids come from
				// the data rather than from the name lists.
				ProvinceBean provinceBean = provinces.get(provincePosition);
				CityBean cityBean = provinceBean.getCities().get(cityPosition);
				LocationDistrictBean districtBean = cityBean.getLocationDistricts().get(districtPosition);
				String province = provinceBean.getProvinceName();
				int provinceId = provinceBean.getProvinceId();
				String city = cityBean.getCityName();
				int cityId = cityBean.getCityId();
				String locationDistrict = districtBean.getDistrictName();
				int locationDistrictId = districtBean.getLocationDistrictId();

				Click click = new Click();
				click.setProvince(province);
				click.setProvinceId(provinceId);
				click.setProvincePosition(provincePosition);
				click.setCity(city);
				click.setCityId(cityId);
				click.setCityPosition(cityPosition);
				click.setLocationDistrict(locationDistrict);
				click.setLocationDistrictId(locationDistrictId);
				click.setLocationPosition(districtPosition);
				listener.onClick(click);
				}catch(Exception e) {
					
				}
				// If any lookup fails, for example for a city with no districts, the exception is
				// swallowed and the listener is not called, but the popup is still dismissed.
				dismiss();
			}
		});

		initWheel();
	}
	//视图更新数据
	private void initWheel() {
		wvProvince = (WheelView)view.findViewById(R.id.wvProvince);
		wvCity = (WheelView)view.findViewById(R.id.wvCity);
		wvLocationDistrict = (WheelView)view.findViewById(R.id.wvLocationDistrict);

		// Each of these calls ends in setWheel, which resets its wheel to item 0, so the saved
		// positions must be applied afterwards, as is done below.
		initProvince();
		initCity();
		initDistrict();
		
		Log.e("lp", LoginActivity.PROVINCE);
		Log.e("lc", LoginActivity.CITY);
		Log.e("ld", LoginActivity.DISTRICT);
		
		// When LoginActivity holds the literal strings "PROVINCE" and "CITY", fixed indexes 14 and
		// 8 are used, and the city and district lists are rebuilt for them; otherwise the
		// positions are looked up by name.
		if (LoginActivity.PROVINCE.equals("PROVINCE") && LoginActivity.CITY.equals("CITY")) {
			provincePosition = 14;
			initCityList(provincePosition);
			cityPosition = 8;
			initDistrictList(provincePosition, cityPosition);
			districtPosition = 0;
		} else {
			int i = 0, j = 0, m = 0;
				// i counts the names seen, so i - 1 is the index of the match: for pList A, B, C
				// and PROVINCE B, i is 2 at the match and provincePosition becomes 1. The same
				// counting with j and m gives the city and district indexes, and each match
				// rebuilds the list below it before that list is searched. If no name matches, the
				// positions keep the values passed to the constructor.
				for (String p : pList) {
					pLists.add(pList);
					i ++;
					if (p.equals(LoginActivity.PROVINCE)) {
						provincePosition = i - 1;
						Log.e("ppppp", "" + provincePosition);
						initCityList(provincePosition);
						for (String c : cList) {
							cLists.add(cList);
							j ++;
							if (c.equals(LoginActivity.CITY)) {
								cityPosition = j - 1;
								Log.e("cccc", "" + cityPosition);
								initDistrictList(provincePosition, cityPosition);
								for (String d : lList) {
									dLists.add(lList);
									m ++;
									if (d.equals(LoginActivity.DISTRICT)) {
										districtPosition = m - 1;
										Log.e("cccc", "" + districtPosition);
									}
								}
							}
						}
					}
				}

		}
		
		
		// These are applied after the adapters are set and before any change listener is added, so
		// the listeners' resets do not run here.
		wvProvince.setCurrentItem(provincePosition);
		wvCity.setCurrentItem(cityPosition);
		wvLocationDistrict.setCurrentItem(districtPosition);

		wvProvince.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheelView, int oldPosition,int newPosition) {
				// A new province starts at its first city and first district, and both child lists
				// are rebuilt and rebound.
				provincePosition = newPosition;
				cityPosition = 0;
				districtPosition = 0;
				initCityList(newPosition);
				initDistrictList(newPosition, 0);
				initCity();
				initDistrict();
			}
		});

		wvCity.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheelView, int oldPosition,int newPosition) {
				// A new city keeps the current province and starts at its first district.
				cityPosition = newPosition;
				districtPosition = 0;
				initDistrictList(provincePosition, newPosition);
				initDistrict();
			}

		});
		//视图选中监听
		wvLocationDistrict.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheelView, int oldPosition,int newPosition) {
				districtPosition = newPosition;

			}
		});
	}
	//初始化区县
	private void initDistrict() {
		// A new adapter is made on each call, so the wheel is rebound to the current lList.
		districtAdapter = new WheelAdapter(context);
		districtAdapter.setData(lList);
		wvLocationDistrict.setViewAdapter(districtAdapter);

		setWheel(wvLocationDistrict);
	}
	//初始化城市
	private void initCity() {
		cityAdapter = new WheelAdapter(context);
		cityAdapter.setData(cList);
		wvCity.setViewAdapter(cityAdapter);

		setWheel(wvCity);
	}
	//初始化省份
	private void initProvince() {
		provinceAdapter = new WheelAdapter(context);
		provinceAdapter.setData(pList);
		wvProvince.setViewAdapter(provinceAdapter);

		setWheel(wvProvince);
	}
	//设置滚轮前景背景
	private void setWheel(WheelView wv) {
		wv.setWheelForeground(R.drawable.ic_wheel_foreground);
		wv.setWheelBackground(android.R.color.transparent);
		wv.setShadowColor(0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF);
		// The wheels are cyclic, so scrolling past the last name wraps around to the first.
		wv.setCyclic(true);
		// Each rebind returns the wheel to its first item, which matches the positions the change
		// listeners set to 0.
		wv.setCurrentItem(0);
	}

	/**
	 * Result passed to LocationResultListener: the names, ids and wheel positions of the chosen
	 * province, city and district.
	 */
	public class Click {
		private String province;
		private int provinceId;
		private int provincePosition;
		private String city;
		private int cityId;
		private int cityPosition;
		private String locationDistrict;
		private int locationDistrictId;
		private int locationPosition;

		public String getProvince() {
			return province;
		}
		public void setProvince(String province) {
			this.province = province;
		}
		public int getProvinceId() {
			return provinceId;
		}
		public void setProvinceId(int provinceId) {
			this.provinceId = provinceId;
		}
		public int getProvincePosition() {
			return provincePosition;
		}
		public void setProvincePosition(int provincePosition) {
			this.provincePosition = provincePosition;
		}
		public String getCity() {
			return city;
		}
		public void setCity(String city) {
			this.city = city;
		}
		public int getCityId() {
			return cityId;
		}
		public void setCityId(int cityId) {
			this.cityId = cityId;
		}
		public int getCityPosition() {
			return cityPosition;
		}
		public void setCityPosition(int cityPosition) {
			this.cityPosition = cityPosition;
		}
		public String getLocationDistrict() {
			return locationDistrict;
		}
		public void setLocationDistrict(String locationDistrict) {
			this.locationDistrict = locationDistrict;
		}
		public int getLocationDistrictId() {
			return locationDistrictId;
		}
		public void setLocationDistrictId(int locationDistrictId) {
			this.locationDistrictId = locationDistrictId;
		}
		public int getLocationPosition() {
			return locationPosition;
		}
		public void setLocationPosition(int locationPosition) {
			this.locationPosition = locationPosition;
		}
	}

	//popwindow接口，自定义接口的一种
	public interface LocationResultListener {
		/**
		 * Called on Finish with the chosen location, and only when all three lookups succeed.
		 */
		void onClick(Click location);
	}
}
