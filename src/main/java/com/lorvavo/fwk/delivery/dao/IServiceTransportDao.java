package com.lorvavo.fwk.delivery.dao;

import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.delivery.entity.IDeliveryMode;
import com.lorvavo.fwk.delivery.entity.ILogicticCharacteristic;
import com.lorvavo.fwk.delivery.entity.IServiceTransport;
import com.lorvavo.fwk.delivery.entity.ITransporter;

import java.util.List;
import java.util.Map;

/**
 * Interface d'accès aux donnees des zones de services de transports
 */
public interface IServiceTransportDao {

	/**
	 * Retourne toutes les informations sur les zones de services de transports
	 * 
	 * @param storeId
	 *            : le magasin concerne par la demande
	 * @return une MAP dont les clefs sont identites des zones de
	 *         services de transports et les values sont les objets reels de
	 *         zones ou null si aucune zone n'est trouvee
	 * @throws DaoException
	 *             : en cas d'erreur d'acces aux donnees
	 */
	public Map<Long, IServiceTransport> findAllServiceTransport(Long storeId) throws DaoException;

	/**
	 * Retourne l'Id des logistic class associees a la liste des entree
	 * categories
	 * 
	 * @param ecIds
	 *            la liste des entree categories
	 * @return une liste d'id de logistic class possiblement vide
	 * @throws DaoException
	 *             cause par une erreur de requete de la base de donnees
	 */
	public List<Long> getListClassLogisticsIdForEntreeCatIds(List<Long> ecIds) throws DaoException;

	/**
	 * Retourne les pays concernes par les prestatations de livraison pour le
	 * magasin id donne
	 * 
	 * @param storeId
	 *            id du magasin
	 * @param langId
	 *            id de la langue
	 * @return une liste des pays possiblement vide
	 * @throws DaoException
	 *             : probleme d'acces aux donnees
	 */
	public List<ICountry> findCountriesDeliverableForStoreId(Long storeId, Long langId) throws DaoException;

	/**
	 * Retourne le transport demande sous forme d'entite, null si aucun
	 * transporteur n'est trouve
	 * 
	 * @param transportId
	 *            : l'id du transporteur
	 * @return Le transporteur sous forme d'Entite ou null si aucun trouve
	 * @throws DaoException
	 *             : probleme d'acces a la base de donnees
	 */
	public ITransporter getTransporterForTransporterId(Integer transportId) throws DaoException;

	/**
	 * Retourne la liste des modes de transports demandes
	 * 
	 * @param deliveryModeIds
	 *            : une liste d'ids de mode de delivery
	 * @return une liste d'Entite possiblement vide ou null
	 * @throws DaoException
	 *             : possleme d'acces aux donnees
	 */
	public List<IDeliveryMode> getListOfDeliveryMode(List<Integer> deliveryModeIds) throws DaoException;

	/**
	 * Retourne un ensemble de caracteristique pour la liste d'articleId
	 * passee en parametre
	 * 
	 * @param articlesId
	 *            liste non vide/null d'ID d'article
	 * @return une map de caracteristiques possiblement vide si pas
	 *         d'information
	 * @throws DaoException
	 *             : probleme d'acces aux donnees
	 */
	public Map<Long, ILogicticCharacteristic> getLogisticInfosForArticlesId(List<Long> articlesId) throws DaoException;

}
