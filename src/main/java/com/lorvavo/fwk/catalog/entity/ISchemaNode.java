/*
 * Serializable schema node with wording and a position, listing its attribute nodes and,
 * separately, discriminating attributes returned directly as IAttribute.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.List;

public interface ISchemaNode extends Serializable {

	Long getSchemaNodeId();

	String getWording();

	Integer getPosition();

	List<ISchemaAttributeNode> getSchemaAttributeNodes();

	List<IAttribute> getDiscriminatingAttributes();

}
