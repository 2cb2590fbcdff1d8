package com.lorvavo.fwk.web.merchandising.entity;

/**
 * One step of the category breadcrumb of a product list or a search: the category label and, as
 * its link, the id of the selected facet value.
 */
public class Breadcrumb {

	protected String libelle;
	protected String url;

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
