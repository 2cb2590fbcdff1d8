/*
 * Reads, inserts and updates one summary row per object through named iBATIS statements run by
 * Spring's SqlMapClientTemplate. Each method puts its arguments into a new map whose keys must
 * match the statement's parameter names, then runs one statement. Any DataAccessException is
 * logged and rethrown as a DaoException that keeps the cause.
 */
package com.lorvavo.fwk.review.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.dao.ISummaryPerObjectDao;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SummaryPerObjectDaoImpl extends SqlMapClientDaoSupport implements ISummaryPerObjectDao {

	private final static Log log = LogFactory.getLog(SummaryPerObjectDaoImpl.class);

	/**
	 * The row is matched on object class, object instance and criterion together. Whatever
	 * queryForObject yields is cast and returned unchanged, including null.
	 */
	public ISummaryPerObject getSummary(Long objectClassId, Long objectInstanceId, Long criterionId) throws DaoException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("objectClassId",objectClassId);
		params.put("objectInstanceId", objectInstanceId);
		params.put("criterionId", criterionId);
		ISummaryPerObject apply=null;
		try {
			apply = (ISummaryPerObject) getSqlMapClientTemplate().queryForObject("selectSummary", params);
		} catch (DataAccessException e) {
			SummaryPerObjectDaoImpl.log.error("DAO Error : getSummary ", e);
			throw new DaoException("DaoException getSummary" , e);
		}
		return apply;
	}

	/**
	 * The argument order here puts objectInstanceId before objectClassId, unlike getSummary. Both
	 * are Long, so swapped arguments at a call site compile without error.
	 */
	public void insertSummary(Long objectInstanceId, Long objectClassId, Long criterionId, Long rate) throws DaoException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("objectInstanceId", objectInstanceId);
		params.put("objectClassId", objectClassId);
		params.put("criterionId", criterionId);
		params.put("rate", rate);
		try {
			getSqlMapClientTemplate().insert("insertSummayPerObject", params);
		} catch (DataAccessException e) {
			SummaryPerObjectDaoImpl.log.error("DAO Error : insertSummary", e);
			throw new DaoException("DaoException insertSummary" , e);
		}

	}
		
	public void updateSummary(Long summaryPerObjectId, Long rate) throws DaoException {
		Map<String, Object> params = new HashMap<String, Object>();
		// The keys summayPerObjectId and newSum are looked up by exact spelling in the
		// updateSummaryPerObject statement, and the rate argument travels under newSum.
		params.put("summayPerObjectId", summaryPerObjectId);
		params.put("newSum",rate);
		try {
			getSqlMapClientTemplate().update("updateSummaryPerObject", params);
		} catch (DataAccessException e) {
			SummaryPerObjectDaoImpl.log.error("DAO Error : updateSummary", e);
			throw new DaoException("DaoException updateSummary" , e);
		}
	}

}
