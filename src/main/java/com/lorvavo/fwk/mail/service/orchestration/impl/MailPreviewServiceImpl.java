/*
 * Builds the XML a mail stylesheet is applied to, then turns it into HTML. fusionXmlWithParameters
 * produces a document whose root is fusion, holding the mail data and a parameters block;
 * fusionOfContenuXmlTraduitToXmlData appends the translated content under that same root;
 * htmlTransformationByXsl applies a compiled stylesheet to the result. The second step finds
 * fusion only at the document root, so it must run on a document produced by the first step or
 * already shaped that way.
 */
package com.lorvavo.fwk.mail.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.common.tool.Transformer;
import com.lorvavo.fwk.mail.service.business.IMailService;
import com.lorvavo.fwk.mail.service.orchestration.IMailPreviewService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class MailPreviewServiceImpl implements IMailPreviewService {

	private static final Log LOG = LogFactory.getLog(MailPreviewServiceImpl.class);

	protected IMailService mailService;

	public void setMailService(IMailService mailService) {
		this.mailService = mailService;
	}

	@Override
	public Document fusionXmlWithParameters(Document xmlData, Map<String, String> parameters, IContext context, Boolean hasElementFusion)
			throws ParserConfigurationException {
		Document xmlReturn = null;

		// With hasElementFusion true, the caller's document is modified in place rather than
		// copied. The parameters block goes under the first fusion element returned by
		// getElementsByTagName, so that document must already contain one.
		if (hasElementFusion) {
			xmlReturn = xmlData;
		} else {
			DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
			builder.setValidating(true);

			DocumentBuilder documentBuilder = null;
			documentBuilder = builder.newDocumentBuilder();
			xmlReturn = documentBuilder.newDocument();

			// The new root carries the context's environment and instance types as attributes the
			// stylesheet can read. Both getters must return non-null values, since toString is
			// called on them.
			Element fusion = xmlReturn.createElement("fusion");
			fusion.setAttribute("environmentType", context.getEnvironmentType().toString());
			fusion.setAttribute("instanceType", context.getInstanceType().toString());
			xmlReturn.appendChild(fusion);
			// importNode makes a deep copy because DOM nodes cannot be appended across documents.
			// Null data, or data without a root, leaves fusion with only its attributes.
			if (xmlData != null && xmlData.getDocumentElement() != null) {
				fusion.appendChild(xmlReturn.importNode(xmlData.getDocumentElement(), true));
			}

		}

		// Null or empty parameters add nothing. Otherwise each entry becomes a parameter element
		// in map iteration order. For example, {lang=fr} yields parameters/parameter with key
		// "lang" and value "fr", appended as the last child of fusion.
		if (!Condition.isNullOrEmpty(parameters)) {

			Element params = xmlReturn.createElement("parameters");

			for (Map.Entry<String, String> parameter : parameters.entrySet()) {
				Element param = xmlReturn.createElement("parameter");

				Element paramKey = xmlReturn.createElement("key");
				paramKey.setTextContent(parameter.getKey());
				param.appendChild(paramKey);

				Element paramValue = xmlReturn.createElement("value");
				paramValue.setTextContent(parameter.getValue());
				param.appendChild(paramValue);
				params.appendChild(param);
			}
			xmlReturn.getElementsByTagName("fusion").item(0).appendChild(params);
		}
		return xmlReturn;
	}

	@Override
	public String htmlTransformationByXsl(Document documentATransformer, Templates xslTemplate) throws ServiceException {
		String html = null;
		// A null document or template raises ServiceException before any transformation. Every
		// transformation failure, including the factory configuration Error, is logged and
		// rethrown wrapped as ServiceException.
		if (documentATransformer != null && xslTemplate != null) {
			try {
				html = Transformer.getHtmlContent(documentATransformer, xslTemplate);
				if (LOG.isDebugEnabled()) {
					LOG.debug("Résultat de la transformation :");
					LOG.debug(html);
				}
			} catch (UnsupportedEncodingException e) {
				LOG.error("la transformation de la XSl en Html a échoué : ", e);
				throw new ServiceException("la transformation a échoué : ", e);
			} catch (TransformerConfigurationException e) {
				LOG.error("la transformation de la XSl en Html a échoué : ", e);
				throw new ServiceException("la transformation a échoué : ", e);
			} catch (TransformerFactoryConfigurationError e) {
				LOG.error("la transformation de la XSl en Html a échoué : ", e);
				throw new ServiceException("la transformation a échoué : ", e);
			} catch (TransformerException e) {
				LOG.error("la transformation de la XSl en Html a échoué : ", e);
				throw new ServiceException("la transformation a échoué : ", e);
			} catch (IOException e) {
				LOG.error("la transformation de la XSl en Html a échoué : ", e);
				throw new ServiceException("la transformation a échoué : ", e);
			}
		} else {
			LOG.error("le document ou la XSL est null : ");
			throw new ServiceException("le document ou la XSL est null : ");
		}

		return html;
	}

	@Override
	public Document fusionOfContenuXmlTraduitToXmlData(Document xmlData, Document translatedContentXml) throws SAXException, IOException,
			ParserConfigurationException, XPathExpressionException {

		// traitement xPah
		XPathFactory fabrique = XPathFactory.newInstance();
		XPath environnement = fabrique.newXPath();
		XPathExpression expression = null;
		// configuration pour XPath pour obtenir un noeud et non un node liste
		Node fusionFromXmlData = null;

		// Evaluated against the Document node, the relative path selects the root element only if
		// it is named fusion. Otherwise, or when the translated document is null or empty, xmlData
		// is returned unchanged; if not, it is the same document with the translated root
		// appended.
		expression = environnement.compile("fusion");
		fusionFromXmlData = (Node) expression.evaluate(xmlData, XPathConstants.NODE);

		if (fusionFromXmlData != null && translatedContentXml != null) {
			Element contenu = translatedContentXml.getDocumentElement();
			if (contenu != null) {
				fusionFromXmlData.appendChild(xmlData.importNode(contenu, true));
			}
		}

		return xmlData;
	}

}
