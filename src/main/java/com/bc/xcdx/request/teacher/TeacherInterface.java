/*
 * Declares the teacher-list request, filtered by nickname and paged by pageNo and pageSize.
 */
package com.bc.xcdx.request.teacher;

import android.content.Context;

import com.bc.xcdx.request.RequestResultListener;

public interface TeacherInterface {
	//教师列表
	public void listTeacher(final Context context,final String nickName,
			int pageNo,int pageSize,final RequestResultListener listener);
}
