/*
 * Category text per language that adds its own id, a PublicationStatus and a boolean published
 * check to the IDescription fields.
 */
package com.lorvavo.fwk.catalog.entity;

import com.lorvavo.fwk.catalog.enumeration.PublicationStatus;

import java.io.Serializable;

public interface ICategoryDescription extends Serializable, IDescription {

	Long getCategoryDescriptionId();

	PublicationStatus getPublicationStatus();

	boolean isPublished();

}
