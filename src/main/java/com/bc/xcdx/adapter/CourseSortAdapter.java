/*
 * Uses CourseRightTypeAdapter unchanged for single-column text lists such as sort options.
 */
package com.bc.xcdx.adapter;

import android.content.Context;

import java.util.List;

/**
 * 排序方式 / 搜索历史：单列文字列表
 */
public class CourseSortAdapter extends CourseRightTypeAdapter {

	public CourseSortAdapter(Context context, List<String> texts) {
		super(context, texts);
	}
}
