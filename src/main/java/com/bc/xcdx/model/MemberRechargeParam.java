/*
 * Describes one recharge option as a bean with plain accessors: coins bought, bonus coins, the
 * amount paid, a discount, and the paid amount again as a yuan value.
 */
package com.bc.xcdx.model;

public class MemberRechargeParam {
	protected int paramId;
	protected int rechargeCoinNum;
	protected int giveCoinNum;
	/**
	 * payedAmount and payedAmountYuan are set independently; no setter converts between them.
	 */
	protected int payedAmount;
	/**
	 * Primitive double, so it reads 0.0 until set, while payedAmountYuan can be null.
	 */
	protected double discount;
	protected Double payedAmountYuan;
	
	
	public int getParamId() {
		return paramId;
	}
	public void setParamId(int paramId) {
		this.paramId = paramId;
	}
	public int getRechargeCoinNum() {
		return rechargeCoinNum;
	}
	public void setRechargeCoinNum(int rechargeCoinNum) {
		this.rechargeCoinNum = rechargeCoinNum;
	}
	public int getGiveCoinNum() {
		return giveCoinNum;
	}
	public void setGiveCoinNum(int giveCoinNum) {
		this.giveCoinNum = giveCoinNum;
	}
	public int getPayedAmount() {
		return payedAmount;
	}
	public void setPayedAmount(int payedAmount) {
		this.payedAmount = payedAmount;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public Double getPayedAmountYuan() {
		return payedAmountYuan;
	}
	public void setPayedAmountYuan(Double payedAmountYuan) {
		this.payedAmountYuan = payedAmountYuan;
	}
}
