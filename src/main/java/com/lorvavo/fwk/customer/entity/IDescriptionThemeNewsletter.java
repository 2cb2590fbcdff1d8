/*
 * Serializable newsletter theme label for one language; exposes both getThemeNewsletter() and
 * getThemeNewsletterId().
 */
package com.lorvavo.fwk.customer.entity;

import java.io.Serializable;

public interface IDescriptionThemeNewsletter extends Serializable {
	public Long getId();

	public String getLibelle();

    public IThemeNewsletter getThemeNewsletter();

	public Long getLangueId();

    public Long getThemeNewsletterId();
}
