/*
 * Tenant-scoped entry point for site lookups by stzId: it takes a tenantId in place of a context.
 * Results are sites keyed by Long, and failures arrive as ServiceException.
 */
package com.lorvavo.fwk.deliveryShop.service.orchestration;

import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Map;

public interface IDeliveryShopService {

	Map<Long, ISite> findAllSiteForServiceTransport(Long stzId, Long tenantId) throws ServiceException;

	Map<Long, ISite> findShopByLocalisationAndServiceTransport(Long stzId, Double latitude, Double longitude, Long maxDistance, int maxItemByExtract,
			Long tenantId) throws ServiceException;

	Map<Long, ISite> findSiteServiceTransportForZipCode(Long stzId, String search, Long countryloc, Long tenantId) throws ServiceException;

	Map<Long, ISite> findSiteServiceTransportForZoneUrbanName(Long stzId, String search, Long countryloc, Long tenantId) throws ServiceException;

}
