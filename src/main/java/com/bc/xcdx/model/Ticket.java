/*
 * Describes one coupon: its value and minimum spend, where it may be used, when it expires, and
 * how it moves from issued to received to used. It is a serializable bean with getters and setters
 * only. None of its state fields change on their own, and the fen and yuan amounts are set
 * separately. A ticket can also hold a list of other tickets in receiveTickets, which serves as a
 * receiving overview.
 */
package com.bc.xcdx.model;

import java.io.Serializable;
import java.util.List;

public class Ticket implements Serializable{
	
	public static final short CONSUMER_CATEGORY_SINGLE_COURSE = 1; // 课程单课
	public static final short CONSUMER_CATEGORY_PACKAGE_COURSE = 2; // 课程打包课程
	/**
	 * consumerCategory takes one of these values, and scopeId only makes sense when read together
	 * with it.
	 */
	public static final short CONSUMER_CATEGORY_ALL_COURSE = 3; // 全部课程
	
	public static final short USESTATE_UNUSED = 1; // 未使用
	public static final short USESTATE_USED = 2; // 已使用
	/**
	 * The use and receive code sets both mark expiry with 9, and both use 1 for not yet and 2 for
	 * done.
	 */
	public static final short USESTATE_EXPIRE = 9; // 已过期
	
	public static final short RECEIVESTATE_NO_RECEIVE = 1; // 未领取
	public static final short RECEIVESTATE_RECEIVED = 2; // 已领取
	public static final short RECEIVESTATE_EXPIRE = 9; // 已过期
	
	protected int ticketId;
	protected int ticketAmount; // 优惠券金额。单位：分
	protected int createTime; // 创建时间
	protected int expireTime; // 过期时间。即截止时间
	protected int ticketTypeId; // 优惠券类别id
	protected String mobilePhone; // 发放给的手机号
	protected int scopeId; // 使用范围id，与使用范围类别相关
	protected short consumerCategory; // 使用范围类别：1-单课、2-打包课程、3-全部课程
	/**
	 * courseOrderId is a primitive int, so it reads 0 rather than null when unset, unlike the
	 * boxed usedTime.
	 */
	protected int courseOrderId; // 使用该优惠券的课程订单id
	
	protected Integer receiveTime; // 领取时间
	protected List<Ticket> receiveTickets; // 领取总览
	/**
	 * receiveState is a primitive short, so an unset ticket reads 0, which matches none of the
	 * RECEIVESTATE codes. useState below is boxed and reads null instead.
	 */
	protected short receiveState; // 领取状态。1表示未领取、2表示已领取、9表示已过期
	
	protected Short useState; // 使用状态。1表示未使用、2表示已使用、9表示已过期
	protected Integer usedTime; // 使用时间
	
	// 领取者信息
	protected String wxCode; // 用优惠券者的识别码
	protected String wxName; // 用优惠券者的昵称
	protected String wxPortrait; // 用优惠券者的微信头像
	
	protected String ticketPose; // 优惠券的描述
	/**
	 * With fullAmount 5000 and ticketAmount 1000, an order must reach 50 yuan to take 10 yuan off.
	 * No method here applies this rule.
	 */
	protected int fullAmount; // 满xxx分后可以被使用
	protected String ticketTypeName; // 优惠券类型名称
	/**
	 * isCanUse is a short flag, and no constants for it are defined here.
	 */
	protected short isCanUse; // 是否可以使用
	
	/**
	 * The yuan fields are Double and must be set separately; for a ticketAmount of 1000 the
	 * matching ticketAmountYuan is 10.0.
	 */
	protected Double ticketAmountYuan; // 优惠券金额。单位：元
	protected Double fullAmountYuan; // 满xxx元后可以被使用。单位：元
	
	public int getTicketId() {
		return ticketId;
	}
	public void setTicketId(int ticketId) {
		this.ticketId = ticketId;
	}
	public int getTicketAmount() {
		return ticketAmount;
	}
	public void setTicketAmount(int ticketAmount) {
		this.ticketAmount = ticketAmount;
	}
	public int getCreateTime() {
		return createTime;
	}
	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}
	public int getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}
	public Integer getUsedTime() {
		return usedTime;
	}
	public void setUsedTime(Integer usedTime) {
		this.usedTime = usedTime;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public int getTicketTypeId() {
		return ticketTypeId;
	}
	public void setTicketTypeId(int ticketTypeId) {
		this.ticketTypeId = ticketTypeId;
	}
	public int getScopeId() {
		return scopeId;
	}
	public void setScopeId(int scopeId) {
		this.scopeId = scopeId;
	}
	public short getConsumerCategory() {
		return consumerCategory;
	}
	public void setConsumerCategory(short consumerCategory) {
		this.consumerCategory = consumerCategory;
	}
	public int getCourseOrderId() {
		return courseOrderId;
	}
	public void setCourseOrderId(int courseOrderId) {
		this.courseOrderId = courseOrderId;
	}
	public Integer getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(Integer receiveTime) {
		this.receiveTime = receiveTime;
	}
	public List<Ticket> getReceiveTickets() {
		return receiveTickets;
	}
	public void setReceiveTickets(List<Ticket> receiveTickets) {
		this.receiveTickets = receiveTickets;
	}
	public short getReceiveState() {
		return receiveState;
	}
	public void setReceiveState(short receiveState) {
		this.receiveState = receiveState;
	}
	public Short getUseState() {
		return useState;
	}
	public void setUseState(Short useState) {
		this.useState = useState;
	}
	public String getWxCode() {
		return wxCode;
	}
	public void setWxCode(String wxCode) {
		this.wxCode = wxCode;
	}
	public String getWxName() {
		return wxName;
	}
	public void setWxName(String wxName) {
		this.wxName = wxName;
	}
	public String getWxPortrait() {
		return wxPortrait;
	}
	public void setWxPortrait(String wxPortrait) {
		this.wxPortrait = wxPortrait;
	}
	public String getTicketPose() {
		return ticketPose;
	}
	public void setTicketPose(String ticketPose) {
		this.ticketPose = ticketPose;
	}
	public int getFullAmount() {
		return fullAmount;
	}
	public void setFullAmount(int fullAmount) {
		this.fullAmount = fullAmount;
	}
	public String getTicketTypeName() {
		return ticketTypeName;
	}
	public void setTicketTypeName(String ticketTypeName) {
		this.ticketTypeName = ticketTypeName;
	}
	public short getIsCanUse() {
		return isCanUse;
	}
	public void setIsCanUse(short isCanUse) {
		this.isCanUse = isCanUse;
	}
	public Double getTicketAmountYuan() {
		return ticketAmountYuan;
	}
	public void setTicketAmountYuan(Double ticketAmountYuan) {
		this.ticketAmountYuan = ticketAmountYuan;
	}
	public Double getFullAmountYuan() {
		return fullAmountYuan;
	}
	public void setFullAmountYuan(Double fullAmountYuan) {
		this.fullAmountYuan = fullAmountYuan;
	}

}
