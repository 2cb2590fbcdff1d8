package com.lorvavo.fwk.delivery.entity;

import com.lorvavo.fwk.common.entity.ISite;

/**
 * Interface permettant d'accéder aux informations du prestataire de services de
 * livraison<br/>
 * Contient les informations de l'adresse de livraison du prestataire de
 * livraison
 */
public interface IDeliveryAddress {
	/**
	 * Obtenir le code postal: peut être null
	 * 
	 * @return le code postal. Peut être null
	 */
	public abstract String getZipCode();

	/**
	 * Obtenir l'id du pays de l'adresse du prestataire: peut être null
	 * 
	 * @return l'id du pays de l'adresse du prestataire. Peut être null
	 */
	public abstract Long getCountryId();

	/**
	 * Obtenir la latitude de la position géographique: peut être null
	 * 
	 * @return la latitude de la position géographique. Peut être null
	 */
	public abstract Double getLatitude();

	/**
	 * Obtenir la longitude de la position géographique: peut être null
	 * 
	 * @return la longitude de la position géographique. Peut être null
	 */
	public abstract Double getLongitude();

	/**
	 * Obtenir la distance en km par rapport à la position géographique
	 * concernée: peut être null
	 * 
	 * @return la distance en km par rapport à la position géographique
	 *         concernée. Peut être null
	 */
	public abstract Double getDistance();

	/**
	 * Obtenir l'id du magasin: peut être null. Si aucune information
	 * géographique (longitude ou latitude) n'est renseignée, l'id utilisateur
	 * est utilisé pour obtenir les informations géographiques
	 * 
	 * @return l'id du magasin Peut être null
	 */
	public abstract Long getUserMagasinId();

	/**
	 * Obtenir la 1ère adresse de livraison: peut être null
	 * 
	 * @return la 1ère adresse de livraison. Peut être null
	 */
	public abstract String getAddressLine1();

	/**
	 * Obtenir la 2ème adresse de livraison: peut être null
	 * 
	 * @return la 2ème adresse de livraison. Peut être null
	 */
	public abstract String getAddressLine2();

	/**
	 * Obtenir la 3ème adresse de livraison: peut être null
	 * 
	 * @return la 3ème adresse de livraison. Peut être null
	 */
	public abstract String getAddressLine3();

	/**
	 * Obtenir la 4ème adresse de livraison: peut être null
	 * 
	 * @return la 4ème adresse de livraison. Peut être null
	 */
	public abstract String getAddressLine4();

	/**
	 * obtenir le site géographique qui a été résolu à partir de l'adresse de
	 * livraison: peut être null
	 * 
	 * @return le site géographique qui a été résolu à partir de l'adresse de
	 *         livraison. Peut être null
	 */
	public abstract ISite getSite();

	/**
	 * setter du site géographique
	 * 
	 * @param site
	 *            le site géographique a affecté
	 */
	public abstract void setSite(ISite site);

	/**
	 * Obtenir le nom du pays concerné par la destination de livraison: peut
	 * être null (dans ce cas utiliser countryId)
	 * 
	 * @return le nom du pays concerné par la destination de livraison. Peut
	 *         être null
	 */
	public abstract String getCountryName();
	
	/**
	 * Retourne le nom de la ville associee de la livraison
	 * @return ce nom peut etre null
	 */
	public abstract String getCity();
	
	/**
	 * Retourne le prenom de la personne a livre au niveau de la livraison.
	 * @return ce prenom peut etre null
	 */
	public abstract String getFirstName() ;

	/**
	 * Retourne le nom de la personne a livre au niveau de la livraison.
	 * @return ce nom peut etre null
	 */
	public abstract String getLastName();
}
