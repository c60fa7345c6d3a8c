/*
 * Describes one reward paid toward some entity, together with who paid, how much and where the
 * payment stands. The entity is named by entityMode and entityId. The class is a plain bean with
 * no logic, and state is meant to take STATE_UNPAID, STATE_PAID or STATE_CANCELLED.
 */
package com.bc.xcdx.model;

public class Reward {
	public static final short STATE_UNPAID = 1; //未支付
	public static final short STATE_PAID = 2; //已支付
	/**
	 * The codes are 1, 2 and 9, not consecutive, so a range check such as state <= 2 leaves out
	 * cancelled rewards.
	 */
	public static final short STATE_CANCELLED = 9; //已作废
	
	protected int rewardId;
	protected short state; //状态：1-未支付；2-已支付；9-已作废
	/**
	 * entityId alone does not say which kind of object it names; it must be read together with
	 * entityMode.
	 */
	protected short entityMode; //实体类型
	protected int entityId;
	
	protected int rewarderId; //打赏人id
	protected String rewarderPortrait; //打赏人头像
	protected int rewardTime;
	protected int rewardAmount; //打赏的金额
	protected String remark; //备注。
	protected String entityTitle; //实体的标题。
	/**
	 * entityTitle and entityOwnerId are carried next to the entity reference, and nothing here
	 * keeps them in step with the entity itself.
	 */
	protected int entityOwnerId; //实体的主人id。
	
	protected String rewarderName; //打赏人昵称
	/**
	 * payMode is boxed, so it may be null. state is primitive and reads 0 when unset, which
	 * matches none of the three codes.
	 */
	protected Short payMode; //支付方式
	
	public int getRewardId() {
		return rewardId;
	}
	public void setRewardId(int rewardId) {
		this.rewardId = rewardId;
	}
	public short getState() {
		return state;
	}
	public void setState(short state) {
		this.state = state;
	}
	public short getEntityMode() {
		return entityMode;
	}
	public void setEntityMode(short entityMode) {
		this.entityMode = entityMode;
	}
	public int getEntityId() {
		return entityId;
	}
	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}
	public int getRewarderId() {
		return rewarderId;
	}
	public void setRewarderId(int rewarderId) {
		this.rewarderId = rewarderId;
	}
	public String getRewarderPortrait() {
		return rewarderPortrait;
	}
	public void setRewarderPortrait(String rewarderPortrait) {
		this.rewarderPortrait = rewarderPortrait;
	}
	public int getRewardTime() {
		return rewardTime;
	}
	public void setRewardTime(int rewardTime) {
		this.rewardTime = rewardTime;
	}
	public int getRewardAmount() {
		return rewardAmount;
	}
	public void setRewardAmount(int rewardAmount) {
		this.rewardAmount = rewardAmount;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getEntityTitle() {
		return entityTitle;
	}
	public void setEntityTitle(String entityTitle) {
		this.entityTitle = entityTitle;
	}
	public int getEntityOwnerId() {
		return entityOwnerId;
	}
	public void setEntityOwnerId(int entityOwnerId) {
		this.entityOwnerId = entityOwnerId;
	}
	public String getRewarderName() {
		return rewarderName;
	}
	public void setRewarderName(String rewarderName) {
		this.rewarderName = rewarderName;
	}
	public Short getPayMode() {
		return payMode;
	}
	public void setPayMode(Short payMode) {
		this.payMode = payMode;
	}
	
}
