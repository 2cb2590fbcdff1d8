/*
 * Records and queries e-mail alerts tied to an event and an object. Each call goes straight to the
 * injected IAlertDao. Every method catches a DaoException, logs it and rethrows it as a
 * ServiceException with the same cause, so callers only ever handle the service exception type.
 * setAlertDao must run before any call, since no method checks alertDao for null.
 */
package com.lorvavo.fwk.customer.service.business.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.dao.IAlertDao;
import com.lorvavo.fwk.customer.entity.IAlert;
import com.lorvavo.fwk.customer.entity.impl.AlertEntity;
import com.lorvavo.fwk.customer.service.business.IAlertService;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * implementation du service de gestion des alertes.
 */
public class AlertServiceImpl implements IAlertService {

    private static final Log log = LogFactory.getLog(AlertServiceImpl.class);
    /**
     * l'objet alertDao.
     */
    protected IAlertDao alertDao;

    /**
     * setter de alertDao.
     * 
     * @param alertDao
     */
    public void setAlertDao(final IAlertDao alertDao) {
        this.alertDao = alertDao;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void subscribe(String email,
            Long langueId,
            Long storeId,
            Long objectId,
            Long eventId) throws ServiceException {

        // A new alert is stamped with the current time and marked as not yet sent, and only then
        // handed to the DAO.
        AlertEntity alert = new AlertEntity();
        alert.setEmail(email);
        alert.setLangueId(langueId);
        alert.setDate(new Date());
        alert.setSend(false);
        alert.setObjectId(objectId);
        alert.setEventId(eventId);

        try {
            // On failure the alert is neither returned nor retried, and the DaoException travels
            // on as the ServiceException's cause.
            alertDao.subscribe(alert);
        }
        catch (DaoException d) {
            log.error("subscribe ", d);
            throw new ServiceException("subscribe", d);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IAlert selectAlertByEventAndMail(Long eventId,
            String email) throws ServiceException {
        try {
            // The DAO result is returned as is, with no null check, so whatever the DAO gives for
            // a missing alert reaches the caller unchanged.
            return alertDao.selectAlertByEventAndMail(eventId, email);
        }
        catch (DaoException d) {
            log.error("selecrAlertByEventAndMail ", d);
            throw new ServiceException("selectAlertByEventAndMail", d);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean alreadyInBase(Long eventId,
            String email,
            Long objectId) throws ServiceException {
        try {
        	// Any nonzero DAO value counts as present: a result of 1 or 3 gives true, and only 0
        	// gives false. The match uses the object as well as the event and e-mail, while
        	// selectAlertByEventAndMail takes only the event and e-mail.
        	if (alertDao.testAlertByEventAndMail(eventId, email,objectId) != 0) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (DaoException e) {
            log.error("alreadyInBase ", e);
            throw new ServiceException("alreadyInBase", e);
        }
    }

}
