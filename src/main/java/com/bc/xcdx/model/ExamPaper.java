/*
 * Holds one answer sheet for a practice run or an exam: the pool it came from, who answered and
 * their enterprise, the state, the total score, start and end times, and per-type result
 * statistics. Each field has a plain getter and setter, and the bean computes nothing and enforces
 * no rule between fields. ExamPaperQuestionBean carries an examPaperId field that can point to a
 * sheet like this.
 */
package com.bc.xcdx.model;

public class ExamPaper {

	/**
	 * These are the codes for the state field, which defaults to 0 and so matches neither code
	 * until it is set.
	 */
	public static final short STATE_DOING = 1;	//考试进行中
	public static final short STATE_OVER = 2;	//考试已结束
	
	
	
	
	/**
	 * 考试试卷  (用于保存练习结果及考试结果)
	 */
	
	protected int examPaperId;
	
	/**
	 * examPoolId is a primitive int, so an unset pool reads as 0 rather than null.
	 */
	protected int examPoolId;
	
	//考试状态
	protected short state;
	
	//答题人ID
	protected int answererId;
	
	//答题人名称
	protected String answererName;
	
	//答题人所在企业ID
	protected int answererEnterpriseId;
	
	//答题人所在企业名称
	protected String answererEnterpriseName;
	
	//试卷总分
	protected int totalScore;
	
	//试卷开始时间
	protected int beginTimestamp;
	
	//试卷结束时间
	protected int endTimestamp;
	
	
	
	/**
	 * 考试结果统计
	 */
	protected Integer singleCorrectNum;
	
	/**
	 * The single, multiple and tf counts and scores are Integer and can be null, unlike
	 * totalScore, which defaults to 0. Nothing here checks that the three scores add up to
	 * totalScore: setting singleScore 20, multipleScore 30 and tfScore 10 leaves totalScore
	 * unchanged rather than making it 60.
	 */
	protected Integer singleScore;
	
	protected Integer multipleCorrectNum;
	
	protected Integer multipleScore;
	
	protected Integer tfCorrectNum;
	
	protected Integer tfScore;
	
	

	public int getExamPaperId() {
		return examPaperId;
	}

	public void setExamPaperId(int examPaperId) {
		this.examPaperId = examPaperId;
	}

	public int getExamPoolId() {
		return examPoolId;
	}

	public void setExamPoolId(int examPoolId) {
		this.examPoolId = examPoolId;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public int getAnswererId() {
		return answererId;
	}

	public void setAnswererId(int answererId) {
		this.answererId = answererId;
	}

	public String getAnswererName() {
		return answererName;
	}

	public void setAnswererName(String answererName) {
		this.answererName = answererName;
	}

	public int getAnswererEnterpriseId() {
		return answererEnterpriseId;
	}

	public void setAnswererEnterpriseId(int answererEnterpriseId) {
		this.answererEnterpriseId = answererEnterpriseId;
	}

	public String getAnswererEnterpriseName() {
		return answererEnterpriseName;
	}

	public void setAnswererEnterpriseName(String answererEnterpriseName) {
		this.answererEnterpriseName = answererEnterpriseName;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public int getBeginTimestamp() {
		return beginTimestamp;
	}

	public void setBeginTimestamp(int beginTimestamp) {
		this.beginTimestamp = beginTimestamp;
	}

	public int getEndTimestamp() {
		return endTimestamp;
	}

	public void setEndTimestamp(int endTimestamp) {
		this.endTimestamp = endTimestamp;
	}


	public Integer getSingleCorrectNum() {
		return singleCorrectNum;
	}

	public void setSingleCorrectNum(Integer singleCorrectNum) {
		this.singleCorrectNum = singleCorrectNum;
	}

	public Integer getSingleScore() {
		return singleScore;
	}

	public void setSingleScore(Integer singleScore) {
		this.singleScore = singleScore;
	}

	public Integer getMultipleCorrectNum() {
		return multipleCorrectNum;
	}

	public void setMultipleCorrectNum(Integer multipleCorrectNum) {
		this.multipleCorrectNum = multipleCorrectNum;
	}

	public Integer getMultipleScore() {
		return multipleScore;
	}

	public void setMultipleScore(Integer multipleScore) {
		this.multipleScore = multipleScore;
	}

	public Integer getTfCorrectNum() {
		return tfCorrectNum;
	}

	public void setTfCorrectNum(Integer tfCorrectNum) {
		this.tfCorrectNum = tfCorrectNum;
	}

	public Integer getTfScore() {
		return tfScore;
	}

	public void setTfScore(Integer tfScore) {
		this.tfScore = tfScore;
	}
	
	
}
