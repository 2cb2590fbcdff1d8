/*
 * Mutable bean implementing ISummaryPerObject, with a setter for each field so they can be filled
 * one by one. criterion and criterionId are stored separately and never kept in step, and count
 * and reviewCount are independent fields.
 */
package com.lorvavo.fwk.review.entity.impl;

import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;

public class SummaryPerObject implements ISummaryPerObject {

	protected Long id;

	protected Integer count;

	/**
	 * Stored as Long while count and reviewCount are Integer. All three start null rather than
	 * zero, so callers must check for null before doing arithmetic with them.
	 */
	protected Long sum;

	protected Long objectInstanceId;

	protected ICriterion criterion;

	protected Long objectClassId;

	protected Long criterionId;

	protected Integer reviewCount;

	public Long getCriterionId() {
		return criterionId;
	}

	public void setCriterionId(Long criterionId) {
		this.criterionId = criterionId;
	}

	public Long getObjectClassId() {
		return objectClassId;
	}

	public void setObjectClassId(Long objectClassId) {
		this.objectClassId = objectClassId;
	}

	public ICriterion getCriterion() {
		return criterion;
	}

	public void setCriterion(ICriterion criterion) {
		this.criterion = criterion;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Long getSum() {
		return sum;
	}

	public void setSum(Long sum) {
		this.sum = sum;
	}

	public Long getObjectInstanceId() {
		return objectInstanceId;
	}

	public void setObjectInstanceId(Long objectInstanceId) {
		this.objectInstanceId = objectInstanceId;
	}

	public Integer getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(Integer reviewCount) {
		this.reviewCount = reviewCount;
	}

}
