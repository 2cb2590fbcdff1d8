package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IDescription;

/**
 * Champs de description communs aux catalogues et aux catégories, pour une langue (langId) :
 * titre, description, bannière, image de fond et URL d'alias. Les setters stockent les valeurs
 * telles quelles et chaque champ peut être null.
 */
public class Description implements IDescription {

	private static final long	serialVersionUID	= 1L;

	protected Long				langId;
	protected String			title;
	protected String			description;
	protected String			banner;
	protected String			backgroundPicture;
	protected String			aliasUrl;

	public Description() {
		super();
	}

	@Override
	public Long
	getLangId() {
		// Descriptions are kept in maps keyed by language id (queryForMap on "langId"), so this is
		// expected to match the key the description is stored under.
		return langId;
	}

	public void
	setLangId(Long langId) {
		this.langId = langId;
	}

	@Override
	public String
	getTitle() {
		return title;
	}

	public void
	setTitle(String title) {
		this.title = title;
	}

	@Override
	public String
	getDescription() {
		return description;
	}

	public void
	setDescription(String description) {
		this.description = description;
	}

	@Override
	public String
	getBanner() {
		return banner;
	}

	public void
	setBanner(String banner) {
		this.banner = banner;
	}

	@Override
	public String
	getBackgroundPicture() {
		return backgroundPicture;
	}

	public void
	setBackgroundPicture(String backgroundPicture) {
		this.backgroundPicture = backgroundPicture;
	}

	@Override
	public String
	getAliasUrl() {
		return aliasUrl;
	}

	public void
	setAliasUrl(String aliasUrl) {
		this.aliasUrl = aliasUrl;
	}

}
