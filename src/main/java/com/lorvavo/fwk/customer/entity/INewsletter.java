/*
 * Serializable newsletter with id, libelle and store id, holding a theme list and a description
 * list.
 */
package com.lorvavo.fwk.customer.entity;

import java.io.Serializable;
import java.util.List;

public interface INewsletter extends Serializable {
	public Long getId();

	public String getLibelle();

	public List<IThemeNewsletter> getThemes();

	public Long getStoreId();

	public List<IDescriptionNewsletter> getDescriptions();
}
