/*
 * One post in the community feed. contentType picks between text with pictures and a share, and
 * the share fields describe the shared item. The class has getters but no setters, so its values
 * are filled from outside this class.
 */
package com.bc.xcdx.model;

import java.util.List;

/**
 * 社区动态: 文字/图片(contentType 1) 或分享(shareMode 为被分享实体的模块)
 */
public class Content {

	protected int contentId;
	protected short contentType; // 1-图文 其它-分享
	protected String textContent; // 文字内容
	protected String articleContent;
	protected List<String> contentPics; // 图片
	protected int creatorId;
	protected String creatorName;
	protected String creatorPortrait;
	protected int createdTimestamp; // 创建时间(秒)
	protected short shareMode; // 分享的模块: 2-课程 4-讲师 7-专题
	protected int shareArticleId; // 被分享实体ID
	protected String shareTitle;
	protected String sharePic;
	protected int diggNum; // 赞数
	protected int commentNum; // 评论数
	/**
	 * Paired with diggNum and diggs, which hold the like count and the list of likes.
	 */
	protected short isDigged; // 1-已赞
	protected List<Digg> diggs;

	public int getContentId() {
		return contentId;
	}

	public short getContentType() {
		return contentType;
	}

	public String getTextContent() {
		return textContent;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public List<String> getContentPics() {
		return contentPics;
	}

	public int getCreatorId() {
		return creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public String getCreatorPortrait() {
		return creatorPortrait;
	}

	public int getCreatedTimestamp() {
		return createdTimestamp;
	}

	public short getShareMode() {
		return shareMode;
	}

	public int getShareArticleId() {
		return shareArticleId;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getSharePic() {
		return sharePic;
	}

	public int getDiggNum() {
		return diggNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public short getIsDigged() {
		return isDigged;
	}

	public List<Digg> getDiggs() {
		return diggs;
	}

}
