package com.lorvavo.fwk.delivery.entity;

import java.util.Map;

/**
 * Une entite de Transporter i.e. la description d'un transporteur
 */
public interface ITransporter {
	/**
	 * Retourne l'ID technique du transporteur
	 * 
	 * @return entier
	 */
	public Integer getTransporterId();

	/**
	 * Retourne le libelle du transporteur
	 * 
	 * @return le libelle
	 */
	public String getWording();

	/**
	 * Retourne le nom de la classe d'implementation du service de livraison
	 * associe
	 * 
	 * @return une chaine jamais null, ni empty
	 */
	public String getServiceBean();

	/**
	 * Retourne un ensemble de description associe au transporteur
	 * 
	 * @return la clef est l'id de la langue, la value la description
	 */
	public Map<Long, String> getTransporterDescriptions();
}
