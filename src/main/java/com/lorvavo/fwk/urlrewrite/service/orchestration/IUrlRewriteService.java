/*
 * Declares the URL rewriting contract: resolving a rewritten URL to a forward target, building
 * outward URLs from an internal URL in several input shapes, and finding a redirection target for
 * a URL, each scoped by a store id and able to fail with ServiceException.
 */
package com.lorvavo.fwk.urlrewrite.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;
import com.lorvavo.fwk.urlrewrite.entity.IParameters;
import com.lorvavo.fwk.urlrewrite.entity.IUrl;

import java.util.Date;

public interface IUrlRewriteService {
	public IForwardUrl getUrlByUrlRewrite(String urlRewrite, Long storeId) throws ServiceException;
	public String getUrlRewriteByUrl(String url, Long storeId) throws ServiceException;
	public String getUrlRewriteByUrl(String contextPath, String url, Long storeId) throws ServiceException;
	public String getUrlRewriteByUrl(String contextPath, String url, String paramUnRewrited, Long storeId) throws ServiceException;
	/**
	 * The IUrl argument supplies everything else, including context path and store id.
	 */
	public String getUrlRewriteByUrl(IUrl url) throws ServiceException;
	public String getUrlRewriteByUrlParametersUnRewrited(String contextPath, String url, IParameters parametersUnRewrited, Long storeId) throws ServiceException;
	
	public String getUrlRedirection(String contextPath, String url, Long storeId) throws ServiceException;
	public String getUrlRedirection(String contextPath, String url, Long storeId, Date dateCurrent) throws ServiceException;	
}
