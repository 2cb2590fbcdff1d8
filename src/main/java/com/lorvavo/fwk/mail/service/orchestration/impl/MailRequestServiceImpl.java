/*
 * Builds the XML documents that feed outgoing mails and records mail requests. addMail resolves
 * the store context, wraps the request's existing XML under a new "fusion" root carrying
 * environment and instance type attributes and an optional parameters list, prints it through the
 * common XML service, replaces the request's XML data and hands the request to the mail service
 * for historicised insertion. Customer-account XML is built here, while catalog-entry and order
 * XML come from their own services. Every method dereferences an injected collaborator, so the
 * setters must run before any call.
 */
package com.lorvavo.fwk.mail.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.mail.entity.ICatalogEntryForMail;
import com.lorvavo.fwk.mail.entity.ICustomerAccount;
import com.lorvavo.fwk.mail.entity.IMailRequest;
import com.lorvavo.fwk.mail.entity.IOrderForMail;
import com.lorvavo.fwk.mail.service.business.ICatEntryXmlMailService;
import com.lorvavo.fwk.mail.service.business.ICommonXmlMailService;
import com.lorvavo.fwk.mail.service.business.IMailService;
import com.lorvavo.fwk.mail.service.business.IOrderXmlMailService;
import com.lorvavo.fwk.mail.service.orchestration.IMailRequestService;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MailRequestServiceImpl implements IMailRequestService
{
	private static final Log LOG = LogFactory.getLog(MailRequestServiceImpl.class);
	/**
	 * None of these collaborators is null-checked, so a missing injection shows up as a
	 * NullPointerException on first use.
	 */
	protected IMailService mailService;
	protected IAdminService adminService;
	protected IOrderXmlMailService orderXmlMailService;
	protected ICommonXmlMailService commonXmlMailService;
	protected ICatEntryXmlMailService catEntryXmlMailService;

	/**
	 * Setter de l'injection du ICatEntryXmlMailService
	 *
	 * @param catEntryXmlMailService
	 *            l'injection du catEntryXmlMailService
	 */
	public void setCatEntryXmlMailService(ICatEntryXmlMailService catEntryXmlMailService)
	{
		this.catEntryXmlMailService = catEntryXmlMailService;
	}

	/**
	 * Setter de l'injection du ICommonXmlMailService
	 *
	 * @param commonXmlMailService
	 *            l'injection du commonXmlMailService
	 */
	public void setCommonXmlMailService(ICommonXmlMailService commonXmlMailService)
	{
		this.commonXmlMailService = commonXmlMailService;
	}

	/**
	 * Setter de l'injection du IMailService
	 *
	 * @param mailService
	 *            l'injection du mailService
	 */
	public void setMailService(IMailService mailService)
	{
		this.mailService = mailService;
	}

	/**
	 * Setter de l'injection du IAdminService
	 *
	 * @param adminService
	 *            l'injection du adminService
	 */
	public void setAdminService(IAdminService adminService)
	{
		this.adminService = adminService;
	}

	/**
	 * Setter de l'injection du IOrderXmlMailService
	 *
	 * @param orderXmlMailService
	 *            l'injection du orderXmlMailService
	 */
	public void setOrderXmlMailService(IOrderXmlMailService orderXmlMailService)
	{
		this.orderXmlMailService = orderXmlMailService;
	}

	@Override
	public void addMail(IMailRequest mailRequest, Map<String, String> parameters) throws ServiceException
	{
		// The context is resolved first because its environment and instance types become
		// attributes of the root element.
		IContext context = this.adminService.getContext(mailRequest.getStoreId());
		Document documentXml = null;
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		// Validation only applies when parsing, and this builder is used solely to create an empty
		// document.
		builder.setValidating(true);
		DocumentBuilder documentBuilder = null;
		try
		{
			documentBuilder = builder.newDocumentBuilder();
		}
		catch (ParserConfigurationException e1)
		{
			// On failure the error is only logged: documentBuilder stays null, so the method
			// returns without storing anything and without throwing.
			LOG.error("erreur lors de la cr\u00e9ation du documentBuilder :", e1);
		}
		if (documentBuilder != null)
		{
			documentXml = documentBuilder.newDocument();
			Element fusion = documentXml.createElement("fusion");
			fusion.setAttribute("environmentType", context.getEnvironmentType().toString());
			fusion.setAttribute("instanceType", context.getInstanceType().toString());
			documentXml.appendChild(fusion);
			// The block is written only for a non-empty map, in its iteration order; for example
			// {"a":"1"} yields parameters/parameter with key "a" and value "1".
			if (Condition.isNullOrEmpty(parameters) == false)
			{
				Element params = documentXml.createElement("parameters");
				Iterator<Entry<String, String>> iterator = parameters.entrySet().iterator();
				while (iterator.hasNext())
				{
					Map.Entry<String, String> parameter = iterator.next();
					Element param = documentXml.createElement("parameter");
					Element paramKey = documentXml.createElement("key");
					paramKey.setTextContent(parameter.getKey());
					param.appendChild(paramKey);
					Element paramValue = documentXml.createElement("value");
					paramValue.setTextContent(parameter.getValue());
					param.appendChild(paramValue);
					params.appendChild(param);
				}
				fusion.appendChild(params);
			}
			if (mailRequest.getXmlData() != null)
			{
				// importNode makes a deep copy, since a node from the request's own document
				// cannot be appended directly to this new one; the copy follows the parameters
				// element.
				fusion.appendChild(documentXml.importNode((mailRequest.getXmlData().getDocumentElement()), true));
			}
			this.commonXmlMailService.affichageXMLEnDebug(documentXml);
			// The request now carries the wrapped document, so calling addMail twice on the same
			// request nests the first fusion element inside a second.
			mailRequest.setXmlData(documentXml);
			try
			{
				// The mail is stored with the current time as its date.
				this.mailService.addHistoricisedMail(mailRequest, new Date());
			}
			catch (ServiceException e)
			{
				LOG.error("L'insertion \u00e0 provoqu\u00e9 une erreur ", e);
				// The failure is logged and then rethrown wrapped, so callers receive a
				// ServiceException whose cause is the original one.
				throw new ServiceException(e);
			}
		}
	}

	@Override
	public Document getXmlDataForCustomerAccount(ICustomerAccount customerAccount, Long storeId) throws ServiceException
	{
		DocumentBuilder documentBuilder = null;
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		builder.setValidating(true);
		try
		{
			documentBuilder = builder.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			// As in addMail, a builder failure is only logged and the method then returns null.
			LOG.error("La cr\u00e9ation du document \u00e0 \u00e9chou\u00e9", e);
		}
		Document xmlReturn = null;
		if (documentBuilder != null)
		{
			xmlReturn = documentBuilder.newDocument();
			Element customerXml = xmlReturn.createElement("customer");
			// The flag is threaded through each createCDATASection call, each result being passed
			// to the next, and its final value decides which customer element is attached.
			Boolean update = false;
			update = this.commonXmlMailService.createCDATASection(xmlReturn, customerXml, "firstName", customerAccount.getFirstName(), update.booleanValue());
			update = this.commonXmlMailService.createCDATASection(xmlReturn, customerXml, "lastName", customerAccount.getLastName(), update.booleanValue());
			update = this.commonXmlMailService.createCDATASection(xmlReturn, customerXml, "login", customerAccount.getLogin(), update.booleanValue());
			update = this.commonXmlMailService.createCDATASection(xmlReturn, customerXml, "password", customerAccount.getPassword(), update.booleanValue());
			if (update)
			{
				xmlReturn.appendChild(customerXml);
			}
			else
			{
				// In this case a fresh, empty customer element is attached, so the document still
				// has a customer root and the populated element is discarded.
				Element customerXmlNull = xmlReturn.createElement("customer");
				xmlReturn.appendChild(customerXmlNull);
			}
			this.commonXmlMailService.affichageXMLEnDebug(xmlReturn);
		}
		return xmlReturn;
	}

	@Override
	public Document getXmlDataForCatalogEntry(ICatalogEntryForMail catalogEntry, Long storeId) throws ServiceException
	{
		// Both lookups are delegated unchanged, with storeId passed through as given.
		return this.catEntryXmlMailService.getXmlDataForCatalogEntry(catalogEntry, storeId);
	}

	@Override
	public Document getXmlDataForOrder(IOrderForMail order, Long storeId) throws ServiceException
	{
		return this.orderXmlMailService.getXmlDataForOrder(order, storeId);
	}
}
