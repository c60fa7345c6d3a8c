/*
 * Enterprise news article: id, title, publisher name, cover image, body content, a list of picture
 * addresses and a creation timestamp. All fields are read-only, and getPictures returns the stored
 * list itself, which is null unless filled.
 */
package com.bc.xcdx.model;

import java.util.List;

/**
 * 企业新闻
 */
public class News {

	protected int newsId;
	protected String articleTitle;
	protected String enterpriseName;
	protected String articleImg;
	protected String articleContent;
	protected List<String> pictures;
	protected int createdTimestamp;

	public int getNewsId() {
		return newsId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public String getArticleImg() {
		return articleImg;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public int getCreatedTimestamp() {
		return createdTimestamp;
	}

}
