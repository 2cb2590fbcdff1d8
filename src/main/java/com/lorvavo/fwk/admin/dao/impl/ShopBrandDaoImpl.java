/*
 * Loads shop brands with their per-language descriptions, the list of all brand ids, and the image
 * of one brand. Loading brands takes one query for the list and then one more query per brand for
 * its descriptions, so N brands cost N+1 round trips. Any data-access failure is logged and
 * rethrown as DaoException.
 */
package com.lorvavo.fwk.admin.dao.impl;

import com.lorvavo.fwk.admin.dao.IShopBrandDao;
import com.lorvavo.fwk.admin.entity.IShopBrand;
import com.lorvavo.fwk.admin.entity.impl.ShopBrand;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Shop Brand Dao implementation.
 *
 */
public class ShopBrandDaoImpl extends SqlMapClientDaoSupport  implements IShopBrandDao {

	/**
	 * LOG.
	 */
	private static final Log LOG = LogFactory.getLog(ShopBrandDaoImpl.class);

	@Override
	public List<IShopBrand> getListOfShopBrand(final List<Long> shopBrandIds) throws DaoException {
		List<IShopBrand> brands = null;

		try {
			brands = (List<IShopBrand>) getSqlMapClientTemplate().queryForList("getListOfShopBrand", 
					shopBrandIds);
			if(brands != null) {
				for (IShopBrand sb : brands) {
					// The cast assumes the statement's result map builds ShopBrand objects,
					// because another class would raise an uncaught ClassCastException.
					ShopBrand s = (ShopBrand) sb;
					// descriptions keyed by lang id
					s.setShopBrandDescriptions(getSqlMapClientTemplate().
							queryForMap("getShopBrandDescriptionByShopBrandId", s.getShopBrandId(), "langId"));
				}
			}
			return brands;
		} catch (DataAccessException e) {
			LOG.error("getListOfShopBrand : ", e);
			throw new DaoException("getListOfShopBrand : ", e);
		}
	}

	@Override
	public List<Long> getListOfShopBrandId() throws DaoException {
		List<Long> brandIds = null;

		try {
			// Runs with no parameter and returns one Long per row, or an empty list when there are
			// none.
			brandIds = (List<Long>) getSqlMapClientTemplate().queryForList("getListOfShopBrandId");
			return brandIds;
		} catch (DataAccessException e) {
			LOG.error("getListOfShopBrandId : ", e);
			throw new DaoException("getListOfShopBrandId : ", e);
		}
	}

	@Override
	public String getInsignShopById(Long insignShopId)throws DaoException {
		String insign = null;
		try{
			// Expects a single value, and no row gives null.
			insign=(String)getSqlMapClientTemplate().queryForObject("getInsignShopById",insignShopId);
			return insign;
		}catch (DataAccessException e){
			LOG.error("getInsignShopById : ", e);
			throw new DaoException("getInsignShopById : ", e);
		}
	}

}
