/*
 * Mutable bean implementing IObjectClass. Its three Long fields start null and change only through
 * the setters.
 */
package com.lorvavo.fwk.review.entity.impl;

import com.lorvavo.fwk.review.entity.IObjectClass;

public class ObjectClass implements IObjectClass {

	/**
	 * This is the value Review's constructor copies into its objectClassId; it is separate from
	 * classId.
	 */
	protected Long id;

	protected Long classId;

	protected Long subClassId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getClassId() {
		return classId;
	}

	public void setClassId(Long classId) {
		this.classId = classId;
	}

	public Long getSubClassId() {
		return subClassId;
	}

	public void setSubClassId(Long subClassId) {
		this.subClassId = subClassId;
	}

}
