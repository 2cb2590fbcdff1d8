/*
 * Looks up one event by its label and store through the "selectEventByLibelleAndStore" mapped
 * statement, passing both values in a HashMap keyed "storeId" and "eventLibelle". A
 * DataAccessException is logged and wrapped in a DaoException.
 */
package com.lorvavo.fwk.customer.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.customer.dao.IEventDao;
import com.lorvavo.fwk.customer.entity.IEvent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Implémentation de l'interface IEventDao. L'interface de l'accès standard
 * pour l'entité event
 *
 */
public class EventDaoImpl extends SqlMapClientDaoSupport implements IEventDao {

	private static final Log log = LogFactory.getLog(EventDaoImpl.class);


	@Override
	public IEvent getEventByLibelleAndStore(final String eventLibelle, final Long storeId) throws DaoException {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("storeId", storeId);
		params.put("eventLibelle", eventLibelle);
		IEvent iEvent = null;
		try {
			// Returns null when no event matches this label and store pair, so callers have to
			// handle an absent event.
			iEvent = (IEvent) getSqlMapClientTemplate().queryForObject("selectEventByLibelleAndStore", params);
		} catch (DataAccessException e) {
			log.error("DAO Error : getEventByLibelleAndStore ", e);
			throw new DaoException("DaoException getEventByLibelleAndStore", e); 
		}
		return iEvent;
	}

}
