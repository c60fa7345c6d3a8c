/*
 * Holds one course package as a plain serializable bean: its identity, names, pictures and
 * descriptions, a state code, creation and last-change audit data, the list of child courses,
 * prices and sales totals, and two short flags. Every field is protected and is reached through a
 * getter and setter pair that stores or returns the value as given, with no validation, conversion
 * or derived values. Integer price and income fields sit beside Double yuan fields, and nothing in
 * the class computes one from the other, so whoever fills the bean must set both.
 */
package com.bc.xcdx.model;

import java.io.Serializable;
import java.util.List;

public class CoursePackage implements Serializable{

    /**
     * These are the codes for the state field. That field starts at 0, which matches none of them
     * until setState is called.
     */
    public static final short STATE_ON = 1;		  //上架
    public static final short STATE_OFF = 8; 	  //下架
    public static final short STATE_DELETED = 9; //逻辑删除
    /**
     * 课程套餐
     */
    protected int coursePackageId;
    /**
     * A second name held independently of coursePackageName; no code here falls back from one name
     * to the other.
     */
    protected String coursePackageName;
    protected String coursePackageName2;
    protected String packagePic;

    protected String packageDescription;

    /**
     * Kept separately from packageDescription, and the bean never builds one from the other or
     * from pictures.
     */
    protected String packageDescriptionWithPic;
    protected List<String> pictures;//课程图片集合

    /**
     * Meant to hold one of the STATE_ constants above, but setState accepts any short unchanged.
     */
    protected short state;

    /**
     * Creation and last-change times are primitive ints and read as 0 when unset, while creatorId
     * and lastModifierId are Integer and may stay null.
     */
    protected int createdTime;
    protected Integer creatorId;
    protected String creatorName;

    protected int lastModified;
    protected Integer lastModifierId;
    protected String lastModifierName;

    /**
     * getPackageChildren returns the same list instance given to setPackageChildren, so changes
     * through either reference show in the bean; null is stored as is. Each child carries its own
     * coursePackageId.
     */
    protected List<CoursePackageChildren> packageChildren;

    /**
     * These two int prices are independent of the Double yuan fields below, and each of those must
     * be set on its own.
     */
    protected int originalPrice;
    protected int currentPrice;

    /**
     * discount has no link to the prices here. For example, originalPrice 100 and currentPrice 80
     * leave discount null until setDiscount is called.
     */
    protected Double discount;
    protected Double currentPriceYuan;
    protected Double originalPriceYuan;

    /**
     * These counters default to 0. Nothing here checks that courseNum matches the size of
     * packageChildren, or that totalIncome follows from buyNum and a price.
     */
    protected int courseNum;
    protected int buyNum;
    protected int totalIncome;
    protected Double totalIncomeYuan;
	
	/*courseOrderId*/
	protected Integer courseOrderId;
	
	/**
	 * isBuy is set to 0 explicitly and isHaveTicket defaults to 0; both change only through their
	 * setters.
	 */
	protected short isBuy = 0;
	protected short isHaveTicket;


    public int getCoursePackageId() {
        return coursePackageId;
    }


    public void setCoursePackageId(int coursePackageId) {
        this.coursePackageId = coursePackageId;
    }


    public short getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
    }

    public String getCoursePackageName() {
        return coursePackageName;
    }

    public void setCoursePackageName(String coursePackageName) {
        this.coursePackageName = coursePackageName;
    }

    public String getCoursePackageName2() {
        return coursePackageName2;
    }

    public void setCoursePackageName2(String coursePackageName2) {
        this.coursePackageName2 = coursePackageName2;
    }

    public String getPackagePic() {
        return packagePic;
    }

    public void setPackagePic(String packagePic) {
        this.packagePic = packagePic;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public int getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(int createdTime) {
        this.createdTime = createdTime;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getLastModified() {
        return lastModified;
    }

    public void setLastModified(int lastModified) {
        this.lastModified = lastModified;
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

    public List<CoursePackageChildren> getPackageChildren() {
        return packageChildren;
    }

    public void setPackageChildren(List<CoursePackageChildren> packageChildren) {
        this.packageChildren = packageChildren;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }


    public int getCourseNum() {
        return courseNum;
    }


    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public Double getDiscount() {
        return discount;
    }


    public void setDiscount(Double discount) {
        this.discount = discount;
    }


    public int getTotalIncome() {
        return totalIncome;
    }


    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getBuyNum() {
        return buyNum;
    }


    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public Double getOriginalPriceYuan() {

        return originalPriceYuan;
    }


    public void setOriginalPriceYuan(Double originalPriceYuan) {
        this.originalPriceYuan = originalPriceYuan;
    }

    public Double getCurrentPriceYuan() {
        return currentPriceYuan;
    }


    public void setCurrentPriceYuan(Double currentPriceYuan) {
        this.currentPriceYuan = currentPriceYuan;
    }

    public Double getTotalIncomeYuan() {
        return totalIncomeYuan;
    }


    public void setTotalIncomeYuan(Double totalIncomeYuan) {
        this.totalIncomeYuan = totalIncomeYuan;
    }


    public String getPackageDescriptionWithPic() {
        return packageDescriptionWithPic;
    }


    public void setPackageDescriptionWithPic(String packageDescriptionWithPic) {
        this.packageDescriptionWithPic = packageDescriptionWithPic;
    }


    public short getIsBuy() {
        return isBuy;
    }


    public void setIsBuy(short isBuy) {
        this.isBuy = isBuy;
    }


    public Integer getCourseOrderId() {
        return courseOrderId;
    }


    public void setCourseOrderId(Integer courseOrderId) {
        this.courseOrderId = courseOrderId;
    }

    public short getIsHaveTicket() {
        return isHaveTicket;
    }

    public void setIsHaveTicket(short isHaveTicket) {
        this.isHaveTicket = isHaveTicket;
    }
}
