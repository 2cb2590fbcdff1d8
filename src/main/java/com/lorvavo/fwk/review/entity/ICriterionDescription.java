/*
 * Read-only contract for a criterion's descriptive text, tied to a criterion id and a language id.
 */
package com.lorvavo.fwk.review.entity;

import java.io.Serializable;

public interface ICriterionDescription extends Serializable {
	
	public String getText();
	
	public Long getCriterionId();
	
	public Long getLangueId();
	
	public Long getId();
	
	
	

}
