/*
 * Describes one course as a member of a course package. It extends Course and adds the child row
 * id, the owning package id, an order number and last-modifier data, all exposed through plain
 * getters and setters.
 */
package com.bc.xcdx.model;

public class CoursePackageChildren extends Course{

    /**
     * 套餐 子项
     * 课程实体类
     */

    protected int childrenId;
    /**
     * Holds the owning package's coursePackageId. orderNo is stored as given, with no uniqueness
     * or range check here.
     */
    protected int coursePackageId;
    protected int orderNo;

    protected Integer lastModifierId;
    protected String lastModifierName;


    public int getChildrenId() {
        return childrenId;
    }
    public void setChildrenId(int childrenId) {
        this.childrenId = childrenId;
    }
    public int getCoursePackageId() {
        return coursePackageId;
    }
    public void setCoursePackageId(int coursePackageId) {
        this.coursePackageId = coursePackageId;
    }
    public int getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
    public Integer getLastModifierId() {
        return lastModifierId;
    }
    public void setLastModifierId(Integer lastModifierId) {
        this.lastModifierId = lastModifierId;
    }
    public String getLastModifierName() {
        return lastModifierName;
    }
    public void setLastModifierName(String lastModifierName) {
        this.lastModifierName = lastModifierName;
    }

}
