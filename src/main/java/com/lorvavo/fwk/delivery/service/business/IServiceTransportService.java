package com.lorvavo.fwk.delivery.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.delivery.entity.IDeliveryAddress;
import com.lorvavo.fwk.delivery.entity.IDeliveryCart;
import com.lorvavo.fwk.delivery.entity.IDeliveryMode;
import com.lorvavo.fwk.delivery.entity.ILogicticCharacteristic;
import com.lorvavo.fwk.delivery.entity.IServiceTransport;

import java.util.List;
import java.util.Map;

/**
 * Service de gestion des services de transport
 */

public interface IServiceTransportService {

	/**
	 * Récuperation d'une map (clé de la correspondance de l'entite,entite) pour
	 * tous les services de transport du store
	 * 
	 * @param storeId le store courant
	 * @param ctx le contexte
	 * @return
	 */
	public Map<Long, IServiceTransport> findAllServiceTransport(Long storeId, IContext ctx) throws ServiceException;

	/**
	 * Methode verifiant pour un service de transport si les points relais sont
	 * accessible pour toutes les zones geographiques declares au panier
	 * 
	 * @param cart
	 * @param serviceTransport
	 * @return
	 * @throws ServiceException
	 */
	public Boolean isServiceTransportZoneValidForCart(IDeliveryCart cart, IServiceTransport serviceTransport)
			throws ServiceException;

	/**
	 * CF isServiceTransportZoneValidForCart Pour une adresse. Permet de valider une
	 * adresse pour la zone en cours de preselection
	 * 
	 * @param cart
	 * @param address
	 * @param serviceTransport
	 * @return
	 * @throws ServiceException
	 */
	public Boolean isServiceTransportZoneValidForCartAndAddresse(IDeliveryCart cart, IDeliveryAddress address,
			IServiceTransport serviceTransport) throws ServiceException;

	/**
	 * Pour un client on switch l'adresse entre deux services de transport (depuis un
	 * code delivery mode récupere a partir du service de transport caddy)
	 * 
	 * @param cart
	 * @param address
	 * @param serviceTransportIds
	 * @param serviceTransportId
	 * @param otherServiceTransportId
	 * @return
	 * @throws ServiceException
	 */
	public IServiceTransport switchAddressToAnother(IDeliveryCart cart, IDeliveryAddress address,
			Map<Long, IServiceTransport> serviceTransportIds, Long serviceTransportId, Long otherServiceTransportId)
			throws ServiceException;

	/**
	 * Recupere les services de transport disponibles pour le panier et l'adresse selectionnee
	 * 
	 * @param cart
	 * @param adresseSelected
	 * @param catalogSitesZones
	 * @param inclusiverServiceTransportId
	 * @return
	 * @throws ServiceException
	 */
	public Map<Long, IServiceTransport> findAllServiceTransportZoneForClient(IDeliveryCart cart,
			IDeliveryAddress adresseSelected, Map<Long, IServiceTransport> catalogSitesZones, Long inclusiverServiceTransportId)
			throws ServiceException;

	/**
	 * Recupere le site correspondant a l'adresse selectionnee
	 * 
	 * @param selectAdress
	 * @param sites
	 * @return
	 * @throws ServiceException
	 */
	public ISite getSiteByCartAndAddress(IDeliveryAddress selectAdress, Map<Long, ISite> sites) throws ServiceException;

	/**
	 * Calcule les classes logistiques pour les categories d'entree
	 * 
	 * @param entreeCategoryIds
	 * @return
	 */
	List<Long> getListClassLogisticsIdForEntreeCatIds(List<Long> entreeCategoryIds) throws ServiceException;

	/**
	 * Permet de verifier si l'adresse est comprise dans une zone du point de
	 * preseleciton
	 * 
	 * @param deliveryAddress
	 * @param serviceTransport
	 * @return
	 */
	Boolean isServiceTransportZoneValidForAddresse(IDeliveryAddress deliveryAddress,
			IServiceTransport serviceTransport) throws ServiceException;

	/**
	 * Recupere les pays livrables pour un store
	 */
	List<ICountry> findCountriesDeliverableForStoreId(Long idClient, Long idStore, IContext context)
			throws ServiceException;

	/**
	 * Deternimer la liste des deliverys mode avec description disponibles pour le, dans les services de transport caddy.
	 * A partir des id delivery existing on defini les description possible chaque delivery id
	 * 
	 * @param deliveryDpdEntityMap
	 * @param idStore
	 * @param langId
	 * @return
	 * @throws ServiceException
	 */
	List<IDeliveryMode> getListOfDeliveryMode(Map<Long, IServiceTransport> deliveryDpdEntityMap, Long idStore,
			Long langId) throws ServiceException;

	/**
	 * Permet de recuperer les classes logistiques disponibles Pour un store et une map d'entrée d'article
	 * @param inArticles
	 * @param idStore
	 * @return
	 * @throws ServiceException
	 */
	Map<Long, ILogicticCharacteristic> getLogisticInfosForArticlesId(List<Long> inArticles, Long idStore)
			throws ServiceException;

}
