/*
 * Declares the per-store delivery operations. They find which transport services, keyed by id,
 * suit a cart and delivery address, optionally narrowed to one delivery mode. They also check or
 * switch a service for an address, list delivery modes and deliverable countries, and read
 * logistic characteristics per article id. Every method takes a storeId and may throw
 * ServiceException.
 */
package com.lorvavo.fwk.delivery.service.orchestration;

import com.lorvavo.fwk.admin.entity.ICountry;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.delivery.entity.IDeliveryAddress;
import com.lorvavo.fwk.delivery.entity.IDeliveryCart;
import com.lorvavo.fwk.delivery.entity.IDeliveryMode;
import com.lorvavo.fwk.delivery.entity.ILogicticCharacteristic;
import com.lorvavo.fwk.delivery.entity.IServiceTransport;

import java.util.List;
import java.util.Map;

public interface IDeliveryService {

	/**
	 * In DeliveryServiceImpl the selected service id is resolved against the store's full service
	 * map, which is loaded afresh on each call.
	 */
	public IServiceTransport switchAddressToAnother(IDeliveryCart cart,
			IDeliveryAddress adr, Long selectedServiceTransportId, Long storeId) throws ServiceException ;
	
	public Map<Long, IServiceTransport> findAllServiceTransportZoneForClient(IDeliveryCart cart,
			IDeliveryAddress deliveryAddress, Long storeId) throws ServiceException;
	
	public Map<Long, IServiceTransport> findAllServiceTransportZoneForClientAndDeliveryModeId(IDeliveryCart cart,
			IDeliveryAddress adr,Integer deliveryModeId, Long storeId) throws ServiceException;
	
	public Boolean isServiceTransportZoneValidForCartAndAddresse (IDeliveryCart cart, 
	IDeliveryAddress adr,IServiceTransport stz, Long storeId) throws ServiceException;
	
	public Map<Long, ILogicticCharacteristic> getLogisticChracteristicForArticleIds (List<Long> articlesId, Long storeId)throws ServiceException;
	
	public List<ICountry> getCountriesDeliverable(Long storeId, Long langId) throws ServiceException;
	
	public Map<Long, IServiceTransport> findAllServiceTransport(Long storeId) throws ServiceException ;
	
	public IServiceTransport getServiceTransport(Long stzId, IDeliveryCart cart, IDeliveryAddress deliveryAddress,Long storeId) throws ServiceException ;

	public List<IDeliveryMode> getListOfDeliveryMode(Long storeId) throws ServiceException;
	
	/**
	 * Same as the one-argument form, plus a country filter; DeliveryServiceImpl passes null as the
	 * country for the other overload.
	 */
	public List<IDeliveryMode> getListOfDeliveryMode(Long countryId, Long storeId) throws ServiceException;
		

}
