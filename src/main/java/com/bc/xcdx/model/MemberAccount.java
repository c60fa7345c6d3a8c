/*
 * Member account holding only the coin balance, read-only.
 */
package com.bc.xcdx.model;

/**
 * 会员账户(牛币): accountBalance 单位分
 */
public class MemberAccount {

	protected int accountBalance;

	public int getAccountBalance() {
		return accountBalance;
	}

}
