/*
 * Serializable newsletter label for one language, keyed by newsletterId and langueId.
 */
package com.lorvavo.fwk.customer.entity;

import java.io.Serializable;

public interface IDescriptionNewsletter extends Serializable {
	public Long getId();

	public String getLibelle();

	public Long getNewsletterId();

	public Long getLangueId();
}
