package com.lorvavo.fwk.review.entity.impl;

import com.lorvavo.fwk.review.entity.IReviewStatus;

/**
 * Plain bean of a status (StatusEnum gives the ids), read by StatusDaoImpl.
 */
public class ReviewStatus implements IReviewStatus {

	private static final long serialVersionUID = 1L;

	protected Long id;

	protected String label;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
