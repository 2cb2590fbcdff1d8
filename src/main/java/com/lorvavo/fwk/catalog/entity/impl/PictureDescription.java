/*
 * Plain mutable bean: every field starts null, each setter stores its argument unchanged and each
 * getter returns it, with no validation or default value.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.IPictureDescription;

/**
 * Textes d'une image dans une langue (langId) : texte alternatif, titre et commentaire.
 */
public class PictureDescription implements IPictureDescription {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifier of this text entry itself, kept apart from langId; it stays null until set.
	 */
	private Long              pictureDescriptionId;
	/**
	 * One language per instance, so a picture described in several languages needs one
	 * PictureDescription for each language.
	 */
	private Long              langId;
	private String            alternateText;
	private String            title;
	private String            comment;

	public PictureDescription() {
		super();
	}

	@Override
	public Long
	getPictureDescriptionId() {
		return pictureDescriptionId;
	}

	public void
	setPictureDescriptionId(Long pictureDescriptionId) {
		this.pictureDescriptionId = pictureDescriptionId;
	}

	@Override
	public Long
	getLangId() {
		return langId;
	}

	public void
	setLangId(Long langId) {
		this.langId = langId;
	}

	@Override
	public String
	getAlternateText() {
		return alternateText;
	}

	public void
	setAlternateText(String alternateText) {
		this.alternateText = alternateText;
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
	getComment() {
		return comment;
	}

	public void
	setComment(String comment) {
		this.comment = comment;
	}

}
