package com.lorvavo.fwk.review.entity;

import java.io.Serializable;

/**
 * Review copies getId() into its statusId at construction.
 */
public interface IReviewStatus extends Serializable {

	/**
	 * 
	 * @return the id in db
	 */
	public Long getId();

	/**
	 *
	 * @return the status Label
	 */
	public String getLabel();

}
