/*
 * Carries one VIP price option: its type code, its price in fen and in yuan, and the texts shown
 * to users. Each fen amount has its own yuan field that is set separately, so nothing here keeps
 * the two in step.
 */
package com.bc.xcdx.model;

/**
 * 个人会员价格参数
 */
public class MemberVIPParam {
	
	public static final short VIPTYP_MONTH = 1; // 月VIP
	public static final short VIPTYP_YEAR = 2; // 年VIP
	
	protected int paramId;
	protected int payedAmount; // 支付金额。单位：分
	protected int originalAmount; // 原始金额。单位：分
	
	/**
	 * vipTyp is meant to hold VIPTYP_MONTH or VIPTYP_YEAR, but the setter does not check this.
	 */
	protected short vipTyp; // VIP类型，1-月VIP；2-年VIP
	protected String vipTypText; // 会员类型文本
	/**
	 * The yuan fields are Double and may stay null. For a payedAmount of 1990 fen the matching
	 * payedAmountYuan would be 19.9, but the caller must set that value.
	 */
	protected Double payedAmountYuan; // 支付金额。单位：元
	protected Double originalAmountYuan; // 原始金额。单位：元
	protected String tipText; // 推荐用户升级的提示文本
	protected String beVIPTipText; // 已经是VIP后的提示文本
	
	public int getParamId() {
		return paramId;
	}
	public void setParamId(int paramId) {
		this.paramId = paramId;
	}
	public int getPayedAmount() {
		return payedAmount;
	}
	public void setPayedAmount(int payedAmount) {
		this.payedAmount = payedAmount;
	}
	public int getOriginalAmount() {
		return originalAmount;
	}
	public void setOriginalAmount(int originalAmount) {
		this.originalAmount = originalAmount;
	}
	public short getVipTyp() {
		return vipTyp;
	}
	public void setVipTyp(short vipTyp) {
		this.vipTyp = vipTyp;
	}
	public String getVipTypText() {
		return vipTypText;
	}
	public void setVipTypText(String vipTypText) {
		this.vipTypText = vipTypText;
	}
	public Double getPayedAmountYuan() {
		return payedAmountYuan;
	}
	public void setPayedAmountYuan(Double payedAmountYuan) {
		this.payedAmountYuan = payedAmountYuan;
	}
	public Double getOriginalAmountYuan() {
		return originalAmountYuan;
	}
	public void setOriginalAmountYuan(Double originalAmountYuan) {
		this.originalAmountYuan = originalAmountYuan;
	}
	public String getTipText() {
		return tipText;
	}
	public void setTipText(String tipText) {
		this.tipText = tipText;
	}
	public String getBeVIPTipText() {
		return beVIPTipText;
	}
	public void setBeVIPTipText(String beVIPTipText) {
		this.beVIPTipText = beVIPTipText;
	}
	

}
