/*
 * Sends HTML mails built from models, either one request at a time or in batches of stored mails,
 * and purges old ones. Each send resolves the store context, the model for store and mail type,
 * its translated content for the language and its XSL template. It merges the content into the
 * fused XML, transforms it to HTML and sends it to the SMTP host held in the store parameter named
 * by smtpServerKey. Only batch sends pass inDataBase as true, so only stored mails are marked sent
 * or in error. The four setters must be called before use.
 */
package com.lorvavo.fwk.mail.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.mail.entity.IMail;
import com.lorvavo.fwk.mail.entity.IMailRequest;
import com.lorvavo.fwk.mail.entity.IModele;
import com.lorvavo.fwk.mail.entity.ISenderMail;
import com.lorvavo.fwk.mail.entity.impl.TranslatedContentXml;
import com.lorvavo.fwk.mail.service.business.IMailService;
import com.lorvavo.fwk.mail.service.orchestration.IMailPreviewService;
import com.lorvavo.fwk.mail.service.orchestration.IMailProcessingService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class MailProcessingServiceImpl implements IMailProcessingService {

	private static final Log LOG = LogFactory.getLog(MailProcessingServiceImpl.class);

	/**
	 * Transient, so these injected collaborators are left out if the service is serialized.
	 */
	protected transient IMailService mailService;
	protected transient IAdminService adminService;
	protected transient IMailPreviewService mailPreviewService;
	/**
	 * Key of the per-store admin parameter whose value is the SMTP host used by
	 * transformWithXslAndSendMail.
	 */
	protected transient String smtpServerKey;

	public void setMailService(IMailService mailService) {
		this.mailService = mailService;
	}

	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	public void setSmtpServerKey(String smtpServerKey) {
		this.smtpServerKey = smtpServerKey;
	}

	public void setMailPreviewService(IMailPreviewService mailPreviewService) {
		this.mailPreviewService = mailPreviewService;
	}

	/**
	 * Permet d'envoyer un mail à partir d'un mailRequest et des parametres
	 * 
	 * @param mailRequest
	 * @param parameters
	 * @throws ServiceException
	 */
	@Override
	public void sendMail(IMailRequest mailRequest, Map<String, String> parameters) throws ServiceException {

		String messageErreur = null;
		try {
			// Each Assert failure throws IllegalArgumentException, and so does anything else in
			// this block that throws it. The outer catch turns it into ServiceException.
			Assert.notNull(mailRequest, "Le paramètre mailRequest est NULL");

			Long storeId = null;
			Long langId = null;
			Integer typeId = null;

			storeId = mailRequest.getStoreId();
			langId = mailRequest.getLangId();
			typeId = mailRequest.getMailTypeId();

			Assert.notNull(storeId, "Le storeId est NULL");
			Assert.notNull(langId, "Le langId est NULL");
			Assert.notNull(typeId, "Le typeId est NULL");
			Assert.notNull(mailRequest.getEmailAddress(), "mailRequest.getEmailAddress() est NULL");
			Assert.notNull(mailRequest.getXmlData(), "mailRequest.getXmlData() est NULL");

			IContext context = adminService.getContext(storeId);

			Document documentXml = null;
			try {
				// Passing false wraps the request XML and the parameters in a new fusion document,
				// which leaves the request's own document untouched.
				documentXml = mailPreviewService.fusionXmlWithParameters(mailRequest.getXmlData(), parameters, context, false);

				if (documentXml == null) {
					LOG.warn("La fusion du xml avec les paramètres renvoi un null");
				} else {
					// With inDataBase false, a missing model or translated content is only logged
					// by the inner sendMail and never reaches this caller. Exceptions the inner
					// sendMail throws become messageErreur and are rethrown.
					sendMail(mailRequest.castToIMail(), documentXml, storeId, langId, typeId, false);
				}
			} catch (ParserConfigurationException e1) {
				messageErreur = "erreur lors de la création du documentBuilder ou de l'ajout du contenu xml traduit :" + e1;
			} catch (ServiceException e) {
				messageErreur = "Problème d'envoie de l'email : " + e;

			}
			if (messageErreur != null) {
				LOG.error(messageErreur);
				throw new ServiceException(messageErreur);
			}
		} catch (IllegalArgumentException e) {
			LOG.error("Un des objets importants est null alors qu'il ne devrait pas", e);
			throw new ServiceException("Un des objets importants est null alors qu'il ne devrait pas", e);
		}

	}

	/**
	 * Permet de traiter une liste de Mails en les envoyant
	 * 
	 * @param nbMaxMailProcessing
	 * @param priority
	 * @param storeId
	 * @throws ServiceException
	 */
	@Override
	public void sendMails(long nbMaxMailProcessing, long priority, Long storeId) throws ServiceException {
		List<IMail> mailList = null;

		mailList = mailService.getHistoricisedMailInTreatment(nbMaxMailProcessing, priority);

		if (!Condition.isNullOrEmpty(mailList)) {
			for (IMail mail : mailList) {
				// A stored mail lacking its store, type or XML is marked in error and not sent.
				// The others are sent with their stored XML as is, so translated content is merged
				// only if that XML's root is fusion.
				if (Condition.oneIsNull(mail.getStoreId(), mail.getMailTypeId(), mail.getXmlData())) {
					LOG.error("Des données importantes du mail " + mail.getMailId() + " sont a null");
					mailService.changeStateMailToError(mail.getMailId());
				} else {

					try {
						sendMail(mail, mail.getXmlData(), mail.getStoreId(), mail.getLangId(), mail.getMailTypeId(), true);
					} catch (ServiceException e) {
						errorInSend(mail, e, e.getClass());
					}
				}
			}
		}

	}

	/**
	 * Supprime les mail trop anciens
	 * 
	 * @throws ServiceException
	 */
	@Override
	public void cleanHistory() throws ServiceException {
		mailService.purgeMail();
	}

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
	@Override
	public void sendMail(String subject, String textHtml, String sender, String recipient, String smtpServer) throws MessagingException {

		if (LOG.isDebugEnabled()) {
			LOG.debug("Mail envoyé à " + recipient + " par " + sender + " (smtp:" + smtpServer + ")  avec comme sujet : " + subject + " \n" + textHtml);
		}
		// A session of its own for this call: the SMTP host is set on a copy that reads the other
		// settings (mail.smtp.port...) from the system properties, which stay as they are.
		Properties props = new Properties(System.getProperties());
		props.put("mail.smtp.host", smtpServer);
		Session session = Session.getInstance(props, null);
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		message.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
		message.setSubject(subject, "UTF-8");
		// The body is multipart/alternative holding a single text/html part. saveChanges fills in
		// the MIME headers before Transport.send.
		Multipart multipart = new MimeMultipart("alternative");
		BodyPart messageBodyPart = new MimeBodyPart();

		messageBodyPart.setContent(textHtml, "text/html");
		multipart.addBodyPart(messageBodyPart);
		message.setContent(multipart);
		message.saveChanges();

		Transport.send(message);
	}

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
	@Override
	public void sendMail(String subject, String textHtml, ISenderMail sender, String recipient, String smtpServer) throws MessagingException {

		if (LOG.isDebugEnabled()) {
			LOG.debug("Mail envoyé à " + recipient + " par " + sender.getAddressMail() + " (smtp:" + smtpServer + ")  avec comme sujet : " + subject + " \n" + textHtml);
		}

		// Same session setup as the deprecated overload: a session of its own, the system
		// properties left as they are.
		Properties props = new Properties(System.getProperties());
		props.put("mail.smtp.host", smtpServer);
		Session session = Session.getInstance(props, null);
		MimeMessage message = new MimeMessage(session);

		InternetAddress senderAddress;
		try {
			senderAddress = new InternetAddress(sender.getAddressMail(), sender.getAlias());

		} catch (UnsupportedEncodingException e) {
			// When the alias cannot be encoded, the mail goes out from the bare address instead of
			// failing.
			LOG.warn("Erreur au niveau de l'encoding du nom personnel, le mail sera envoyé sans alias", e);
			senderAddress = new InternetAddress(sender.getAddressMail());
		}

		message.setFrom(senderAddress);
		message.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
		message.setSubject(subject, "UTF-8");
		Multipart multipart = new MimeMultipart("alternative");
		BodyPart messageBodyPart = new MimeBodyPart();

		messageBodyPart.setContent(textHtml, "text/html");
		multipart.addBodyPart(messageBodyPart);
		message.setContent(multipart);
		message.saveChanges();

		Transport.send(message);
	}

	/**
	 * Shared by both send paths. A missing model, model id or translated content, or a null
	 * template, is logged; when inDataBase is true it also marks the stored mail in error, without
	 * throwing. Exceptions raised further down propagate to the caller.
	 */
	public void sendMail(IMail mail, Document documentXml, Long storeId, Long langId, Integer typeId, boolean inDataBase) throws ServiceException {

		TranslatedContentXml translatedContentXml = null;
		Long modeleId = null;
		IModele model = null;
		String messageErreur = null;

		IContext context = adminService.getContext(storeId);

		model = mailService.getModelByStoreIdModelTypeId(storeId, typeId, context);

		if (model == null) {
			messageErreur = "Aucun modèle n'a été reconnu pour le store " + storeId + " et le type " + typeId;
		} else {
			modeleId = model.getModelId();

			if (modeleId == null) {
				messageErreur = "Aucun identifiant modèle n'a été reconnu";
			} else {
				translatedContentXml = mailService.getTranslatedContentXmlByModelIdLangId(modeleId, langId, context);

				if (translatedContentXml == null || translatedContentXml.isEmpty()) {
					messageErreur = "Aucun contenu n'a été trouvé pour le modèle " + modeleId + " et la langue " + langId;
				} else {

					// Returns null once the mail is sent, and a message only when the template or
					// merged document was missing.
					messageErreur = fusionXmlAndSendMail(mail, documentXml, model, translatedContentXml, inDataBase, storeId, context);
				}
			}
		}

		if (messageErreur != null) {
			LOG.error(messageErreur);

			if (inDataBase) {
				mailService.changeStateMailToError(mail.getMailId());
			}
		}
	}

	/**
	 * permet de récupéré le template XSL
	 * 
	 * @param modeleId
	 * @param context
	 * @return
	 * @throws ServiceException
	 */
	private Templates getXslTemplate(Long modeleId, IContext context) throws ServiceException {
		Templates xslTemplate = null;

		// A null template id returns null, which fusionXmlAndSendMail reports as missing data. A
		// known id with no template throws ServiceException, which that method catches and
		// rethrows wrapped again.
		if (modeleId != null) {
			xslTemplate = mailService.getXslTemplateByTemplateId(modeleId, context);

			if (xslTemplate == null) {
				LOG.error("Le modele " + modeleId + " n'est pas associée à un gabarit");
				throw new ServiceException("Le modele " + modeleId + " n'est pas associée à un gabarit");
			}

		}
		return xslTemplate;
	}

	protected void errorInSend(IMail mail, Exception exception, Class<? extends Exception> classType) throws ServiceException {
		// The batch loop passes the exception's own class, so classType.cast returns the exception
		// unchanged. This method throws only when marking the mail in error fails.
		LOG.error("l'envoi de l'email " + mail.getMailId() + " a échoué", classType.cast(exception));
		try {
			mailService.changeStateMailToError(mail.getMailId());
		} catch (ServiceException e1) {
			LOG.error("echec lors du changement du mail en état erreur", e1);
			throw new ServiceException("echec lors du changement du mail en état erreur", e1);

		}
	}

	/**
	 * Always throws, with the exception as cause. The mail id is appended when known, for example
	 * "erreur lors de l'envoi du mail [mailId : 42]".
	 */
	protected void errorInSend(String message, IMail mail, Exception exception, Class<? extends Exception> classType) throws ServiceException {
		String errorMessage = message;
		if (mail != null && mail.getMailId() != null) {
			errorMessage = errorMessage + " [mailId : " + mail.getMailId() + "]";
		}
		LOG.error(errorMessage);
		throw new ServiceException(errorMessage, classType.cast(exception));
	}

	/**
	 * permet de fusionner le xml et le contenu et d'envoyer le mail
	 * 
	 * @param mail
	 * @param documentXml
	 * @param model
	 * @param translatedContentXml
	 * @param inDataBase
	 * @param storeId
	 * @param context
	 * @return
	 * @throws ServiceException
	 */
	protected String fusionXmlAndSendMail(IMail mail, Document documentXml, IModele model, TranslatedContentXml translatedContentXml, boolean inDataBase, Long storeId,
			IContext context) throws ServiceException {
		String messageWarn = null;
		try {
			// The translated content is appended in place under documentXml's fusion root, so
			// documentXmlToSend is that same document.
			Document documentXmlToSend = mailPreviewService.fusionOfContenuXmlTraduitToXmlData(documentXml, translatedContentXml.getTranslatedContentXml());

			// Récupération du template xsl
			Templates xslTemplate = getXslTemplate(model.getTemplateId(), context);

			if (xslTemplate == null || documentXmlToSend == null) {
				messageWarn = "les données nécessaire à la transformation en html avec une xsl sont null";
			} else {
				transformWithXslAndSendMail(documentXmlToSend, xslTemplate, translatedContentXml.getSubject(), mail, inDataBase, storeId, context, model.getSenderId());
			}

		} catch (ServiceException e) {

			// This catch also receives the ServiceException that errorInSend throws inside
			// transformWithXslAndSendMail. A send failure therefore reaches the caller wrapped
			// twice, with this service message outermost.
			errorInSend("erreur lors de l'utilisation d'un service pour envoyer le mail", mail, e, e.getClass());

		} catch (XPathExpressionException e) {

			errorInSend("erreur lors de la fusion du contenu xml traduit au xmlData", mail, e, e.getClass());

		} catch (SAXException e) {

			errorInSend("erreur lors de la fusion du contenu xml traduit au xmlData", mail, e, e.getClass());

		} catch (IOException e) {

			errorInSend("erreur lors de la fusion du contenu xml traduit au xmlData", mail, e, e.getClass());

		} catch (ParserConfigurationException e) {
			errorInSend("erreur lors de la fusion du contenu xml traduit au xmlData", mail, e, e.getClass());
		}
		return messageWarn;

	}

	/**
	 * permet d'effectué la transformation avec la XSL puis d'envoyé le mail
	 * 
	 * @param documentXmlToSend
	 * @param xslTemplate
	 * @param subject
	 * @param mail
	 * @param inDataBase
	 * @param storeId
	 * @param context
	 * @param senderId
	 * @throws ServiceException
	 */
	protected void transformWithXslAndSendMail(Document documentXmlToSend, Templates xslTemplate, String subject, IMail mail, boolean inDataBase, Long storeId,
			IContext context, Long senderId) throws ServiceException {
		try {

			// The SMTP host, the HTML and the sender are all resolved before sending, so a failure
			// in any of them sends nothing.
			String smtpServeur = adminService.getParamValueByKey(smtpServerKey, storeId, String.class);
			String html = mailPreviewService.htmlTransformationByXsl(documentXmlToSend, xslTemplate);
			ISenderMail sender = mailService.getSenderMailBySenderId(senderId);
			sendMail(subject, html, sender, mail.getEmailAddress(), smtpServeur);

			// A stored mail is recorded as sent, with its HTML and the context date, only after
			// Transport.send has returned.
			if (inDataBase) {
				mailService.changeSentMail(mail.getMailId(), html, context.getDate());
			}
		} catch (ServiceException e) {

			errorInSend("erreur lors de l'utilisation d'un service pour envoyer le mail", mail, e, e.getClass());

		} catch (MessagingException e) {

			errorInSend("erreur lors de l'envoi du mail", mail, e, e.getClass());

		}
	}

}
