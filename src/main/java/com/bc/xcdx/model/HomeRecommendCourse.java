package com.bc.xcdx.model;

/**
 * 首页推荐课程
 */
public class HomeRecommendCourse extends Course {

}
