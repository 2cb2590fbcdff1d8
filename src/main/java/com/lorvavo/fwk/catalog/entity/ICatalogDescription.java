package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;

/**
 * One language's catalog text; the text fields come from IDescription.
 */
public interface ICatalogDescription extends Serializable, IDescription {

	Long getCatalogDescriptionId();

}
