/*
 * Read-only view of a comment: its text, the criterion it answers with that criterion's id, and
 * the review it belongs to.
 */
package com.lorvavo.fwk.review.entity;

import java.io.Serializable;

public interface IComment extends Serializable {

	public abstract String getText();

	public abstract ICriterion getCriterion();

	public abstract Long getCriterionId();

	public abstract IReview getReview();

}
