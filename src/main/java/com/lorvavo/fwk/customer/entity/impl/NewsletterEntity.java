/*
 * Mutable holder for a newsletter: id, libelle, store id, and two lists, one of themes and one of
 * descriptions, all starting null and passed through accessors without any checks.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;
import com.lorvavo.fwk.customer.entity.INewsletter;
import com.lorvavo.fwk.customer.entity.IThemeNewsletter;

import java.util.List;

public class NewsletterEntity implements INewsletter {

	protected Long									id;
	protected String								libelle;
	/**
	 * Both list fields keep the reference the setter receives, and the getters return that same
	 * list, so changes made through either side are shared.
	 */
	protected List<IThemeNewsletter>				themes;

	protected Long									storeId;

	protected List<IDescriptionNewsletter>			descriptions;

	public void setId(Long newId) {
		this.id = newId;
	}

	@Override
	public Long getId() {
		return this.id;
	}

	public void setLibelle(String newLibelle) {
		this.libelle = newLibelle;
	}

	@Override
	public String getLibelle() {
		return this.libelle;
	}

	@Override
	public List<IThemeNewsletter> getThemes() {
		return themes;
	}

	public void setThemes(List<IThemeNewsletter> themes) {
		this.themes = themes;
	}

	@Override
	public Long getStoreId() {
		return this.storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	@Override
	public List<IDescriptionNewsletter> getDescriptions() {
		return this.descriptions;
	}

	public void setDescriptions(List<IDescriptionNewsletter> descr) {
		this.descriptions = descr;
	}

}
