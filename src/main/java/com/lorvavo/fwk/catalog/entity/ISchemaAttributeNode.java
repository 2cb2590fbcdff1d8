/*
 * Places one attribute in a schema node with a position and a discriminatory flag.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;

public interface ISchemaAttributeNode extends Serializable {

	Long getSchemaAttributeNodeId();

	Integer getPosition();

	Boolean getDiscriminatory();

	IAttribute getAttribute();

}
