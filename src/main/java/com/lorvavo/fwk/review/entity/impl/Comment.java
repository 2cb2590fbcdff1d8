/*
 * Mutable comment bean implementing IComment, with a setter for each field and an extra id. The
 * criterion object and criterionId are stored separately, and only the three-argument constructor
 * derives one from the other.
 */
package com.lorvavo.fwk.review.entity.impl;

import com.lorvavo.fwk.review.entity.IComment;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.IReview;

public class Comment implements IComment {

	protected Long id;
	protected String text;
	protected IReview review;
	protected ICriterion criterion;
	protected Long criterionId;

	public Comment() {
		// Empty constructor
	}

	/**
	 * Copies the criterion's id into criterionId so the two agree at creation. A null criterion
	 * leaves criterionId null.
	 */
	public Comment(String text, ICriterion criterion, IReview review) {
		super();
		this.text = text;
		this.criterion = criterion;
		this.review = review;
		if (criterion != null) {
			this.criterionId = criterion.getId();
		}
	}

	public Long getCriterionId() {
		return criterionId;
	}

	public void setCriterionId(Long criterionId) {
		this.criterionId = criterionId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public IReview getReview() {
		return review;
	}

	public void setReview(IReview review) {
		this.review = review;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ICriterion getCriterion() {
		return criterion;
	}

	/**
	 * Only the object is replaced here; criterionId keeps its old value until setCriterionId is
	 * called.
	 */
	public void setCriterion(ICriterion criterion) {
		this.criterion = criterion;
	}

}
