/*
 * Read-only contract for one selectable option or note of a criterion: an integer value, a label,
 * the owning criterion and its id, and a description.
 */
package com.lorvavo.fwk.review.entity;

import java.io.Serializable;

public interface IOptionOrNote extends Serializable {

	public Long getId();

	public Integer getValue();

	public String getLabel();

	public ICriterion getCriterion();

	public Long getCriterionId();

	public IOptionOrNoteDescription getOptionOrNoteDescription();
}
