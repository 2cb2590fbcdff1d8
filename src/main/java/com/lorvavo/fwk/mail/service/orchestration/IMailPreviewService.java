package com.lorvavo.fwk.mail.service.orchestration;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * interface concernant les d'aperçus de mail
 */
public interface IMailPreviewService {

	/**
	 * permet d'ajouter une liste de paramètres au xml à fusionner, dans un élément "parameters" de l'élément "fusion"
	 * 
	 * @param xmlData
	 * @param parameters
	 * @param context
	 * @param hasElementFusion
	 *            permet de savoir si le xmlData contient tout le contenu qui doit être transformé par une xsl ou non
	 * @return
	 * @throws ParserConfigurationException
	 */
	Document fusionXmlWithParameters(Document xmlData, Map<String, String> parameters, IContext context, Boolean hasElementFusion)
			throws ParserConfigurationException;

	/**
	 * Permet de transformer le xml en Html
	 * 
	 * @param documentATransformer
	 * @param xslTemplate
	 * @return
	 * @throws ServiceException
	 */
	String htmlTransformationByXsl(Document documentATransformer, Templates xslTemplate) throws ServiceException;

	/**
	 * permet d'ajouter les données traduites au le xml contenant les données fusionnées
	 * 
	 * @param xmlData
	 * @param translatedContentXml
	 * @return
	 * @throws SAXException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws XPathExpressionException
	 */
	Document fusionOfContenuXmlTraduitToXmlData(Document xmlData, Document translatedContentXml) throws SAXException, IOException, ParserConfigurationException,
			XPathExpressionException;

}
