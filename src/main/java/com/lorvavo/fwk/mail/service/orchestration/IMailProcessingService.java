package com.lorvavo.fwk.mail.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.mail.entity.IMailRequest;
import com.lorvavo.fwk.mail.entity.ISenderMail;

import java.util.Map;

import javax.mail.MessagingException;

/**
 * interface permettant le traitement des mails
 */
public interface IMailProcessingService {

	/**
	 * Permet de traiter une liste de Mails en les envoyant
	 * 
	 * @param nbMaxMailProcessing
	 * @param priority
	 * @param storeId
	 * @throws ServiceException
	 */
	void sendMails(long nbMaxMailProcessing, long priority, Long storeId) throws ServiceException;

	/**
	 * Permet d'envoyer un mail à partir d'un mailRequest et des parametres
	 * 
	 * @param mailRequest
	 *            , correspond à un données du mail à envoyé
	 * @param parameters
	 *            , permet d'ajouter des paramètres qui seront récupérables depuis la xsl
	 * @throws ServiceException
	 */
	public void sendMail(IMailRequest mailRequest, Map<String, String> parameters) throws ServiceException;

	/**
	 * Supprime les mail trop anciens
	 * 
	 * @throws ServiceException
	 */
	void cleanHistory() throws ServiceException;

	/**
	 * envoi un mail contenant du contenu MIME/Html
	 * 
	 * @param subject
	 * @param textHtml
	 * @param sender
	 * @param recipient
	 * @param smtpServer
	 * @throws MessagingException
	 */
	@Deprecated
	void sendMail(String subject, String textHtml, String sender, String recipient, String smtpServer) throws MessagingException;

	/**
	 * envoi un mail contenant du contenu MIME/Html
	 * 
	 * @param subject
	 * @param textHtml
	 * @param sender
	 * @param recipient
	 * @param smtpServer
	 * @throws MessagingException
	 */
	public void sendMail(String subject, String textHtml, ISenderMail sender, String recipient, String smtpServer) throws MessagingException;
}
