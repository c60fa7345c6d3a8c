/*
 * Maps a paged teacher list response: data holds the page, while state and fieldErrors hold the
 * outcome. Data carries the list of items together with pageSize, start and totalCount. Each
 * DataItem is one member's profile and counters. Fields are public, so the getters and setters are
 * a second way to reach the same values.
 */
package com.bc.xcdx.model;

import java.util.List;

public class TeacherListItem {
	public TeacherListItem.Data data;
	
	public int state;
	
	/**
	 * Data and DataItem are inner, non-static classes, so code that builds one directly needs an
	 * enclosing instance, as in outer.new Data().
	 */
	public class Data{
		public int getTotalCount() {
			return totalCount;
		}
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		/**
		 * This list shares the name data with the outer field, so response.data.data reaches the
		 * items.
		 */
		public List<TeacherListItem.DataItem> data;
		public int pageSize;
		public int start;
		public int totalCount;
	}
	
	public class DataItem{
		public int getMemberId() {
			return memberId;
		}
		public void setMemberId(int memberId) {
			this.memberId = memberId;
		}
		public int getCityId() {
			return cityId;
		}
		public void setCityId(int cityId) {
			this.cityId = cityId;
		}
		public String getNickName() {
			return nickName;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public String getPortrait() {
			return portrait;
		}
		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}
		public String getSelfIntroduce() {
			return selfIntroduce;
		}
		public void setSelfIntroduce(String selfIntroduce) {
			this.selfIntroduce = selfIntroduce;
		}
		public int getTotalCourseNum() {
			return totalCourseNum;
		}
		public void setTotalCourseNum(int totalCourseNum) {
			this.totalCourseNum = totalCourseNum;
		}
		public int getTotalStudentNum() {
			return totalStudentNum;
		}
		public void setTotalStudentNum(int totalStudentNum) {
			this.totalStudentNum = totalStudentNum;
		}
		/**
		 * Only some of these fields have getters and setters; the rest, such as enterpriseName or
		 * isAttention, are read directly.
		 */
		public int memberId;
		public int cityId;
		public String districtFullName;
		public int districtId;
		public int enterpriseId;
		public String enterpriseName;
		public int failNum;
		public int gender;
		public String inviteCode;
		public int isAttention;
		public int isHaveEnterprise;
		public int isOpenPosition;
		public int lastLoginTime;
		public int lastModified;
		public String mobilePhone;
		public String nickName;
		public String nickNamePinyin;
		public String password;
		public String portrait;
		public int provinceId;
		public String qrcodeInfo;
		public int registerMode;
		public String selfIntroduce;
		public int state;
		public String teacherIntroduce;
		public int totalArticleNum;
		public int totalCourseNum;
		public int totalPayNum;
		public int totalSignCourseNum2;
		public int totalStudentNum;
		public int memberType;
		public int getMemberType() {
			return memberType;
		}
		public void setMemberType(int memberType) {
			this.memberType = memberType;
		}
		public int getCreatedTimestamp() {
			return createdTimestamp;
		}
		public void setCreatedTimestamp(int createdTimestamp) {
			this.createdTimestamp = createdTimestamp;
		}
		public int createdTimestamp;
		
		
	}
	
    /**
     * fieldErrors is a raw List, so the compiler does not check its element type.
     */
    public List fieldErrors;
}
