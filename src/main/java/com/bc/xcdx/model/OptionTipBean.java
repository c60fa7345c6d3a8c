/*
 * Read-only result of an action: whether to show a tip, its title and text, and the coins given.
 */
package com.bc.xcdx.model;

/**
 * 操作后的提示(如签到赠送牛币)
 */
public class OptionTipBean {

	protected int isShow; // 1-显示
	protected String title;
	protected String tip;
	protected int giveCoinNum; // 赠送牛币(分)

	public int getIsShow() {
		return isShow;
	}

	public String getTitle() {
		return title;
	}

	public String getTip() {
		return tip;
	}

	public int getGiveCoinNum() {
		return giveCoinNum;
	}

}
