/*
 * Holds one comment or reply, linking the commenter to the item commented on and, for a reply, to
 * the earlier comment and its author. It is a plain Serializable bean. State and type are short
 * codes taken from the constants below. Boxed Integer fields can be null, while primitive fields
 * read 0 when they are never set.
 */
package com.bc.xcdx.model;

import java.io.Serializable;

/**
 * 评论回复类
 */
public class Comment implements Serializable {
	/**
	 * Codes stored in state. No code between 1 and 9 is defined in this class, so compare against
	 * these constants rather than a range.
	 */
	public static final short STATE_NEW = 1;
	public static final short STATE_DELETED = 9;
	
	/**
	 * Values for commentType. Nothing in this class ties COMMENTTYPE_REWARD to a non-null
	 * rewardAmount, so callers set both.
	 */
	public final static short COMMENTTYPE_NORMAL = 1;
	public final static short COMMENTTYPE_REWARD = 2;

	protected int commentId; // 评论ID

	protected short state; // 状态

	protected short entityMode; // 实体模式
	protected int beCommentedId; // 被评论对象的ID
	protected String beCommentedTitle; // 被评论标题
	/**
	 * Follows ChangLiang's content codes: CONTENT_TYPE_TXT (1) means beCommentedTitle is text, and
	 * CONTENT_TYPE_PIC (2) means it is a picture.
	 */
	protected short beCommentedTitleType; // 被评论标题的类型 1-文本，2-图片

	protected int beCommentedOwnerId; // 被评论内容的拥有人的Id

	/**
	 * Integer rather than int, so a comment that is not a reply can leave this and
	 * beRepliedCommentId null; beRepliederName and beRepliedCommentContent describe the same
	 * replied-to comment.
	 */
	protected Integer beRepliederId; // 被回复人的id

	protected Integer beRepliedCommentId; // 被回复的评论的ID

	protected String beRepliedCommentContent; // 被回复的评论的内容
	
	protected short commentType; //评论类型：1-普通评论，2-打赏
	
	protected String commentContent; // 评论的内容
	
	/**
	 * Amount in fen, hundredths of a yuan: a tip of 2.50 yuan is stored as 250. It stays null when
	 * no amount is set.
	 */
	protected Integer rewardAmount;//打赏金额(人民币:分)
	
	protected int commentTimestamp; //评论时间
 
	
	
	protected int commenterId; //评论人的ID
	
	protected String commenterPortrait;  //评论人的头像
	
	protected String beRepliederName;   //被回复人的姓名
	
	protected String commenterName;    //评论人的姓名

	/**
	 * Boxed so it can be null when no enterprise is attached to the comment.
	 */
	protected Integer enterpriseId;   //企业ID
	
	
	
	
	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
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

	public int getBeCommentedId() {
		return beCommentedId;
	}

	public void setBeCommentedId(int beCommentedId) {
		this.beCommentedId = beCommentedId;
	}

	public String getBeCommentedTitle() {
		return beCommentedTitle;
	}

	public void setBeCommentedTitle(String beCommentedTitle) {
		this.beCommentedTitle = beCommentedTitle;
	}

	public short getBeCommentedTitleType() {
		return beCommentedTitleType;
	}

	public void setBeCommentedTitleType(short beCommentedTitleType) {
		this.beCommentedTitleType = beCommentedTitleType;
	}

	public int getBeCommentedOwnerId() {
		return beCommentedOwnerId;
	}

	public void setBeCommentedOwnerId(int beCommentedOwnerId) {
		this.beCommentedOwnerId = beCommentedOwnerId;
	}

	public Integer getBeRepliederId() {
		return beRepliederId;
	}

	public void setBeRepliederId(Integer beRepliederId) {
		this.beRepliederId = beRepliederId;
	}

	public Integer getBeRepliedCommentId() {
		return beRepliedCommentId;
	}

	public void setBeRepliedCommentId(Integer beRepliedCommentId) {
		this.beRepliedCommentId = beRepliedCommentId;
	}

	public String getBeRepliedCommentContent() {
		return beRepliedCommentContent;
	}

	public void setBeRepliedCommentContent(String beRepliedCommentContent) {
		this.beRepliedCommentContent = beRepliedCommentContent;
	}

	public short getCommentType() {
		return commentType;
	}

	public void setCommentType(short commentType) {
		this.commentType = commentType;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public Integer getRewardAmount() {
		return rewardAmount;
	}

	public void setRewardAmount(Integer rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public int getCommentTimestamp() {
		return commentTimestamp;
	}

	public void setCommentTimestamp(int commentTimestamp) {
		this.commentTimestamp = commentTimestamp;
	}

	public int getCommenterId() {
		return commenterId;
	}

	public void setCommenterId(int commenterId) {
		this.commenterId = commenterId;
	}

	public String getCommenterPortrait() {
		return commenterPortrait;
	}

	public void setCommenterPortrait(String commenterPortrait) {
		this.commenterPortrait = commenterPortrait;
	}

	public String getBeRepliederName() {
		return beRepliederName;
	}

	public void setBeRepliederName(String beRepliederName) {
		this.beRepliederName = beRepliederName;
	}

	public String getCommenterName() {
		return commenterName;
	}

	public void setCommenterName(String commenterName) {
		this.commenterName = commenterName;
	}

	public Integer getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(Integer enterpriseId) {
		this.enterpriseId = enterpriseId;
	}


	
}
