/*
 * Records one Alipay payment for a reward, from its creation through the payment notice and its
 * check. Two static helpers handle the merchant order number: getOutTradeNoByAlipayId builds it
 * from alipayId, and getAlipayIdByOutTradeNo recovers the id from such a string. The outTradeNo
 * field is stored separately, and neither helper fills it in.
 */
package com.bc.xcdx.model;

public class RewardAlipay {
	public static final short STATE_UNPAID = 1; //未支付
	public static final short STATE_PAID = 2; //已支付

	protected int alipayId;
	protected int amount; //总金额。单位：分
	protected short state; //状态：1-未支付；2-已支付
	protected String buyerId;
	protected String buyerEmail;
	protected String alipayTradeNo;
	protected int createdTimestamp;
	protected Integer paymentTimestamp;
	protected String notifyId;
	protected Integer verifyTimestamp;
	protected String notifyLog;
	
	protected int rewardId;
	protected String outTradeNo; //商户订单号。由alipayId生成

	/**
	 * For alipayId 42 this returns ldz_reward_alipay_42. The parser below relies on the three
	 * underscores in that result.
	 */
	public static String getOutTradeNoByAlipayId(int alipayId){
	    return "ldz_reward_alipay_" + alipayId;
	}

    /**
     * Splits on underscores, requires exactly four parts and parses the last one, so
     * ldz_reward_alipay_42 gives 42. Null or empty input raises Exception. So does a string ending
     * in an underscore, because Java's split drops trailing empty strings and leaves three parts.
     * A last part that is not a number raises NumberFormatException. The first three parts are not
     * compared with the prefix.
     */
    public static int getAlipayIdByOutTradeNo(String outTradeNo) throws Exception{
        if(outTradeNo==null||outTradeNo.length()==0){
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
	public int getRewardId() {
		return rewardId;
	}
	public void setRewardId(int rewardId) {
		this.rewardId = rewardId;
	}
	public String getOutTradeNo() {
		return outTradeNo;
	}
	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
}
