/*
 * Province with id, name and its city list; the list is returned directly and is null if never
 * filled.
 */
package com.bc.xcdx.model;

import java.util.List;

/**
 * 省份及其城市
 */
public class ProvinceBean {

	protected int provinceId;
	protected String provinceName;
	protected List<CityBean> cities;

	public int getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public List<CityBean> getCities() {
		return cities;
	}

}
