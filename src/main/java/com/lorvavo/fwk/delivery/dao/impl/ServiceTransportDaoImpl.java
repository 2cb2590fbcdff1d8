/*
 * Reads delivery reference data (zones, transporters, delivery modes, countries, logistic classes
 * and article characteristics) through Spring's iBATIS SqlMapClientTemplate, running named mapped
 * statements and turning each DataAccessException into a DaoException. Zones, the transporter and
 * delivery modes are fetched first, then one extra query per returned entity attaches its
 * per-language descriptions. Those description helpers cast to concrete entity classes before
 * calling setters, so the mapped statements must build those classes. The logistic-class and
 * article lookups skip the database entirely on a null or empty id list.
 */
package com.lorvavo.fwk.delivery.dao.impl;

import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.delivery.dao.IServiceTransportDao;
import com.lorvavo.fwk.delivery.entity.IDeliveryMode;
import com.lorvavo.fwk.delivery.entity.ILogicticCharacteristic;
import com.lorvavo.fwk.delivery.entity.IServiceTransport;
import com.lorvavo.fwk.delivery.entity.IServiceTransportZoneDescription;
import com.lorvavo.fwk.delivery.entity.ITransporter;
import com.lorvavo.fwk.delivery.entity.impl.DeliveryModeDescriptionEntity;
import com.lorvavo.fwk.delivery.entity.impl.DeliveryModeEntity;
import com.lorvavo.fwk.delivery.entity.impl.ServiceTransportZoneEntity;
import com.lorvavo.fwk.delivery.entity.impl.Transporter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ServiceTransportDaoImpl extends SqlMapClientDaoSupport implements IServiceTransportDao {
	private static final Log log = LogFactory.getLog(ServiceTransportDaoImpl.class);

	/**
	 * @see IServiceTransportDao#findAllServiceTransport(Long)
	 */
	@Override
	public Map<Long, IServiceTransport> findAllServiceTransport(Long storeId) throws DaoException {
		try {
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("storeId", storeId);
			// The result map is keyed by each row object's serviceTransportZoneId property, with
			// the row object itself as the value.
			Map<Long, IServiceTransport> allStz = getSqlMapClientTemplate().queryForMap("selectAllServiceTransport",
					params, "serviceTransportZoneId");
			// Runs after the map is built because it needs every zone's id; it issues one
			// description query per zone. Its DataAccessException is caught by the surrounding
			// try.
			loadDescriptionStz(allStz);
			return allStz;
		}
		catch (DataAccessException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * @see IServiceTransportDao#getTransporterForTransporterId(Integer )
	 */
	@Override
	public ITransporter getTransporterForTransporterId(Integer transporterId) throws DaoException {
		Transporter transporter = null;
		try {
			transporter = (Transporter) getSqlMapClientTemplate().queryForObject("selectTransporterForTransporterId",
					transporterId);
			// A missing transporter comes back as null and skips the description query, which
			// would otherwise dereference it.
			if (transporter != null) {
				loadTransporterDescription(transporter);
			}
			return transporter;
		}
		catch (DataAccessException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Charge les descriptions des transporteurs
	 * 
	 * @param transporter
	 *            le transporteur a charge
	 * @throws DaoException
	 *             : probleme d'acces aux donnees
	 */
	@SuppressWarnings("unchecked")
	private void loadTransporterDescription(Transporter transporter) throws DaoException {
		try {
			// The two property names make the map go from langId to wording, so a row with langId
			// 1 yields the entry 1 mapped to that row's wording.
			Map<Long, String> desc = getSqlMapClientTemplate().queryForMap("selectTransporterDescriptionForTransporterId",
					transporter.getTransporterId(), "langId", "wording");
			transporter.setTransporterDescriptions(desc);
		}
		catch (DataAccessException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Charge les pour la liste passee en parametre, les descriptions
	 * 
	 * @param allStz
	 *            la liste des zones de services de transports a charges
	 */
	@SuppressWarnings("unchecked")
	private void loadDescriptionStz(Map<Long, IServiceTransport> allStz) {
		if (allStz != null) {
			for (IServiceTransport stz : allStz.values()) {
				// The cast requires the mapped statement to build ServiceTransportZoneEntity
				// objects, since the interface has no description setter; any other type throws
				// ClassCastException.
				ServiceTransportZoneEntity s = (ServiceTransportZoneEntity) stz;
				Map<Long, IServiceTransportZoneDescription> serviceTransportDescription = getSqlMapClientTemplate()
						.queryForMap("selectServiceTransportDescription", stz.getServiceTransportZoneId(), "langId");
				Map<Long, String> descriptions = null;
				// When the query yields no map, the zone is given a null description map rather
				// than an empty one.
				if (serviceTransportDescription != null) {
					descriptions = new HashMap<Long, String>();
					for (Long key : serviceTransportDescription.keySet()) {
						descriptions.put(key, serviceTransportDescription.get(key).getWording());
					}
				}
				s.setServiceTransportDescription(descriptions);
			}
		}
	}

	/**
	 * @see IServiceTransportDao#getListClassLogisticsIdForEntreeCatIds(List)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Long> getListClassLogisticsIdForEntreeCatIds(List<Long> ecIds) throws DaoException {
		// A null or empty id list returns the shared immutable empty list without querying, so
		// callers must not add to the result.
		if (ecIds == null || ecIds.isEmpty()) {
			log.warn("Empty list for getListClassLogisticsIdForEntreeCatIds ");
			return Collections.EMPTY_LIST;
		}
		try {
			// The id list itself is the parameter object, so the mapped statement iterates it
			// directly.
			return getSqlMapClientTemplate().queryForList("selectAllLogisiticClassByEntreeCatIds", ecIds);
		}
		catch (DataAccessException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * @see IServiceTransportDao#findCountriesDeliverableForStoreId(Long, Long)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ICountry> findCountriesDeliverableForStoreId(Long storeId, Long langId) throws DaoException {
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("storeId", storeId);
			param.put("langId", langId);
			return getSqlMapClientTemplate().queryForList("findCountriesDeliverableForStoreId", param);
		}
		catch (DataAccessException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * @see IServiceTransportDao#getListOfDeliveryMode(List)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IDeliveryMode> getListOfDeliveryMode(List<Integer> deliveryModeIds) throws DaoException {
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			// The id list is wrapped under "deliveryModeIds" and passed without a null or empty
			// check, unlike the logistic-class lookup.
			param.put("deliveryModeIds", deliveryModeIds);
			List<IDeliveryMode> deliveryModes = getSqlMapClientTemplate().queryForList("getListOfDeliveryMode", param);
			if (deliveryModes != null) {
				// Descriptions are loaded only for a non-null list; the helper then runs one query
				// per mode.
				loadDeliveryModeDescription(deliveryModes);
			}
			return deliveryModes;
		} catch (DataAccessException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Charge les descriptions pour chaque mode de transport de la liste passee
	 * en parametre
	 * 
	 * @param deliveryModes
	 *            : une liste de DeliveryMode (non null)
	 * @throws DaoException
	 *             : probleme d'acces aux donnees
	 */
	@SuppressWarnings("unchecked")
	private void loadDeliveryModeDescription(List<IDeliveryMode> deliveryModes) throws DaoException {
		for (IDeliveryMode imode : deliveryModes) {
			// The cast requires DeliveryModeEntity results, because only that class exposes
			// setDescriptions.
			DeliveryModeEntity mode = (DeliveryModeEntity) imode;
			try {
				Map<Long, DeliveryModeDescriptionEntity> descEnt = getSqlMapClientTemplate().queryForMap(
						"getDeliveryModeDescription", mode.getDeliveryModeId(), "langId");
				Map<Long, String> desc = null;
				if (descEnt != null) {
					desc = new HashMap<Long, String>();
					for (DeliveryModeDescriptionEntity d : descEnt.values()) {
						// The key comes from the entity's own langId, which matches the map key
						// because the query was keyed on langId.
						desc.put(d.getLangId(), d.getWording());
					}
				}
				mode.setDescriptions(desc);
			}
			catch (DataAccessException e) {
				throw new DaoException(e);
			}
		}
	}
	
	/**
	 * @see IServiceTransportDao#getLogisticInfosForArticlesId(List)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<Long, ILogicticCharacteristic> getLogisticInfosForArticlesId(List<Long> articlesId) throws DaoException {
		// Null or empty input returns the immutable empty map without touching the database.
		if (articlesId == null || articlesId.isEmpty()) {
			ServiceTransportDaoImpl.log.warn("Empty list for getLogisticChracteristicForArticlesId ");
			return Collections.EMPTY_MAP;
		}
		java.util.Map<String, Object> params = new java.util.HashMap<String, Object>();
		params.put("articleIds", articlesId);
		Map<Long, ILogicticCharacteristic> characteristics = null;
		try {
			// Keyed by each result's articleId, so an article with no matching row is simply
			// absent from the map.
			characteristics = getSqlMapClientTemplate().queryForMap("getLogisticInfosForArticlesId", params,
					"articleId");
		}
		catch (final DataAccessException e) {
			throw new DaoException(e);
		}
		return characteristics;
	}

}
