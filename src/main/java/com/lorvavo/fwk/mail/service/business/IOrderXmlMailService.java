package com.lorvavo.fwk.mail.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.mail.entity.IOrderForMail;

import org.w3c.dom.Document;

/**
 * Cette interface concentre tous les traitements récurrentes sur un objet
 * XML de la commande.
 */
public interface IOrderXmlMailService {
    /**
     * Transforme une entité de commande en document XML.
     * 
     * @param order
     *            l'ordre à transformer en document XML.
     * @param storeId
     *            l'ID du store
     * @return un document XML.
     * @throws ServiceException
     *             : Levée de création du parser.
     */
    Document getXmlDataForOrder(IOrderForMail order, Long storeId) throws ServiceException;
}
