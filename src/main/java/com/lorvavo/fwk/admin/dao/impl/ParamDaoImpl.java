/*
 * Reads configuration parameters: one parameter by key, store and instance type, or the
 * key-to-data-type catalogue selected by a key pattern or by a category code. Unlike the other
 * lookups here, every data-access failure is logged and rethrown as DaoException, so a null or
 * empty result means no matching data.
 */
package com.lorvavo.fwk.admin.dao.impl;

import com.lorvavo.fwk.admin.dao.IParamDao;
import com.lorvavo.fwk.admin.entity.IParamEntity;
import com.lorvavo.fwk.admin.entity.impl.ParamEntity;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class ParamDaoImpl extends SqlMapClientDaoSupport implements IParamDao {
	/** LOG. */
	private static final Log LOG = LogFactory.getLog(ParamDaoImpl.class);

	@Override
	public IParamEntity getParamByKey(String key, Long storeId, InstanceType instanceType) throws DaoException {
		ParamEntity value = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("key", key);
		map.put("storeId", storeId);
		// The enum is unwrapped before the try block, so a null instanceType raises
		// NullPointerException rather than DaoException.
		map.put("instanceTypeId", instanceType.getInstanceTypeId());
		try {
			List<ParamEntity> values = getSqlMapClientTemplate().queryForList("getParamByKey", map);

			// Several matching rows are allowed, and only the first in the statement's order is
			// returned; no row gives null.
			if (values != null && !values.isEmpty()) {
				value = values.get(0);
			}

		} catch (DataAccessException e) {
			LOG.error("getParamByKey : ", e);
			throw new DaoException("getParamByKey : ", e);
		}
		return value;
	}

	@Override
	public Map<String, Integer> getListKeysParamByPatternKey(String patternKey) throws DaoException {

		try {
			// Each row becomes one entry, with its paramkey value as key and its datatype_id as
			// value, so rows (a,1) and (b,2) give {a=1, b=2}.
			return getSqlMapClientTemplate().queryForMap("selectListKeysParamByPatternKey", patternKey, "paramkey",
					"datatype_id");

		} catch (DataAccessException e) {
			LOG.error("getListKeysParamByPatternKey : ", e);
			throw new DaoException("getListKeysParamByPatternKey : ", e);
		}
	}

	@Override
	public Map<String, Integer> getListKeysParamByCategoyBiz(String categoryBiz) throws DaoException {

		try {
			return getSqlMapClientTemplate().queryForMap("selectListKeysParamByCategoyBiz", categoryBiz, "paramkey",
					"datatype_id");

		} catch (DataAccessException e) {
			LOG.error("getListKeysParamByCategoyBiz : ", e);
			throw new DaoException("getListKeysParamByCategoyBiz : ", e);
		}
	}
}
