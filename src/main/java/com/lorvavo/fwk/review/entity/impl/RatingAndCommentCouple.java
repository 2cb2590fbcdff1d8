/*
 * Mutable holder implementing IRatingAndCommentCouple that groups one rating, one comment and
 * their criterion. It keeps the three references exactly as set, any of them may be null, and it
 * does not relate them to one another.
 */
package com.lorvavo.fwk.review.entity.impl;

import com.lorvavo.fwk.review.entity.IComment;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IRatingAndCommentCouple;

public class RatingAndCommentCouple implements IRatingAndCommentCouple {

	protected IOptionOrNote rating;
	protected IComment comment;
	protected ICriterion criterion;

	@Override
	public IOptionOrNote getRating() {
		return rating;
	}

	public void setRating(IOptionOrNote rating) {
		this.rating = rating;
	}

	@Override
	public IComment getComment() {
		return comment;
	}

	public void setComment(IComment comment) {
		this.comment = comment;
	}

	@Override
	public ICriterion getCriterion() {
		return criterion;
	}

	public void setCriterion(ICriterion criterion) {
		this.criterion = criterion;
	}

}
