/*
 * Implements IDemandNewsletterDao by copying nine getter values of an IDemandNewsletter into a
 * HashMap and passing that map to the "createDemandNewsletter" mapped statement. Any Spring
 * DataAccessException is logged and rethrown as a DaoException, so callers see only the checked
 * exception.
 */
package com.lorvavo.fwk.customer.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.customer.dao.IDemandNewsletterDao;
import com.lorvavo.fwk.customer.entity.IDemandNewsletter;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class DemandNewsletterDaoImpl extends SqlMapClientDaoSupport implements IDemandNewsletterDao{

	private static final Log log = LogFactory.getLog(DemandNewsletterDaoImpl.class);
	
	@Override
	public void createDemandNewsletter(IDemandNewsletter demandNewsletter) throws DaoException {
		// Only these nine keys reach the SQL; a new field on IDemandNewsletter is not persisted
		// unless it is put here and the mapped statement reads it.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", demandNewsletter.getEmail());
		params.put("date", demandNewsletter.getDate());
		params.put("format", demandNewsletter.getFormat());
		params.put("motif", demandNewsletter.getMotif());
		params.put("langueId", demandNewsletter.getLangueId());
		params.put("themeId", demandNewsletter.getThemeId());
		params.put("typeId", demandNewsletter.getTypeId());
		params.put("etatId", demandNewsletter.getEtatId());
		params.put("newsletterId", demandNewsletter.getNewsletterId());
		try {
			// A failure is logged and rethrown, so the method returns normally only when update()
			// completed without error.
			getSqlMapClientTemplate().update("createDemandNewsletter", params);
		} catch (DataAccessException e) {
			log.error("DAO Error : createDemandNewsletter ", e);
			throw new DaoException("DaoException createDemandNewsletter", e); 
		}
	}

}
