package com.lorvavo.fwk.delivery.entity;

import java.util.Map;

/**
 * In the DAO, the description map is keyed by language id and holds the wording for that language.
 */
public interface IDeliveryMode {
	/**
	 * Retourne l'id technique du mode de livraison
	 * 
	 * @return Integer
	 */
	public Integer getDeliveryModeId();

	/**
	 * Retourne le libellé du delivery mode
	 * 
	 * @return String
	 */
	public String getLabel();

	/**
	 * Retourne la description du mode de transport
	 * 
	 * @return Map contenant les descriptions du mode de transport
	 */
	public Map<Long, String> getDescriptions();
}
