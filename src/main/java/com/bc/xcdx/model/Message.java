/*
 * System message with group type, read flag, content, send time and a link target built from
 * linkType, linkParams and linkParamsName. isViewed and sentTimestamp are boxed, so either may be
 * null and needs a check before unboxing.
 */
package com.bc.xcdx.model;

/**
 * 系统消息
 */
public class Message {

	protected short groupType; // 1-课程 2-通知 3-讲师 4-学院 5-社区
	protected Short isViewed; // 0-未读
	protected String messageContent;
	protected Integer sentTimestamp;
	protected short linkType;
	protected String linkParams;
	protected String linkParamsName;

	public short getGroupType() {
		return groupType;
	}

	public Short getIsViewed() {
		return isViewed;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public Integer getSentTimestamp() {
		return sentTimestamp;
	}

	public short getLinkType() {
		return linkType;
	}

	public String getLinkParams() {
		return linkParams;
	}

	public String getLinkParamsName() {
		return linkParamsName;
	}

}
