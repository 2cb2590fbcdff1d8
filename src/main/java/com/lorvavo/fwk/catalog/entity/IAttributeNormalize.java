/*
 * Read view of an attribute by id and biz string, with its descriptions and a list of normalized
 * values, each of which can hold child values.
 */
package com.lorvavo.fwk.catalog.entity;

import java.util.List;
import java.util.Map;

public interface IAttributeNormalize {

	List<IAttributeValueNormalize> getAttributeNormalizeValues();

	Long getAttributeId();

	String getAttributeBiz();

	Map<Long, IAttributeDescription> getAttributeDescriptions();
}
