package com.lorvavo.fwk.content.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.common.tool.Transformer;
import com.lorvavo.fwk.content.entity.IMeta;
import com.lorvavo.fwk.content.service.business.IAnimationContentService;
import com.lorvavo.fwk.content.service.business.IArticleContentService;
import com.lorvavo.fwk.content.service.business.ICategoryContentService;
import com.lorvavo.fwk.content.service.business.ICommonsContentService;
import com.lorvavo.fwk.content.service.business.IPublicationContentService;
import com.lorvavo.fwk.content.service.orchestration.IPreviewContentService;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Cette classe est une implémentation de l'interface {@link IPreviewContentService}
 */
public class PreviewContentServiceImpl implements IPreviewContentService {

	private static final Log LOG = LogFactory.getLog(PreviewContentServiceImpl.class);

	// Ensemble des services et des variables globales utilisés par cette classe.
	protected IAdminService adminService;
	/**
	 * These collaborators and rewriteActivateKey are set only through the setters below and are
	 * never checked for null. Every public method uses adminService and rewriteActivateKey, so all
	 * of them must be injected before the first call.
	 */
	protected ICommonsContentService commonsContentService;
	protected IAnimationContentService animationContentService;
	protected IArticleContentService articleContentService;
	protected ICategoryContentService categoryContentService;
	protected IPublicationContentService publicationContentService;
	/**
	 * This is the parameter key read per store to decide whether URL rewriting is active. It is
	 * looked up again on every call and never cached in this class.
	 */
	protected String rewriteActivateKey;

	/**
	 * @param adminService
	 *            le adminService à injecter
	 */
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	/**
	 * @param commonsContentService
	 *            the commonsContentService to set
	 */
	public void setCommonsContentService(ICommonsContentService commonsContentService) {
		this.commonsContentService = commonsContentService;
	}

	/**
	 * @param animationContentService
	 *            le animationContentService à injecter
	 */
	public void setAnimationContentService(IAnimationContentService animationContentService) {
		this.animationContentService = animationContentService;
	}

	/**
	 * @param articleContentService
	 *            le articleContentService à injecter
	 */
	public void setArticleContentService(IArticleContentService articleContentService) {
		this.articleContentService = articleContentService;
	}

	/**
	 * @param categoryContentService
	 *            le categoryContentService à injecter
	 */
	public void setCategoryContentService(ICategoryContentService categoryContentService) {
		this.categoryContentService = categoryContentService;
	}

	/**
	 * @param publicationContentService
	 *            le publicationContentService à injecter
	 */
	public void setPublicationContentService(IPublicationContentService publicationContentService) {
		this.publicationContentService = publicationContentService;
	}

	/**
	 * @param rewriteActivateKey
	 *            the rewriteActivateKey to set
	 */
	public void setRewriteActivateKey(String rewriteActivateKey) {
		this.rewriteActivateKey = rewriteActivateKey;
	}

	// members methods

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAnimationForEms(Long emsId,
									 Long animationId,
									 Long storeId,
									 Long langId,
									 Integer version,
									 Map<String, String> parameters) throws ServiceException {
		// récupération du context via le service d'administration
		IContext context = adminService.getContext(storeId);
		String html = null;
		if (LOG.isDebugEnabled()) {
			LOG.debug("EMS Id : " + emsId);
		}

		// document XML des paramètres
		Document xmlParametersDocument = commonsContentService.getXmlParameters(parameters);
		// récupération de la clé d'activation de la ré-écriture d'url pour la boutique
		// courante
		boolean rewriteActivate = adminService.getParamValueByKey(rewriteActivateKey, storeId, Boolean.class);
		// Unlike the page methods, no XSL template is fetched or applied here. The HTML comes
		// straight from animationContentService and is returned as is, with no null check.
		html = animationContentService.getAnimationContent(animationId,
														   emsId,
														   storeId,
														   langId,
														   version,
														   rewriteActivate,
														   context,
														   xmlParametersDocument);
		return html;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Document getXmlAnimationForTemplate(Long emsId,
											   Long animationId,
											   Long storeId,
											   Long langId,
											   Integer version,
											   Map<String, String> parameters) throws ServiceException {
		// This takes the same inputs as getAnimationForEms but returns the animation XML document
		// from animationContentService instead of the HTML.
		IContext context = adminService.getContext(storeId);
		Document xmlParametersDocument = commonsContentService.getXmlParameters(parameters);
		// récupération de la clé d'activation de la ré-écriture d'url pour la boutique
		// courante
		boolean rewriteActivate = adminService.getParamValueByKey(rewriteActivateKey, storeId, Boolean.class);

		return animationContentService.getXmlAnimationForTemplate(animationId,
																  emsId,
																  storeId,
																  langId,
																  version,
																  rewriteActivate,
																  context,
																  xmlParametersDocument);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getArticlePage(Long articleId, Long storeId, Long langId, Integer version, Map<String, String> parameters) throws ServiceException {
		// This is a three-stage chain. getXmlArticlePageForContentTemplate builds the fusion XML,
		// getXmlArticlePageForPageTemplate renders it with the article template and wraps the
		// result into page XML, and this method renders that page XML with the publication
		// template. When the article is inactive, null comes back through every stage; the warning
		// is logged only in the first stage.
		IContext context = adminService.getContext(storeId);
		final Document xmlPageDocument = getXmlArticlePageForPageTemplate(articleId, storeId, langId, version, parameters);
		String htmlPage = null;
		if (xmlPageDocument != null) {
			Long publicationId = articleContentService.getPublicationIdByArticleId(articleId);
			Templates xslTemplate = publicationContentService.getXslTemplateByPublicationId(publicationId, context);
			// Any exception from the transformation, checked or runtime, is logged and rethrown as
			// a ServiceException naming the publication. Callers therefore see one exception type,
			// with the original kept as cause.
			try {
				htmlPage = Transformer.getHtmlContent(xmlPageDocument, xslTemplate);
			} catch (Exception e) {
				LOG.error("La transformation entre le XML de la page de contenu et le gabarit XSL de la publication " + publicationId + " a échoué : ", e);
				throw new ServiceException("La transformation entre le XML de la page de contenu et le gabarit XSL de la publication " + publicationId + " a échoué : ", e);
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("Résultat de la transformation :");
				LOG.debug(htmlPage);
			}
		}
		return htmlPage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Document getXmlArticlePageForContentTemplate(Long articleId, Long storeId, Long langId, Integer version, Map<String, String> parameters) throws ServiceException {
		IContext context = adminService.getContext(storeId);
		Document xmlFusionDocument = null;
		// test de l'activation de l'article
		boolean isActiveArticle = articleContentService.isActiveArticle(articleId, langId, version, context);
		// For an active article, the fusion XML is built first and then enriched by
		// addElementsToXmlFusion. That call's result is not used, so the elements must go into the
		// document passed in, and the two calls cannot be swapped.
		if (isActiveArticle) {
			// récupération de la publication associée à l'article
			final Long publicationId = articleContentService.getPublicationIdByArticleId(articleId);
			// récupération de l'identifiant de la rubrique d'appartenance de l'article
			final Long categoryId = articleContentService.getCategoryIdByArticleId(articleId);
			// récupération du titre, de la description et des mots-clés de l'article
			IMeta meta = articleContentService.getTitleDescriptionKeywordsByArticleIdLangId(articleId, langId, version, context);
			// The rewrite parameter must have a value for the store: a null result throws a
			// NullPointerException on unboxing. The same rule applies to the other cast lookups in
			// this class.
			boolean rewriteActivate = (Boolean) adminService.getParamValueByKey(rewriteActivateKey, storeId, Boolean.class);
			// construction du XML de fusion pour la publication
			xmlFusionDocument = getXmlFusion(publicationId, categoryId, langId, null, parameters, meta, rewriteActivate, context);
			// ajout des éléments spécifiques à l'article dans le XML de fusion
			articleContentService.addElementsToXmlFusion(articleId, langId, version, context, xmlFusionDocument);
		} else {
			// Activity is checked against the context date for this language and version. The null
			// returned here makes both page methods skip all rendering.
			LOG.warn("L'article " + articleId + " n'est pas actif à la date de surf (" + Converter.dateTimeToString(context.getDate()) + ") pour la langue " + langId);
		}
		return xmlFusionDocument;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws ServiceException
	 * 
	 */
	@Override
	public Document getXmlArticlePageForPageTemplate(Long articleId, Long storeId, Long langId, Integer version, Map<String, String> parameters) throws ServiceException {
		// The fusion XML is rendered with the article's own XSL template into an HTML fragment,
		// which is then wrapped into the page XML. The result is null when the article is
		// inactive.
		IContext context = adminService.getContext(storeId);
		Document xmlPageDocument = null;
		final Document xmlFusionDocument = getXmlArticlePageForContentTemplate(articleId, storeId, langId, version, parameters);
		if (xmlFusionDocument != null) {
			// récupération du template de la section
			Templates xslTemplate = articleContentService.getXslTemplateByArticleId(articleId, context);
			String htmlSection = null;
			// The DOM is serialized only when debug is enabled. A serialization failure is logged
			// as a warning and never stops the rendering.
			if (LOG.isDebugEnabled()) {
				LOG.debug("article id   : " + articleId);
				LOG.debug("langue id    : " + langId);
				LOG.debug("date de surf : " + Converter.dateTimeToString(context.getDate()));
				try {
					LOG.debug("XML envoyé au gabarit :");
					// affichage du XML de fusion dans le fichier de log
					LOG.debug(Converter.domToString(xmlFusionDocument, true));
				} catch (TransformerException e) {
					LOG.warn("la convertion d'un objet DOM vers un objet String a échoué");
				}
			}
			// transformation du XML de fusion en utilisant le template XSLT
			// de la section
			try {
				htmlSection = Transformer.getHtmlContent(xmlFusionDocument, xslTemplate);
			} catch (Exception e) {
				LOG.error("La transformation entre le XML de fusion et le gabarit XSL de l'article " + articleId + " a échoué : ", e);
				throw new ServiceException("La transformation entre le XML de fusion et le gabarit XSL de l'article " + articleId + " a échoué : ", e);
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("Résultat de la transformation :");
				LOG.debug(htmlSection);
			}
			// This is read only after the section HTML is produced, so a missing parameter fails
			// after the transformation has already run.
			boolean rewriteActivate = (Boolean) adminService.getParamValueByKey(rewriteActivateKey, storeId, Boolean.class);
			xmlPageDocument = commonsContentService.getXmlPageContentForPageTemplate(xmlFusionDocument, htmlSection, rewriteActivate, context);
		}
		return xmlPageDocument;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCategoryPage(Long categoryId, Long storeId, Long langId, Integer version, Map<String, String> parameters) throws ServiceException {
		// This is the same chain as getArticlePage, but the publication is resolved from the
		// category.
		IContext context = adminService.getContext(storeId);
		String htmlPage = null;
		Document xmlPageDocument = getXmlCategoryPageForPageTemplate(categoryId, storeId, langId, version, parameters);
		if (xmlPageDocument != null) {
			// This value is non-null here: a page document exists only if
			// getXmlCategoryPageForContentTemplate found a publication for the category.
			Long publicationId = categoryContentService.getPublicationIdByCategoryId(categoryId);
			Templates xslTemplate = publicationContentService.getXslTemplateByPublicationId(publicationId, context);
			try {
				htmlPage = Transformer.getHtmlContent(xmlPageDocument, xslTemplate);
			} catch (Exception e) {
				LOG.error("La transformation entre le XML de la page de contenu et le gabarit XSL de la publication " + publicationId + " a échoué : ", e);
				throw new ServiceException("La transformation entre le XML de la page de contenu et le gabarit XSL de la publication " + publicationId + " a échoué : ", e);
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("Résultat de la transformation :");
				LOG.debug(htmlPage);
			}
		} else {
			LOG.warn("la rubrique " + categoryId + " n'est pas associée à une publication");
		}
		return htmlPage;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Document getXmlCategoryPageForContentTemplate(Long categoryId, Long storeId, Long langId, Integer version, Map<String, String> parameters) throws ServiceException {
		// There are two preconditions, checked in order. The category must belong to a
		// publication, and then it must be active for the language and version at the context
		// date. If either fails, the method returns null after a warning.
		IContext context = adminService.getContext(storeId);
		Document xmlFusionDocument = null;
		Long publicationId = categoryContentService.getPublicationIdByCategoryId(categoryId);
		if (publicationId != null) {
			// test de l'activation de la rubrique
			boolean isActiveCategory = categoryContentService.isActiveCategory(categoryId, langId, version, context);
			if (isActiveCategory) {
				// récupération du titre, de la description et des mots-clés de la rubrique
				IMeta meta = categoryContentService.getTitleDescriptionKeywordsByCategoryIdLangId(categoryId, langId, version, context);

				boolean rewriteActivate = (Boolean) adminService.getParamValueByKey(rewriteActivateKey, storeId, Boolean.class);

				// construction du XML de fusion pour la section
				xmlFusionDocument = getXmlFusion(publicationId, categoryId, langId, version, parameters, meta, rewriteActivate, context);

				// ajout des éléments spécifiques à la rubrique dans le XML de fusion
				categoryContentService.addElementsToXmlFusion(categoryId, langId, version, context, xmlFusionDocument);

			} else {
				LOG.warn("La rubrique " + categoryId + " n'est pas active à la date de surf (" + Converter.dateTimeToString(context.getDate()) + ") pour la langue " + langId);
			}
		} else {
			LOG.warn("la rubrique " + categoryId + " n'est pas associée à une publication");
		}
		return xmlFusionDocument;
	}

	/**
	 * {@inheritDoc}
	 * @throws ServiceException
	 * 
	 */
	@Override
	public Document getXmlCategoryPageForPageTemplate(Long categoryId, Long storeId, Long langId, Integer version, Map<String, String> parameters) throws ServiceException {
		// This mirrors getXmlArticlePageForPageTemplate, using the category's XSL template. Here
		// any exception from DOM serialization is caught, not only TransformerException.
		IContext context = adminService.getContext(storeId);
		Document xmlPageDocument = null;
		final Document xmlFusionDocument = getXmlCategoryPageForContentTemplate(categoryId, storeId, langId, version, parameters);
		if (xmlFusionDocument != null) {
			Templates xslTemplate = categoryContentService.getXslTemplateByCategoryId(categoryId, context);
			String htmlSection = null;

			if (LOG.isDebugEnabled()) {
				LOG.debug("rubrique id  : " + categoryId);
				LOG.debug("langue id    : " + langId);
				LOG.debug("date de surf : " + Converter.dateTimeToString(context.getDate()));
				try {
					LOG.debug("XML envoyé au gabarit :");
					LOG.debug(Converter.domToString(xmlFusionDocument, true));
				} catch (Exception e) {
					LOG.warn("la convertion d'un objet DOM vers un objet String a échoué");
				}
			}
			try {
				htmlSection = Transformer.getHtmlContent(xmlFusionDocument, xslTemplate);
			} catch (Exception e) {
				LOG.error("La transformation entre le XML de fusion et le gabarit XSL de la rubrique " + categoryId + " a échoué : ", e);
				throw new ServiceException("La transformation entre le XML de fusion et le gabarit XSL de la rubrique " + categoryId + " a échoué : ", e);
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("Résultat de la transformation :");
				LOG.debug(htmlSection);
			}
			boolean rewriteActivate = (Boolean) adminService.getParamValueByKey(rewriteActivateKey, storeId, Boolean.class);
			xmlPageDocument = commonsContentService.getXmlPageContentForPageTemplate(xmlFusionDocument, htmlSection, rewriteActivate, context);
		} else {
			LOG.warn("la rubrique " + categoryId + " n'est pas associée à une publication");
		}
		return xmlPageDocument;
	}

	/**
	 * Cette méthode permet de générer le document XML de fusion correspondant à
	 * la publication
	 * 
	 * @param publicationId,
	 *            l'identifiant de la publication
	 * @param categoryId,
	 *            l'identifiant de la rubrique courante
	 * @param langId,
	 *            l'identifiant de la langue courante
	 * @param version,
	 *            la version à afficher
	 * @param parameters,
	 *            dictionnaire des paramètres, avec le nom du paramètre en clé
	 * @param meta,
	 *            la méta qui contient le titre, la description, les mots clés de la
	 *            publication
	 * @param rewriteActivate,
	 *            boolén qui indique l'activation de la ré-écriture d'url pour la
	 *            boutique
	 * @param context,
	 *            le context
	 * @return le document XML de fusion
	 * @throws ServiceException
	 */
	protected Document getXmlFusion(Long publicationId,
									Long categoryId,
									Long langId,
									Integer version,
									Map<String, String> parameters,
									IMeta meta,
									boolean rewriteActivate,
									IContext context) throws ServiceException {
		// documents XML qui seront utilisés par la méthode
		// ICommonsContentService.getXmlFusion, indexés par leur clé d'accès

		Map<String, Document> xmlDocuments = new HashMap<>();

		// A HashMap keeps no order, so the documents are told apart only by these key strings. A
		// null document returned by a lookup is stored as is, since HashMap accepts null values.
		xmlDocuments.put("xmlCurrentIds",
						 categoryContentService.getXmlCurrentIdsByPublicationIdCategoryIdLangId(publicationId, categoryId, langId));
		xmlDocuments.put("xmlActiveLanguage",
						 publicationContentService.getXmlActiveLanguageByPublicationIdLangId(publicationId, langId, context));
		xmlDocuments.put("xmlMenu",
						 categoryContentService.getXmlMenuByPublicationIdLangIdCategoryId(publicationId, langId, categoryId, version, context));
		xmlDocuments.put("xmlBreadcrumb",
						 categoryContentService.getXmlBreadcrumbByCategoryIdLangId(categoryId, langId, version, context));

		return commonsContentService.getXmlFusion(meta, parameters, xmlDocuments, rewriteActivate, context);
	}

	/**
	 * Cette méthode permet de générer le contenu HTML de la page.
	 * 
	 * @param publicationId,
	 *            l'identifiant de la publication
	 * @param xmlFusionDocument,
	 *            le document XML qui va être appliquer au template XSLT de la page
	 * @param htmlSection,
	 *            le contenu HTML de la section à intégrer dans la page
	 * @param rewriteActivate,
	 *            boolean qui indique l'activation de la ré-écriture d'url pour la
	 *            boutique
	 * @param context,
	 *            le context
	 * @return le contenu HTML de la page
	 * @throws ServiceException
	 */
	protected String getHtmlPageContent(Long publicationId, Document xmlFusionDocument, String htmlSection, boolean rewriteActivate, IContext context) throws ServiceException {
		// The publication template is resolved with the context, and the rendering, including
		// insertion of the section HTML, is left to commonsContentService.
		Templates xslTemplate = publicationContentService.getXslTemplateByPublicationId(publicationId, context);
		return commonsContentService.getHtmlPageContent(xmlFusionDocument, xslTemplate, htmlSection, rewriteActivate, context);
	}

}
