/*
 * Describes one course as a bean that carries identity and state, the creator and teacher,
 * pricing, categories, time span and counts, plus per-viewer flags such as collected, bought and
 * evaluated. Codes such as state, openType and fileType are shorts from the constants here and in
 * ChangLiang. No method computes anything: each getter returns its field and each setter
 * overwrites it. Derived values such as the yuan prices and categoryNameStr must therefore be
 * filled in by whoever builds the object.
 */
package com.bc.xcdx.model;

import java.io.Serializable;
import java.util.List;

public class Course implements Serializable {

	protected int courseId; // 课程ID

	/**
	 * Codes stored in state. They are not consecutive, so test against these constants rather than
	 * a numeric range.
	 */
	public static final short STATE_ON = 1;
	public static final short STATE_OFF = 8;
	public static final short STATE_DELETED = 9;

	protected short state; // 状态

	// 默认为0－领导者
	protected short openType;// 0-领导者‘1-泛企，2-小型企业',3-塔山二期',

	/**
	 * Three views of categories are kept side by side: full CourseCategory objects, bare ids, and
	 * a joined name string. Setting one does not update the others.
	 */
	protected List<CourseCategory> courseCategories; // 获取该课程所属的分类(courseID集) 如果仅仅用与参数的话，把值比如到categoryNameStr即可

	protected List<Integer> courseCategoryIds; // 分类参数

	protected String categoryNameStr; // 拼接分类的名字，逗号分隔

	protected Integer teacherId; // 讲师ID

	protected String teacherName;// 讲师名

	protected String courseName; // 课程名称

	/**
	 * totalPrice and totalPriceYuan are independent fields. Setting the int leaves the Double
	 * untouched, so both must be written when the price changes.
	 */
	protected int totalPrice; // 总价格

	protected Double totalPriceYuan;

	protected Integer lessonNum; // 课时数目

	protected Long courseStartTime; // 课程开始时间

	protected Long courseEndTime; // 课程结束时间

	protected String coursePic; // 课程logo 是 否 附件ID
	
	/**
	 * 文件类型（1-视频、2-图片、3-文档） 
	 */
	protected short fileType;

	protected String courseIntro; // 课程简介

	/**
	 * A short code rather than a 0/1 flag: its comment gives 5 as one meaning, and this class
	 * defines no constants for it.
	 */
	protected short isEnterpriseCourse; // 是否是企业的课程，比如5为集团会员公开课等等，或者为领导者公开课

	protected short isTaShanCourse; // 是否是塔山二期的课程

	// 当isEnterpriseCourse=5的时候,并且isTashanCourse=is_private=1的时候，对应创建者与课程关系表有效记录中，
	// 必须有getSessionInfo().getEnterpriseId()
	protected List<Integer> enterpriseIds;

	// 以下两个是后台管理系统使用
	// 创建此课程的企业
	protected Integer createEnterpriseId;

	// 创建此课程的企业的名称
	protected String createEnterpriseName;

	protected short creatorType; // 创建者类型

	protected int creatorId; // 创建者ID

	protected String creatorName; // 创建者姓名

	/**
	 * createdTime and lastModified are int timestamps. courseStartTime and courseEndTime are Long
	 * and may be null.
	 */
	protected int createdTime; // 创建时间

	protected int lastModified; // 最后修改时间

	protected int signedNum; // 报名人数

	protected int commentNum; // 评论人数

	protected int browseNum; // 游览人数

	/**
	 * All three viewer flags start at 0, equal to ChangLiang.COMMON_NO, so a course filled without
	 * per-user data reads as not collected, not bought and not evaluated.
	 */
	protected short isCollected=0; // 1-已收藏 0-未收藏   是否被收藏

	protected short isBuy=0;

	protected short isEvaluated=0;

	protected String selfIntroduce;

	/**
	 * Like the price pairs, totalIncome and totalIncomeYuan are stored separately, and this class
	 * never derives one from the other.
	 */
	protected int totalIncome;

	protected Double totalIncomeYuan;

	/**
	 * Boxed, so null means no payment time has been set.
	 */
	protected Integer paidTime;
	
	//是否是会员课程：1-是 0-否'
	protected short isVIP;
	
	//是否允许使用兑换券 ：1-是 0-否
	protected short isHaveTicket;

	// 是否强制赠送vip天数的课程
	protected short isCoursePackage;

	// 总视频时长 secs
	protected Integer totalVideoTime;

	// 当前价格
	protected Integer currentPrice;

	// 当前价格（元）
	protected Double currentPriceYuan;

	//该商品所对应的课程订单Id
	protected Integer courseOrderId;
	
	
	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public Integer getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(Integer teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Integer getLessonNum() {
		return lessonNum;
	}

	public void setLessonNum(Integer lessonNum) {
		this.lessonNum = lessonNum;
	}

	public Long getCourseStartTime() {
		return courseStartTime;
	}

	public void setCourseStartTime(Long courseStartTime) {
		this.courseStartTime = courseStartTime;
	}

	public Long getCourseEndTime() {
		return courseEndTime;
	}

	public void setCourseEndTime(Long courseEndTime) {
		this.courseEndTime = courseEndTime;
	}

	public String getCoursePic() {
		return coursePic;
	}

	public void setCoursePic(String coursePic) {
		this.coursePic = coursePic;
	}

	public short getFileType() {
		return fileType;
	}

	public void setFileType(short fileType) {
		this.fileType = fileType;
	}

	public String getCourseIntro() {
		return courseIntro;
	}

	public void setCourseIntro(String courseIntro) {
		this.courseIntro = courseIntro;
	}

	public int getSignedNum() {
		return signedNum;
	}

	public void setSignedNum(int signedNum) {
		this.signedNum = signedNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(int browseNum) {
		this.browseNum = browseNum;
	}

	public short getIsEnterpriseCourse() {
		return isEnterpriseCourse;
	}

	public void setIsEnterpriseCourse(short isEnterpriseCourse) {
		this.isEnterpriseCourse = isEnterpriseCourse;
	}

	public Integer getCreateEnterpriseId() {
		return createEnterpriseId;
	}

	public void setCreateEnterpriseId(Integer createEnterpriseId) {
		this.createEnterpriseId = createEnterpriseId;
	}

	public String getCreateEnterpriseName() {
		return createEnterpriseName;
	}

	public void setCreateEnterpriseName(String createEnterpriseName) {
		this.createEnterpriseName = createEnterpriseName;
	}

	public short getCreatorType() {
		return creatorType;
	}

	public void setCreatorType(short creatorType) {
		this.creatorType = creatorType;
	}

	public int getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(int creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public int getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	public int getLastModified() {
		return lastModified;
	}

	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}

	public Double getTotalPriceYuan() {
		return totalPriceYuan;
	}

	public void setTotalPriceYuan(Double totalPriceYuan) {
		this.totalPriceYuan = totalPriceYuan;
	}

	public short getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(short isCollected) {
		this.isCollected = isCollected;
	}

	public short getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(short isBuy) {
		this.isBuy = isBuy;
	}

	public short getIsEvaluated() {
		return isEvaluated;
	}

	public void setIsEvaluated(short isEvaluated) {
		this.isEvaluated = isEvaluated;
	}

	public String getSelfIntroduce() {
		return selfIntroduce;
	}

	public void setSelfIntroduce(String selfIntroduce) {
		this.selfIntroduce = selfIntroduce;
	}

	public int getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(int totalIncome) {
		this.totalIncome = totalIncome;
	}

	public Double getTotalIncomeYuan() {
		return totalIncomeYuan;
	}

	public void setTotalIncomeYuan(Double totalIncomeYuan) {
		this.totalIncomeYuan = totalIncomeYuan;
	}

	public short getOpenType() {
		return openType;
	}

	public void setOpenType(short openType) {
		this.openType = openType;
	}

	/**
	 * Returns the stored list, not a copy, and returns null if it was never set.
	 */
	public List<CourseCategory> getCourseCategories() {
		return courseCategories;
	}

	public void setCourseCategories(List<CourseCategory> courseCategories) {
		this.courseCategories = courseCategories;
	}

	public List<Integer> getCourseCategoryIds() {
		return courseCategoryIds;
	}

	public void setCourseCategoryIds(List<Integer> courseCategoryIds) {
		this.courseCategoryIds = courseCategoryIds;
	}

	public String getCategoryNameStr() {
		return categoryNameStr;
	}

	public void setCategoryNameStr(String categoryNameStr) {
		this.categoryNameStr = categoryNameStr;
	}

	public Integer getPaidTime() {
		return paidTime;
	}

	public void setPaidTime(Integer paidTime) {
		this.paidTime = paidTime;
	}

	public short getIsTaShanCourse() {
		return isTaShanCourse;
	}

	public void setIsTaShanCourse(short isTaShanCourse) {
		this.isTaShanCourse = isTaShanCourse;
	}

	public List<Integer> getEnterpriseIds() {
		return enterpriseIds;
	}

	public void setEnterpriseIds(List<Integer> enterpriseIds) {
		this.enterpriseIds = enterpriseIds;
	}

	public Integer getTotalVideoTime() {
		return totalVideoTime;
	}

	public void setTotalVideoTime(Integer totalVideoTime) {
		this.totalVideoTime = totalVideoTime;
	}

	public short getIsCoursePackage() {
		return isCoursePackage;
	}

	public void setIsCoursePackage(short isCoursePackage) {
		this.isCoursePackage = isCoursePackage;
	}

	public Integer getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(Integer currentPrice) {
		this.currentPrice = currentPrice;
	}

	public Double getCurrentPriceYuan() {
		return currentPriceYuan;
	}

	public void setCurrentPriceYuan(Double currentPriceYuan) {
		this.currentPriceYuan = currentPriceYuan;
	}

	public short getIsVIP() {
		return isVIP;
	}

	public void setIsVIP(short isVIP) {
		this.isVIP = isVIP;
	}

	public short getIsHaveTicket() {
		return isHaveTicket;
	}

	public void setIsHaveTicket(short isHaveTicket) {
		this.isHaveTicket = isHaveTicket;
	}

	public Integer getCourseOrderId() {
		return courseOrderId;
	}

	public void setCourseOrderId(Integer courseOrderId) {
		this.courseOrderId = courseOrderId;
	}

}
