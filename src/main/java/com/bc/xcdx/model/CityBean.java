/*
 * Data holder for one city and the list of its districts, read only through getters.
 */
package com.bc.xcdx.model;

import java.util.List;

/**
 * 城市及其区县
 */
public class CityBean {

	protected int cityId;
	protected String cityName;
	protected List<LocationDistrictBean> locationDistricts;

	public int getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public List<LocationDistrictBean> getLocationDistricts() {
		return locationDistricts;
	}

}
