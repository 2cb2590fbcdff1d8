/*
 * Mutable criterion bean implementing ICriterion, filled through its setters. Each boolean field
 * is false until set, and id, label, description and the options list start null.
 */
package com.lorvavo.fwk.review.entity.impl;

import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.ICriterionDescription;
import com.lorvavo.fwk.review.entity.IOptionOrNote;

import java.util.List;

public class Criterion implements ICriterion {

	protected Long id;

	protected boolean general;

	protected boolean recoUsage;

	protected boolean hasComment;

	protected boolean hasRating;

	protected boolean generated;

	protected String label;

	protected ICriterionDescription criterionDescription;

	/**
	 * The setter stores the list reference as given and the getter returns that same reference, so
	 * a caller's changes to the list show up here.
	 */
	protected List<IOptionOrNote> optionOrNotes;

	public List<IOptionOrNote> getOptionOrNotes() {
		return optionOrNotes;
	}

	public void setOptionOrNotes(List<IOptionOrNote> optionOrNotes) {
		this.optionOrNotes = optionOrNotes;
	}

	public ICriterionDescription getCriterionDescription() {
		return criterionDescription;
	}

	public void setCriterionDescription(ICriterionDescription criterionDescription) {
		this.criterionDescription = criterionDescription;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isGeneral() {
		return general;
	}

	public void setGeneral(boolean general) {
		this.general = general;
	}

	public boolean isRecoUsage() {
		return recoUsage;
	}

	public void setRecoUsage(boolean recoUsage) {
		this.recoUsage = recoUsage;
	}

	public boolean isGenerated() {
		return generated;
	}

	public void setGenerated(boolean generated) {
		this.generated = generated;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * hasComment and getHasComment read the same field, so the two always agree. The get-prefixed
	 * form is what JavaBeans property lookup finds for a property named hasComment.
	 */
	public boolean hasComment() {
		return hasComment;
	}

	public void setHasComment(boolean hasComment) {
		this.hasComment = hasComment;
	}

	/**
	 * hasRating and getHasRating likewise read one field, so setHasRating changes what both
	 * return.
	 */
	public boolean hasRating() {
		return hasRating;
	}

	public void setHasRating(boolean hasRating) {
		this.hasRating = hasRating;
	}

	@Override
	public boolean getHasComment() {
		return hasComment;
	}

	@Override
	public boolean getHasRating() {
		return hasRating;
	}

}
