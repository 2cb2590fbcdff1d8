/*
 * Serializable schema with an id, a type id and wording, holding a list of schema nodes.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.List;

public interface ISchema extends Serializable {

	Long getSchemaId();

	Long getSchemaTypeId();

	String getWording();

	List<ISchemaNode> getSchemaNodes();

}
