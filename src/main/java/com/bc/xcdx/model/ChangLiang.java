/*
 * Shared short codes for file kinds, operator kinds, payment modes, yes/no flags, open types,
 * question types, link sources and content kinds. Other model classes keep these codes in their
 * own short fields: Course.fileType and Course.openType use the same numbering as the FILE_TYPE
 * and OPEN_TYPE constants here.
 */
package com.bc.xcdx.model;

public class ChangLiang {

	/**
	 * 迷你课程－－文件类型（1-视频、2-图片、3-文档） 
	 */
	public static final short FILE_TYPE_VIDEO = 1;
	public static final short FILE_TYPE_PIC = 2;
	public static final short FILE_TYPE_DOC = 3;
	
	public static final short OPERATOR_TYPE_MEMBER = 1;   //会员
	public static final short OPERATOR_TYPE_SYSTEM = 2;   //企业所保
	public static final short OPERATOR_TYPE_ENTERPRISE_SYSTEM = 3;   //企业系统
	
	//支付方式：1-支付宝 2-微信 
	public static final short PAYMODE_ALIPAY = 1;
	public static final short PAYMODE_WEIXIN = 2;
	
	
	//公共的表示1是0否
	public static final short COMMON_YES = 1;
	/**
	 * COMMON_NO equals the 0 that Course gives isCollected, isBuy and isEvaluated when it is
	 * built.
	 */
	public static final short COMMON_NO = 0;
	
	//open_type:0-领导者‘1-泛企，2-小型企业',3-塔山二期',（针对具体课程有该取值）
	public static final short OPEN_TYPE_LINGDAOZHE = 0;
	public static final short OPEN_TYPE_ALL_ENTERPRISE = 1;
	public static final short OPEN_TYPE_LITTLE_ENTERPRISE = 2;
	
	
	//题目类型：1-单选 2-多选 3-判断
		public static final short QUESTIONTYPE_SINGLECHOICE = 1;
		public static final short QUESTIONTYPE_MULTIPLECHOICE = 2;
		public static final short QUESTIONTYPE_TFQUESTION = 3; 
		
		
		/**
		 * href_position: 标识链接来源，1-体系树页面，2课程列表页面
		 */
		public static final short HREFPOSITION_TREE = 1;
		public static final short HREFPOSITION_COURSE_LIST = 2;
		
		//内容类型：1－文本，2-图片
		public static final short CONTENT_TYPE_TXT = 1;
		public static final short CONTENT_TYPE_PIC = 2;
	
	
}
