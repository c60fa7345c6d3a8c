/*
 * Records one WeChat Pay payment for a reward: who paid, through which trade and bank, and when it
 * was created, paid and checked. Two static helpers handle the merchant order number:
 * getOutTradeNoByWxpayId builds it from wxpayId, and getWxpayIdByOutTradeNo recovers the id. The
 * outTradeNo field is set separately and is not filled by either helper. The state codes 1 and 2
 * have the same values as those in RewardAlipay and Reward.
 */
package com.bc.xcdx.model;

public class RewardWxpay {
	public static final short STATE_UNPAID = 1; //未支付
	public static final short STATE_PAID = 2; //已支付
	
	protected int wxpayId;
	
	protected int amount; //总金额。单位：分
	protected short state; //状态：1-未支付；2-已支付
	protected String openId; //身份id
	protected String tradeType; //交易类型
	protected String bankType; //付款银行
	protected String transactionId; //微信支付订单号
	protected String outTradeNo; //商户订单号。由wxpayId生成
	
	protected int createdTimestamp;
	/**
	 * paymentTime is a String, while createdTimestamp and verifyTimestamp are numbers, so the
	 * payment time cannot be compared with them without parsing it first.
	 */
	protected String paymentTime;
	protected Integer verifyTimestamp;
	/**
	 * attr1 is an Integer, while attr2 and attr3 are Strings; this class does not give them a
	 * fixed meaning.
	 */
	protected Integer attr1; //附加属性1
	protected String attr2; //附加属性2
	protected String attr3; //附加属性3
	protected String notifyLog;
	protected int rewardId;
	
	/**
	 * wxpayId 7 yields ldz_reward_wxpay_7, which splits into four underscore-separated parts.
	 */
	public static String getOutTradeNoByWxpayId(int wxpayId){
	    return "ldz_reward_wxpay_" + wxpayId;
	}

    /**
     * Reverses the helper above: the input must split into exactly four parts on underscores, and
     * the fourth part is parsed as the id, so ldz_reward_wxpay_7 gives 7. Null, empty or wrongly
     * split input raises Exception, and a fourth part that is not a number raises
     * NumberFormatException.
     */
    public static int getWxpayIdByOutTradeNo(String outTradeNo) throws Exception{
        if(outTradeNo==null||outTradeNo.length()==0){
            throw new Exception("outTradeNo为空，不能得到wxpayId!");
        }
        String[] splitStrs = outTradeNo.split("_");
        if(splitStrs.length != 4){
            throw new Exception("outTradeNo["+outTradeNo+"]格式不正确，，不能得到wxpayId!");
        }
        return Integer.parseInt(splitStrs[3]);
    }
	
	public int getWxpayId() {
		return wxpayId;
	}
	public void setWxpayId(int wxpayId) {
		this.wxpayId = wxpayId;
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
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getTradeType() {
		return tradeType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public String getBankType() {
		return bankType;
	}
	public void setBankType(String bankType) {
		this.bankType = bankType;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getOutTradeNo() {
		return outTradeNo;
	}
	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	public int getCreatedTimestamp() {
		return createdTimestamp;
	}
	public void setCreatedTimestamp(int createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}
	public String getPaymentTime() {
		return paymentTime;
	}
	public void setPaymentTime(String paymentTime) {
		this.paymentTime = paymentTime;
	}
	public Integer getVerifyTimestamp() {
		return verifyTimestamp;
	}
	public void setVerifyTimestamp(Integer verifyTimestamp) {
		this.verifyTimestamp = verifyTimestamp;
	}
	public Integer getAttr1() {
		return attr1;
	}
	public void setAttr1(Integer attr1) {
		this.attr1 = attr1;
	}
	public String getAttr2() {
		return attr2;
	}
	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}
	public String getAttr3() {
		return attr3;
	}
	public void setAttr3(String attr3) {
		this.attr3 = attr3;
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
}
