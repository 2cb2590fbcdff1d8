/*
 * Forwards tenant-scoped site lookups to IServiceTransportShopService. Only the full-list lookup
 * resolves tenantId through IAdminService into a context. The other three pass their remaining
 * arguments on and leave tenantId unused. Both collaborators arrive through setters and must be
 * set before any call.
 */
package com.lorvavo.fwk.deliveryShop.service.orchestration.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.entity.ISite;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.deliveryShop.service.business.IServiceTransportShopService;
import com.lorvavo.fwk.deliveryShop.service.orchestration.IDeliveryShopService;

import java.util.Map;

public class DeliveryShopServiceImpl implements IDeliveryShopService {

	protected IServiceTransportShopService serviceTransportShopService;
	protected IAdminService adminService;

	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	public DeliveryShopServiceImpl() {
		super();
	}

	public void setServiceTransportShopService(IServiceTransportShopService serviceTransportShopService) {
		this.serviceTransportShopService = serviceTransportShopService;
	}

	@Override
	public Map<Long, ISite> findAllSiteForServiceTransport(Long stzId, Long tenantId) throws ServiceException {
		// getContext runs before the delegate checks its cache, so it is called on every request,
		// including cache hits. Its result does not change the cache key, so all tenants share one
		// entry per stzId.
		return serviceTransportShopService.findAllSiteForServiceTransport(stzId, adminService.getContext(tenantId));
	}

	@Override
	public Map<Long, ISite> findShopByLocalisationAndServiceTransport(Long stzId, Double latitude, Double longitude, Long maxDistance, int maxItemByExtract,
			Long tenantId) throws ServiceException {
		// tenantId is not passed on, so the result depends only on stzId, the point, the distance
		// and the item limit.
		return serviceTransportShopService.findShopByLocalisationAndServiceTransport(stzId, latitude, longitude, maxDistance, maxItemByExtract);
	}

	@Override
	public Map<Long, ISite> findSiteServiceTransportForZipCode(Long stzId, String search, Long countryloc, Long tenantId) throws ServiceException {
		// Zip-code and urban-name searches likewise ignore tenantId; search and countryloc go to
		// the delegate unchanged.
		return serviceTransportShopService.findSiteServiceTransportForZipCode(stzId, search, countryloc);
	}

	@Override
	public Map<Long, ISite> findSiteServiceTransportForZoneUrbanName(Long stzId, String search, Long countryloc, Long tenantId) throws ServiceException {
		return serviceTransportShopService.findSiteServiceTransportForZoneUrbanName(stzId, search, countryloc);

	}

}
