/*
 * Gives the web layer access to administration data: a store's context, typed parameter values,
 * ISO language codes, and the site edit mode switch. Each call is delegated to the IAdminService
 * injected through the setter, which must be set first. A ServiceException is logged at error
 * level and rethrown as an ActionException with the same message and cause.
 */
package com.lorvavo.fwk.web.common.action.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.web.common.action.ICommonAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * L'action commune.
 */
public class CommonActionImpl implements ICommonAction {

	/** The Constant. */
	private static final Log LOG = LogFactory.getLog(CommonActionImpl.class);

	/** Le service d'administration. */
	protected IAdminService adminService;

	/**
	 * Setter du adminService.
	 * 
	 * @param adminService
	 *            The adminService
	 */
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	@Override
	public IContext getContext(Long storeId) throws ActionException {
		IContext context = null;
		try {
			context = adminService.getContext(storeId);
		} catch (ServiceException e) {
			LOG.error("La récupération du contexte de l'application a échoué", e);
			throw new ActionException("La récupération du contexte de l'application a échoué", e);
		}
		return context;
	}

	@Override
	public <E> E getParamValueByKey(String key, Long storeId, Class<E> c) throws ActionException {
		E value = null;
		try {
			// The cast to E is unchecked because of type erasure, so it cannot fail here; an
			// object of another type surfaces as a ClassCastException at the caller's assignment
			// instead.
			value = (E) adminService.getParamValueByKey(key, storeId, c);
		} catch (ServiceException e) {
			LOG.error("la récupération de la valeur de la clé '" + key + "' a échoué", e);
			throw new ActionException("la récupération de la valeur de la clé '" + key + "' a échoué", e);
		}
		return value;
	}

	@Override
	public void setSiteEditMode(boolean isSiteEditMode) throws ActionException {
		try {
			// Unlike the other methods here, it passes no store id, only the new boolean state.
			adminService.setSiteEditMode(isSiteEditMode);
		} catch (ServiceException e) {
			LOG.error("le changement d'état du mode édition de site a échoué", e);
			throw new ActionException("le changement d'état du mode édition de site a échoué", e);
		}
	}

	@Override
	public String getCodeIsoByLangId(Long langId, Long storeId) throws ActionException {
		String codeIso = null;
		try {
			codeIso = adminService.getCodeIsoByLangId(langId, storeId);
		} catch (ServiceException e) {
			// The language id is included in both the log line and the exception message to
			// identify the failed lookup.
			LOG.error("la récupération du code ISO de la langue " + langId + " a échoué", e);
			throw new ActionException("la récupération du code ISO de la langue " + langId + " a échoué", e);
		}
		return codeIso;
	}

}
