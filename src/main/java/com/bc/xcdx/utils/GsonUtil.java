/*
 * Wraps one shared Gson instance for parsing JSON into a single object, a list or a DataPage.
 */
package com.bc.xcdx.utils;

import com.bc.xcdx.model.DataPage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 解析
 */
public class GsonUtil {
	private static Gson gson = new Gson();

	public static <T> T getObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static <T> List<T> getList(String json, Class<T> clazz) {
		// getParameterized builds List<clazz> at run time; with a plain List type Gson would leave
		// elements as generic maps.
		return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
	}

	/**
	 * 分页对象 {data:[...],totalCount:N}
	 */
	public static <T> DataPage<T> getDataPage(String json, Class<T> clazz) {
		// Same approach for DataPage<clazz>, so data holds real T objects.
		return gson.fromJson(json, TypeToken.getParameterized(DataPage.class, clazz).getType());
	}
}
