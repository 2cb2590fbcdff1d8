/*
 * Declares three ways to fetch one IDevise: by business code, by id, or by store id, with failures
 * raised as ServiceException.
 */
package com.lorvavo.fwk.admin.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.IDevise;
import com.lorvavo.fwk.common.exception.ServiceException;

public interface IDeviseService {
	public IDevise getDeviseByDeviseBiz(String deviseBiz, IContext context) throws ServiceException;

	public IDevise getDeviseByDeviseId(Long deviseId, IContext context) throws ServiceException;
	
	public IDevise getDeviseByStoreId(Long storeId, IContext context) throws ServiceException;
}
