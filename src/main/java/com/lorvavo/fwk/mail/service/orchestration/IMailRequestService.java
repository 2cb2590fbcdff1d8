package com.lorvavo.fwk.mail.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.mail.entity.ICatalogEntryForMail;
import com.lorvavo.fwk.mail.entity.ICustomerAccount;
import com.lorvavo.fwk.mail.entity.IMailRequest;
import com.lorvavo.fwk.mail.entity.IOrderForMail;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * interface concernant les demandes des mail ainsi que l'historisation
 */
public interface IMailRequestService {

	/**
	 * Ajoute ou met a jour un MailRequest dans la base de données
	 * 
	 * @param mailRequest
	 * @param parameters
	 */
	void addMail(IMailRequest mailRequest, Map<String, String> parameters) throws ServiceException;

	/**
	 * Permet de récupérer les données d'un customerAccount
	 * 
	 * @param customerAccount
	 * @param modelType
	 * @return
	 * @throws ServiceException
	 */
	Document getXmlDataForCustomerAccount(ICustomerAccount customerAccount, Long modelType) throws ServiceException;

	/**
	 * Permet de récupérer le xmlData associé à une commande
	 * 
	 * @param order
	 * @param modelType
	 * @return
	 * @throws ServiceException
	 */
	Document getXmlDataForOrder(IOrderForMail order, Long modelType) throws ServiceException;

	/**
	 * retourne le XmlData associé à l'entrée catalogue
	 * 
	 * @param catalogEntry
	 * @return
	 */
	Document getXmlDataForCatalogEntry(ICatalogEntryForMail catalogEntry, Long modelType) throws ServiceException;

}
