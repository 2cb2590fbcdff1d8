/*
 * Read-only contract for an aggregate kept per object instance, object class and criterion. It
 * holds a sum, a count and a review count, plus the criterion itself.
 */
package com.lorvavo.fwk.review.entity;

import java.io.Serializable;

public interface ISummaryPerObject extends Serializable {

	/**
	 * 
	 * @return the summaryPerObject id
	 */
	public Long getId();

	public Long getSum();

	public Long getObjectClassId();

	public Integer getCount();

	public Long getObjectInstanceId();

	public ICriterion getCriterion();

	public Long getCriterionId();

	public Integer getReviewCount();
}
