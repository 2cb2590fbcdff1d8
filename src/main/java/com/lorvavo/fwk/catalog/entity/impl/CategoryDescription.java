/*
 * Category description that adds its own id and a publication status to the inherited Description
 * data. The status is set from a numeric id and read back either as an enum or as a published
 * flag.
 */
package com.lorvavo.fwk.catalog.entity.impl;

import com.lorvavo.fwk.catalog.entity.ICategoryDescription;
import com.lorvavo.fwk.catalog.enumeration.PublicationStatus;

public class CategoryDescription extends Description implements ICategoryDescription {
	 private static final long serialVersionUID = 1L;
	 protected Integer pubStatusId;
	 protected PublicationStatus publicationStatus;
	 private Long categoryDescriptionId;
	
	 @Override
	 public Long getCategoryDescriptionId() {
		return categoryDescriptionId;
	 }

	 public void setCategoryDescriptionId(Long categoryDescriptionId) {
		 this.categoryDescriptionId = categoryDescriptionId;
	 }

	 /**
	  * Converts the numeric id with PublicationStatus.valueOf and stores the resulting enum in
	  * publicationStatus, so getPublicationStatus and isPublished reflect this call.
	  */
	 public void setPubStatusId(Integer pubStatusId) {
		publicationStatus = PublicationStatus.valueOf(pubStatusId);
	 }

	 @Override
	 public PublicationStatus getPublicationStatus() {
		return publicationStatus;
	 }

	 @Override
	 public boolean isPublished() { 
		// Calling equals on the constant means a null status gives false instead of throwing.
		return PublicationStatus.PUBLISHED.equals(publicationStatus); 
	 }

}
