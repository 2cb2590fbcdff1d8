/*
 * Reads newsletter themes through two iBATIS mapped statements: the list of themes for one
 * newsletter id, and a single theme by its own id. In both, the id is passed directly as the
 * parameter object. A DataAccessException is logged and rethrown as a DaoException.
 */
package com.lorvavo.fwk.customer.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.customer.dao.IThemeNewsletterDao;
import com.lorvavo.fwk.customer.entity.IThemeNewsletter;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Implémentation de l'interface IThemeNewsletterDao. L'interface de l'accès standard
 * pour l'entité ThemeNewsletter
 *
 */
public class ThemeNewsletterDaoImpl extends SqlMapClientDaoSupport implements IThemeNewsletterDao {

	private static final Log log = LogFactory.getLog(ThemeNewsletterDaoImpl.class);

	@Override
	public List<IThemeNewsletter> findThemeNewsletterByNewsletterId(Long newsletterId)	throws DaoException {
		List<IThemeNewsletter> listThemeNewsletter = null;		
		try {
			// Every theme row the statement returns for this newsletter id comes back in one list.
			listThemeNewsletter = getSqlMapClientTemplate().queryForList("selectThemeNewsletterByNewsletterId", newsletterId);
		} catch (DataAccessException e) {
			log.error("DAO Error : findThemeNewsletterByNewsletterId ", e);
			throw new DaoException("DaoException findThemeNewsletterByNewsletterId", e);
		}
		return listThemeNewsletter;
	}

	@Override
	public IThemeNewsletter getThemeNewsletterById(final Long themeNewsletterId) throws DaoException {
		IThemeNewsletter iThemeNewsletter = null;		
		try {
			// Returns null when no theme has this id.
			iThemeNewsletter = (IThemeNewsletter)getSqlMapClientTemplate().queryForObject("selectThemeNewsletterById", themeNewsletterId);
		} catch (DataAccessException e) {
			log.error("DAO error : getThemeNewsletterById ", e);
			// Unlike the other methods, this one wraps the cause without a message, so the
			// DaoException text comes from the cause alone.
			throw new DaoException(e);
		}
		return iThemeNewsletter;
	}
	
}
