package com.lorvavo.fwk.shop.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.shop.dao.IUrbanZoneDao;
import com.lorvavo.fwk.shop.entity.IUrbanZone;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Lists the urban zones of a region through the iBATIS statement selectUrbanZoneByRegionId, using
 * the SqlMapClient configured on the Spring SqlMapClientDaoSupport base.
 */
public class UrbanZoneDaoImpl extends SqlMapClientDaoSupport implements IUrbanZoneDao {

	private static final Log LOG = LogFactory.getLog(UrbanZoneDaoImpl.class);

	@SuppressWarnings("unchecked")
	@Override
	public List<IUrbanZone> findUrbanZoneByRegionId(Long regionId) throws DaoException {
		try {
			return getSqlMapClientTemplate().queryForList("selectUrbanZoneByRegionId", regionId);
		} catch (Exception e) {
			LOG.error("Erreur DAO Site ", e);
			throw new DaoException(e);
		}
	}
}
