/*
 * Records one Alipay payment for a course order and converts between its numeric id and the
 * outTradeNo string. getOutTradeNoByAlipayId builds the string and getAlipayIdByOutTradeNo reads
 * the id back, so the two must stay in step. The prefix holds exactly three underscore-separated
 * words, which gives four parts after a split.
 */
package com.bc.xcdx.model;

/**
 * @description 课程的支付宝支付记录
 */
public class CourseAlipay {
	/**
	 * For alipayId 42 the result is ldz_course_alipay_42.
	 */
	public static String getOutTradeNoByAlipayId(int alipayId) {
		return "ldz_course_alipay_" + alipayId;
	}

	/**
	 * Reverses getOutTradeNoByAlipayId: ldz_course_alipay_42 splits into four parts, and the last
	 * part, 42, is parsed. Only the part count is checked, not the prefix. A non-numeric last part
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public static int getAlipayIdByOutTradeNo(String outTradeNo) throws Exception {
		if (outTradeNo == null || outTradeNo.length() == 0) {
			throw new Exception("outTradeNo为空，不能得到alipayId!");
		}
		String[] splitStrs = outTradeNo.split("_");
		if (splitStrs.length != 4) {
			throw new Exception("outTradeNo[" + outTradeNo + "]格式不正确，，不能得到alipayId!");
		}

		int alipayId = Integer.parseInt(splitStrs[splitStrs.length - 1]);
		return alipayId;
	}

	/**
	 * Codes for state. paymentTimestamp is boxed, so it can stay null while a record is unpaid.
	 */
	public static final short STATE_UNPAID = 1; // 未支付
	public static final short STATE_PAID = 2; // 支付成功

	protected int alipayId;

	protected int orderId; // 课程订单Id

	protected String outTradeNo; // 除开创建订单之外，主动请求支付宝时，对于每一笔支付的唯一编号

	protected String alipayTradeNo; // 支付宝交易号（即支付宝返回的交易号），商户将这个值保存起来，和交易的其他数据，共同组成了商户的账务系统。

	/**
	 * A whole-number amount; this class does no conversion to yuan.
	 */
	protected int amount;

	protected short state;

	protected String buyerId; // 用户在支付宝中的一个ID标记

	protected String buyerEmail; // 用户支付时使用的支付宝账号

	protected int createdTimestamp; // 创建时间戳
	
	
	protected Integer paymentTimestamp;  // 付款时间戳
	
	/**
	 * notifyId and verifyTimestamp both stay null until set, so a record that has not been
	 * verified has neither.
	 */
	protected String notifyId;           // notify_id 验证该通知是否是alipay的通知
	protected Integer verifyTimestamp;   // 验证该通知时间戳

	protected String notifyLog;//""closed":T,"gmt_ccurrency":"CNY","seller_actions":"YES_PAY"","


	
	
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
