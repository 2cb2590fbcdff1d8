package com.lorvavo.fwk.delivery.entity;

import com.lorvavo.fwk.common.entity.ISite;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Lecture seule d'un ensemble de prestation de service atomique
 */
public interface IServiceTransport extends Serializable {

	/**
	 * Type de livraison vers un domicile
	 */
	public static final int DOMICILE = 1;
	/**
	 * Type de livraison vers un magasin
	 */
	public static final int MAGASIN = 2;
	/**
	 * Type de livraison vers un relais colis
	 */
	public static final int RELAIS_COLIS = 3;

	/**
	 * Retourne un ID technique associe a la zone de service de transport
	 * 
	 * @return de preference non null
	 */
	public Long getServiceTransportZoneId();

	/**
	 * Retourne le delai d'expedition
	 * 
	 * @return valeur possiblement negative ou non representatif
	 */
	public Integer getPeriod();

	/**
	 * Retourne le service de livraison associe a cette zone (CHRONPOST,
	 * SOGEPOST...)
	 * 
	 * @return id de service associe, jamais null, ni 0 ni valeur negative
	 */
	public Integer getTransporterId();
	
	/**
	 * Retourne un ensemble de description pour cette zone (une description par langue)
	 * @return la map des descriptions
	 */
	public Map<Long, String> getServiceTransportDescription();

	/**
	 * This is the shipping fee formula. The javadoc of getTotalFrais says it is combined with the
	 * preparation fee formula.
	 */
	public String getFormuleFraisExpedition();

	public String getFormuleFraisPreparation();

	/**
	 * The weight, volume and cart amount bounds come in min and max pairs. Each is a boxed
	 * BigDecimal, so a null bound must be handled before comparing.
	 */
	public BigDecimal getRuleWeightMin();

	public BigDecimal getRuleWeightMax();

	public BigDecimal getRuleCartVolumeMin();

	public BigDecimal getRuleCartVolumeMax();

	public BigDecimal getRuleCartAmountMin();

	public BigDecimal getRuleCartAmountMax();

	public String getCodeService();

	/**
	 * These are the ids of the logistic classes this zone serves, of the same kind returned by the
	 * entree category lookup in the DAO.
	 */
	public List<Long> getLogisticsClass();

	/**
	 * These are the country zones whose getSitesId() is used to resolve getSite().
	 */
	public List<IZoneCountry> getCountryZones();

	public Integer getModeTransportId();

	/**
	 * This is a boxed Boolean, so unboxing a null value throws a NullPointerException.
	 */
	public Boolean getActive();

	/**
	 * Retourne le Zone Id du service de transport
	 * 
	 * @return un entier
	 */
	public Integer getZoneId();

	public Integer getTvaId();

	/**
	 * findAllServiceTransport selects zones by this store id.
	 */
	public Long getStoreId();
	
	/**
	 * Retourne le transporteur associe a cette zone
	 * @return un transporteur non null
	 */
	ITransporter getTransporter() ;
	
	/**
	 * Calcul le prix total pour cette zone
	 * Le prix prend en compte ceux associes a cette zone {@link #getFormuleFraisExpedition()} et {@link #getFormuleFraisPreparation()}
	 * @return une valeur decimale positive
	 */
	BigDecimal getTotalFrais() ;
	
	/**
	 * This is the address set through setDeliveryAddress, so it is null until something sets it.
	 */
	IDeliveryAddress getDeliveryAddress();
	
	void setDeliveryAddress(IDeliveryAddress deliveryAdress);
	
	/**
	 * Retourne la date de livraison
	 * @return date de livraison si celle ci a ete definie
	 */
	public Date getDeliveryDate() ;

	/**
	 * Positionne la date de livraison
	 * @param deliveryDate date de livraison
	 */
	public void setDeliveryDate(Date deliveryDate) ;
		
	/**
	 * L'objet Site qui a ete compris parmi le ensemble des {@link IZoneCountry#getSitesId()}
	 * de cette zone suite aux aux coordonnees GPS specifiees
	 * @return <code>null</code> si les coordonnees ne sont pas renseignees
	 * ou si aucun site de la liste des {@link IZoneCountry#getSitesId()} n'a ete trouve suite a geocodage
	 * @see IZoneCountry#getSitesId()
	 */
	ISite getSite();

}
