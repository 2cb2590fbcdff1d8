package com.lorvavo.fwk.delivery.entity;

/**
 * Coordinates here are Long, whereas IDeliveryAddress uses Double, so values must be converted
 * when moving between the two.
 */
public interface IDeliverySite {
	/**
	 * Retourne l'id technique du site impacté par la livraison
	 * 
	 * @return l'id du site concerné par la livraison
	 */
	public Long getSiteId();

	/**
	 * Retourne l'id technique du pays impacté par la livraison
	 * 
	 * @return un long représentant l'id du pays
	 */
	public Long getCountryId();

	/**
	 * Retourne la longitude du site impacté par la livraison
	 * 
	 * @return un long représentant la longitude
	 */
	public Long getLongitude();

	/**
	 * Retourne la latitude du site impacté par la livraison
	 * 
	 * @return un long représentant la latitude
	 */
	public Long getLatitude();
}
