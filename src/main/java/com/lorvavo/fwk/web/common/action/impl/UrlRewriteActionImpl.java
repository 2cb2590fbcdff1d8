/*
 * Maps between urlRewrite strings and forward URLs for the web layer by delegating to the
 * IUrlRewriteService injected through the setter, which must be set before use. One method turns a
 * urlRewrite and a store id into an IForwardUrl. The others build a urlRewrite string from a
 * context path and URL, from those plus paramUnRewrited or parametersUnRewrited, or from a single
 * IUrl. Each service failure is logged at error level and rethrown as an ActionException with the
 * same message and cause, without the inputs.
 */
package com.lorvavo.fwk.web.common.action.impl;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;
import com.lorvavo.fwk.urlrewrite.entity.IParameters;
import com.lorvavo.fwk.urlrewrite.entity.IUrl;
import com.lorvavo.fwk.urlrewrite.service.orchestration.IUrlRewriteService;
import com.lorvavo.fwk.web.common.action.IUrlRewriteAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * L'action d'urlRewrite.
 */
public class UrlRewriteActionImpl implements IUrlRewriteAction {

	/** The LOG. */
	private static final Log LOG = LogFactory.getLog(UrlRewriteActionImpl.class);

	/** Le service d'urlRewrite. */
	protected IUrlRewriteService urlRewriteService;

	/**
	 * Setter du UrlRewriteService.
	 * 
	 * @param urlRewriteService
	 *            le UrlRewriteService à setter
	 */
	public void setUrlRewriteService(IUrlRewriteService urlRewriteService) {
		this.urlRewriteService = urlRewriteService;
	}

	@Override
	public IForwardUrl getUrlByUrlRewrite(String urlRewrite, Long storeId) throws ActionException {
		IForwardUrl forwardUrl = null;
		try {
			// The store id is passed with the urlRewrite, and the service's result, null included,
			// is returned unchanged.
			forwardUrl = urlRewriteService.getUrlByUrlRewrite(urlRewrite, storeId);
		} catch (ServiceException e) {
			LOG.error("La récupération de l'url a échoué : ", e);
			throw new ActionException("La récupération de l'url a échoué : ", e);
		}
		return forwardUrl;
	}

	@Override
	public String getUrlRewriteByUrl(String contextPath, String url, Long storeId) throws ActionException {
		String urlRewrite = null;
		try {
			// Basic overload: the context path, URL and store id are passed through, and the
			// string is returned as the service gives it.
			urlRewrite = urlRewriteService.getUrlRewriteByUrl(contextPath, url, storeId);
		} catch (ServiceException e) {
			LOG.error("La récupération de l'url réécrite a échoué : ", e);
			throw new ActionException("La récupération de l'url réécrite a échoué : ", e);
		}
		return urlRewrite;
	}

	@Override
	public String getUrlRewriteByUrl(String contextPath, String url, String paramUnRewrited, Long storeId) throws ActionException {
		String urlRewrite = null;
		try {
			// Same as the previous overload, plus paramUnRewrited as a single string, passed
			// through unchanged.
			urlRewrite = urlRewriteService.getUrlRewriteByUrl(contextPath, url, paramUnRewrited, storeId);
		} catch (ServiceException e) {
			LOG.error("La récupération de l'url réécrite a échoué : ", e);
			throw new ActionException("La récupération de l'url réécrite a échoué : ", e);
		}
		return urlRewrite;
	}

	@Override
	public String getUrlRewriteByUrl(IUrl url) throws ActionException {
		String urlRewriteStr = null;
		try {
			// Takes everything from the IUrl, so no context path or store id is passed separately.
			urlRewriteStr = urlRewriteService.getUrlRewriteByUrl(url);

		} catch (ServiceException e) {
			LOG.error("La récupération de l'url réécrite a échoué : ", e);
			throw new ActionException("La récupération de l'url réécrite a échoué : ", e);
		}
		return urlRewriteStr;
	}
	
	
	@Override
	public String getUrlRewriteByUrlParametersUnRewrited(String contextPath, String url, IParameters parametersUnRewrited, Long storeId)
			throws ActionException {
		String urlRewrite = null;
		try {
			// Like the string overload, except that the extra parameters arrive as an IParameters
			// object instead of a string.
			urlRewrite = urlRewriteService.getUrlRewriteByUrlParametersUnRewrited(contextPath, url, parametersUnRewrited, storeId);
		} catch (ServiceException e) {
			LOG.error("La récupération de l'url réécrite a échoué : ", e);
			throw new ActionException("La récupération de l'url réécrite a échoué : ", e);
		}
		return urlRewrite;
	}
}
