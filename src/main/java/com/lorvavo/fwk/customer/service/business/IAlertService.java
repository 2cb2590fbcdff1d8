package com.lorvavo.fwk.customer.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.IAlert;

/**
 * Service de gestion des alertes.
 */
public interface IAlertService {

    /**
     * M?thode d'inscription ? une alerte a un evenement.
     * 
     * @param email
     * @param langueId
     * @param storeId
     * @param objectId
     * @param eventId
     * @throws ServiceException
     */
    public void subscribe(String email,
            Long langueId,
            Long storeId,
            Long objectId,
            Long eventId) throws ServiceException;

    /**
     * M?thode de selection d'une alerte pour un evenement a une
     * adresse email
     * 
     * @param eventId
     * @param email
     * @throws ServiceException
     */
    public IAlert selectAlertByEventAndMail(Long eventId,
            String email) throws ServiceException;

    /**
     * M?thode de test d'une alerte pour un evenement a une
     * adresse email
     * 
     * @param eventId
     * @param email
     * @param objectId
     * @throws ServiceException
     */
    public boolean alreadyInBase(Long eventId,
            String email,
            Long objectId) throws ServiceException;
}
