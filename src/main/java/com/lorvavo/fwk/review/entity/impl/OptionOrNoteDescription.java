/*
 * Holds one option's text in one language with its status; it has no id field of its own and is
 * linked only through optionOrNoteId and langueId.
 */
package com.lorvavo.fwk.review.entity.impl;

import com.lorvavo.fwk.review.entity.IOptionOrNoteDescription;
import com.lorvavo.fwk.review.entity.IReviewStatus;

/**
 * Plain bean of the text of an option in one language, with its status, read by OptionOrNoteDaoImpl.
 */
public class OptionOrNoteDescription implements IOptionOrNoteDescription {

	private static final long serialVersionUID = 1L;

	protected String text;

	/**
	 * Kept as an IReviewStatus object rather than an id; null until setStatus is called.
	 */
	protected IReviewStatus status;

	protected Long optionOrNoteId;

	protected Long langueId;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public IReviewStatus getStatus() {
		return status;
	}

	public void setStatus(IReviewStatus status) {
		this.status = status;
	}

	public Long getOptionOrNoteId() {
		return optionOrNoteId;
	}

	public void setOptionOrNoteId(Long optionOrNoteId) {
		this.optionOrNoteId = optionOrNoteId;
	}

	public Long getLangueId() {
		return langueId;
	}

	public void setLangueId(Long langueId) {
		this.langueId = langueId;
	}

}
