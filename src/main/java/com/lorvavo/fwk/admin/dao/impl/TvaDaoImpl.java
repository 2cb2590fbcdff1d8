/*
 * Reads VAT rates for a store, either all of them keyed by business code or one by its value id.
 * Data-access failures are logged and swallowed, so each method then returns null.
 */
package com.lorvavo.fwk.admin.dao.impl;

import com.lorvavo.fwk.admin.dao.ITvaDao;
import com.lorvavo.fwk.admin.entity.ITva;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Implementation DAO Shop TVA.
 *
 */
public class TvaDaoImpl extends SqlMapClientDaoSupport implements ITvaDao {

	/**
	 * LOG.
	 */
	private static final Log LOG = LogFactory.getLog(TvaDaoImpl.class);
	
	@Override
	public Map<String, ITva> getListOfTvaByStore(final Long storeId)
			throws DaoException {
		Map<String, ITva> tvas = null;
		try {
			// Each row object is stored under its tvaBiz property, so rows with codes N and R give
			// {N=row1, R=row2}, and a store with no rates gives an empty map.
			tvas = (Map<String, ITva>) getSqlMapClientTemplate().queryForMap("selectTvasByStore", storeId, "tvaBiz");
		} catch (DataAccessException e) {
			LOG.error("ERROR getListOfTvaByStore" + e);
			
		}
		return tvas;
	}

	@Override
	public ITva getTvaByTvaValueId(final Long tvaValueId) throws DaoException {
		ITva tva = null;
		try {

			tva = (ITva) getSqlMapClientTemplate().queryForObject("getTvaByTvaValueId", tvaValueId);

		} catch (DataAccessException e) {
			LOG.error("ERROR getTvaByTvaValueId" + e);
		}
		return tva;
	}
}
