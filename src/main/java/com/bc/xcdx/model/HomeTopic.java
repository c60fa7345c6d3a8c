/*
 * Home-page topic or column with an id, two name fields, a picture and an HTML description. The
 * names and the picture can be replaced through setters, while the id and the description are
 * read-only.
 */
package com.bc.xcdx.model;

/**
 * 首页专题/栏目
 */
public class HomeTopic {

	protected int homeTopicId;
	protected String topicName;
	protected String topicName2;
	protected String topicPic;
	protected String topicDescription; // 主题描述(HTML)

	public int getHomeTopicId() {
		return homeTopicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTopicName2() {
		return topicName2;
	}

	public void setTopicName2(String topicName2) {
		this.topicName2 = topicName2;
	}

	public String getTopicPic() {
		return topicPic;
	}

	public void setTopicPic(String topicPic) {
		this.topicPic = topicPic;
	}

	public String getTopicDescription() {
		return topicDescription;
	}

}
