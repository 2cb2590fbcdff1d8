/*
 * Read-only contract for the text of an option or note in one language, with a status and the id
 * of the option or note it describes.
 */
package com.lorvavo.fwk.review.entity;

import java.io.Serializable;

public interface IOptionOrNoteDescription extends Serializable {

	public String getText();

	public IReviewStatus getStatus();

	public Long getOptionOrNoteId();

	public Long getLangueId();

}
