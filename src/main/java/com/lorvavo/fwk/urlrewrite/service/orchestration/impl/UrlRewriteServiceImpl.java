/*
 * Translates between rewritten URLs and internal URLs in both directions, caching each lookup in
 * the shared cache service under a direction-specific key prefix. Outward rewriting only happens
 * when a per-store admin boolean, named by rewriteActivateKey, is on. Every outward overload
 * funnels into the four-argument getUrlRewriteByUrl, which uses the rewritten form if one exists
 * or else contextPath plus the raw URL, then appends any unrewritten query string. Redirection
 * asks the URL service for a transition destination and rewrites it the same way. All three
 * services and the key must be set through the setters before any call.
 */
package com.lorvavo.fwk.urlrewrite.service.orchestration.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;
import com.lorvavo.fwk.urlrewrite.entity.IParameters;
import com.lorvavo.fwk.urlrewrite.entity.IUrl;
import com.lorvavo.fwk.urlrewrite.service.business.IUrlService;
import com.lorvavo.fwk.urlrewrite.service.orchestration.IUrlRewriteService;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UrlRewriteServiceImpl implements IUrlRewriteService {
	private static final Log LOG = LogFactory.getLog(UrlRewriteServiceImpl.class);
	
	protected IUrlService urlService;
	protected IAdminService adminService;
	protected ICacheService cacheService;
	
	protected String rewriteActivateKey;
	
	public void setUrlService(IUrlService urlService) {
		this.urlService = urlService;
	}
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}
	public void setRewriteActivateKey(String rewriteActivateKey) {
		this.rewriteActivateKey = rewriteActivateKey;
	}
	
	@Override
	public IForwardUrl getUrlByUrlRewrite(String urlRewrite, Long storeId) throws ServiceException {
		IForwardUrl forwardUrl = null;
		// The "urlRewrite:" and "url:" prefixes keep the two lookup directions from colliding in
		// the shared cache.
		String key = "urlRewrite:"+urlRewrite;
		IElement<IForwardUrl> element = this.cacheService.getElement(key);
		if(element==null) {
			forwardUrl = this.urlService.getUrlByUrlRewrite(urlRewrite);
			this.cacheService.put(key, forwardUrl);
		}
		else {
			forwardUrl = element.getObject();
		}
		return forwardUrl;
	}
	
	
	@Override
	public String getUrlRewriteByUrl(String url, Long storeId) throws ServiceException {
		String urlRewrite=null;
		// The parameter must resolve to a non-null Boolean, since the next line unboxes it. When
		// it is false the method returns null, so callers fall back to the unrewritten URL.
		Boolean rewrite = (Boolean)this.adminService.getParamValueByKey(this.rewriteActivateKey, storeId, Boolean.class);
		if(rewrite) {
			String key = "url:"+url;
			IElement<String> element = this.cacheService.getElement(key);
			if(element==null) {
				urlRewrite = this.urlService.getUrlRewriteByUrl(url);
				this.cacheService.put(key, urlRewrite);
			}
			else {
				urlRewrite = element.getObject();
			}
			if (LOG.isDebugEnabled()){
				LOG.debug("---");
				LOG.debug("- IN  :"+url);
				LOG.debug("- OUT :"+urlRewrite);
				LOG.debug("---");		
			}			
		}	
		return urlRewrite;
	}
	@Override
	public String getUrlRewriteByUrl(String contextPath, String url, Long storeId) throws ServiceException {
		return this.getUrlRewriteByUrl(contextPath, url, null, storeId);
	}
	@Override
	public String getUrlRewriteByUrl(String contextPath, String url, String paramUnRewrited, Long storeId) throws ServiceException {
		StringBuilder urlResult=null;
		String urlRewrite = null;
		// Example: contextPath "/shop", url "/product?id=5", params "lang=en". With no rewrite
		// this gives "/shop/product?id=5&lang=en". With a rewrite "/p/5" it gives "/p/5?lang=en".
		// The rewritten form is not prefixed with the context path.
		urlRewrite = this.getUrlRewriteByUrl(url, storeId);
		if(urlRewrite==null) {
			urlResult = new StringBuilder(contextPath);
			urlResult.append(url);
			if(paramUnRewrited!=null && !paramUnRewrited.equals("")) {
				// The "?" check scans the whole builder, context path included, to choose between
				// starting a query and extending one.
				if(urlResult.indexOf("?")==-1) {
					urlResult.append("?");
					urlResult.append(paramUnRewrited);
				}
				else {
					urlResult.append("&");
					urlResult.append(paramUnRewrited);
				}				
			}
		}
		else {
			urlResult = new StringBuilder(urlRewrite);
			
			if(paramUnRewrited!=null && !paramUnRewrited.equals("")) {			
				if(urlResult.indexOf("?")==-1) {
					urlResult.append("?");
					urlResult.append(paramUnRewrited);
				}
				else {
					urlResult.append("&");
					urlResult.append(paramUnRewrited);
				}				
			}			
		}
		
		return urlResult.toString();
	}
	@Override
	public String getUrlRewriteByUrl(IUrl url) throws ServiceException {
		StringBuilder urlStr = new StringBuilder();
		// A controller such as "product" becomes "/product", so the lookup key matches the
		// slash-prefixed form.
		if(!url.getController().startsWith("/")) urlStr.append("/");
		urlStr.append(url.getController());
		// Only the rewritten parameters become part of the URL that is looked up and cached.
		// Unrewritten ones are appended afterwards, so they never vary the cache key.
		if(url.getParametersRewrited()!=null && url.getParametersRewrited().getParameters()!=null && !url.getParametersRewrited().getParameters().isEmpty()) {
			urlStr.append("?");
			urlStr.append(url.getParametersRewrited().toString());
		}
		String paramUnRewritedStr=null;
		if(url.getParametersUnRewrited()!=null && url.getParametersUnRewrited().getParameters()!=null && !url.getParametersUnRewrited().getParameters().isEmpty()) {
			paramUnRewritedStr = url.getParametersUnRewrited().toString();
		}		
		return this.getUrlRewriteByUrl(url.getContextPath(), urlStr.toString(), paramUnRewritedStr, url.getStoreId());
	}
	@Override
	public String getUrlRewriteByUrlParametersUnRewrited(String contextPath, String url, IParameters parametersUnRewrited, Long storeId) throws ServiceException {
		// parametersUnRewrited must not be null, since its string form is taken directly.
		return this.getUrlRewriteByUrl(contextPath, url, parametersUnRewrited.toString(), storeId);
	}
	
	@Override
	public String getUrlRedirection(String contextPath, String url, Long storeId) throws ServiceException {
		return this.getUrlRedirection(contextPath, url, storeId, null);
	}
	@Override
	public String getUrlRedirection(String contextPath, String url, Long storeId, Date dateCurrent) throws ServiceException {
		// A null destination means no redirection applies, and null is returned. Otherwise the
		// destination is rewritten through the three-argument overload, with no extra parameters.
		String destination = this.urlService.checkUrlIsTransitionRedirect(url, storeId, dateCurrent);
		String result = null;
		if(destination!=null) {
			result = this.getUrlRewriteByUrl(contextPath, destination, storeId);
		}
		return result;
	}

}
