/*
 * Read-only contract for an object class, given by its own id plus a class id and a sub-class id.
 */
package com.lorvavo.fwk.review.entity;

import java.io.Serializable;

public interface IObjectClass extends Serializable {
	
	public Long getClassId();
	
	public Long getSubClassId();
	
	public Long getId();

}
