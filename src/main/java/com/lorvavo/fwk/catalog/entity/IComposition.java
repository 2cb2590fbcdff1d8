/*
 * Links to another catalog entry with a composition type, position and quantity.
 */
package com.lorvavo.fwk.catalog.entity;

public interface IComposition {

	Integer getCompositionTypeId();

	Integer getPosition();

	Integer getQuantity();

	ICatalogEntry getCatalogEntry();

}
