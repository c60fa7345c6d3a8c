/*
 * Wraps a response: a portrait inside data, plus state and field errors.
 */
package com.bc.xcdx.model;

import java.util.List;

/**
 * 提取个人信息
 */
public class RefinedPersonInfo {
	
	public Portrait data;
	private int state;
	private List fieldErrors;
	
	public class Portrait{
		public String portrait;
	}
	

}
