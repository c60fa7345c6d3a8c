/*
 * Holds one red envelope as the sender created it, with its totals, its receiving progress and an
 * optional view for one member. The class is a plain bean: the fields are protected and exposed
 * through getters and setters, and no method here checks that values agree, for instance that
 * receivedNum stays within totalNum. Two separate code sets live here, one for the envelope's own
 * state and one for a single member's view. Both start at 1, so a value must be read against the
 * right set.
 */
package com.bc.xcdx.model;

import java.util.List;

public class MemberRedEnvelope {

	public static final short REDTYPE_NORMAL = 1; // 普通红包
	/**
	 * redType is meant to hold one of these two values, but the setter accepts any short.
	 */
	public static final short REDTYPE_RANDOM = 2; // 随机红包

	/** 状态常量 **/
	/** 未领取完毕 **/
	public static final short STATE_UNRECEIVE = 1;
	/** 领取完毕抢光 **/
	public static final short STATE_OVER = 2;
	/** 过期 **/
	public static final short STATE_EXPIRE = 9;

	/** 成员领取该红包状态，前端显示标识 **************/
	/** 成员未领取该红包状态 **/
	public static final short STATE_MEMBER_UNRECEIVE = 1;
	/** 红包过期且未领取 **/
	public static final short STATE_MEMBER_UNRECEIVE_EXPIRE = 2;
	/** 成员已领取该红包 **/
	public static final short STATE_MEMBER_RECEIVED = 3;

	/*** 状态常量结束 *****************/

	protected int redEnvelopeId;
	protected short redType; // 红包类型，1：普通红包、2：随机红包
	protected int senderId;
	protected String senderName; // 发送方昵称
	protected String senderPortrait; // 发红包人的头像
	protected int sendTime;
	protected int expireTime; // 小红包领取截止时间
	protected int totalNum; // 红包数量
	/**
	 * 1000 here means 10 yuan.
	 */
	protected int totalAmount;// 红包总金额，单位：分
	/**
	 * state draws on STATE_UNRECEIVE, STATE_OVER and STATE_EXPIRE, not on the STATE_MEMBER_*
	 * codes. STATE_MEMBER_UNRECEIVE shares the value 1 with STATE_UNRECEIVE but describes a
	 * member, not the envelope.
	 */
	protected short state; // 红包状态：1-未领取完毕，2-已领取完毕，9-已过期
	protected String remark; // 红包备注说明
	/**
	 * overTime is boxed, so it stays null until set, while expireTime and sendTime read 0 when
	 * unset.
	 */
	protected Integer overTime; // 红包结束时间
	protected Integer senderEnterpriseId; // 发送人的企业id

	protected int sendYear; // 年份：yyyy格式

	protected int receivedAmount; // 已经领取的金额
	protected int receivedNum; // 已经领取的红包数量
	protected Integer lastModified;
	protected Integer hasGotTotalAmount;

	/**
	 * smallRedEnvelopes holds the share records of the whole envelope, while
	 * smallRedEnvelopeMember below holds the single record for the member being viewed. The setter
	 * stores the list it is given, not a copy.
	 */
	protected List<MemberReceiveRedEnvelope> smallRedEnvelopes;// 小红包表
	/**
	 * memberReceiveState uses the STATE_MEMBER_* codes and is boxed, so it may be null when it has
	 * not been set.
	 */
	protected Short memberReceiveState; // 成员领取该红包的状态标示

	protected MemberReceiveRedEnvelope smallRedEnvelopeMember;// 成员领取的小红包信息

	protected String redPwd; // 红包密码

	public int getRedEnvelopeId() {
		return redEnvelopeId;
	}

	public void setRedEnvelopeId(int redEnvelopeId) {
		this.redEnvelopeId = redEnvelopeId;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getSenderId() {
		return senderId;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public int getSendTime() {
		return sendTime;
	}

	public void setSendTime(int sendTime) {
		this.sendTime = sendTime;
	}

	public int getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	public Integer getLastModified() {
		return lastModified;
	}

	public void setLastModified(Integer lastModified) {
		this.lastModified = lastModified;
	}

	public Integer getHasGotTotalAmount() {
		return hasGotTotalAmount;
	}

	public void setHasGotTotalAmount(Integer hasGotTotalAmount) {
		this.hasGotTotalAmount = hasGotTotalAmount;
	}

	public short getRedType() {
		return redType;
	}

	public void setRedType(short redType) {
		this.redType = redType;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(int receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

	public int getReceivedNum() {
		return receivedNum;
	}

	public void setReceivedNum(int receivedNum) {
		this.receivedNum = receivedNum;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getOverTime() {
		return overTime;
	}

	public void setOverTime(Integer overTime) {
		this.overTime = overTime;
	}

	public List<MemberReceiveRedEnvelope> getSmallRedEnvelopes() {
		return smallRedEnvelopes;
	}

	public void setSmallRedEnvelopes(
			List<MemberReceiveRedEnvelope> smallRedEnvelopes) {
		this.smallRedEnvelopes = smallRedEnvelopes;
	}

	public Short getMemberReceiveState() {
		return memberReceiveState;
	}

	public void setMemberReceiveState(Short memberReceiveState) {
		this.memberReceiveState = memberReceiveState;
	}

	public String getSenderPortrait() {
		return senderPortrait;
	}

	public void setSenderPortrait(String senderPortrait) {
		this.senderPortrait = senderPortrait;
	}

	public MemberReceiveRedEnvelope getSmallRedEnvelopeMember() {
		return smallRedEnvelopeMember;
	}

	public void setSmallRedEnvelopeMember(
			MemberReceiveRedEnvelope smallRedEnvelopeMember) {
		this.smallRedEnvelopeMember = smallRedEnvelopeMember;
	}

	public int getSendYear() {
		return sendYear;
	}

	public void setSendYear(int sendYear) {
		this.sendYear = sendYear;
	}

	public Integer getSenderEnterpriseId() {
		return senderEnterpriseId;
	}

	public void setSenderEnterpriseId(Integer senderEnterpriseId) {
		this.senderEnterpriseId = senderEnterpriseId;
	}

	public String getRedPwd() {
		return redPwd;
	}

	public void setRedPwd(String redPwd) {
		this.redPwd = redPwd;
	}

}
