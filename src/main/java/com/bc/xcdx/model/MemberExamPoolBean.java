/*
 * Carries a summary of one exam pool (id, name, total score, creating enterprise name and begin
 * time), set and read through plain accessors with no other logic.
 */
package com.bc.xcdx.model;

public class MemberExamPoolBean {
	protected int examPoolId;
	protected String poolName;
	protected int totalScore;
	protected String createEnterpriseName;
	/**
	 * Begin time as a primitive int, so it reads 0 when never set.
	 */
	protected int beginTimestamp;

	public int getExamPoolId() {
		return examPoolId;
	}

	public void setExamPoolId(int examPoolId) {
		this.examPoolId = examPoolId;
	}

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public String getCreateEnterpriseName() {
		return createEnterpriseName;
	}

	public void setCreateEnterpriseName(String createEnterpriseName) {
		this.createEnterpriseName = createEnterpriseName;
	}

	public int getBeginTimestamp() {
		return beginTimestamp;
	}

	public void setBeginTimestamp(int beginTimestamp) {
		this.beginTimestamp = beginTimestamp;
	}
}
