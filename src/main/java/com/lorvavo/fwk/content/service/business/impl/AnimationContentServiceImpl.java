/*
 * Renders an animation's content to HTML by merging ids, caller parameters and the animation's
 * stored XML into one <fusion> document, then applying the XSL template the DAO links to that
 * animation. Lookups by EMS name first resolve the EMS id through the DAO and then follow the same
 * id-based path. In store preview with site edit mode on, the rendered HTML is wrapped into a
 * second <fusion> document and passed through a site-edit stylesheet. That stylesheet is compiled
 * from a configured resource path on first use and then kept in a field. Empty slots get their own
 * site-edit rendering, or an empty string or null, depending on the context's instance type.
 */
package com.lorvavo.fwk.content.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.common.tool.Transformer;
import com.lorvavo.fwk.content.dao.IAnimationContentDao;
import com.lorvavo.fwk.content.service.business.IAnimationContentService;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AnimationContentServiceImpl implements IAnimationContentService {
	
	private final static Log LOG = LogFactory.getLog(AnimationContentServiceImpl.class);
	
	/**
	 * Source of EMS ids and names, stored XML content and per-animation XSL templates; it must be
	 * set before any service method is called.
	 */
	protected IAnimationContentDao animationContentDao;

	/**
	 * Compiled site-edit stylesheets. Each stays null until first needed, is then built from the
	 * matching path field, and is reused by later calls.
	 */
	protected Templates xslTemplateSiteEdit;
	protected Templates xslTemplateSiteEditEmptyAnimation;
	
	/**
	 * Resource names read through Converter.resourceNameToString only while the matching template
	 * field is still null. Changing a path after the first render has no effect, because the
	 * compiled template is kept.
	 */
	protected String xslSiteEditPath;
	protected String xslSiteEditEmptyAnimationPath;
	
	
	public void setAnimationContentDao(IAnimationContentDao animationContentDao) {
		this.animationContentDao = animationContentDao;
	}

	public void setXslSiteEditPath(String xslSiteEditPath) {
		this.xslSiteEditPath = xslSiteEditPath;
	}

	public void setXslSiteEditEmptyAnimationPath(String xslSiteEditEmptyAnimationPath) {
		this.xslSiteEditEmptyAnimationPath = xslSiteEditEmptyAnimationPath;
	}	
	
	
	/**
	 * Resolves the EMS id from its name and store, then renders through the id-based overload with
	 * a null version. Returns null, with a warning, when the DAO finds no EMS for that name; a DAO
	 * failure becomes a ServiceException.
	 */
	@Override
	public String getAnimationContent(Long animationId, String emsName, Long storeId, Long langId, boolean rewriteActivate, IContext context, Document xmlParametersDocument) throws ServiceException {
		
		String html = null;
		Long emsId = null;
		
		try{
			emsId = this.animationContentDao.getEmsIdByEmsNameStoreId(emsName, storeId);
		}catch(DaoException e){
			LOG.error("la récupération de l'id de l'EMS via son nom a échoué", e);
			throw new ServiceException("la récupération de l'id de l'EMS via son nom a échoué", e);
		}
		
		if (emsId != null) {
			html = this.getAnimationContent(animationId, emsId, storeId, langId, null, rewriteActivate, context, xmlParametersDocument);
		} else {
			LOG.warn("l'EMS '" + emsName + "' associé au store " + storeId + " n'existe pas en base de donnée");
		}
		
		return html;
		
	}
	
	
	/**
	 * Builds the input for the animation's XSL template: a <fusion> root with environmentType,
	 * instanceType and rewriteActivate attributes, then deep copies of the <currentIds> root, the
	 * caller's parameters root and the content root, in that order. Returns null when the DAO has
	 * no content for the animation, language and version, so callers must check before
	 * transforming.
	 */
	@Override
	public Document getXmlAnimationForTemplate(Long animationId, Long emsId, Long storeId, Long langId, Integer version, boolean rewriteActivate, IContext context, Document xmlParametersDocument) throws ServiceException{
		
		Document xmlFusionDocument = null;
		
		Document xmlContentDocument = this.getXmlContentForAnimation(animationId, langId, version, context);
		
		if (xmlContentDocument != null) {
			
			// animationId, storeId and langId must be non-null, because getXmlCurrentIds calls toString on them.
			Document xmlCurrentIdsDocument = this.getXmlCurrentIds(animationId, emsId, storeId, langId);
			
			// CREATION DU XML DE FUSION -------------------------------------------------------------
			
			DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
			builder.setValidating(true);
			
			DocumentBuilder documentBuilder = null;
			try{
				documentBuilder = builder.newDocumentBuilder();
			}catch(ParserConfigurationException e){
				LOG.error("la création du XML à échoué : ", e);
				throw new ServiceException("la création du XML a échoué : ", e);
			}
			
			xmlFusionDocument = documentBuilder.newDocument();
			
			Element fusion = xmlFusionDocument.createElement("fusion");
			xmlFusionDocument.appendChild(fusion);
			// context must be non-null with non-null environment and instance types, since
			// toString is called on both.
			fusion.setAttribute("environmentType", context.getEnvironmentType().toString());
			fusion.setAttribute("instanceType", context.getInstanceType().toString());
			fusion.setAttribute("rewriteActivate", String.valueOf(rewriteActivate));
			
			// importNode is required because the three source roots belong to other documents,
			// which DOM appendChild rejects; the source documents themselves are left unchanged.
			fusion.appendChild(xmlFusionDocument.importNode(xmlCurrentIdsDocument.getDocumentElement(), true));
			fusion.appendChild(xmlFusionDocument.importNode(xmlParametersDocument.getDocumentElement(), true));
			fusion.appendChild(xmlFusionDocument.importNode(xmlContentDocument.getDocumentElement(), true));
			
			// The DOM-to-string conversion runs only with debug logging on, and a conversion
			// failure is logged without stopping the method.
			if (LOG.isDebugEnabled()) {
				LOG.debug("animation id : " + animationId);
				LOG.debug("langue id : " + langId);
				LOG.debug("date de surf : " + Converter.dateTimeToString(context.getDate()));
				try{
					LOG.debug("XML envoyé au gabarit :");
					LOG.debug(Converter.domToString(xmlFusionDocument, true));
				}catch(TransformerException e){
					LOG.warn("la convertion d'un objet DOM vers un objet String a échoué");
				}
			}
			
		}else{
			LOG.warn("il n'y a pas de contenu associé à l'animation " + animationId + " pour la langue " + langId);
		}
		
		return xmlFusionDocument;
		
	}
	
	
	
	/**
	 * Wraps already rendered HTML for site edit mode in a <fusion> root holding copies of
	 * <currentIds> and the parameters, plus a <body> with the HTML as one CDATA section. Markup in
	 * that HTML therefore reaches the stylesheet as text rather than as parsed nodes. Unlike the
	 * other debug blocks, a TransformerException from the debug conversion here propagates to the
	 * caller.
	 */
	protected String getHtmlSiteEditMode(Long animationId, Long emsId, Long storeId, Long langId, String html, Document xmlParametersDocument) throws TransformerFactoryConfigurationError, ServiceException, TransformerException, IOException{
		
		// CREATION DU XML -------------------------------------------------------------------------
		
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		builder.setValidating(true);
		
		DocumentBuilder documentBuilder = null;
		try{
			documentBuilder = builder.newDocumentBuilder();
		}catch(ParserConfigurationException e){
			LOG.error("la création du XML à échoué : ", e);
			throw new ServiceException("la création du XML a échoué : ", e);
		}
		
		Document xmlDocument = documentBuilder.newDocument();
		
		Element fusion = xmlDocument.createElement("fusion");
		xmlDocument.appendChild(fusion);

		fusion.appendChild(xmlDocument.importNode(this.getXmlCurrentIds(animationId, emsId, storeId, langId).getDocumentElement(), true));
		fusion.appendChild(xmlDocument.importNode(xmlParametersDocument.getDocumentElement(), true));
		
		Element body = xmlDocument.createElement("body");
		fusion.appendChild(body);
		
		body.appendChild(xmlDocument.createCDATASection(html));

		if (LOG.isDebugEnabled()) {
			LOG.debug("mode édition de site : ");
			LOG.debug("XML  :" + Converter.domToString(xmlDocument, true));
		}
		
		// TRANSFORMATION --------------------------------------------------------------------------

		if (this.xslTemplateSiteEdit == null) {
			// Compiled only on first use; later calls reuse the field, so the stylesheet at
			// xslSiteEditPath is read once per instance.
			this.xslTemplateSiteEdit = Transformer.getXslTemplate(Converter.resourceNameToString(this.xslSiteEditPath));
		}
		
		String htmlSiteEdit = Transformer.getHtmlContent(xmlDocument, this.xslTemplateSiteEdit);

		return htmlSiteEdit;
		
	}	
	
	
	/**
	 * Renders one animation: builds the fusion document, fetches the animation's template from the
	 * DAO and transforms. Returns null without error when there is no content; a missing template
	 * or a DAO failure throws ServiceException.
	 */
	@Override
	public String getAnimationContent(Long animationId, Long emsId, Long storeId, Long langId, Integer version, boolean rewriteActivate, IContext context, Document xmlParametersDocument) throws ServiceException {
	
		String html = null;
		
		Document xmlFusionDocument = this.getXmlAnimationForTemplate(animationId, emsId, storeId, langId, version, rewriteActivate, context, xmlParametersDocument);
		
		if (xmlFusionDocument != null) {
			
			Templates xslTemplate = null;
			try{
				xslTemplate = this.animationContentDao.getXslTemplateByAnimationId(animationId, context);
				// A null template is treated as an error rather than as an empty result.
				if (xslTemplate == null) {
					LOG.error("L'animation " + animationId + " n'est pas associée à un gabarit"); 
					throw new ServiceException("L'animation " + animationId + " n'est pas associée à un gabarit"); 
				}
			}catch(DaoException e){
				LOG.error("la récupération du gabarit associé à l'animation " + animationId +" a échoué : ", e);
				throw new ServiceException("la récupération du gabarit associé à l'animation " + animationId + " a échoué : ", e);
			}
			
			// Any failure from the transform or the site-edit wrapping, checked or unchecked, is
			// rethrown as ServiceException with the cause attached.
			try{
				 
				html = Transformer.getHtmlContent(xmlFusionDocument, xslTemplate);
				
				// Example: with instance type STORE_PREVIEW and site edit on, the template output
				// goes through getHtmlSiteEditMode, so the returned HTML is the site-edit
				// stylesheet's output.
				if (context.getInstanceType() == InstanceType.STORE_PREVIEW && context.isSiteEditMode()) {
					html = this.getHtmlSiteEditMode(animationId, emsId, storeId, langId, html, xmlParametersDocument);
				}
				
				if (LOG.isDebugEnabled()) {
					LOG.debug("Résultat de la transformation :");
					LOG.debug(html);
				}				
				
			}catch(Exception e){
				LOG.error("la transformation a échoué : ", e);
				throw new ServiceException("la récupération du gabarit associé à l'animation " + animationId + " a échoué : ", e);
			}
			
		}
		
		return html;
		
	}
	
	/**
	 * A null DAO result, meaning no content for that id, language and version, is passed back
	 * unchanged for getXmlAnimationForTemplate to handle.
	 */
	protected Document getXmlContentForAnimation(Long animationId, Long langId, Integer version, IContext context) throws ServiceException{
		
		// récupération du contenu XML de l'animation
		Document xmlContentDocument = null;
		try{
			xmlContentDocument = this.animationContentDao.getXmlContentByAnimationIdLangId(animationId, langId, version, context);
		}catch(DaoException e){
			LOG.error("la récupération du contenu XML associé à l'animation " + animationId + " (langId : " + langId + ") a échoué : ", e);
			throw new ServiceException("la récupération du contenu XML associé à l'animation " + animationId + " (langId : " + langId + ") a échoué : ", e);
		}	
		
		return xmlContentDocument;		
		
	}
	
	
	/**
	 * Produces <currentIds> with animationId, emsId, storeId and langId children, in that order.
	 * animationId, storeId and langId must be non-null. A null emsId leaves its element empty.
	 */
	protected Document getXmlCurrentIds(Long animationId, Long emsId, Long storeId, Long langId) throws ServiceException{
		
		// CREATION DU XML ID ----------------------------------------------------------------------
		
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		builder.setValidating(true);
		
		DocumentBuilder documentBuilder = null;
		try{
			documentBuilder = builder.newDocumentBuilder();
		}catch(ParserConfigurationException e){
			LOG.error("la création du XML current ids a échoué : ", e);
			throw new ServiceException("la création du XML current ids a échoué : ", e);
		}
		
		Document xmlCurrentIdsDocument = documentBuilder.newDocument();
		
		Element currentIds = xmlCurrentIdsDocument.createElement("currentIds");
		xmlCurrentIdsDocument.appendChild(currentIds);
		
		Element animationIdElement = xmlCurrentIdsDocument.createElement("animationId");
		currentIds.appendChild(animationIdElement);
		animationIdElement.setTextContent(animationId.toString());
		
		Element emsIdElement = xmlCurrentIdsDocument.createElement("emsId");
		currentIds.appendChild(emsIdElement);
		emsIdElement.setTextContent(emsId == null ? "" : emsId.toString());
		
		Element storeIdElement = xmlCurrentIdsDocument.createElement("storeId");
		currentIds.appendChild(storeIdElement);
		storeIdElement.setTextContent(storeId.toString());		
		
		Element langIdElement = xmlCurrentIdsDocument.createElement("langId");
		currentIds.appendChild(langIdElement);
		langIdElement.setTextContent(langId.toString());		
		
		
		return xmlCurrentIdsDocument;
 		
	}

	
	
	/**
	 * Looks up the EMS id by name and store, then renders through the shared overload using the
	 * caller's name as body text. If the DAO returns a null id, that null is passed on.
	 */
	@Override
	public String getEmptyAnimationContent(String emsName, Long storeId, IContext context, Document xmlParametersDocument) throws ServiceException{
		try{
			Long emsId = this.animationContentDao.getEmsIdByEmsNameStoreId(emsName, storeId);
			String html = this.getEmptyAnimationContent(emsId, emsName, storeId, context, xmlParametersDocument);
			return html;
		}catch(DaoException e){
			LOG.warn("la récupération de l'id de l'EMS a échoué (emsName = " + emsName + " ; storeId = " + storeId + ")", e);
			throw new ServiceException("la récupération de l'id de l'EMS a échoué (emsName = " + emsName + " ; storeId = " + storeId + ")", e);
		}
	}

	/**
	 * Counterpart keyed by EMS id: it fetches the EMS name, which becomes the body text in site
	 * edit mode.
	 */
	@Override
	public String getEmptyAnimationContent(Long emsId, Long storeId, IContext context, Document xmlParametersDocument) throws ServiceException {
		try{
			String emsName = this.animationContentDao.getEmsNameByEmsIdStoreId(emsId, storeId);
			String html = this.getEmptyAnimationContent(emsId, emsName, storeId, context, xmlParametersDocument);
			return html;
		}catch(DaoException e){
			LOG.warn("la récupération de nom de l'EMS a échoué (emsId = " + emsId + " ; storeId = " + storeId + ")", e);
			throw new ServiceException("la récupération de nom de l'EMS a échoué (emsId = " + emsId + " ; storeId = " + storeId + ")", e);
		}
	}
	
	/**
	 * Chooses the output from the context. It returns null for any instance type other than
	 * STORE_PREVIEW and an empty string in store preview without site edit. Otherwise it returns
	 * the empty-animation stylesheet applied to a <fusion> document whose <body> holds the EMS
	 * name.
	 */
	protected String getEmptyAnimationContent(Long emsId, String emsName, Long storeId, IContext context, Document xmlParametersDocument) throws ServiceException {

		String html = null;
		
		if ( context.getInstanceType() == InstanceType.STORE_PREVIEW ) {

			
			if (context.isSiteEditMode()) {
				// CREATION DU XML -------------------------------------------------------------------------
				
				DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
				builder.setValidating(true);
				
				DocumentBuilder documentBuilder = null;
				try{
					documentBuilder = builder.newDocumentBuilder();
				}catch(ParserConfigurationException e){
					LOG.warn("la création du XML a échoué : ", e);
				}
				
				Document xmlDocument = documentBuilder.newDocument();
				
				Element fusion = xmlDocument.createElement("fusion");
				xmlDocument.appendChild(fusion);

				// No animation is involved here, so the animation and language ids are given the
				// fixed value 1, which satisfies getXmlCurrentIds's need for non-null values.
				fusion.appendChild(xmlDocument.importNode(this.getXmlCurrentIds(1l, emsId, storeId, 1l).getDocumentElement(), true));
				fusion.appendChild(xmlDocument.importNode(xmlParametersDocument.getDocumentElement(), true));
				
				Element body = xmlDocument.createElement("body");
				fusion.appendChild(body);
				
				body.appendChild(xmlDocument.createCDATASection(emsName));

				if (LOG.isDebugEnabled()) {
					LOG.debug("mode édition de site : ");
					try {
						LOG.debug("XML  :" + Converter.domToString(xmlDocument, true));
					} catch (TransformerException e) {
						LOG.warn("la convertion d'un objet DOM en objet String a échoué : ", e);
					}
				}
				
				// TRANSFORMATION --------------------------------------------------------------------------

				if (this.xslTemplateSiteEditEmptyAnimation == null) {
					try{
						// Loaded on first use like the site-edit template. A failure is only
						// logged, which leaves the field null for the transform below and lets
						// later calls retry.
						this.xslTemplateSiteEditEmptyAnimation = Transformer.getXslTemplate(Converter.resourceNameToString(this.xslSiteEditEmptyAnimationPath));
					}catch(Throwable e){
						LOG.warn("la création du template à partir du fichier '" + this.xslSiteEditEmptyAnimationPath + "' a échoué : ", e);
					}
				}
				
				// Any Throwable from the transform, including one caused by a null template, falls
				// back to plain text; for an EMS named X the result is EMS : X.
				try{
					html = Transformer.getHtmlContent(xmlDocument, this.xslTemplateSiteEditEmptyAnimation);
				}catch(Throwable e){
					LOG.warn("la création de l'animation vide en mode site edit pour l'EMS '" + emsName + "' a échoué : ", e);
					html = "EMS : " + emsName;
				}
				
			} else {
				html = "";
			}
			
		}
		
		return html;
	}	

	
}
