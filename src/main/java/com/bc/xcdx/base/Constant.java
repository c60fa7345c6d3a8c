package com.bc.xcdx.base;

import com.bc.xcdx.model.CourseCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局共享的数据。
 */
public class Constant {
	/** 课程分类树，由分类页取得后保存 **/
	public static List<CourseCategory> COURSECATEGORY = new ArrayList<>();
	/** 小米推送的注册 id，推送注册成功后写入 **/
	public static String REGID;
}
