/*
 * District entry with a numeric id and a name, both read-only.
 */
package com.bc.xcdx.model;

/**
 * 区县
 */
public class LocationDistrictBean {

	protected int locationDistrictId;
	protected String districtName;

	public int getLocationDistrictId() {
		return locationDistrictId;
	}

	public String getDistrictName() {
		return districtName;
	}

}
