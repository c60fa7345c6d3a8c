/*
 * Read-only description of one exam pool as the client receives it: name, description and issuing
 * enterprise, total and passing scores, and for each question type (single choice, multiple
 * choice, true/false) a question count paired with a per-question score. It also carries the
 * current user's own state, whether they have sat it and their paper, alongside counts of people
 * who sat and passed.
 */
package com.bc.xcdx.model;

/**
 * 考试(题库): 各题型题数与每题分数, 及本人的试卷
 */
public class ExamPool {

	protected int examPoolId;
	protected String poolName;
	protected String description;
	protected String createEnterpriseName;
	protected int totalScore;
	protected int passingScore; // 及格分
	/**
	 * Each count goes with the per-score field that follows it; for example singleChoiceNum goes
	 * with singlePerScore.
	 */
	protected int singleChoiceNum;
	protected int singlePerScore;
	protected int multipleChoiceNum;
	protected int multiplePerScore;
	protected int tfQuestionNum;
	protected int tfQuestionPerScore;
	protected int endTime; // 截止时间(秒)
	protected short isAlreadyExam; // 1-已考试
	protected int examPeopleNum;
	protected int passPeopleNum;
	protected ExamPaper examPaper; // 本人的试卷

	public int getExamPoolId() {
		return examPoolId;
	}

	public String getPoolName() {
		return poolName;
	}

	public String getDescription() {
		return description;
	}

	public String getCreateEnterpriseName() {
		return createEnterpriseName;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public int getPassingScore() {
		return passingScore;
	}

	public int getSingleChoiceNum() {
		return singleChoiceNum;
	}

	public int getSinglePerScore() {
		return singlePerScore;
	}

	public int getMultipleChoiceNum() {
		return multipleChoiceNum;
	}

	public int getMultiplePerScore() {
		return multiplePerScore;
	}

	public int getTfQuestionNum() {
		return tfQuestionNum;
	}

	public int getTfQuestionPerScore() {
		return tfQuestionPerScore;
	}

	public int getEndTime() {
		return endTime;
	}

	public short getIsAlreadyExam() {
		return isAlreadyExam;
	}

	public int getExamPeopleNum() {
		return examPeopleNum;
	}

	public int getPassPeopleNum() {
		return passPeopleNum;
	}

	public ExamPaper getExamPaper() {
		return examPaper;
	}

}
