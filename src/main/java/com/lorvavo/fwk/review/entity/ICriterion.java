/*
 * Read-only contract for a review criterion: its usage flags, label, description and the list of
 * options or notes it offers.
 */
package com.lorvavo.fwk.review.entity;

import java.io.Serializable;
import java.util.List;

public interface ICriterion extends Serializable {
	
	/**
	 * 
	 * @return the criterion id
	 */
	public Long getId();
	
	public boolean isGeneral();
	
	public boolean isRecoUsage();
	
	public boolean hasRating();
	
	public boolean hasComment();
	
	public boolean isGenerated();
	
	public List<IOptionOrNote> getOptionOrNotes();
	
	public String getLabel();
	
	public ICriterionDescription getCriterionDescription();
	
	public boolean getHasComment();
	
	public boolean getHasRating();
}
