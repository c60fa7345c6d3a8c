package com.bc.xcdx.model;

/**
 * 专题下的课程
 */
public class HomeTopicCourse extends Course {

}
