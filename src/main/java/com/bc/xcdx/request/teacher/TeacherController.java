/*
 * Builds the teacher-list request. It fills a parameter map with an optional nickName and the
 * paging values, logs the map as JSON, and posts it through OKHttpRequest under the LIST_TEACHER
 * tag; the reply reaches the caller's listener on the main thread.
 */
package com.bc.xcdx.request.teacher;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.RequestTag;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class TeacherController implements TeacherInterface {
	public static TeacherController instance = null;

	/**
	 * Creates the controller on the first call and returns the same instance afterwards.
	 */
	public static TeacherController getInstace() {
		if (instance == null) {
			synchronized (TeacherController.class) {
				if (instance == null) {
					instance = new TeacherController();
				}
			}
		}
		return instance;
	}

	/**
	 * 讲师分页列表; nickName 非空时按昵称查找
	 */
	@Override
	public void listTeacher(Context context, String nickName, int pageNo, int pageSize, RequestResultListener listener) {
		String url = URLConfig.BASEADDRESS + "/member/listTeachers";
		HashMap<String, String> map = new HashMap<>();
		// When StringUtil.isEmpty reports the name as empty, no nickName field is sent at all, so
		// the list is not filtered.
		if (!StringUtil.isEmpty(nickName)) {
			map.put("nickName", nickName);
		}
		// Paging numbers go as strings because the form body carries only text; for example pageNo
		// 2 and pageSize 10 send "2" and "10".
		map.put("pageNo", "" + pageNo);
		map.put("pageSize", "" + pageSize);
		BCL.e("listTeacher params===" + new Gson().toJson(map));
		OKHttpRequest.RequestPost(context, url, RequestTag.LIST_TEACHER, map, listener);
	}
}
