/*
 * Declares site lookups for a stzId: the full list in a context, sites matching a zip code or an
 * urban zone name within a country, or shops near a coordinate. Each lookup returns sites keyed by
 * Long, and any failure surfaces as ServiceException.
 */
package com.lorvavo.fwk.deliveryShop.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Map;

public interface IServiceTransportShopService {

	public Map<Long, ISite> findAllSiteForServiceTransport(Long stzId, IContext context) throws ServiceException;

	Map<Long, ISite> findSiteServiceTransportForZipCode(Long stzId, String search, Long countryloc) throws ServiceException;

	Map<Long, ISite> findShopByLocalisationAndServiceTransport(Long stzId, Double latitude, Double longitude, Long maxDistance, int maxItemByExtract)
			throws ServiceException;

	Map<Long, ISite> findSiteServiceTransportForZoneUrbanName(Long stzId, String search, Long countryloc) throws ServiceException;
}
