package com.lorvavo.fwk.web.clientArea.entity.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Form state for a return request. The three maps are keyed by the same Long per item, so one
 * item's flag, cause and quantity must use one key.
 */
public class ReturnDemandForm {

	/**
	 * Starts empty rather than null. It becomes null only if a setter is given null. HashMap
	 * accepts a null key and null values.
	 */
	Map<Long, Boolean> isItemReturnedMap = new HashMap<Long, Boolean>();
	Map<Long, Long> returnCauseIdForItemsMap = new HashMap<Long, Long>();
	Map<Long, Long> returnedQuantityForItemsMap = new HashMap<Long, Long>();
	/**
	 * A single cause held apart from the per-item causes in returnCauseIdForItemsMap. It is null
	 * until set.
	 */
	Long returnCauseId = null;

	
	/**
	 * @return le isItemReturnedMap
	 */
	public Map<Long, Boolean> getIsItemReturnedMap() {
		return isItemReturnedMap;
	}

	/**
	 * @param isItemReturnedMap le isItemReturnedMap à définir
	 */
	public void setIsItemReturnedMap(Map<Long, Boolean> isItemReturnedMap) {
		this.isItemReturnedMap = isItemReturnedMap;
	}

	/**
	 * @return le  returnCauseIdForItemsMap
	 */
	public Map<Long, Long> getReturnCauseIdForItemsMap() {
		return returnCauseIdForItemsMap;
	}

	/**
	 * @param  returnCauseIdForItemsMap le  returnCauseIdForItemsMap à définir
	 */
	public void setReturnCauseIdForItemsMap(
			Map<Long, Long> returnCauseIdForItemsMap) {
		this.returnCauseIdForItemsMap = returnCauseIdForItemsMap;
	}

	/**
	 * @return le returnedQuantityForItemsMap
	 */
	public Map<Long, Long> getReturnedQuantityForItemsMap() {
		return returnedQuantityForItemsMap;
	}

	/**
	 * @param returnedQuantityForItemsMap le returnedQuantityForItemsMap à définir
	 */
	public void setReturnedQuantityForItemsMap(
			Map<Long, Long> returnedQuantityForItemsMap) {
		this.returnedQuantityForItemsMap = returnedQuantityForItemsMap;
	}

	/**
	 * @return le returnCauseId
	 */
	public Long getReturnCauseId() {
		return returnCauseId;
	}

	/**
	 * @param returnCauseId le returnCauseId à définir
	 */
	public void setReturnCauseId(Long returnCauseId) {
		this.returnCauseId = returnCauseId;
	}
}
