package com.lorvavo.fwk.customer.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;

/**
 * Registers an email for a stock alert on one object within a store.
 */
public interface IAlertStockService {

	/**
	 * Inscription a une alerte stock
	 * 
	 * @param email
	 * @param langueId
	 * @param storeId
	 * @param objectId
	 * @throws ServiceException
	 */
	public void subscribeAlertStockProduct(String email, Long langueId, Long storeId, Long objectId) throws ServiceException;

}
