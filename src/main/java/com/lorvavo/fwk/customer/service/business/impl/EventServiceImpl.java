/*
 * Looks up an event by its label and store through the injected IEventDao and returns the DAO's
 * result unchanged.
 */
package com.lorvavo.fwk.customer.service.business.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.dao.IEventDao;
import com.lorvavo.fwk.customer.entity.IEvent;
import com.lorvavo.fwk.customer.service.business.IEventService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Service de gestion des événements.
 */
public class EventServiceImpl implements IEventService {

    /**
     * le log.
     */
    private static final Log log = LogFactory.getLog(EventServiceImpl.class);

    /**
     * le DAO.
     */
    protected IEventDao eventDao;

    /**
     * Setter du eventDao.
     * 
     * @param eventDao
     */
    public void setEventDao(IEventDao eventDao) {
        this.eventDao = eventDao;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEvent getEventByLibelleAndStore(String eventLibelle, Long storeId)
            throws ServiceException {
        try {
            // A DaoException is logged and rethrown as ServiceException with the same cause, so
            // callers handle one exception type. setEventDao must have run before this call.
            return eventDao.getEventByLibelleAndStore(eventLibelle, storeId);
        } catch (DaoException d) {
            log.error("getEventByLibelleAndStore ", d);
            throw new ServiceException("getEventByLibelleAndStore", d);
        }
    }
}
