/*
 * Subscribes an email to the stock alert for one object in a store. It looks up the store's
 * "alert_stock" event, rejects a duplicate subscription, and then records the subscription against
 * that event's id. Both services come from setters and must be set first.
 */
package com.lorvavo.fwk.customer.service.orchestration.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.IEvent;
import com.lorvavo.fwk.customer.service.business.IAlertService;
import com.lorvavo.fwk.customer.service.business.IEventService;
import com.lorvavo.fwk.customer.service.orchestration.IAlertStockService;

public class AlertStockServiceImpl implements IAlertStockService {

	protected IAlertService alertService;
	protected IEventService eventService;
	
	public void setEventService(IEventService eventService) {
		this.eventService = eventService;
	}
	
	public void setAlertService(IAlertService alertService) {
		this.alertService = alertService;
	}
	
	@Override
	public void subscribeAlertStockProduct(String email, Long langueId,
			Long storeId, Long objectId) throws ServiceException {
		
		IEvent event = eventService.getEventByLibelleAndStore("alert_stock", storeId);
		
		// Duplicates are matched on event, email and object only, so language does not make a
		// subscription distinct.
		if(alertService.alreadyInBase(event.getId(), email, objectId)) {
			throw new ServiceException("inscription alerte déjà existante");
		}
		
		alertService.subscribe(email, langueId, storeId, objectId, event.getId());	
	}

}
