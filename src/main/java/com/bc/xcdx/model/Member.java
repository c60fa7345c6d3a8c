/*
 * Holds one member account's profile, registration, location, enterprise, counters and VIP data as
 * a serializable bean that is filled and read through plain getters and setters. Static helpers
 * also build and read a serve id. The member id, a phone number or third-party id, a fixed literal
 * segment and the current millisecond time are joined with '#' and Base64-encoded.
 * getMemberIdFromServeId reverses this by decoding and taking the text before the first '#'. The
 * two Base64 helpers serve both directions and pass null through instead of encoding or decoding
 * it.
 */
package com.bc.xcdx.model;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class Member implements Serializable{
	/**
	 * Codes kept in state; they are not consecutive (1, 9, 10), so compare against these constants
	 * rather than assuming a range.
	 */
	public static final short STATE_NORMAL = 1;
	public static final short STATE_DISABLED = 9;
	public static final short STATE_PWD_DISABLED = 10;
	/**
	 * Codes kept in memberType.
	 */
	public static final short MEMBERTYPE_STUDENT = 1;
	public static final short MEMBERTYPE_TEACHER = 2;
	/**
	 * Codes kept in registerMode.
	 */
	public static final short REGISTERMODE_MOBILEPHONE = 1;
	public static final short REGISTERMODE_QQ = 2;
	public static final short REGISTERMODE_WEIXIN = 3;
	public static final short REGISTERMODE_WEIBO = 4;
	/**
	 * Codes kept in gender; the catch-all value is 9, not 3.
	 */
	public static final short GENDER_MALE = 1;
	public static final short GENDER_FEMALE = 2;
	public static final short GENDER_OTHERS = 9;

	/**
	 * A relative path string; nothing in this class assigns it to portrait, so callers must apply
	 * it themselves when portrait is empty.
	 */
	public static final String MEMBER_PORTRAIT_DEFAULT = "/default/default.png";
	
	/**
	 * Consists solely of the {serveId} placeholder token; no substitution of it happens in this
	 * class.
	 */
	public static final String QRCODEINFO_TEMPLATE = "{serveId}";	
	
	/**
	 * Primitive id, 0 until set; the serve-id helpers put it first in the '#'-separated text,
	 * which is what getMemberIdFromServeId reads back.
	 */
	protected int memberId;
	protected short state;
	protected short memberType;
	protected short isAttention = 0;
	protected String mobilePhone;
	protected String password;
	protected short registerMode;
	protected String thirdId;
	protected String nickName;
	protected String nickNamePinyin;
	protected String portrait;
	protected short gender;
	protected String selfIntroduce;
	protected String teacherIntroduce;
	protected String email;
	/**
	 * Location ids are Integer wrappers, so null means not set, unlike the primitive counters
	 * further down, which read 0 when never loaded.
	 */
	protected Integer provinceId;
	protected Integer cityId;
	protected Integer districtId;
	protected String districtFullName;
	protected String inviteCode;
	protected short isHaveEnterprise;
	protected Integer enterpriseId;
	protected String enterpriseName;
	protected String qrcodeInfo;
	protected String qrcodeImg;
	/**
	 * Times are held as int, not as the long millisecond clock value used inside serve ids; this
	 * class never fills them itself.
	 */
	protected int createdTimestamp;
	protected int lastModified;
	protected int lastLoginTime;
	/**
	 * Counters are primitives, so an unloaded value reads as 0 rather than null.
	 */
	protected int totalStudentNum;
	protected int totalCourseNum;
	protected int totalArticleNum;
	protected short isOpenPosition;
	/**
	 * Nullable record of who last changed state and when, set only through the setters.
	 */
	protected Integer stateManagerId;
	protected String stateManagerName;
	protected Integer stateModified;
	protected int failNum;
	/**
	 * The getter hands back the stored list object itself, so changes made through it reach this
	 * member.
	 */
	protected List<Course> courses;
	protected int totalSignCourseNum;
	protected int totalSignCourseNum2;
	/**
	 * Amount kept as int; totalPayNumYuan is a separate Double field, and neither setter updates
	 * the other.
	 */
	protected int totalPayNum;
	private Double totalPayNumYuan;
	protected short isVIP;					//是否为VIP
	protected Integer vipExpireTime;		//VIP过期时间
	protected String beVipTip;				//成为VIP的文字提示
	

	/**
	 * Joins memberId, mobilePhone, a fixed literal segment and the current time in milliseconds
	 * with '#', then Base64-encodes the bytes. For example, memberId 42, phone "p" and time 1000
	 * give the plain text "42#p#ldzm#1000" before encoding. Calls made in different milliseconds
	 * therefore give different ids for the same member.
	 */
	@SuppressWarnings("unused")
	public static String getServeIdFromMember(int memberId,String mobilePhone) {
		long timer = System.currentTimeMillis();
		// A null mobilePhone is concatenated as the text "null" rather than failing, so the id is
		// still built and still decodes to the member id.
		String serveId = getBASE64((String.valueOf(memberId) + "#" + mobilePhone + "#ldzm#" + timer).getBytes());
		return serveId;
	}
	/**
	 * Same layout as getServeIdFromMember, with thirdId in the second slot, so
	 * getMemberIdFromServeId reads both kinds alike.
	 */
	@SuppressWarnings("unused")
	public static String getServeIdFromMemberThird(int memberId,String thirdId) {
		long timer = System.currentTimeMillis();
		String serveId = getBASE64((String.valueOf(memberId) + "#" + thirdId + "#ldzm#" + timer).getBytes());
		return serveId;
	}	
	
	/**
	 * Decodes with getFromBASE64, splits on '#' and parses the first piece, so plain text
	 * "42#p#ldzm#1000" yields 42. A null serveId gives a null byte array, which new String rejects
	 * with a NullPointerException. A first piece that is not an int throws NumberFormatException.
	 */
	public static int getMemberIdFromServeId(String serveId) throws IOException {
		int memberId = Integer.parseInt(new String(getFromBASE64(serveId)).split("#")[0]);
		return memberId;
	}
	
	/**
	 * 将字节数组转换为字符串.
	 * 
	 * @param b
	 *            字节数组
	 * @return 字符串
	 */
	public static String getBASE64(byte[] b) {
		// Stays null when b is null, so a null array returns null rather than throwing.
		String s = null;
		if (b != null) {
			// A fresh encoder per call, so no encoder state is shared between calls.
			BASE64Encoder encoder = new BASE64Encoder();
			s = encoder.encode(b);
		}
		return s;
	}
	
	/**
	 * 将字符串转换为字节数组.
	 * 
	 * @param s
	 *            字符串
	 * @return 字节数组
	 * @throws IOException
	 */
	public static byte[] getFromBASE64(String s) throws IOException {
		// Null input returns null without decoding; getMemberIdFromServeId does not check for that
		// before building a String.
		byte[] b = null;
		if (s != null) {
			BASE64Decoder decoder = new BASE64Decoder();
			// decodeBuffer is the source of the IOException this method declares.
			b = decoder.decodeBuffer(s);
		}
		return b;
	}	

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public short getMemberType() {
		return memberType;
	}

	public void setMemberType(short memberType) {
		this.memberType = memberType;
	}


	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public short getRegisterMode() {
		return registerMode;
	}

	public void setRegisterMode(short registerMode) {
		this.registerMode = registerMode;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public String getNickNamePinyin() {
		return nickNamePinyin;
	}

	public void setNickNamePinyin(String nickNamePinyin) {
		this.nickNamePinyin = nickNamePinyin;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public short getGender() {
		return gender;
	}

	public void setGender(short gender) {
		this.gender = gender;
	}

	public String getSelfIntroduce() {
		return selfIntroduce;
	}

	public void setSelfIntroduce(String selfIntroduce) {
		this.selfIntroduce = selfIntroduce;
	}

	public String getTeacherIntroduce() {
		return teacherIntroduce;
	}

	public void setTeacherIntroduce(String teacherIntroduce) {
		this.teacherIntroduce = teacherIntroduce;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public Integer getDistrictId() {
		return districtId;
	}

	public void setDistrictId(Integer districtId) {
		this.districtId = districtId;
	}

	public String getDistrictFullName() {
		return districtFullName;
	}

	public void setDistrictFullName(String districtFullName) {
		this.districtFullName = districtFullName;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public short getIsHaveEnterprise() {
		return isHaveEnterprise;
	}

	public void setIsHaveEnterprise(short isHaveEnterprise) {
		this.isHaveEnterprise = isHaveEnterprise;
	}



	public Integer getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(Integer enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getQrcodeInfo() {
		return qrcodeInfo;
	}

	public void setQrcodeInfo(String qrcodeInfo) {
		this.qrcodeInfo = qrcodeInfo;
	}

	public String getQrcodeImg() {
		return qrcodeImg;
	}

	public void setQrcodeImg(String qrcodeImg) {
		this.qrcodeImg = qrcodeImg;
	}

	public int getCreatedTimestamp() {
		return createdTimestamp;
	}

	public void setCreatedTimestamp(int createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	public int getLastModified() {
		return lastModified;
	}

	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}

	public int getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(int lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public int getTotalStudentNum() {
		return totalStudentNum;
	}

	public void setTotalStudentNum(int totalStudentNum) {
		this.totalStudentNum = totalStudentNum;
	}

	public int getTotalCourseNum() {
		return totalCourseNum;
	}

	public void setTotalCourseNum(int totalCourseNum) {
		this.totalCourseNum = totalCourseNum;
	}

	public int getTotalArticleNum() {
		return totalArticleNum;
	}

	public void setTotalArticleNum(int totalArticleNum) {
		this.totalArticleNum = totalArticleNum;
	}

	public short getIsOpenPosition() {
		return isOpenPosition;
	}

	public void setIsOpenPosition(short isOpenPosition) {
		this.isOpenPosition = isOpenPosition;
	}

	public Integer getStateManagerId() {
		return stateManagerId;
	}

	public void setStateManagerId(Integer stateManagerId) {
		this.stateManagerId = stateManagerId;
	}

	public String getStateManagerName() {
		return stateManagerName;
	}

	public void setStateManagerName(String stateManagerName) {
		this.stateManagerName = stateManagerName;
	}

	public Integer getStateModified() {
		return stateModified;
	}

	public void setStateModified(Integer stateModified) {
		this.stateModified = stateModified;
	}

	public int getFailNum() {
		return failNum;
	}

	public void setFailNum(int failNum) {
		this.failNum = failNum;
	}

	public List<Course> getCourses() {
		return courses;
	}

	public void setCourses(List<Course> courses) {
		this.courses = courses;
	}

	public int getTotalSignCourseNum() {
		return totalSignCourseNum;
	}

	public void setTotalSignCourseNum(int totalSignCourseNum) {
		this.totalSignCourseNum = totalSignCourseNum;
	}

	public int getTotalPayNum() {
		return totalPayNum;
	}

	public void setTotalPayNum(int totalPayNum) {
		this.totalPayNum = totalPayNum;
	}

	/**
	 * Double wrapper that can be null; it is never computed from totalPayNum in this class.
	 */
	public Double getTotalPayNumYuan() {
		return totalPayNumYuan;
	}
	public void setTotalPayNumYuan(Double totalPayNumYuan) {
		this.totalPayNumYuan = totalPayNumYuan;
	}
	public short getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(short isAttention) {
		this.isAttention = isAttention;
	}
	/**
	 * A second sign-course counter held next to totalSignCourseNum; this class does not link the
	 * two.
	 */
	public int getTotalSignCourseNum2() {
		return totalSignCourseNum2;
	}
	public void setTotalSignCourseNum2(int totalSignCourseNum2) {
		this.totalSignCourseNum2 = totalSignCourseNum2;
	}
	public short getIsVIP() {
		return isVIP;
	}
	public void setIsVIP(short isVIP) {
		this.isVIP = isVIP;
	}
	/**
	 * Nullable int time value, the same width as the other int timestamps here.
	 */
	public Integer getVipExpireTime() {
		return vipExpireTime;
	}
	public void setVipExpireTime(Integer vipExpireTime) {
		this.vipExpireTime = vipExpireTime;
	}
	public String getBeVipTip() {
		return beVipTip;
	}
	public void setBeVipTip(String beVipTip) {
		this.beVipTip = beVipTip;
	}
}
