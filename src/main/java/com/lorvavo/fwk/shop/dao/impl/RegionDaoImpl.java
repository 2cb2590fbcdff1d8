/*
 * Loads the regions of a country through the iBATIS statement selectRegionByCountryId. It runs on
 * the SqlMapClient configured on the Spring SqlMapClientDaoSupport base.
 */
package com.lorvavo.fwk.shop.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.shop.dao.IRegionDao;
import com.lorvavo.fwk.shop.entity.IRegion;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class RegionDaoImpl extends SqlMapClientDaoSupport implements IRegionDao {

	private static final Log LOG = LogFactory.getLog(RegionDaoImpl.class);

	@SuppressWarnings("unchecked")
	@Override
	public List<IRegion> findRegionsByCountryId(Long countryId) throws DaoException {
		try {
			return getSqlMapClientTemplate().queryForList("selectRegionByCountryId", countryId);
		} catch (Exception e) {
			LOG.error("Erreur DAO Site ", e);
			throw new DaoException(e);
		}
	}

}
