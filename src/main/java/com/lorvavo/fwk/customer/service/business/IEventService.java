package com.lorvavo.fwk.customer.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.customer.entity.IEvent;

/**
 * Service de gestion des événements.
 */
public interface IEventService {

    /**
     * Méthode de recherche d événement par son libelle et sa cle store.
     * 
     * @param libelle
     * @param storeId
     * @return
     * @throws ServiceException
     */
    IEvent getEventByLibelleAndStore(String libelle, Long storeId) throws ServiceException;
}
