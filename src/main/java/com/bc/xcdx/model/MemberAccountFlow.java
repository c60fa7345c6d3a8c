/*
 * One account ledger entry with reason text, amount changed, balance after the change and creation
 * time. The units differ: the change is a Double in yuan, the balance an int in fen.
 */
package com.bc.xcdx.model;

/**
 * 账户流水
 */
public class MemberAccountFlow {

	protected String reasonDetail;
	protected Double flowAmountYuan; // 变动金额(元), 支出为负
	protected int accountBalance; // 变动后余额(分)
	protected int createdTime;

	public String getReasonDetail() {
		return reasonDetail;
	}

	public Double getFlowAmountYuan() {
		return flowAmountYuan;
	}

	public int getAccountBalance() {
		return accountBalance;
	}

	public int getCreatedTime() {
		return createdTime;
	}

}
