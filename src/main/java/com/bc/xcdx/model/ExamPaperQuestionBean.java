/*
 * Holds one question as it appears on a given answer sheet: its paper and question ids, type,
 * text, full score, order number, the submitted answer and its time, the score given, and its
 * options. Three template strings describe a section of each question type for display.
 */
package com.bc.xcdx.model;

import java.io.Serializable;
import java.util.List;

public class ExamPaperQuestionBean  implements Serializable{

	
	/**
	 * This class does not fill the brace placeholders; a caller replaces them. For example,
	 * singleChoiceNum 10, singlePerScore 2 and singleTotalScore 20 give 单选题10题，每题2分，共20分. Nothing
	 * checks that the total equals the count times the per-question score.
	 */
	public static final String TEMPLATE_SINGLE = 
			"单选题{singleChoiceNum}题，每题{singlePerScore}分，共{singleTotalScore}分";
	
	public static final String TEMPLATE_MULTIPLE = 
			"多选题{multipleChoiceNum}题，每题{multiplePerScore}分，共{multipleTotalScore}分";
	
	public static final String TEMPLATE_TF = 
			"判断题{tfQuestionNum}题，每题{tfQuestionPerScore}分，共{tfTotalScore}分";
	
	
	protected int examPaperId;
	
	protected int examQuestionId;
	
	protected short questionType;
	
	protected String question;

	//该题总分
	protected int questionScore;
	
	protected int orderNo;
	
	protected String answer;
	
	/**
	 * answerTimestamp is an Integer and may be null, while score is an int that defaults to 0.
	 * Nothing here keeps score within questionScore.
	 */
	protected Integer answerTimestamp;
	
	protected int score;
	
	
	/**
	 * 临时字段
	 */
	protected String typeDescription;
	
	/**
	 * 选项
	 */
	protected List<ExamQuestionOption> options;
	

	public int getExamPaperId() {
		return examPaperId;
	}

	public void setExamPaperId(int examPaperId) {
		this.examPaperId = examPaperId;
	}

	public int getExamQuestionId() {
		return examQuestionId;
	}

	public void setExamQuestionId(int examQuestionId) {
		this.examQuestionId = examQuestionId;
	}

	public short getQuestionType() {
		return questionType;
	}

	public void setQuestionType(short questionType) {
		this.questionType = questionType;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public int getQuestionScore() {
		return questionScore;
	}

	public void setQuestionScore(int questionScore) {
		this.questionScore = questionScore;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public Integer getAnswerTimestamp() {
		return answerTimestamp;
	}

	public void setAnswerTimestamp(Integer answerTimestamp) {
		this.answerTimestamp = answerTimestamp;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	public List<ExamQuestionOption> getOptions() {
		return options;
	}

	public void setOptions(List<ExamQuestionOption> options) {
		this.options = options;
	}
	
	
}
