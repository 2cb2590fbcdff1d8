package com.lorvavo.fwk.mail.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.mail.entity.ICatalogEntryForMail;

import org.w3c.dom.Document;

/**
 * Cette interface concentre tous les traitements récurrentes sur un objet
 * XML de l'EC.
 */
public interface ICatEntryXmlMailService {
    /**
     * Transforme une entité d'EC en document XML.
     * 
     * @param catalogEntry
     *            l'entité d'EC à transformer en document XML.
     * @param storeId
     *            l'ID du store
     * @return un document XML.
     * @throws ServiceException
     *             : Levée de création du parser.
     */
    Document getXmlDataForCatalogEntry(ICatalogEntryForMail catalogEntry, Long storeId) throws ServiceException;
}
