package com.bc.xcdx.model;

/**
 * 广告(首页轮播/启动页): adType 决定点击去向, refEntityId 为目标课程/专题/讲师的ID, adLink 为网页地址
 */
public class Advertisement {

	protected String adImg; // 广告图片
	protected short adType; // 广告类型
	protected int refEntityId; // 关联实体ID
	protected String adLink; // 广告链接

	public String getAdImg() {
		return adImg;
	}

	public short getAdType() {
		return adType;
	}

	public int getRefEntityId() {
		return refEntityId;
	}

	public String getAdLink() {
		return adLink;
	}

}
