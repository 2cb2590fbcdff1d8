/*
 * Builds the XML documents and the final HTML for a content page. getXmlFusion gathers prebuilt
 * documents from the caller, the parameter map (via getXmlParameters) and the meta data (via
 * getXmlMeta) under one fusion root. getXmlPageContentForPageTemplate copies those sections back
 * out by XPath into a page root and adds the HTML section. getHtmlPageContent runs that page
 * document through the XSL template and, in store preview with site edit mode on, lets
 * getHtmlSiteEditMode add an edit link. Each call builds its own parser and XPath factories, so
 * apart from the logger no state is shared between calls.
 */
package com.lorvavo.fwk.content.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.common.tool.Transformer;
import com.lorvavo.fwk.content.entity.IMeta;
import com.lorvavo.fwk.content.service.business.ICommonsContentService;

import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;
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

/**
 * Implémentation de l'interface contient des méthodes communes au WS d'affichage.
 * 
 * 
 */
public class CommonsContentServiceImpl implements ICommonsContentService {
	
	/**
	 * La logger
	 */
	private static final Log LOG = LogFactory.getLog(CommonsContentServiceImpl.class);
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Document getXmlParameters(Map<String, String> xslParameters) throws ServiceException {
		// préparation du document de sortie
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		builder.setValidating(true);
		DocumentBuilder documentBuilder = null;
		try {
			documentBuilder = builder.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			LOG.error("la création du XML à échoué : ", e);
			throw new ServiceException("la création du XML a échoué : ", e);
		}
		// The result is a detached document whose root is parameters; a null map yields an empty
		// parameters element rather than an error.
		Document document = documentBuilder.newDocument();
		// data
		Element parameters = document.createElement("parameters");
		document.appendChild(parameters);
		if (xslParameters != null) {
			// For a map {contextPath=/shop} this produces one parameter element holding a key of
			// contextPath and a value of /shop. getHtmlSiteEditMode later reads that value back
			// with an XPath on exactly this key/value layout.
			for (Map.Entry<String, String> xslParameter : xslParameters.entrySet()) {
				Element parameter = document.createElement("parameter");
				parameters.appendChild(parameter);
				Element key = document.createElement("key");
				key.setTextContent(xslParameter.getKey());
				parameter.appendChild(key);
				Element value = document.createElement("value");
				value.setTextContent(xslParameter.getValue());
				parameter.appendChild(value);
			}
		}
		return document;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Document getXmlFusion(IMeta meta, Map<String, String> parameters,
			Map<String, Document> xmlDocuments, boolean rewriteActivate, IContext context)
			throws ServiceException {
		// préparation du document de sortie
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		builder.setValidating(true);
		DocumentBuilder documentBuilder = null;
		try {
			documentBuilder = builder.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			LOG.error("la création du XML fusion a échoué : ", e);
			throw new ServiceException("la création du XML fusion a échoué : ", e);
		}
		Document xmlFusionDocument = documentBuilder.newDocument();
		Element fusion = xmlFusionDocument.createElement("fusion");
		xmlFusionDocument.appendChild(fusion);
		// context and both of its type getters must be non-null, since toString is called on each.
		fusion.setAttribute("environmentType", context.getEnvironmentType().toString());
		fusion.setAttribute("instanceType", context.getInstanceType().toString());
		fusion.setAttribute("rewriteActivate", String.valueOf(rewriteActivate));
		// currentIds
		fusion.appendChild(xmlFusionDocument.importNode(xmlDocuments.get("xmlCurrentIds")
				.getDocumentElement(), true));
		// activeLanguage
		fusion.appendChild(xmlFusionDocument.importNode(xmlDocuments.get("xmlActiveLanguage")
				.getDocumentElement(), true));
		// parameters
		fusion.appendChild(xmlFusionDocument.importNode(getXmlParameters(parameters)
				.getDocumentElement(), true));
		// meta
		fusion.appendChild(xmlFusionDocument.importNode(getXmlMeta(meta).getDocumentElement(), true));
		// menu
		fusion.appendChild(xmlFusionDocument.importNode(xmlDocuments.get("xmlMenu")
				.getDocumentElement(), true));
		// breadcrums
		fusion.appendChild(xmlFusionDocument.importNode(xmlDocuments.get("xmlBreadcrumb")
				.getDocumentElement(), true));
		// getXmlPageContentForPageTemplate and getHtmlPageContent locate sections by their root
		// names (currentIds, activeLanguage, parameters, meta, menu, breadcrumb), so the imported
		// documents must use those root element names.
		return xmlFusionDocument;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getHtmlPageContent(Document xmlFusionDocument, Templates xslTemplate,
			String htmlSection, boolean rewriteActivate, IContext context)
			throws ServiceException {
		// The page document is built first, so the template sees only the copied sections plus the
		// body, not the fusion root itself.
		Document xmlPageDocument = getXmlPageContentForPageTemplate(xmlFusionDocument, htmlSection,
				rewriteActivate, context);
		// traces - début
		Long publicationId = Long.parseLong(getTextContent(xmlFusionDocument,
				"/fusion/currentIds/publicationId"));
		// The page XML is serialised only at debug level; a failed conversion is just warned about
		// and does not stop the rendering.
		if (LOG.isDebugEnabled()) {
			LOG.debug("génération du code HTML de la page :");
			LOG.debug("publicationId : " + publicationId);
			try {
				LOG.debug("XML envoyé au gabarit :");
				LOG.debug(Converter.domToString(xmlPageDocument, true));
			} catch (TransformerException e) {
				LOG.warn("la convertion d'un objet DOM vers un objet String a échoué");
			}
		}
		// traces - fin
		String htmlPage = null;
		try {
			// The catch below takes any exception, including a ServiceException from
			// getHtmlSiteEditMode, and rewraps it with the publication id in the message.
			htmlPage = Transformer.getHtmlContent(xmlPageDocument, xslTemplate);
			// Ajout site edit si besoin
			if (context.getInstanceType() == InstanceType.STORE_PREVIEW && context.isSiteEditMode()
					&& htmlPage != null) {
				// The edit link is added only for the STORE_PREVIEW instance type with site edit
				// mode on and a non-null transformation result.
				htmlPage = getHtmlSiteEditMode(xmlFusionDocument, htmlPage);
			}
		} catch (Exception e) {
		
			LOG.error("La transformation entre le XML de la page de contenu et le gabarit XSL de la publication "
					+ publicationId + " a échoué : ", e);
			throw new ServiceException(
					"La transformation entre le XML de la page de contenu et le gabarit XSL de la publication "
							+ publicationId + " a échoué : ", e);
		}
		// traces - début
		if (LOG.isDebugEnabled()) {
			LOG.debug("Résultat de la transformation :");
			LOG.debug(htmlPage);
		}
		// traces - fin
		return htmlPage;
	}
	
	/**
	 * Retourn le code HTML de la page dans le cas P.O
	 * @param xmlFusionDocument document XML
	 * @param htmlPage code HTML
	 * @return String code HTML modifié
	 * @throws ServiceException ex
	 */
	protected String getHtmlSiteEditMode(Document xmlFusionDocument, String htmlPage) throws ServiceException {
		try {
			System.out.println(Converter.domToString(xmlFusionDocument, true));
		} catch (TransformerException e1) {
			e1.printStackTrace();
		}
		XPathFactory fabrique = XPathFactory.newInstance();
		XPath environnement = fabrique.newXPath();
		XPathExpression expression = null;
		Node node = null;
		// récupération du contextPath et du langId
		String contextPath = getTextContent(xmlFusionDocument,
				"/fusion/parameters/parameter[key = 'contextPath']/value");
		// Both values come from getTextContent, which throws a ServiceException when the node is
		// absent. The fusion document must therefore carry a contextPath parameter and a langId,
		// even though category and article ids are optional.
		String langId = getTextContent(xmlFusionDocument, "/fusion/currentIds/langId");
		StringBuilder url = null;
		// récupération catégoryId
		try {
			// A category id takes precedence: with langId 1 and categoryId 42 the link ends in
			// langueId=1&rubriqueId=42, and the article id is not consulted.
			expression = environnement.compile("/fusion/currentIds/categoryId");
			node = (Node) expression.evaluate(xmlFusionDocument, XPathConstants.NODE);
			if (node != null) {
				url = new StringBuilder();
				url.append("/StoreManager/secure/CMS/ModifierPropContenu.htm?display=contenu&langueId=");
				url.append(langId);
				url.append("&rubriqueId=");
				url.append(node.getTextContent());
			}
		} catch (XPathExpressionException e) {
			LOG.error("l'évaluation de la requête XPath a échoué : ", e);
			throw new ServiceException("l'évaluation de la requête XPath a échoué : ", e);
		}
		// The article lookup runs only when no categoryId node exists. An articleId of 7 with
		// langId 1 gives a link ending in langueId=1&articleId=7.
		if (url == null) {
			//récupration id article
			try {
				expression = environnement.compile("/fusion/currentIds/articleId");
				node = (Node) expression.evaluate(xmlFusionDocument, XPathConstants.NODE);
				if (node != null) {
					url = new StringBuilder();
					url.append("/StoreManager/secure/CMS/ModifierPropContenu.htm?display=contenu&langueId=");
					url.append(langId);
					url.append("&articleId=");
					url.append(node.getTextContent());
				}
			} catch (XPathExpressionException e) {
				LOG.error("l'évaluation de la requête XPath a échoué : ", e);
				throw new ServiceException("l'évaluation de la requête XPath a échoué : ", e);
			}	
		}
		// Without a category or article id there is no content to edit, so the page is left as is.
		if (url == null) {
			return htmlPage;
		}
		StringBuilder htmlPageSiteEdit = new StringBuilder();
		// The test is case-insensitive, so a full page written as <HTML> is also detected. A full
		// page gets the link injected just after its body tag, while a fragment is wrapped in a
		// new container div.
		if (htmlPage.toLowerCase().contains("<html")) {
			htmlPageSiteEdit.append("<div style=\"position:absolute;z-index:1;padding:0px;\">");
			htmlPageSiteEdit.append("<a href=\"");
			htmlPageSiteEdit.append(url);
			htmlPageSiteEdit.append("\" title=\"modifier le contenu\" target=\"storeManager\"><img src=\"");
			htmlPageSiteEdit.append(contextPath);
			htmlPageSiteEdit.append("/resources/fr_FR/img/common/modifyBlack.png\" style=\"border: 0px;\"/></a>");
			htmlPageSiteEdit.append("</div>");
			// Tabs and line breaks become spaces because . in the following pattern does not match
			// line terminators. Without this, a multi-line page would never match and would be
			// returned unchanged.
			htmlPage = htmlPage.replaceAll("[\t\r\n]", " ");
			// The greedy first group places the link after the last <body...> tag in the text. If
			// no body tag is found, the pattern does not match and only the whitespace change
			// remains.
			htmlPage = htmlPage.replaceAll("^(.*<body[^>]*>)(.*)$", "$1"+htmlPageSiteEdit.toString()+"$2");
		} else {
			// For a fragment, the outer full-width div holds the absolutely positioned link div
			// followed by the original HTML.
			htmlPageSiteEdit.append("<div style=\"width:100%;padding:0px;\">");
			htmlPageSiteEdit.append("<div style=\"position:absolute;z-index:1;padding:0px;\">");
			htmlPageSiteEdit.append("<a href=\"");
			htmlPageSiteEdit.append(url);
			htmlPageSiteEdit.append("\" title=\"modifier le contenu\" target=\"storeManager\"><img src=\"");
			htmlPageSiteEdit.append(contextPath);
			htmlPageSiteEdit.append("/resources/fr_FR/img/common/modifyBlack.png\" style=\"border: 0px;\"/></a>");
			htmlPageSiteEdit.append("</div>");
			htmlPageSiteEdit.append(htmlPage);
			htmlPageSiteEdit.append("</div>");
			htmlPage = htmlPageSiteEdit.toString();
		}
		return htmlPage;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Document getXmlPageContentForPageTemplate(Document xmlFusionDocument, String htmlSection,
			boolean rewriteActivate, IContext context) throws ServiceException {
		// préparation du document
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		builder.setValidating(true);
		DocumentBuilder documentBuilder = null;
		try {
			documentBuilder = builder.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			LOG.error("la création du XML à échoué : ", e);
			throw new ServiceException("la création du XML a échoué : ", e);
		}
		// The page root repeats the same three attributes as the fusion root, so the template can
		// read them without the fusion document.
		Document xmlPageDocument = documentBuilder.newDocument();
		Element page = xmlPageDocument.createElement("page");
		xmlPageDocument.appendChild(page);
		page.setAttribute("environmentType", context.getEnvironmentType().toString());
		page.setAttribute("instanceType", context.getInstanceType().toString());
		page.setAttribute("rewriteActivate", String.valueOf(rewriteActivate));
		// currentIds
		page.appendChild(xmlPageDocument.importNode(
				getNode(xmlFusionDocument, "/fusion/currentIds"), true));
		// parameters
		page.appendChild(xmlPageDocument.importNode(
				getNode(xmlFusionDocument, "/fusion/parameters"), true));
		// meta
		page.appendChild(xmlPageDocument.importNode(getNode(xmlFusionDocument, "/fusion/meta"), true));
		// menu
		page.appendChild(xmlPageDocument
				.importNode(getNode(xmlFusionDocument, "/fusion/menu"), true));
		// activelanguage
		page.appendChild(xmlPageDocument.importNode(
				getNode(xmlFusionDocument, "/fusion/activeLanguage"), true));
		// breadcrumb
		page.appendChild(xmlPageDocument.importNode(
				getNode(xmlFusionDocument, "/fusion/breadcrumb"), true));
		// section
		Element body = xmlPageDocument.createElement("body");
		page.appendChild(body);
		// htmlSection goes in as CDATA, so the template receives the markup as text rather than as
		// parsed nodes. A null htmlSection is passed straight through.
		body.appendChild(xmlPageDocument.createCDATASection(htmlSection));
		return xmlPageDocument;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Document getXmlMeta(IMeta meta) throws ServiceException {
		// préparation du document de sortie
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		builder.setValidating(true);
		DocumentBuilder documentBuilder = null;
		try {
			documentBuilder = builder.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			LOG.error("la création du XML à échoué : ", e);
			throw new ServiceException("la création du XML a échoué : ", e);
		}
		// All four child elements are always created in a fixed order. Each one stays empty when
		// meta or the matching field is null, so the template can rely on their presence.
		Document document = documentBuilder.newDocument();
		Element metaElement = document.createElement("meta");
		document.appendChild(metaElement);
		// balise title
		Element title = document.createElement("title");
		metaElement.appendChild(title);
		if (meta != null && meta.getTitle() != null) {
			// CDATA lets titles and descriptions carry characters such as < or & without escaping.
			title.appendChild(document.createCDATASection(meta.getTitle()));
		}
		// balise description
		Element description = document.createElement("description");
		metaElement.appendChild(description);
		if (meta != null && meta.getDescription() != null) {
			description.appendChild(document.createCDATASection(meta.getDescription()));
		}
		// balise keywords
		Element keywords = document.createElement("keywords");
		metaElement.appendChild(keywords);
		if (meta != null && meta.getKeywords() != null) {
			keywords.appendChild(document.createCDATASection(meta.getKeywords()));
		}
		// balise codeTag
		Element codeTag = document.createElement("codeTag");
		metaElement.appendChild(codeTag);
		if (meta != null && meta.getCodeTag() != null) {
			codeTag.appendChild(document.createCDATASection(meta.getCodeTag()));
		}
		return document;
	}
	
	/**
	 * Retourne le contenu textuel d'un document
	 * 
	 * @param document
	 *            le document
	 * @param expression
	 *            expression de l'élement
	 * @return String le contenu texte de la requete xpath
	 * @throws ServiceException
	 *             ex
	 */
	protected String getTextContent(Document document, String expression) throws ServiceException {
		XPathFactory fabrique = XPathFactory.newInstance();
		XPath environnement = fabrique.newXPath();
		XPathExpression xPathExpression = null;
		String text = null;
		try {
			xPathExpression = environnement.compile(expression);
			// When the expression matches nothing, evaluate yields null and getTextContent fails.
			// The broad catch turns that into a ServiceException, so this method never returns
			// text for a missing node.
			text = ((Node) xPathExpression.evaluate(document, XPathConstants.NODE)).getTextContent();
		} catch (Exception e) {
			LOG.error("l'évaluation de la requête XPath a échoué : ", e);
			throw new ServiceException("l'évaluation de la requête XPath a échoué : ", e);
		}
		return text;
	}
	
	/**
	 * Retourne un noeud du document <br />
	 * 
	 * @param document
	 *            le document
	 * @param expression
	 *            expression de l'élement
	 * @return Node le noeud de la requete xpath
	 * @throws ServiceException
	 *             ex
	 */
	protected Node getNode(Document document, String expression) throws ServiceException {
		XPathFactory fabrique = XPathFactory.newInstance();
		XPath environnement = fabrique.newXPath();
		XPathExpression xPathExpression = null;
		Node node = null;
		try {
			xPathExpression = environnement.compile(expression);
			// Unlike getTextContent, a path that matches nothing returns null here instead of
			// throwing; only an invalid expression raises a ServiceException.
			node = (Node) xPathExpression.evaluate(document, XPathConstants.NODE);
		} catch (Exception e) {
			LOG.error("l'évaluation de la requête XPath a échoué : ", e);
			throw new ServiceException("l'évaluation de la requête XPath a échoué : ", e);
		}
		return node;
	}
}
