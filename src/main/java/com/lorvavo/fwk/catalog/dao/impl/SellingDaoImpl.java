/*
 * Reads the selling records of one catalog entry through the iBatis statement
 * getSellingsByCatalogEntryId, run by the inherited Spring SqlMapClientTemplate.
 */
package com.lorvavo.fwk.catalog.dao.impl;

import com.lorvavo.fwk.catalog.dao.ISellingDao;
import com.lorvavo.fwk.catalog.entity.ISellingCache;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Implementation du Dao Catalog
 * 
 */
public class SellingDaoImpl extends SqlMapClientDaoSupport implements ISellingDao
{
	// Instanciation d'un logger
	private static final Log LOG = LogFactory.getLog(SellingDaoImpl.class);

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<ISellingCache> getSellingsByCatalogEntryId(Long catalogEntryId) throws DaoException
	{
		List<ISellingCache> listeSelling = null;
		try
		{
			// Returns the statement's list as is, empty when nothing matches. A
			// DataAccessException is logged and rethrown as a DaoException with the original as
			// cause.
			listeSelling = getSqlMapClientTemplate().queryForList("getSellingsByCatalogEntryId", catalogEntryId);
		}
		catch (DataAccessException e)
		{
			LOG.error("getSellingsByCatalogEntryId : ", e);
			throw new DaoException("getSellingsByCatalogEntryId : ", e);
		}
		return listeSelling;
	}

}
