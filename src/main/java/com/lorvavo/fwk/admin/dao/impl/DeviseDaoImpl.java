/*
 * Looks up a single currency record by its business code, by its id or by a store id, each through
 * one named iBATIS statement run by the Spring template. A data-access failure is logged and
 * turned into a null result, so callers cannot tell a failure from a missing row.
 */
package com.lorvavo.fwk.admin.dao.impl;

import com.lorvavo.fwk.admin.dao.IDeviseDao;
import com.lorvavo.fwk.admin.entity.IDevise;
import com.lorvavo.fwk.admin.entity.impl.Devise;
import com.lorvavo.fwk.common.exception.DaoException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class DeviseDaoImpl extends SqlMapClientDaoSupport implements
		IDeviseDao {
	/** LOG. */
	private static final Log LOG = LogFactory.getLog(DeviseDaoImpl.class);


	@Override
	public IDevise getDeviseByDeviseBiz(String deviseBiz)
			throws DaoException {
		// Stays null when the statement finds no row or the query fails.
		Devise devise = null;

		try {
			// The statement's result map must build Devise objects, because another class would
			// raise a ClassCastException that the catch below does not handle.
			devise = (Devise) getSqlMapClientTemplate().queryForObject(
					"getDeviseByDeviseBiz", deviseBiz);
		} catch (DataAccessException e) {
			LOG.error("ERROR getDeviseByDeviseBiz" + e);
		}
		return devise;
	}

	@Override
	public IDevise getDeviseByDeviseId(Long deviseId)
			throws DaoException {
		Devise devise = null;

		try {
			devise = (Devise) getSqlMapClientTemplate().queryForObject(
					"getDeviseByDeviseId", deviseId);
		} catch (DataAccessException e) {
			LOG.error("ERROR getDeviseByDeviseId" + e);
		}
		return devise;
	}

	@Override
	public IDevise getDeviseByStoreId(Long storeId)throws DaoException {
		Devise devise = null;
		try{
			devise= (Devise)getSqlMapClientTemplate().queryForObject("getDeviseByStoreId", storeId);
		} catch (DataAccessException e){
			LOG.error("ERROR getDeviseByDeviseId"+e);
		}
		return devise;

	}
}
