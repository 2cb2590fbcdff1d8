/*
 * Service layer over IServiceTransportShopDao: each lookup delegates to the DAO and rethrows
 * DaoException as ServiceException. Only the full site list for a stzId is cached. The distance
 * search first computes a bounding box through ICoordonneesService and passes it to the DAO
 * together with the raw point. All three collaborators arrive through setters and must be set
 * before any lookup, since none of them is null-checked.
 */
package com.lorvavo.fwk.deliveryShop.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.deliveryShop.dao.IServiceTransportShopDao;
import com.lorvavo.fwk.shop.entity.impl.CoordonnesEntity;
import com.lorvavo.fwk.deliveryShop.service.business.ICoordonneesService;
import com.lorvavo.fwk.deliveryShop.service.business.IServiceTransportShopService;

import java.util.Map;

public class ServiceTransportShopServiceImpl implements IServiceTransportShopService {

	protected IServiceTransportShopDao serviceTransportShopDao;
	protected ICoordonneesService coordonneesService;
	protected ICacheService cacheService;

	public ServiceTransportShopServiceImpl() {
		super();
	}

	public void setCoordonneesService(ICoordonneesService coordonneesService) {
		this.coordonneesService = coordonneesService;
	}

	public void setserviceTransportShopDao(IServiceTransportShopDao serviceTransportShopDao) {
		this.serviceTransportShopDao = serviceTransportShopDao;
	}

	@Override
	public Map<Long, ISite> findAllSiteForServiceTransport(Long stzId, IContext context) throws ServiceException {
		// The key joins the string form of ISite.class, a method label and stzId, so each stzId
		// gets its own entry; context is not part of the key.
		String keyCache = new StringBuilder().append(ISite.class).append("findAllSiteForServiceTransport-STZID:").append(stzId).toString();
		// Any cached element, even one holding an empty map, skips the DAO; only a null element
		// triggers a load.
		IElement<ISite> element = cacheService.getElement(keyCache);
		Map<Long, ISite> sites = null;
		if (element != null) {
			sites = (Map<Long, ISite>) element.getObject();
		} else {
			try {
				sites = serviceTransportShopDao.findAllSiteForServiceTransport(stzId);
				// The result is stored only after the DAO call succeeds; on DaoException nothing
				// is cached.
				cacheService.put(keyCache, sites);

			} catch (DaoException e) {
				throw new ServiceException(e);
			}
		}

		return sites;
	}

	@Override
	public Map<Long, ISite> findSiteServiceTransportForZipCode(Long stzId, String search, Long countryloc) throws ServiceException {
		try {
			return serviceTransportShopDao.findSiteServiceTransportForZipCodeAndCountry(stzId, search, countryloc);
		} catch (DaoException e) {
			throw new ServiceException(e);
		}
	}

	@Override
	public Map<Long, ISite> findShopByLocalisationAndServiceTransport(Long stzId, Double latitude, Double longitude, Long maxDistance,
			int maxItemByExtract) throws ServiceException {
		try {
			// The box is computed before the DAO call. Latitude, longitude and maxDistance are
			// unboxed to double here, so a null in any of them throws NullPointerException rather
			// than ServiceException.
			CoordonnesEntity coordonnes = coordonneesService.calculeCoords(latitude, longitude, maxDistance);
			return serviceTransportShopDao.findShopByLocalisationAndServiceTransport(stzId, latitude, longitude, maxDistance, maxItemByExtract, coordonnes);
		} catch (DaoException e) {
			throw new ServiceException(e);
		}

	}

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	@Override
	public Map<Long, ISite> findSiteServiceTransportForZoneUrbanName(Long stzId, String search, Long countryloc) throws ServiceException {
		try {
			return serviceTransportShopDao.findSiteServiceTransportForZoneUrbanName(stzId, search, countryloc);
		} catch (DaoException e) {
			throw new ServiceException(e);
		}
	}

}
