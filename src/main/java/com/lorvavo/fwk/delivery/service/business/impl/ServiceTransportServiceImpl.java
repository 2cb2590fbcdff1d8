/*
 * Works out which transport services can deliver a given cart to a given address and what each one
 * charges. Service-zone lists, transporters, deliverable countries, delivery modes and per-article
 * logistic data are read through a cache first and loaded from the DAO only on a miss, then stored
 * back under string keys. For a client, each service zone is checked against the address (country
 * and zone type) and then against the cart (amount, weight and volume bounds, logistics classes).
 * Each zone that passes gets its shipping plus preparation fee from the formula calculator. Cart
 * weight and volume come from the cart itself or are summed from item logistic data when either
 * total is missing or zero.
 */
package com.lorvavo.fwk.delivery.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.delivery.dao.IServiceTransportDao;
import com.lorvavo.fwk.delivery.entity.IDeliveryAddress;
import com.lorvavo.fwk.delivery.entity.IDeliveryCart;
import com.lorvavo.fwk.delivery.entity.IDeliveryCartItem;
import com.lorvavo.fwk.delivery.entity.IDeliveryMode;
import com.lorvavo.fwk.delivery.entity.ILogicticCharacteristic;
import com.lorvavo.fwk.delivery.entity.IServiceTransport;
import com.lorvavo.fwk.delivery.entity.ITransporter;
import com.lorvavo.fwk.delivery.entity.IZoneCountry;
import com.lorvavo.fwk.delivery.entity.impl.ServiceTransportZoneEntity;
import com.lorvavo.fwk.delivery.exception.FormulaCalculatorException;
import com.lorvavo.fwk.delivery.service.business.IFormulaCalculatorService;
import com.lorvavo.fwk.delivery.service.business.IServiceTransportService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceTransportServiceImpl implements IServiceTransportService {
	private static final Log LOG = LogFactory.getLog(ServiceTransportServiceImpl.class);

	/**
	 * Injected through the setters below, like the two fields that follow; every public method
	 * except the two site lookups dereferences one of them, so all must be set before use.
	 */
	protected IServiceTransportDao serviceTransportDao;

	protected IFormulaCalculatorService formulaCalculatorService;

	protected ICacheService cacheService;

	public void setCacheService(final ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	public void setFormulaCalculatorService(final IFormulaCalculatorService formulaCalculatorService) {
		this.formulaCalculatorService = formulaCalculatorService;
	}

	public void setServiceTransportDao(final IServiceTransportDao serviceTransportDao) {
		this.serviceTransportDao = serviceTransportDao;
	}

	@Override
	public Map<Long, IServiceTransport> findAllServiceTransport(final Long storeId, final IContext context)
			throws ServiceException {
		Map<Long, IServiceTransport> result = null;
		// The key depends only on the store, so every caller for the same store shares one cached
		// map; the context argument is not read.
		final String keyCache = new StringBuilder(IServiceTransport.class.toString()).append("ALL-STZ-STOREID:")
				.append(storeId).toString();
		try {
			final IElement<Map<Long, IServiceTransport>> element = this.cacheService.getElement(keyCache);
			if (element != null) {
				result = element.getObject();
			} else {
				// On a miss the transporters are attached before the put, so a map later read from
				// the cache already carries its transporter objects.
				result = this.serviceTransportDao.findAllServiceTransport(storeId);
				this.loadTransporterForStz(result);

				this.cacheService.put(keyCache, result);
			}

		} catch (final DaoException e) {
			throw new ServiceException(e);
		}
		return result;
	}

	/**
	 * Fills each zone's transporter, looking it up in the cache by transporter id before asking
	 * the DAO. The key has no store part, so one transporter entry serves zones of every store.
	 * Each value is cast to ServiceTransportZoneEntity, so another IServiceTransport
	 * implementation in the map would throw ClassCastException.
	 */
	private void loadTransporterForStz(final Map<Long, IServiceTransport> allSTZ) throws ServiceException {
		if (allSTZ != null) {
			for (final Long stzId : allSTZ.keySet()) {
				final ServiceTransportZoneEntity stz = (ServiceTransportZoneEntity) allSTZ.get(stzId);
				final String keyCacheTransporter = new StringBuilder(ITransporter.class.toString()).append(
						"transporter:id=").append(stz.getTransporterId()).toString();

				ITransporter transporter = null;

				IElement<ITransporter> element = cacheService.getElement(keyCacheTransporter);

				if (element != null) {
					transporter = element.getObject();
				} else {

					try {
						transporter = serviceTransportDao.getTransporterForTransporterId(stz.getTransporterId());
						cacheService.put(keyCacheTransporter, transporter);
					} catch (DaoException e) {
						// The DAO failure is wrapped and rethrown, which stops filling the
						// remaining zones, and findAllServiceTransport then caches nothing.
						throw new ServiceException("Unable to get stz for id " + stz.getTransporterId(), e);
					}

				}
				stz.setTransporter(transporter);
			}
		}
	}

	/**
	 * Returns a map with keys "weight" and "volume", never null. Example: cart volume null, weight
	 * 5, one item with quantity 2 whose logistic volume is 0.5; volume is recomputed as 0 + 0.5 ×
	 * 2 = 1.0 while weight stays 5 because it was already set.
	 */
	private Map<String, BigDecimal> getTotalLogisticalCharactericForCart(final IDeliveryCart cart, final Long storeId)
			throws ServiceException {

		BigDecimal totalVolume = cart.getVolume() == null ? BigDecimal.ZERO : cart.getVolume();
		BigDecimal totalWeight = cart.getWeight() == null ? BigDecimal.ZERO : cart.getWeight();
		Map<Long, ILogicticCharacteristic> logicticCharacteristics = null;

		// Totals are compared by value, so a total of 0.00 is taken as zero here.
		// Item data is fetched only when the cart's volume or weight is missing or zero.
		final boolean volumeMissing = totalVolume.compareTo(BigDecimal.ZERO) == 0;
		final boolean weightMissing = totalWeight.compareTo(BigDecimal.ZERO) == 0;
		if (volumeMissing || weightMissing) {

			// If the same item id appears twice, the later quantity replaces the earlier one, and
			// the logistic map holds that article once.
			final Map<Long, Integer> articleNbProducts = new HashMap<Long, Integer>();
			final List<Long> articlesId = new ArrayList<Long>();

			if (cart.getItemsForDelivery() != null) {
				for (final IDeliveryCartItem item : cart.getItemsForDelivery()) {
					articlesId.add(item.getItemId());
					articleNbProducts.put(item.getItemId(), item.getQuantity());
				}
			}

			logicticCharacteristics = this.getLogisticInfosForArticlesId(articlesId, storeId);

			if (logicticCharacteristics != null && logicticCharacteristics.values() != null) {
				for (final ILogicticCharacteristic lc : logicticCharacteristics.values()) {
					// A total is only rebuilt from items when it was missing, so a known cart
					// value is never added to.
					if (volumeMissing && lc.getVolume() != null && !lc.getVolume().equals(BigDecimal.ZERO)) {
						totalVolume = totalVolume.add(lc.getVolume().multiply(
								BigDecimal.valueOf(articleNbProducts.get(lc.getArticleId()))));
					}

					if (weightMissing && lc.getWeight() != null && !lc.getWeight().equals(BigDecimal.ZERO)) {
						totalWeight = totalWeight.add(lc.getWeight().multiply(
								BigDecimal.valueOf(articleNbProducts.get(lc.getArticleId()))));
					}
				}
			}
		}

		final Map<String, BigDecimal> result = new HashMap<String, BigDecimal>();
		result.put("weight", totalWeight);
		result.put("volume", totalVolume);

		return result;
	}

	/**
	 * The returned map is always non-null and holds only zones that pass both address and cart
	 * checks and whose fee formulas evaluate without error.
	 */
	@Override
	public Map<Long, IServiceTransport> findAllServiceTransportZoneForClient(final IDeliveryCart cart,
			final IDeliveryAddress adr, final Map<Long, IServiceTransport> allSTZ, final Long storeId)
			throws ServiceException {
		final Map<Long, IServiceTransport> resultSTZ = new HashMap<Long, IServiceTransport>();
		if (allSTZ != null) {
			for (final Entry<Long, IServiceTransport> stz : allSTZ.entrySet()) {
				if (this.isServiceTransportZoneValidForCartAndAddresse(cart, adr, stz.getValue())) {
					ServiceTransportZoneEntity stzc = new ServiceTransportZoneEntity();
					// The freshly built entity is discarded; stzc is the same object held in
					// allSTZ, so setTotalFrais below writes onto that shared instance.
					stzc = (ServiceTransportZoneEntity) stz.getValue();

					try {
						// Totals are recomputed for each valid zone, which may hit the cache or
						// DAO again for item data.
						final Map<String, BigDecimal> totalLogistic = this.getTotalLogisticalCharactericForCart(cart,
								storeId);

						final BigDecimal weight = totalLogistic.get("weight");
						final BigDecimal volume = totalLogistic.get("volume");
						final BigDecimal fraisExp = this.formulaCalculatorService.calculateFraisPortExpedition(
								stzc.getFormuleFraisExpedition(), weight, volume, cart.getSubTotalCommand(),
								cart.getNbProducts());
						final BigDecimal fraisPrep = this.formulaCalculatorService.calculateFraisPortPreparation(
								stzc.getFormuleFraisPreparation(), weight, volume,
								cart.getSubTotalCommand(), cart.getNbProducts());
						// If either formula yields null, totalFrais keeps whatever value the
						// object already had, and the zone is still returned.
						if ((fraisExp != null) && (fraisPrep != null)) {
							stzc.setTotalFrais(fraisExp.add(fraisPrep));
						}
						resultSTZ.put(stzc.getServiceTransportZoneId(), stzc);
					} catch (final FormulaCalculatorException e) {
						// A formula error only drops this zone from the result; other zones are
						// still evaluated.
						ServiceTransportServiceImpl.LOG.error("Formula mistake on Shipping Fee for StzId "
								+ stzc.getServiceTransportZoneId() + " exception " + e);
					}
				}
			}
		}
		return resultSTZ;
	}

	// Recherche de proximité non implémentée : renvoie toujours null
	public ISite searchProximitySite(final Map<Long, ISite> sites, final Double distance, final Double latitude,
			final Double longitude) {
		if (sites != null) {
			for (final Entry<Long, ISite> s : sites.entrySet()) {
				s.getValue();
			}
		}
		return null;
	}

	@Override
	public ISite getSiteByCartAndAddress(final IDeliveryAddress adr, final Map<Long, ISite> allSites)
			throws ServiceException {
		return null;
	}

	@Override
	public Boolean isServiceTransportZoneValidForCart(final IDeliveryCart cart, final IServiceTransport stz)
			throws ServiceException {
		// All six bounds are inclusive: with a minimum of 0 and a maximum of 50, a cart total of
		// exactly 50 passes.
		Boolean isCorrectRule = false;
		BigDecimal weight;
		BigDecimal volume;

		// No store id is passed, so the per-article lookup runs with a null store.
		final Map<String, BigDecimal> totalLogistic = this.getTotalLogisticalCharactericForCart(cart, null);

		weight = totalLogistic.get("weight");
		volume = totalLogistic.get("volume");

		isCorrectRule = (cart.getTotalCommand().compareTo(stz.getRuleCartAmountMin()) >= 0)
				&& (cart.getTotalCommand().compareTo(stz.getRuleCartAmountMax()) <= 0)
				&& (weight.compareTo(stz.getRuleWeightMin()) >= 0) && (weight.compareTo(stz.getRuleWeightMax()) <= 0)
				&& (volume.compareTo(stz.getRuleCartVolumeMin()) >= 0)
				&& (volume.compareTo(stz.getRuleCartVolumeMax()) <= 0);

		final List<Long> entreeCatIds = new ArrayList<Long>();
		List<Long> logisiticsClassIds;

		if (cart.getItemsForDelivery() != null) {
			for (final IDeliveryCartItem ci : cart.getItemsForDelivery()) {
				entreeCatIds.add(ci.getItemId());
			}
		}

		// The logistics-class DAO call happens only when the amount, weight and volume bounds
		// already pass.
		if (isCorrectRule) {
			logisiticsClassIds = this.getListClassLogisticsIdForEntreeCatIds(entreeCatIds);
			// si le service restreint les classes logistiques, toutes celles
			// du panier doivent en faire partie
			if (!stz.getLogisticsClass().isEmpty() && (!stz.getLogisticsClass().containsAll(logisiticsClassIds))) {
				isCorrectRule = false;
			}
		}

		return isCorrectRule;
	}

	@Override
	public Boolean isServiceTransportZoneValidForAddresse(final IDeliveryAddress adr, final IServiceTransport stz)
			throws ServiceException {
		// Zones are tried in order and the first match returns true; a null zone, no country zones
		// or no match gives false.
		if ((stz != null) && (stz.getCountryZones() != null)) {
			if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
				ServiceTransportServiceImpl.LOG.debug("- code service : " + stz.getCodeService());
			}
			for (final IZoneCountry zc : stz.getCountryZones()) {
				// For transport mode 2, any zone with no sites rejects the whole service at once,
				// even before the country is compared and even if a later zone would have matched.
				if ((2 == stz.getModeTransportId()) && ((zc.getSitesId() == null) || zc.getSitesId().isEmpty())) {
					return false;
				} else {

					// Uses equals on the zone's country id, so a null zone country id throws here
					// while a null address country id just fails the match.
					if (zc.getCountryId().equals(adr.getCountryId())) {
						if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
							ServiceTransportServiceImpl.LOG
									.debug("- adresse compatible avec la condition sur le pays => countryId : "
											+ zc.getCountryId());
						}
						// zone pays
						if (zc.getZoneCountryTypeId() == 4) {
							if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
								ServiceTransportServiceImpl.LOG.debug("- STZ compatible avec l'adresse => 4");
							}
							return true;
						}
						// zone site
						if (zc.getZoneCountryTypeId() == 2) {
							if (zc.getSitesId() != null && !zc.getSitesId().isEmpty()) {
								if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
									ServiceTransportServiceImpl.LOG.debug("- STZ compatible avec l'adresse => 2");
								}
								return true;
							}
							if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
								ServiceTransportServiceImpl.LOG
										.debug("- STZ non valide : la liste des sites n'est pas renseignée");
							}
						}
						// zone liste des code postaux
						if (zc.getZoneCountryTypeId() == 1) {
							// Type 1 needs the exact zip code string to be in the zone's list.
							if ((zc.getListZipCode() != null) && zc.getListZipCode().contains(adr.getZipCode())) {
								if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
									ServiceTransportServiceImpl.LOG.debug("- STZ compatible avec l'adresse => 1");
								}
								return true;
							}
							if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
								if (zc.getListZipCode() == null) {
									ServiceTransportServiceImpl.LOG
											.debug("- STZ non valide : la liste des codes postaux n'est pas renseignée");
								} else {
									ServiceTransportServiceImpl.LOG
											.debug("- STZ incompatible avec le code postal => 1");

								}
							}
						}
						// zones des tranches des codes postaux
						if (zc.getZoneCountryTypeId() == 3) {
							if (zc.getRangeZipCode() != null) {
								// The range check compares strings, ignoring case, not numbers:
								// with start "1000" and end "2000", the zip "15" is inside because
								// "1000" < "15" < "2000" in character order.
								if (adr.getZipCode().compareToIgnoreCase(zc.getRangeZipCode().getStartZipCode()) >= 0
										&& adr.getZipCode().compareToIgnoreCase(zc.getRangeZipCode().getEndZipCode()) <= 0) {
									if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
										ServiceTransportServiceImpl.LOG.debug("- STZ compatible avec l'adresse => 3");
									}
									return true;
								}
								if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
									ServiceTransportServiceImpl.LOG
											.debug("- STZ incompatible avec le code postal => 1");

								}
							} else {
								if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
									ServiceTransportServiceImpl.LOG
											.debug("- STZ non valide : la liste des tranches des codes postaux n'est pas renseignée");
								}
							}
						}

					} else {
						if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
							ServiceTransportServiceImpl.LOG
									.debug("- adresse non compatible avec la condition sur le pays => countryId : "
											+ zc.getCountryId());
						}
					}
				}
			}
			if (ServiceTransportServiceImpl.LOG.isDebugEnabled()) {
				ServiceTransportServiceImpl.LOG.debug("---");
			}
		}
		return false;
	}

	@Override
	public Boolean isServiceTransportZoneValidForCartAndAddresse(final IDeliveryCart cart, final IDeliveryAddress adr,
			final IServiceTransport stz) throws ServiceException {
		// The address test runs first and the cart test, which can reach the DAO, runs only when
		// the address matches.
		if (this.isServiceTransportZoneValidForAddresse(adr, stz)
				&& this.isServiceTransportZoneValidForCart(cart, stz)) {
			return true;
		}
		return false;
	}

	@Override
	public IServiceTransport switchAddressToAnother(final IDeliveryCart cart, final IDeliveryAddress adr,
			final Map<Long, IServiceTransport> allSTZ, final Long selectedServiceTransportId, final Long storeId)
			throws ServiceException {
		// Looked up before filtering, so its transport mode is known even when the selected zone
		// no longer qualifies for the new address.
		final IServiceTransport oldStz = allSTZ != null ? allSTZ.get(selectedServiceTransportId) : null;
		if (allSTZ != null) {
			final Map<Long, IServiceTransport> allStzSelected = this.findAllServiceTransportZoneForClient(cart, adr,
					allSTZ, storeId);
			if (allStzSelected != null) {
				for (final Entry<Long, IServiceTransport> stz : allStzSelected.entrySet()) {
					// If the selected id is still valid it is returned on the first pass;
					// otherwise the first valid zone, in HashMap iteration order, sharing the old
					// zone's transport mode is chosen. No valid zone, or no old zone, yields null.
					if (allStzSelected.containsKey(selectedServiceTransportId)) {
						return allStzSelected.get(selectedServiceTransportId);
					} else {
						if ((stz.getValue() != null) && (oldStz != null)) {
							if (stz.getValue().getModeTransportId() == oldStz.getModeTransportId()) {
								return stz.getValue();
							}
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public List<Long> getListClassLogisticsIdForEntreeCatIds(final List<Long> ecIds) throws ServiceException {
		try {
			return this.serviceTransportDao.getListClassLogisticsIdForEntreeCatIds(ecIds);
		} catch (final DaoException e) {
			throw new ServiceException(e);
		}
	}

	@Override
	public List<ICountry> findCountriesDeliverableForStoreId(final Long storeId, final Long langId,
			final IContext context) throws ServiceException {

		// The key combines store and language, so each language gets its own cached country list;
		// the context argument is not read.
		final String keyCache = new StringBuilder().append("List").append(ICountry.class.toString())
				.append(":Deliverable:StoreId=").append(storeId).append(":LangId=").append(langId).toString();
		final IElement<List<ICountry>> countriesElement = cacheService.getElement(keyCache);

		List<ICountry> countries = null;
		if (countriesElement != null) {
			countries = countriesElement.getObject();
		} else {
			try {
				countries = serviceTransportDao.findCountriesDeliverableForStoreId(storeId, langId);

				cacheService.put(keyCache, countries);
			} catch (final DaoException e) {
				throw new ServiceException(e);
			}
		}

		return countries;
	}

	@Override
	public List<IDeliveryMode> getListOfDeliveryMode(final Map<Long, IServiceTransport> stzs, final Long countryId,
			final Long storeId) throws ServiceException {

		// The key holds only the store and country, so the stzs argument shapes the list only on a
		// cache miss; later calls for the same store and country get the cached list whatever
		// zones they pass.
		final String keyCache = new StringBuilder().append("ListOfDeliveryMode")
				.append(IDeliveryMode.class.toString()).append("StoreId:").append(storeId).append("countryId=")
				.append(countryId).toString();
		List<IDeliveryMode> deliveryModes = null;
		final IElement<List<IDeliveryMode>> elements = this.cacheService.getElement(keyCache);

		if (elements != null) {
			deliveryModes = elements.getObject();
		} else {
			List<Integer> deliveryModeIds = null;

			// With a null stzs map, deliveryModeIds stays null and null is handed to the DAO.
			if (stzs != null) {
				deliveryModeIds = new ArrayList<Integer>();
				for (final IServiceTransport stz : stzs.values()) {

					// Control on country if client defined it
					boolean countryIsAvailable = false;
					if ((countryId != null) && (stz.getCountryZones() != null)) {
						for (final IZoneCountry zc : stz.getCountryZones()) {
							if (zc.getCountryId().equals(countryId)) {
								countryIsAvailable = true;
							}
						}
					}
					// A zone is skipped when a country was requested but none of its zones covers
					// it, or when its mode id is already listed, so each mode id appears once. A
					// null countryId keeps every mode.
					if (((countryId != null) && !countryIsAvailable) || deliveryModeIds.contains(stz.getModeTransportId())) {
						continue;
					} else {
						deliveryModeIds.add(stz.getModeTransportId());
					}
				}
			}
			try {
				deliveryModes = this.serviceTransportDao.getListOfDeliveryMode(deliveryModeIds);
				this.cacheService.put(keyCache, deliveryModes);
			} catch (final DaoException e) {
				throw new ServiceException(e);
			}
		}

		return deliveryModes;
	}

	/**
	 * articlesId must not be null. Each article is looked up in the cache under its own key;
	 * misses are gathered and fetched from the DAO in one batch. An empty list gives an empty map
	 * without touching the DAO.
	 */
	@Override
	public Map<Long, ILogicticCharacteristic> getLogisticInfosForArticlesId(final List<Long> articlesId,
			final Long storeId) throws ServiceException {
		Map<Long, ILogicticCharacteristic> result = null;
		List<Long> articleIdsNotFound = null;

		for (final Long skuId : articlesId) {
			final String keyCache = new StringBuilder().append("Map").append(ILogicticCharacteristic.class.toString())
					.append("ByArticleId=").append(skuId).toString();
			final IElement<ILogicticCharacteristic> characteristic = this.cacheService.getElement(keyCache);

			if (characteristic != null) {
				if (result == null) {
					result = new HashMap<Long, ILogicticCharacteristic>();
				}
				result.put(skuId, characteristic.getObject());
			} else {
				if (articleIdsNotFound == null) {
					articleIdsNotFound = new ArrayList<Long>();
				}
				articleIdsNotFound.add(skuId);
			}
		}

		Map<Long, ILogicticCharacteristic> logicticsFoundInBdd = null;
		if (articleIdsNotFound != null) {
			try {
				logicticsFoundInBdd = this.serviceTransportDao.getLogisticInfosForArticlesId(articleIdsNotFound);

				// Each DAO result is cached per article so later calls find it individually;
				// articles the DAO does not return stay out of both the cache and the result.
				for (final Long articleId : logicticsFoundInBdd.keySet()) {
					final String keyCache = new StringBuilder().append("Map")
							.append(ILogicticCharacteristic.class.toString()).append("ByArticleId=").append(articleId)
							.toString();
					this.cacheService.put(keyCache, logicticsFoundInBdd.get(articleId));
				}
			} catch (final DaoException e) {
				throw new ServiceException(e);
			}
		}
		// The result is created even when nothing was found, so callers always get a map, possibly
		// empty.
		if (result == null) {
			result = new HashMap<Long, ILogicticCharacteristic>();
		}
		if (logicticsFoundInBdd != null) {
			result.putAll(logicticsFoundInBdd);
		}

		return result;

	}
}
