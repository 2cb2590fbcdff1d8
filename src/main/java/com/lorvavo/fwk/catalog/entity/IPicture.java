/*
 * Serializable picture with a path, a format biz string, a view number, and descriptions in a map
 * keyed by Long.
 */
package com.lorvavo.fwk.catalog.entity;

import java.io.Serializable;
import java.util.Map;

public interface IPicture extends Serializable {

	Long getPictureId();

	String getPath();

	String getFormatBiz();

	Integer getViewNumber();

	Map<Long, IPictureDescription> getPicturesDescriptions();

}
