/*
 * Static shortcut for reading one parameter as a String without injection: each call fetches the
 * paramService bean from the context held by ApplicationContextHolder and passes null as the store
 * id.
 */
package com.lorvavo.fwk.admin.service.orchestration.impl;

import com.lorvavo.fwk.admin.service.business.IParamService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.handler.spring.ApplicationContextHolder;

public class ParamService {

	public static String getParamValueByKey(final String key)
			throws ServiceException {
		final IParamService paramService = (IParamService) ApplicationContextHolder
				.getContext().getBean("paramService",IParamService.class);
		return paramService.getParamValueByKey(key, null, String.class);
	}

}
