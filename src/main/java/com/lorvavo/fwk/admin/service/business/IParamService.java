/*
 * Declares parameter access: building an IContext from a language id, reading one value by key as
 * the class given in paramType, and fetching maps of parameters by key pattern or category for a
 * store.
 */
package com.lorvavo.fwk.admin.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.Map;

public interface IParamService {

	public IContext getContext(Long langId) throws ServiceException;

	public <E> E getParamValueByKey(String paramKey, Long contextId, Class<E> paramType) throws ServiceException;

	public Map<String, Object> getListParamsByKeysPattern(String paramKey, Long remoteIdStore) throws ServiceException;
	
	public Map<String, Object> getListParamsByDefaultCategoryBiz(String category, Long storeId) throws ServiceException;
	
}
