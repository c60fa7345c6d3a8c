/*
 * Holds one enterprise record and provides static helpers that turn an enterprise id into a
 * service id and back. getServeIdFromEnterprise joins the id, a short name and the current
 * millisecond time with '#' and Base64-encodes the bytes. getEnterpriseIdFromServeId decodes the
 * service id and reads back only its first segment. Both go through getBASE64 and getFromBASE64,
 * which wrap BASE64Encoder and BASE64Decoder and pass null through unchanged. The instance part is
 * getters and setters with no validation.
 */
package com.bc.xcdx.model;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;
import java.io.Serializable;

/**
 * 企业实体 Model 类
 */
public class Enterprise implements Serializable {

	
	
	/**
	 * These are the codes for the state field, which defaults to 0 and so matches none of them.
	 * authState is a separate short with no constants here.
	 */
	public static final short STATE_NORMAL = 1;		//正常
	public static final short STATE_DISABLED = 9;	//禁用
	public static final short STATE_DELETE = -9;	//删除、待审核
	
	/**
	 * Path for the default logo. logoPic starts null, and the class never fills it from this
	 * constant.
	 */
	public static final String LOGO_DEFAULT = "/default/defaultLogo.png";	//默认logo图片的地址
	
	
	protected int enterpriseId;
	
	protected short state;
	
	protected short authState;
	
	protected String companyName;
	
	protected String logoPic;
	
	protected String introduce;
	
	protected int createdTimestamp;
	
	protected int lastModified;
	
	protected int courseNum;
	
	/*背景图片*/
	protected String coverPic;
	
	/* 学生人数 */
	protected int studentNum;
	
	protected Integer lastModifierId;
	protected String lastModifierName;
	
	/* 塔山企业课程数 */
	protected int taShanCourseNum;
	/**
	 * No relation is enforced between these fields. pidsLink is a String while pId is a nullable
	 * Integer, and nothing keeps the two consistent.
	 */
	protected int signNum;
	/* 上级联级id */
	protected String pidsLink;
	/* 上级ID */
	protected Integer pId;
	/* 本企业给平台的折扣优惠 */
	protected double platformDiscount;
	protected int taShanSignNum;
	

	
	
	
	/**
	 * 根据企业ID和名称生成对应的服务号(本质为BASE64)(enterpriseId + "#" + shortName + "#" + timestamp)
	 * @param enterpriseId
	 * @param shortName
	 * @return
	 */
	public static  String getServeIdFromEnterprise(int enterpriseId,String shortName){
		//将企业id + 名称 + 时间戳 通过BASE64计算服务号
		long timestamp = System.currentTimeMillis();
		// Because the timestamp is included, two calls for the same enterprise give different
		// service ids; only the first segment is needed to recover the id. Example: id 12, name
		// abc and timestamp 1000 give 12#abc#1000 before encoding. getBytes uses the platform
		// default charset, so a non-ASCII shortName can encode differently from one platform to
		// another.
		String data = enterpriseId + "#" + shortName + "#" + timestamp;
		String servceId = Enterprise.getBASE64(data.getBytes());
		return servceId;
	}
	
	
	/**
	 * 将服务号转化为 企业ID 服务号包含 (enterpriseId + "#" + shortName + "#" + timestamp)  BASE64
	 * @return
	 * @throws IOException 
	 */
	public static int getEnterpriseIdFromServeId(String serveId) throws IOException {
		//BASE64解码后取第一段作为企业id
		String sourceData = new String(Enterprise.getFromBASE64(serveId));
		// split("#")[0] is still the id even when shortName contains '#'. A null serveId makes
		// getFromBASE64 return null, and new String then throws NullPointerException. A first
		// segment that is not an integer throws NumberFormatException.
		int enterpriseId = Integer.parseInt(sourceData.split("#")[0]);
		return enterpriseId;
	}
	
	
	
	/**
	 * Returns null for a null array instead of encoding it; otherwise it returns whatever
	 * BASE64Encoder.encode produces.
	 */
	public static String getBASE64(byte[] s) {       
        String s2 = null;
        if (s != null) {       
            BASE64Encoder b = new BASE64Encoder();       
            s2 = b.encode(s);
        }
        return s2;       
    } 
	
	/**   
     * BASE64解码   
     *    
     * @param s   
     * @return   
     * @throws IOException   
     */       
    public static byte[] getFromBASE64(String s) throws IOException     
    {
        // Returns null for null input; decoding errors come back as the IOException from
        // decodeBuffer.
        byte[] b = null;
        if (s != null) {        
            BASE64Decoder decoder = new BASE64Decoder();        
            b = decoder.decodeBuffer(s);
        }       
        return b; 
    } 
	
	public int getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(int enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getLogoPic() {
		return logoPic;
	}

	public void setLogoPic(String logoPic) {
		this.logoPic = logoPic;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public short getAuthState() {
		return authState;
	}

	public void setAuthState(short authState) {
		this.authState = authState;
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

	public int getCourseNum() {
		return courseNum;
	}

	/**
	 * @return the coverPic
	 */
	public String getCoverPic() {
		return coverPic;
	}

	/**
	 * @param coverPic the coverPic to set
	 */
	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}

	public int getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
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

	public int getTaShanCourseNum() {
		return taShanCourseNum;
	}

	public void setTaShanCourseNum(int taShanCourseNum) {
		this.taShanCourseNum = taShanCourseNum;
	}

	public int getSignNum() {
		return signNum;
	}

	public void setSignNum(int signNum) {
		this.signNum = signNum;
	}

	public String getPidsLink() {
		return pidsLink;
	}

	public void setPidsLink(String pidsLink) {
		this.pidsLink = pidsLink;
	}

	public Integer getpId() {
		return pId;
	}

	public void setpId(Integer pId) {
		this.pId = pId;
	}



	public double getPlatformDiscount() {
		return platformDiscount;
	}

	public void setPlatformDiscount(double platformDiscount) {
		this.platformDiscount = platformDiscount;
	}

	public int getTaShanSignNum() {
		return taShanSignNum;
	}

	public void setTaShanSignNum(int taShanSignNum) {
		this.taShanSignNum = taShanSignNum;
	}


}
