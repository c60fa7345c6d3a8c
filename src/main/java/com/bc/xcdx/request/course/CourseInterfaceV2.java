/*
 * Extends CourseInterface with one more home-topics request whose request tag the caller supplies.
 */
package com.bc.xcdx.request.course;

import android.content.Context;

import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;

public interface CourseInterfaceV2 extends CourseInterface {

    void listHomeTopicsV3(Context context, Member member, String requestTag, RequestResultListener listener);
}
