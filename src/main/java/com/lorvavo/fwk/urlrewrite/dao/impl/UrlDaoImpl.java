/*
 * Looks up rewritten and plain URLs, forward details and transition redirect rules through named
 * iBATIS statements run by the Spring SqlMapClientTemplate inherited from SqlMapClientDaoSupport.
 * Each method packs its arguments into a map keyed by the parameter names the statements read, and
 * the three URL lookups also pass the string's hashCode under "hashCode". Failures are logged and
 * rethrown as DaoException with the cause attached. No state is shared between calls beyond the
 * inherited template.
 */
package com.lorvavo.fwk.urlrewrite.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.urlrewrite.dao.IUrlDao;
import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;
import com.lorvavo.fwk.urlrewrite.entity.ITransactionRedirect;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Implementation du dao pour les urls.
 */
public class UrlDaoImpl extends SqlMapClientDaoSupport implements IUrlDao {

	/**
	 * logger.
	 */
	private static final Log LOG = LogFactory.getLog(UrlDaoImpl.class);

	/**
	 * Recupere l'url non reecrite associee a une url reecrite imposee dans
	 * notre referentiel.
	 * @throws DaoException
	 *            (si la recuperation a echoue).
	 */
	@Override
	public String getUrlByUrlRewrite(final String urlRewrite) throws DaoException {
		String url = null;
		// The string and its hash travel together: for "ab" the map holds urlRewrite="ab" and
		// hashCode=3105 (97*31+98). A null urlRewrite throws NullPointerException here, before the
		// try, so it is not wrapped in a DaoException.
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("urlRewrite", urlRewrite);
		map.put("hashCode", urlRewrite.hashCode());

		try {
			// Yields null when the statement finds no row, and the service relies on that null to
			// fall back to getForwardUrlByUrlRewrite.
			url = (String) getSqlMapClientTemplate().queryForObject("getUrlByUrlRewrite", map);
		} catch (Exception e) {
			LOG.error("La r\u00e9cup\u00e9ration de l'url non r\u00e9\u00e9crite a \u00e9chou\u00e9 : ");
			LOG.error("Url R\u00e9\u00e9crite               : " + urlRewrite);
			LOG.error("Hashcode de l'url R\u00e9\u00e9crite : " + urlRewrite.hashCode());
			LOG.error("StackTrace : ", e);
			throw new DaoException("La r\u00e9cup\u00e9ration de l'url non r\u00e9\u00e9crite a \u00e9chou\u00e9 : ", e);

		}

		return url;
	}

	/**
	 * Recupere l'url reecrite associee a une url qui doit etre reecrite.
	 * @throws DaoException
	 *            (si la recuperation a echoue).
	 */
	@Override
	public String getUrlRewriteByUrl(final String url) throws DaoException {
		String urlReecrite = null;
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("url", url);
		// Same map shape as getUrlByUrlRewrite, keyed "url" instead of "urlRewrite"; a null url
		// fails here, outside the try.
		map.put("hashCode", url.hashCode());

		try {
			urlReecrite = (String) getSqlMapClientTemplate().queryForObject("getUrlRewriteByUrl", map);
		} catch (Exception e) {
			LOG.error("La r\u00e9cup\u00e9ration de l'url r\u00e9\u00e9crite a \u00e9chou\u00e9 : ");
			LOG.error("Url               : " + url);
			LOG.error("Hashcode de l'url : " + url.hashCode());
			LOG.error("StackTrace : ", e);
			throw new DaoException("La r\u00e9cup\u00e9ration de l'url r\u00e9\u00e9crite a \u00e9chou\u00e9 : ", e);

		}

		return urlReecrite;
	}

	/**
	 * Recupere les informations associees a une url reecrite imposee dans
	 * notre referentiel.
	 * @throws DaoException
	 *            (si la recuperation a echoue).
	 */
	@Override
	public IForwardUrl getForwardUrlByUrlRewrite(final String urlRewrite) throws DaoException {
		IForwardUrl forwardUrl = null;
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("urlRewrite", urlRewrite);
		map.put("hashCode", urlRewrite.hashCode());

		try {
			// The statement's result mapping must produce an IForwardUrl, otherwise the cast fails
			// inside the try and is reported as a DaoException.
			forwardUrl = (IForwardUrl) getSqlMapClientTemplate().queryForObject("getForwardUrlByUrlRewrite", map);
		} catch (Exception e) {
			LOG.error("La r\u00e9cup\u00e9ration des informations de redirection a \u00e9chou\u00e9 : ");

			LOG.error("Url R\u00e9\u00e9crite               : " + urlRewrite);
			LOG.error("Hashcode de l'url R\u00e9\u00e9crite : " + urlRewrite.hashCode());
			LOG.error("StackTrace : ", e);
			throw new DaoException("La r\u00e9cup\u00e9ration des informations de redirection a \u00e9chou\u00e9 : ", e);

		}

		return forwardUrl;
	}

	@Override
	public List<ITransactionRedirect> getTransitionRedirectList(Long storeId, Date date) throws DaoException {
		try {
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("storeId", storeId);
			map.put("date", date);
			// Only DataAccessException is caught here, so other runtime errors reach the caller
			// unwrapped, unlike the three lookups above that catch Exception.
			return getSqlMapClientTemplate().queryForList("selectListOfTransitionRedirect", map);
		} catch (final DataAccessException e) {
			LOG.error("La r\u00e9cup\u00e9ration des informations de redirection de transition a \u00e9chou\u00e9 : ");
			LOG.error("StackTrace : ", e);
			throw new DaoException("getTransitionRedirectList : ", e);
		}
	}

}
