/*
 * Groups one rating and one comment under the criterion they share.
 */
package com.lorvavo.fwk.review.entity;

public interface IRatingAndCommentCouple {

	IOptionOrNote getRating();

	IComment getComment();

	ICriterion getCriterion();

}
