/*
 * Academy announcement: id, title, shortened content text and creation timestamp, all read-only.
 * Only the short form of the content is held.
 */
package com.bc.xcdx.model;

/**
 * 学院公告
 */
public class Notice {

	protected int noticeId;
	protected String articleTitle;
	protected String articleContentSimple;
	protected int createdTimestamp;

	public int getNoticeId() {
		return noticeId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getArticleContentSimple() {
		return articleContentSimple;
	}

	public int getCreatedTimestamp() {
		return createdTimestamp;
	}

}
