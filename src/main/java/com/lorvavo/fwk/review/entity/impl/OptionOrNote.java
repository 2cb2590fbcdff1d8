package com.lorvavo.fwk.review.entity.impl;

import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IOptionOrNoteDescription;

/**
 * Plain bean. The criterion is known by criterionId; the criterion object and the description in a
 * language are only filled in by the services that need them. value may be null.
 */
public class OptionOrNote implements IOptionOrNote {

	private static final long serialVersionUID = 1L;

	protected Long id;

	protected Integer value;

	protected String label;

	protected Long criterionId;

	protected ICriterion criterion;

	protected IOptionOrNoteDescription optionOrNoteDescription;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Long getCriterionId() {
		return criterionId;
	}

	public void setCriterionId(Long criterionId) {
		this.criterionId = criterionId;
	}

	public ICriterion getCriterion() {
		return criterion;
	}

	public void setCriterion(ICriterion criterion) {
		this.criterion = criterion;
	}

	public IOptionOrNoteDescription getOptionOrNoteDescription() {
		return optionOrNoteDescription;
	}

	public void setOptionOrNoteDescription(IOptionOrNoteDescription optionOrNoteDescription) {
		this.optionOrNoteDescription = optionOrNoteDescription;
	}

}
