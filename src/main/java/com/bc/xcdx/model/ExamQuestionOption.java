/*
 * Serializable holder for the text of one answer option of an exam question.
 */
package com.bc.xcdx.model;

import java.io.Serializable;

/**
 * 试题的一个选项
 */
public class ExamQuestionOption implements Serializable {

	protected String optionContent;

	public String getOptionContent() {
		return optionContent;
	}

}
