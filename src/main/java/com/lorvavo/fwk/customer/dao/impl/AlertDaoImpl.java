/*
 * Implements IAlertDao on Spring's iBATIS support. Each method packs its arguments into a HashMap,
 * runs one named mapped statement through getSqlMapClientTemplate(), and converts any Spring
 * DataAccessException into a DaoException after logging it with the method name. The mapped
 * statement reads the map entries by key, so the key strings here and in the SQL map must agree.
 */
package com.lorvavo.fwk.customer.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.customer.dao.IAlertDao;
import com.lorvavo.fwk.customer.entity.IAlert;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class AlertDaoImpl extends SqlMapClientDaoSupport implements IAlertDao {

	private static final Log log = LogFactory.getLog(AlertDaoImpl.class);

	@Override
	public void subscribe(final IAlert alert) throws DaoException {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", alert.getEmail());
		params.put("date", alert.getDate());
		// isSend() returns a primitive that is autoboxed into a Boolean when it is stored in the
		// map.
		params.put("send", alert.isSend());
		params.put("langueId", alert.getLangueId());
		params.put("objectId", alert.getObjectId());
		params.put("eventId", alert.getEventId());
		try {
			// Runs through update(), which executes whatever write the named statement holds; the
			// affected-row count it returns is ignored.
			getSqlMapClientTemplate().update("subscribeAlert", params);
		} catch (DataAccessException e) {
			log.error("DAO Error : subscribe ", e);
			throw new DaoException("DaoException subscribe", e); 
		}
	}

	@Override
	public IAlert selectAlertByEventAndMail(final Long eventId , final String email) throws DaoException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		params.put("eventId", eventId);
		IAlert iAlert = null;
		try {
			// queryForObject returns null when no row matches, and in that case the method returns
			// null to the caller.
			iAlert = (IAlert) getSqlMapClientTemplate().queryForObject("selectAlertByEventAndMail", params);
		} catch (DataAccessException e) {
			log.error("DAO Error : selectAlertByEventAndMail ", e);
			throw new DaoException("DaoException selectAlertByEventAndMail", e); 
		}
		return iAlert;
	}

	@Override
	public Integer testAlertByEventAndMail(final Long eventId , final String email,final Long objectId) throws DaoException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		params.put("eventId", eventId);
		params.put("objectId", objectId);

		Integer cpt = null;
		try {
			// The counting statement's result is cast to Integer. Only email, eventId and objectId
			// are sent, so the count depends on those three values alone.
			cpt = (Integer) getSqlMapClientTemplate().queryForObject("testAlertByEventAndMail", params);
		} catch (DataAccessException e) {
			log.error("DAO Error : testAlertByEventAndMail ", e);
			throw new DaoException("DaoException testAlertByEventAndMail", e); 
		}
		return cpt;
	}

}
