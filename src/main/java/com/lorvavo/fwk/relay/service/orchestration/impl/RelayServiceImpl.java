/*
 * Resolves the carrier service for a transport service id through the business service, then hands
 * each relay-point query to that carrier's gateway. The three nearest-point searches go straight
 * to the gateway. Single relay-point lookups check the cache first, and on a miss they call the
 * gateway and store the result. Both collaborators are injected through setters and must be set
 * before any call.
 */
package com.lorvavo.fwk.relay.service.orchestration.impl;

import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.relay.entity.IAddressRelay;
import com.lorvavo.fwk.relay.entity.IRelayPoint;
import com.lorvavo.fwk.relay.entity.IRelayPointLight;
import com.lorvavo.fwk.relay.entity.impl.TransporteurServiceEntity;
import com.lorvavo.fwk.relay.service.business.IRelayBizService;
import com.lorvavo.fwk.relay.service.orchestration.IRelayService;

import java.util.List;

public class RelayServiceImpl implements IRelayService {

	protected IRelayBizService relayBizService;

	protected ICacheService cacheService;

	public void setRelayBizService(IRelayBizService relayBizService) {
		this.relayBizService = relayBizService;
	}

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	// METHODES PUBLIQUES ---------------------------------------------------------------------------------------------

	@Override
	public List<IRelayPointLight> getNearestRelayPointsForAddress(Long serviceTransportId,
			IAddressRelay addressRelay, Long storeId) throws ServiceException {

		// Throws ServiceException before any gateway call when no usable carrier service exists.
		TransporteurServiceEntity transporter = getTransporterForServiceTransportId(serviceTransportId);
		
		return transporter.getGatewayService().getNearestRelayPointsForAddress(addressRelay, storeId);
	}

	@Override
	public List<IRelayPointLight> getNearestRelayPointsForZipCode(Long serviceTransportId, String countryCode,
			String zipCode, Long storeId) throws ServiceException {
		
		TransporteurServiceEntity transporter = getTransporterForServiceTransportId(serviceTransportId);

		return transporter.getGatewayService().getNearestRelayPointsForZipCode(countryCode, zipCode, storeId);
	}

	@Override
	public List<IRelayPointLight> getNearestRelayPointsForLatitudeLongitude(Long serviceTransportId, String countryCode,
			String latitude, String longitude, Long storeId) throws ServiceException {

		TransporteurServiceEntity transporter = getTransporterForServiceTransportId(serviceTransportId);

		return transporter.getGatewayService()
				.getNearestRelayPointsForLatitudeLongitude(countryCode, latitude, longitude, storeId);
	}

	@Override
	public IRelayPoint getRelayPoint(Long serviceTransportId, String countryCode, String bizRelay, Long storeId) throws ServiceException {
		
		TransporteurServiceEntity transporter = getTransporterForServiceTransportId(serviceTransportId);
		// The key is built only from the relay code and the carrier id, so country and store do
		// not affect a cached hit. For example, relay "123" with carrier 7 gives a key ending in
		// "getRelayPoint:biz=123transporterId=7".
		String keyCache = new StringBuilder().append(IRelayPoint.class).append("getRelayPoint:biz=").append(bizRelay)
						   	  .append("transporterId=").append(transporter.getTransporterId()).toString();
		IRelayPoint relayPoint = null;
		IElement<IRelayPoint> element = cacheService.getElement(keyCache);
		
		// A present element counts as a hit even if the object it holds is null, so the gateway is
		// not asked again.
		if(element != null) {
			relayPoint = element.getObject();
		} else {
			relayPoint = transporter.getGatewayService().getRelayPoint(countryCode, bizRelay, storeId);
			// Whatever the gateway returns is cached, null included.
			cacheService.put(keyCache, relayPoint);
		}
		
		return relayPoint;
	}
	
	// METHODES PRIVEES ---------------------------------------------------------------------------------------------

	private TransporteurServiceEntity getTransporterForServiceTransportId(Long stzId) throws ServiceException {

		TransporteurServiceEntity transporteurService = relayBizService.getTransporterServiceByServiceTransportId(stzId);

		// Both a missing carrier service and a missing gateway raise the same exception, so
		// callers can use getGatewayService() without checking it.
		if (transporteurService == null || transporteurService.getGatewayService() == null)
			throw new ServiceException("Erreur à la création du gateway");
		
		return transporteurService;

	}
}
