/*
 * Holds one payment record for a member order and converts between its numeric id and an
 * out-trade-number string. getOutTradeNoByAlipayId puts a fixed underscore-separated prefix in
 * front of the id. getAlipayIdByOutTradeNo splits such a string on '_' and parses the fourth
 * piece, so the two methods round-trip for any int id.
 */
package com.bc.xcdx.model;

public class MemberAlipay {
	/**
	 * Codes kept in state.
	 */
	public static final short STATE_UNPAID = 1;
	public static final short STATE_PAID = 2;
	
	protected int alipayId;
	protected int amount;
	protected short state;
	protected String buyerId;
	protected String buyerEmail;
	protected String alipayTradeNo;
	protected int createdTimestamp;
	/**
	 * Nullable, unlike createdTimestamp, so a record can exist with no payment time set.
	 */
	protected Integer paymentTimestamp;
	protected String notifyId;
	protected Integer verifyTimestamp;
	protected String notifyLog;
	protected int orderId;
	protected String outTradeNo;
	
	
	/**
	 * For alipayId 17 this returns "ldz_member_alipay_17".
	 */
	public static String getOutTradeNoByAlipayId(int alipayId){
		String outTradeNo = "ldz_member_alipay_" + alipayId;
		return outTradeNo;
	}
	
	/**
	 * Null or empty input throws. Otherwise the string must split on '_' into exactly four pieces;
	 * only the count is checked, not the prefix, so "a_b_c_17" also yields 17. A non-numeric last
	 * piece throws NumberFormatException, while "ldz_member_alipay_-5" still splits into four and
	 * parses to -5.
	 */
	public static int getAlipayIdByOutTradeNo(String outTradeNo) throws Exception{
		if(outTradeNo == null || outTradeNo.length() == 0){
			throw new Exception("outTradeNo为空，不能得到alipayId!");
		}
		String[] splitStrs = outTradeNo.split("_");
		if(splitStrs.length != 4){
			throw new Exception("outTradeNo["+outTradeNo+"]格式不正确，，不能得到alipayId!");
		}
		return Integer.parseInt(splitStrs[3]);
	}
	
	public int getAlipayId() {
		return alipayId;
	}
	public void setAlipayId(int alipayId) {
		this.alipayId = alipayId;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public short getState() {
		return state;
	}
	public void setState(short state) {
		this.state = state;
	}
	public String getBuyerId() {
		return buyerId;
	}
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}
	public String getBuyerEmail() {
		return buyerEmail;
	}
	public void setBuyerEmail(String buyerEmail) {
		this.buyerEmail = buyerEmail;
	}
	public String getAlipayTradeNo() {
		return alipayTradeNo;
	}
	public void setAlipayTradeNo(String alipayTradeNo) {
		this.alipayTradeNo = alipayTradeNo;
	}
	public int getCreatedTimestamp() {
		return createdTimestamp;
	}
	public void setCreatedTimestamp(int createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}
	public Integer getPaymentTimestamp() {
		return paymentTimestamp;
	}
	public void setPaymentTimestamp(Integer paymentTimestamp) {
		this.paymentTimestamp = paymentTimestamp;
	}
	public String getNotifyId() {
		return notifyId;
	}
	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}
	public Integer getVerifyTimestamp() {
		return verifyTimestamp;
	}
	public void setVerifyTimestamp(Integer verifyTimestamp) {
		this.verifyTimestamp = verifyTimestamp;
	}
	public String getNotifyLog() {
		return notifyLog;
	}
	public void setNotifyLog(String notifyLog) {
		this.notifyLog = notifyLog;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getOutTradeNo() {
		return outTradeNo;
	}
	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
}
