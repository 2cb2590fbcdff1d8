/*
 * Serializable theme entry with id and libelle, as listed by INewsletter.getThemes.
 */
package com.lorvavo.fwk.customer.entity;

import java.io.Serializable;

public interface IThemeNewsletter extends Serializable {
	public Long getId();

	public String getLibelle();
}
