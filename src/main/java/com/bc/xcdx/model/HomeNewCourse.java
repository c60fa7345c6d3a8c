package com.bc.xcdx.model;

/**
 * 每日新课
 */
public class HomeNewCourse extends Course {

}
