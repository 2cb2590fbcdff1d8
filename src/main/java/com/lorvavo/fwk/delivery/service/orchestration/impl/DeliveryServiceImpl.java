/*
 * Orchestrates delivery lookups by delegating to the business IServiceTransportService. Most
 * methods first load the store's complete transport-service map, passing the context that
 * IAdminService returns for the store. They then hand that map to the business service, which
 * filters it against a cart and address or derives delivery modes from it. Both collaborators are
 * injected through setters and must be set before any call, or the first dereference throws
 * NullPointerException. The class keeps no other state, so nothing is cached between calls.
 */
package com.lorvavo.fwk.delivery.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.delivery.entity.IDeliveryAddress;
import com.lorvavo.fwk.delivery.entity.IDeliveryCart;
import com.lorvavo.fwk.delivery.entity.IDeliveryMode;
import com.lorvavo.fwk.delivery.entity.ILogicticCharacteristic;
import com.lorvavo.fwk.delivery.entity.IServiceTransport;
import com.lorvavo.fwk.delivery.service.business.IServiceTransportService;
import com.lorvavo.fwk.delivery.service.orchestration.IDeliveryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryServiceImpl implements IDeliveryService {
	protected IServiceTransportService serviceTransportService;
	protected IAdminService adminService;
	
	
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}


	public void setServiceTransportService(
			IServiceTransportService serviceTransportService) {
		this.serviceTransportService = serviceTransportService;
	}
	@Override
	public Boolean isServiceTransportZoneValidForCartAndAddresse(
			IDeliveryCart cart, IDeliveryAddress adr, IServiceTransport stz, Long storeId)
			throws ServiceException {

		// storeId is not forwarded; the business service decides from the cart, address and
		// service alone.
		return serviceTransportService.isServiceTransportZoneValidForCartAndAddresse(cart, adr, stz); 
	}
	

	@Override
	public List<ICountry> getCountriesDeliverable(Long storeId, Long langId) throws ServiceException {
		return serviceTransportService.findCountriesDeliverableForStoreId(storeId, langId,  adminService.getContext(storeId));
	}


	@Override
	public IServiceTransport switchAddressToAnother(IDeliveryCart cart,
			IDeliveryAddress adr, Long selectedServiceTransportId, Long storeId) throws ServiceException {
		// The whole store map is reloaded on each call and passed along so the business service
		// can look up the selected id in it.
		Map<Long, IServiceTransport> allSTZ = serviceTransportService.findAllServiceTransport(storeId, adminService.getContext(storeId));

		return serviceTransportService.switchAddressToAnother(cart, adr, allSTZ, selectedServiceTransportId, storeId);
	}


	@Override
	public Map<Long, IServiceTransport> findAllServiceTransportZoneForClient(
			IDeliveryCart cart, IDeliveryAddress adr, Long storeId) throws ServiceException {
		Map<Long, IServiceTransport> allSTZ = serviceTransportService.findAllServiceTransport(storeId, adminService.getContext(storeId));
		return serviceTransportService.findAllServiceTransportZoneForClient(cart, adr, allSTZ, storeId);
	}


	@Override
	public Map<Long, IServiceTransport> findAllServiceTransportZoneForClientAndDeliveryModeId(
			IDeliveryCart cart, IDeliveryAddress adr,Integer deliveryModeId, Long storeId)
			throws ServiceException {
		Map<Long, IServiceTransport> allSTZ = serviceTransportService.findAllServiceTransport(storeId, adminService.getContext(storeId));
		Map<Long, IServiceTransport> allStzDeliveryMode = null;
		// When the store lookup yields null, the filtered map stays null, and null is what gets
		// passed on below.
		if(allSTZ != null) {
			allStzDeliveryMode = new HashMap<Long,IServiceTransport>();
			for(IServiceTransport stz : allSTZ.values()) {
				// Keeps only services whose mode transport id equals deliveryModeId, re-keyed by
				// zone id; for example, mode 3 keeps the entries whose mode id is 3. A null
				// deliveryModeId matches nothing, so an empty map is passed on.
				if (stz.getModeTransportId() != null && stz.getModeTransportId().equals(deliveryModeId)) {
					allStzDeliveryMode.put(stz.getServiceTransportZoneId(), stz);
				}
			}
			
		}
		return serviceTransportService.findAllServiceTransportZoneForClient(cart, adr, allStzDeliveryMode, storeId);
	}


	@Override
	public Map<Long, IServiceTransport> findAllServiceTransport(Long storeId) throws ServiceException {

		return serviceTransportService.findAllServiceTransport(storeId, adminService.getContext(storeId));
	}


	@Override
	public IServiceTransport getServiceTransport(Long stzId,IDeliveryCart cart,
			IDeliveryAddress deliveryAddress, Long storeId) throws ServiceException {
		Map<Long, IServiceTransport> allSTZ = serviceTransportService.findAllServiceTransport(storeId, adminService.getContext(storeId));
		// Wraps the requested service in a one-entry map so the same client filter used for the
		// full list can be reused. It returns null if the id is unknown to the store or the filter
		// removes it; for example, if id 7 is kept the filter yields {7: service}, otherwise the
		// method returns null.
		if (allSTZ != null && allSTZ.containsKey(stzId)) {
			Map<Long, IServiceTransport> stz = new HashMap<Long, IServiceTransport>();
			stz.put(stzId, allSTZ.get(stzId));
			stz = serviceTransportService.findAllServiceTransportZoneForClient(cart, deliveryAddress, stz, storeId);
			if (stz != null && !stz.isEmpty()) {
				return stz.get(stzId);
			}
		}
		return null;
	}


	@Override
	public List<IDeliveryMode> getListOfDeliveryMode(Long storeId)
			throws ServiceException {
		Map<Long, IServiceTransport> stzs = new HashMap<Long, IServiceTransport>();
		stzs = serviceTransportService.findAllServiceTransport(storeId, adminService.getContext(storeId));
		// Passes null as the country, and returns null instead of a list when the store map is
		// null.
		if (stzs != null) return serviceTransportService.getListOfDeliveryMode(stzs,null, storeId);
		return null;
	} 
	
	@Override
	public List<IDeliveryMode> getListOfDeliveryMode(Long countryId, Long storeId)
			throws ServiceException {
		Map<Long, IServiceTransport> stzs = new HashMap<Long, IServiceTransport>();
		stzs = serviceTransportService.findAllServiceTransport(storeId, adminService.getContext(storeId));
		if (stzs != null) return serviceTransportService.getListOfDeliveryMode(stzs,countryId, storeId);
		return null;
	} 


	@Override
	public Map<Long, ILogicticCharacteristic> getLogisticChracteristicForArticleIds(
			List<Long> articlesId, Long storeId) throws ServiceException {
		
		// Plain pass-through; unlike the other methods it needs no admin context.
		return serviceTransportService.getLogisticInfosForArticlesId(articlesId, storeId);
	}

	
}
