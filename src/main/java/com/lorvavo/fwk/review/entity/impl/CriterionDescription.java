/*
 * Holds one criterion's text in one language, linked to its criterion and language only by the
 * criterionId and langueId values, not by object references.
 */
package com.lorvavo.fwk.review.entity.impl;

import com.lorvavo.fwk.review.entity.ICriterionDescription;

/**
 * Plain bean of the text of a criterion in one language, read by CriterionDaoImpl.
 */
public class CriterionDescription implements ICriterionDescription {

	private static final long serialVersionUID = 1L;

	/**
	 * Own key of this description, separate from criterionId.
	 */
	protected Long id;

	protected String text;

	protected Long criterionId;

	protected Long langueId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Long getCriterionId() {
		return criterionId;
	}

	public void setCriterionId(Long criterionId) {
		this.criterionId = criterionId;
	}

	public Long getLangueId() {
		return langueId;
	}

	public void setLangueId(Long langueId) {
		this.langueId = langueId;
	}

}
