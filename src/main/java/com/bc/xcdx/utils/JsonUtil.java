/*
 * Reads server replies shaped as a JSON object with a numeric "state", a "fieldErrors" array and a
 * "data" member. Each method parses the whole string afresh, and any JSONException, including one
 * for a missing key, is caught and turned into a fallback value (false, null or 0) instead of
 * propagating. List, page and object results come from turning the "data" part back into JSON text
 * and handing that text to GsonUtil.
 */
package com.bc.xcdx.utils;

import com.bc.xcdx.model.DataPage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static final int TYPE_STRING = 1;
	public static final int TYPE_INT = 2;
	public static final int TYPE_DOUBLE = 3;

	/**
	 * state == 0 ? true : false
	 */
	public static boolean parseStateCode(String json) {
		if (StringUtil.isEmpty(json)) {
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getInt throws when "state" is absent or not numeric, so such replies count as
			// failure.
			int code = jsonObject.getInt("state");
			if (code == 0) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * message of the first field error, or null
	 */
	public static String ShowMessage(String jsonStringWithErrorStatus) {
		if (StringUtil.isEmpty(jsonStringWithErrorStatus)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStringWithErrorStatus);
			JSONArray jsonArray = jsonObject.getJSONArray("fieldErrors");
			if (jsonArray != null && jsonArray.length() > 0) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(0);
				return jsonObject2.getString("message");
			} else {
				// An empty array is routed into the catch below so it yields the same null as a
				// missing array.
				throw new JSONException((String) null);
			}
		} catch (JSONException e) {
			return null;
		}
	}

	public static int ShowField(String jsonStringWithErrorStatus) {
		if (StringUtil.isEmpty(jsonStringWithErrorStatus)) {
			// -99 marks empty input, while parse failures and an empty error list return 0 from
			// the catch, so callers can tell the two apart.
			return -99;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStringWithErrorStatus);
			JSONArray jsonArray = jsonObject.getJSONArray("fieldErrors");
			if (jsonArray != null && jsonArray.length() > 0) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(0);
				return jsonObject2.getInt("field");
			} else {
				throw new JSONException((String) null);
			}
		} catch (JSONException e) {
			return 0;
		}
	}

	/**
	 * parse Data List with a[]
	 */
	public static <T> List<T> parseDataList(String json, Class<T> clazz) {
		List<T> t = null;
		if (StringUtil.isEmpty(json)) {
			return t;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing or non-array "data" throws and leaves the result null rather than an empty
			// list.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray != null) {
				// The array is turned back into JSON text for GsonUtil to map onto clazz.
				t = GsonUtil.getList(jsonArray.toString(), clazz);
			}
		} catch (JSONException e) {
		}
		return t;
	}

	/**
	 * parse Data Page model
	 */
	public static <T> DataPage<T> parseDataPage(String ServerResponse, Class<T> clazz) {
		DataPage<T> t;
		if (StringUtil.isEmpty(ServerResponse)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(ServerResponse);
			// getJSONObject throws when "data" is absent or not an object, so that case returns
			// null through the catch.
			JSONObject jsonDataObject = jsonObject.getJSONObject("data");
			if (jsonDataObject != null) {
				t = GsonUtil.getDataPage(jsonDataObject.toString(), clazz);
				return t;
			} else {
				return null;
			}
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * parse Data String
	 */
	public static String parseDataString(String ServerResponse) {

		if (StringUtil.isEmpty(ServerResponse)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(ServerResponse);
			return jsonObject.getString("data");
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * parse Data Object
	 */
	public static <T> T parseDataObject(String ServerResponse, Class<T> clazz) {
		T t = null;
		if (StringUtil.isEmpty(ServerResponse)) {
			return t;
		}
		try {
			JSONObject jsonObject = new JSONObject(ServerResponse);
			JSONObject jsonDataObject = jsonObject.getJSONObject("data");
			if (StringUtil.isEmpty(jsonDataObject.toString())) {
				return t;
			}
			t = GsonUtil.getObject(jsonDataObject.toString(), clazz);
		} catch (JSONException e) {
		}
		return t;
	}

	/**
	 * parse a field of data as String or int, null if missing
	 */
	public static Object parseDataByType(String ServerResponse, String TAG, int type) {

		String t = null;
		int tI = 0;
		if (StringUtil.isEmpty(ServerResponse)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(ServerResponse);
			JSONObject jsonDataObject = jsonObject.getJSONObject("data");
			if (StringUtil.isEmpty(jsonDataObject.toString())) {
				return null;
			}
			// Only TYPE_STRING and TYPE_INT are handled; any other type, TYPE_DOUBLE included,
			// falls through and returns null.
			if (type == TYPE_STRING) {
				t = jsonDataObject.getString(TAG);
				return t;
			} else if (type == TYPE_INT) {
				tI = jsonDataObject.getInt(TAG);
				// The int is returned boxed as an Integer.
				return tI;
			}
		} catch (JSONException e) {
		}
		return null;
	}

}
