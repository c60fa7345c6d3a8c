/*
 * Holds one member's share of a red envelope in a bean with plain accessors and no logic of its
 * own, combining sender details, receiver details, amounts and state. Sender-side fields such as
 * senderId, sendTime, expireTime and sendYear are primitives that read 0 when unset. Receiver-side
 * fields such as receiverId, receiveTime and receiveYear are Integer wrappers that can stay null.
 */
package com.bc.xcdx.model;

public class MemberReceiveRedEnvelope {
	/**
	 * Codes kept in state; the expired code is 9, leaving a gap after 2.
	 */
	public static final short STATE_UNRECEIVE = 1;
	public static final short STATE_RECEIVED = 2;
	public static final short STATE_EXPIRE = 9;
	
	
	protected int redEnvelopeId;
	protected short state;
	protected String remark;
	/**
	 * Nullable receiver id, unlike the primitive senderId below.
	 */
	protected Integer receiverId;
	protected String receiverName;
	protected int senderId;
	protected String senderName;
	protected int sendTime;
	protected int expireTime;
	/**
	 * Nullable receive time; sendTime and expireTime above are primitive ints.
	 */
	protected Integer receiveTime;
	protected Integer lastModified;
	/**
	 * Held separately from redEnvelopeId; no code here relates the two ids.
	 */
	protected int smallRedEnvelopeId;
	/**
	 * Primitive int amount, while hasGotTotalAmount further down is a nullable Integer.
	 */
	protected int singleAmount;
	protected String note;
	protected String senderPortrait;
	/**
	 * Short flag whose values have no constants in this class, unlike state.
	 */
	protected short isBest;
	protected String receiverPortrait;
	/**
	 * Short type code, likewise without constants in this class.
	 */
	protected short redType;
	/**
	 * Both are nullable Integers, so unboxing either into an int throws NullPointerException when
	 * it is unset.
	 */
	protected Integer hasGotTotalAmount;
	protected Integer bestCount;
	/**
	 * Year values kept as fields of their own next to sendTime and receiveTime; no setter derives
	 * one from the other.
	 */
	protected int sendYear;
	protected Integer receiveYear;
	/**
	 * Enterprise ids on both sides are nullable.
	 */
	protected Integer senderEnterpriseId;
	protected Integer receiveEnterpriseId;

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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Integer getReceiverId() {
		return receiverId;
	}
	public void setReceiverId(Integer receiverId) {
		this.receiverId = receiverId;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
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
	public Integer getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(Integer receiveTime) {
		this.receiveTime = receiveTime;
	}
	public Integer getLastModified() {
		return lastModified;
	}
	public void setLastModified(Integer lastModified) {
		this.lastModified = lastModified;
	}
	public int getSmallRedEnvelopeId() {
		return smallRedEnvelopeId;
	}
	public void setSmallRedEnvelopeId(int smallRedEnvelopeId) {
		this.smallRedEnvelopeId = smallRedEnvelopeId;
	}
	public int getSingleAmount() {
		return singleAmount;
	}
	public void setSingleAmount(int singleAmount) {
		this.singleAmount = singleAmount;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getSenderPortrait() {
		return senderPortrait;
	}
	public void setSenderPortrait(String senderPortrait) {
		this.senderPortrait = senderPortrait;
	}
	public short getIsBest() {
		return isBest;
	}
	public void setIsBest(short isBest) {
		this.isBest = isBest;
	}
	public String getReceiverPortrait() {
		return receiverPortrait;
	}
	public void setReceiverPortrait(String receiverPortrait) {
		this.receiverPortrait = receiverPortrait;
	}
	public short getRedType() {
		return redType;
	}
	public void setRedType(short redType) {
		this.redType = redType;
	}
	public Integer getHasGotTotalAmount() {
		return hasGotTotalAmount;
	}
	public void setHasGotTotalAmount(Integer hasGotTotalAmount) {
		this.hasGotTotalAmount = hasGotTotalAmount;
	}
	public Integer getBestCount() {
		return bestCount;
	}
	public void setBestCount(Integer bestCount) {
		this.bestCount = bestCount;
	}
	public int getSendYear() {
		return sendYear;
	}
	public void setSendYear(int sendYear) {
		this.sendYear = sendYear;
	}
	public Integer getReceiveYear() {
		return receiveYear;
	}
	public void setReceiveYear(Integer receiveYear) {
		this.receiveYear = receiveYear;
	}
	public Integer getSenderEnterpriseId() {
		return senderEnterpriseId;
	}
	public void setSenderEnterpriseId(Integer senderEnterpriseId) {
		this.senderEnterpriseId = senderEnterpriseId;
	}
	public Integer getReceiveEnterpriseId() {
		return receiveEnterpriseId;
	}
	public void setReceiveEnterpriseId(Integer receiveEnterpriseId) {
		this.receiveEnterpriseId = receiveEnterpriseId;
	}
}
