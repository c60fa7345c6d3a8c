/*
 * Holds only short mode constants for entity kinds. The values are not contiguous, and the
 * third-party code is negative.
 */
package com.bc.xcdx.model;

public class EntityType {
    public static final short MODE_ARTICLE = 1;//文章

    public static final short MODE_COURSE = 2;//课程

    public static final short MODE_COURSE_NOTE = 3;//课程笔记

    public static final short MODE_MEMBER = 4;//个人

    public static final short MODE_NOTE = 5;//记事

    public static final short MODE_OUT_WEB = -9;//第三方

}
