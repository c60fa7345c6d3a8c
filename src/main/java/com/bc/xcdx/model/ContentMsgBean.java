/*
 * Bundles what one message needs in a single bean: the entity and resource it refers to, a typed
 * piece of side content, the member who interacted, the message text and its creation time. Every
 * field is a plain property with no checks, so values are whatever the caller sets.
 */
package com.bc.xcdx.model;

/**
 * @description 会员发送给企业管理员(子账号)的消息,里面包含这条消息的相关资源
 */
public class ContentMsgBean {
	/**
	 * The Short and Integer fields stay null until they are set, unlike createdTimestamp, which is
	 * a primitive and reads 0 when never assigned.
	 */
	protected Short entityType;

	protected Integer resourceId;

	/**
	 * Type code paired with rightContent that tells how that string is read; the two are set
	 * independently.
	 */
	protected Short rightContentType;

	protected String rightContent;

	protected Integer interactMemberId;

	protected String interactMemberName;

	protected String interactMemberPortrait;

	protected String messageContent;

	protected int createdTimestamp;

	public Short getEntityType() {
		return entityType;
	}

	public void setEntityType(Short entityType) {
		this.entityType = entityType;
	}

	public Integer getResourceId() {
		return resourceId;
	}

	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
	}

	public Short getRightContentType() {
		return rightContentType;
	}

	public void setRightContentType(Short rightContentType) {
		this.rightContentType = rightContentType;
	}

	public String getRightContent() {
		return rightContent;
	}

	public void setRightContent(String rightContent) {
		this.rightContent = rightContent;
	}

	public Integer getInteractMemberId() {
		return interactMemberId;
	}

	public void setInteractMemberId(Integer interactMemberId) {
		this.interactMemberId = interactMemberId;
	}

	public String getInteractMemberName() {
		return interactMemberName;
	}

	public void setInteractMemberName(String interactMemberName) {
		this.interactMemberName = interactMemberName;
	}

	public String getInteractMemberPortrait() {
		return interactMemberPortrait;
	}

	public void setInteractMemberPortrait(String interactMemberPortrait) {
		this.interactMemberPortrait = interactMemberPortrait;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public int getCreatedTimestamp() {
		return createdTimestamp;
	}

	public void setCreatedTimestamp(int createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

}
