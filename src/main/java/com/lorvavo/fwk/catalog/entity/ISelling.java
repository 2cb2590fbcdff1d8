/*
 * Links a catalog entry as a selling of a given type and position.
 */
package com.lorvavo.fwk.catalog.entity;

public interface ISelling {

	Integer getSellingTypeId();

	Integer getPosition();

	ICatalogEntry getCatalogEntry();

}
