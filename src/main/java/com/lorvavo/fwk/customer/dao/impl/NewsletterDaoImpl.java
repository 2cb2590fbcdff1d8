/*
 * Reads newsletters, their descriptions and their theme descriptions through three iBATIS mapped
 * statements. The store-only query passes storeId directly as the parameter object. The two
 * language-dependent queries build a HashMap so that the statement can read both identifiers by
 * key. Each method logs a DataAccessException and rethrows it as a DaoException, so the null that
 * a list starts with is never returned after a failure.
 */
package com.lorvavo.fwk.customer.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.customer.dao.INewsletterDao;
import com.lorvavo.fwk.customer.entity.IDescriptionNewsletter;
import com.lorvavo.fwk.customer.entity.IDescriptionThemeNewsletter;
import com.lorvavo.fwk.customer.entity.INewsletter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class NewsletterDaoImpl extends SqlMapClientDaoSupport implements INewsletterDao {

	private static final Log log = LogFactory.getLog(NewsletterDaoImpl.class);
	
	
	@Override
	public List<INewsletter> findNewslettersByStore(final Long storeId) throws DaoException {
		List<INewsletter> listE = null;
		try {
			// The bare Long is the whole parameter object here, so the statement refers to it as a
			// single value rather than by a map key.
			listE = getSqlMapClientTemplate().queryForList("selectNewsletterByStoreId", storeId);
		} catch (DataAccessException e) {
			log.error("DAO Error : findNewslettersByStore ", e);
			throw new DaoException("DaoException findNewslettersByStore", e);
		}
		return listE;
	}


	@Override
	public List<IDescriptionNewsletter> findDescriptionNewsletterByLangueAndStore(
			final Long langueId, final Long storeId) throws DaoException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("langueId", langueId);
		params.put("storeId", storeId);
		List<IDescriptionNewsletter> listE = null;		
		try {
			// queryForList returns a raw List, and assigning it to the typed list is an unchecked
			// conversion; the element type depends on the statement's result mapping.
			listE = getSqlMapClientTemplate().queryForList("findDescriptionNewsletterByLangueAndStore", params);
		} catch (DataAccessException e) {
			log.error("DAO Error : findDescriptionNewsletterByLangueAndStore ", e);
			throw new DaoException("DaoException findDescriptionNewsletterByLangueAndStore", e);
		}
		return listE;
	}


	@Override
	public List<IDescriptionThemeNewsletter> findDescriptionThemeByNewsletterAndLangue(
			final Long newsletterId, final Long langueId) throws DaoException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("langueId", langueId);
		params.put("newsletterId", newsletterId);
		List<IDescriptionThemeNewsletter> listD = null;		
		try {
			// The key order in the map does not matter, because the statement reads "langueId" and
			// "newsletterId" by name.
			listD = getSqlMapClientTemplate().queryForList("findDescriptionThemeByNewsletterAndLangue", params);
		} catch (DataAccessException e) {
			log.error("DAO Error : Site findDescriptionThemeByNewsletterAndLangue ", e);
			throw new DaoException("DaoException findDescriptionThemeByNewsletterAndLangue", e);
		}
		return listD;
	}

}
