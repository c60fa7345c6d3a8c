/*
 * Records one like on an entity: who gave it and when, along with extra display fields about the
 * liker and the liked entity. All fields are plain values with getters and setters and no checks.
 */
package com.bc.xcdx.model;

/**
 * @类 功 能: 赞
 */
public class Digg {

	protected int diggId;
	/**
	 * The ids and diggTime are primitive ints and read as 0 when unset, while entityOwnerId is an
	 * Integer and may stay null.
	 */
	protected int entityId;
	protected int diggerId;
	protected int diggTime;
	/**
	 * @Fields { 除赞外其它数据 }
	 */
	protected String diggerPortrait;
	protected Integer entityOwnerId;
	protected String entityTitle;
	/**
	 * This field has the same short type as the MODE_ constants in EntityType, and setEntityMode
	 * accepts any value.
	 */
	protected short entityMode;

	protected String diggerName;

	public int getDiggId() {
		return diggId;
	}

	public void setDiggId(int diggId) {
		this.diggId = diggId;
	}

	public short getEntityMode() {
		return entityMode;
	}

	public void setEntityMode(short entityMode) {
		this.entityMode = entityMode;
	}

	public int getEntityId() {
		return entityId;
	}

	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}

	public int getDiggerId() {
		return diggerId;
	}

	public void setDiggerId(int diggerId) {
		this.diggerId = diggerId;
	}

	public int getDiggTime() {
		return diggTime;
	}

	public void setDiggTime(int diggTime) {
		this.diggTime = diggTime;
	}

	public String getDiggerPortrait() {
		return diggerPortrait;
	}

	public void setDiggerPortrait(String diggerPortrait) {
		this.diggerPortrait = diggerPortrait;
	}

	public Integer getEntityOwnerId() {
		return entityOwnerId;
	}

	public void setEntityOwnerId(Integer entityOwnerId) {
		this.entityOwnerId = entityOwnerId;
	}

	public String getEntityTitle() {
		return entityTitle;
	}

	public void setEntityTitle(String entityTitle) {
		this.entityTitle = entityTitle;
	}

	public String getDiggerName() {
		return diggerName;
	}

	public void setDiggerName(String diggerName) {
		this.diggerName = diggerName;
	}


}
