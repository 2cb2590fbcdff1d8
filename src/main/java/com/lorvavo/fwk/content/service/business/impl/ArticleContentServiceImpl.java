/*
 * Builds up a caller-supplied "fusion" DOM document for one article, and passes other article
 * lookups through to a DAO. The entry point addElementsToXmlFusion changes the document in place
 * in four steps. It records the article id under /fusion/currentIds and appends an article entry
 * under /fusion/breadcrumb. It then appends the article's schema root and its language-specific
 * content root as children of /fusion. Every DaoException or XPath failure is logged at error
 * level and rethrown as a ServiceException with the same message and the original cause.
 */
package com.lorvavo.fwk.content.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.dao.IArticleContentDao;
import com.lorvavo.fwk.content.entity.IItemContent;
import com.lorvavo.fwk.content.entity.IMeta;
import com.lorvavo.fwk.content.service.business.IArticleContentService;

import java.util.List;

import javax.xml.transform.Templates;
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
 * Service de l'entité ArticleContent 
 */
public class ArticleContentServiceImpl implements IArticleContentService {

	private static final Log LOG = LogFactory.getLog(ArticleContentServiceImpl.class);
    
    /**
     * DAO behind every data lookup in this class; it is never checked for null, so it must be
     * injected through the setter before any method that reads article data is called.
     */
    protected IArticleContentDao articleContentDao;
    
    public void setArticleContentDao (IArticleContentDao articleContentDao) {
        this.articleContentDao = articleContentDao;
    }           
    
    /**
	 * Ajoute l'identifiant, le fil d'Ariane, le schéma et le contenu XML de l'article au XML Fusion
	 */
	@Override
	public void addElementsToXmlFusion (
	    Long articleId, 
	    Long langId, 
	    Integer version, 
	    IContext context, 
	    Document xmlFusionDocument
    ) throws ServiceException {
		
		// Each step writes into the document at once, so if a later step throws, for example
		// because the article has no schema, the id and breadcrumb entries already added stay in
		// the document. Both the schema and the content are appended to /fusion, and the schema
		// root is appended before the content root.
		addArticleIdToXmlCurrentIds(articleId, xmlFusionDocument);
		addArticleToXmlBreadcrumb(articleId, langId, version, xmlFusionDocument, context);
		addXmlSchemaToXmlFusion(articleId, xmlFusionDocument, context);
		addXmlContentToXmlFusion(articleId, langId, version, xmlFusionDocument, context);		
	}
	
	
	/**
	 * 
	 * - Ajoute le XML correspondant au schéma associé à l'article dans la balise <fusion>  
	 *   
	 * @throws ServiceException
	 */
	
	protected void addXmlSchemaToXmlFusion (Long articleId, Document xmlFusionDocument, IContext context) throws ServiceException {
		
		// Crée une nouvelle fabrique de XPath
		XPathFactory fabrique = XPathFactory.newInstance();
		// Crée une nouvelle environnement de XPath à partir de la fabrique
		XPath environnement = fabrique.newXPath();
		XPathExpression expression = null;
		
		Node fusion = null;
		
		Document xmlSchemaDocument = null;
		
		try {
			// The DAO gets the context along with the id; a DAO failure and a missing schema are
			// reported separately, the first with the original cause attached.
			xmlSchemaDocument = articleContentDao.getXmlSchemaByArticleId(articleId, context);
		} catch (DaoException e) {
			LOG.error("la récupération du schéma XML associé à l'article " + articleId + " a échoué : ", e);
            throw new ServiceException("la récupération du schéma XML associé à l'article " + articleId + " a échoué : ", e);
		}
		
		// A null schema is treated as an error rather than skipped, so an article without a schema
		// stops the whole fusion build at this step.
		if(xmlSchemaDocument == null) {
			LOG.error("L'article " + articleId + " n'est associé à aucun schéma");
            throw new ServiceException("L'article " + articleId + " n'est associé à aucun schéma");
			
		}
		
		// Evalue la requête XPath
		try {
			// The expression is absolute, so it matches only when the document's root element is
			// named fusion; the method expects that root to exist and appends to whatever node is
			// returned.
			expression = environnement.compile("/fusion");
			// After the root is found, the schema root is imported deeply, copying it and all its
			// descendants into the fusion document; this is needed because a DOM node can only be
			// appended to the document that owns it, and the schema document itself is left
			// unchanged.
			fusion = (Node) expression.evaluate(xmlFusionDocument, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			LOG.error("l'évaluation de la requête XPath : ", e);
            throw new ServiceException("l'évaluation de la requête XPath : ", e);
		}
		
		// Creates a new Node object by importing a node from another document node.
		fusion.appendChild(xmlFusionDocument.importNode(xmlSchemaDocument.getDocumentElement(), true));
		
	}
	
	
	/**
	 * 
	 * - Ajoute le XML contenu associé à l'article dans la balise <fusion>  
	 *   
	 * @throws ServiceException
	 */
	
	protected void addXmlContentToXmlFusion (Long articleId, Long langId, Integer version, Document xmlFusionDocument, IContext context) throws ServiceException {
		
		// Crée une nouvelle fabrique de XPath
		XPathFactory fabrique = XPathFactory.newInstance();
		// Crée une nouvelle environnement de XPath à partir de la fabrique
		XPath environnement = fabrique.newXPath();
		XPathExpression expression = null;
		
		Node fusion = null;
		
		Document xmlContentDocument = null;
		
		try {
			// Same pattern as the schema step, but the lookup also uses the language id and
			// version, so the content appended is the one for that language and version of the
			// article.
			xmlContentDocument = articleContentDao.getXmlContentByArticleIdLangId(articleId, langId, version, context);
		} catch (DaoException e) {
			LOG.error("la récupération du contenu XML associé à l'article " + articleId + " a échoué : ", e);
            throw new ServiceException("la récupération du contenu XML associé à l'article " + articleId + " a échoué : ", e);
		}
		// Missing content for the requested language ends the build with a ServiceException naming
		// both ids, for example article 42 in language 2.
		if(xmlContentDocument == null) {
			LOG.error("L'article " + articleId + " n'a aucun contenu XML dans la langue " + langId);
			throw new ServiceException("L'article " + articleId + " n'a aucun contenu XML dans la langue " + langId);
		}
		
		
		// Evalue la requête XPath
		try {
			// The content root is appended after whatever /fusion already holds; when called from
			// addElementsToXmlFusion, that puts it after the schema root.
			expression = environnement.compile("/fusion");
			fusion = (Node) expression.evaluate(xmlFusionDocument, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			LOG.error("l'évaluation de la requête XPath : ", e);
            throw new ServiceException("l'évaluation de la requête XPath : ", e);
		}
		
		// Creates a new Node object by importing a node from another document node.
		fusion.appendChild(xmlFusionDocument.importNode(xmlContentDocument.getDocumentElement(), true));
		
	}
	
	
	
	
	
	/**
	 * 
	 * - Ajoute l'identifiant de l'article dans la balise <currentIds> du XML Fusion 
	 * 
	 * @throws ServiceException
	 */
	
	protected void addArticleIdToXmlCurrentIds(Long articleId, Document xmlFusionDocument) throws ServiceException {
		
		// Crée une nouvelle fabrique de XPath
		XPathFactory fabrique = XPathFactory.newInstance();
		// Crée une nouvelle environnement de XPath à partir de la fabrique
		XPath environnement = fabrique.newXPath();
		// A new XPath factory and evaluator are created on each call, so no XPath state is kept
		// between calls; the same holds for the other three document-building methods.
		XPathExpression expression = null;
		
		Node currentIds = null;
		
		// Evalue la requête XPath
		try {
			// The method expects /fusion/currentIds to exist already; it only adds a child and
			// never creates the container. NODE evaluation returns the first match in document
			// order.
			expression = environnement.compile("/fusion/currentIds");
			currentIds = (Node) expression.evaluate(xmlFusionDocument, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			LOG.error("l'évaluation de la requête XPath : ", e);
            throw new ServiceException("l'évaluation de la requête XPath : ", e);
		}
		
		// Each call adds a new articleId element, so two calls for the same document leave two
		// entries. For article 42 the container gains <articleId>42</articleId>; the id is written
		// with toString, so it must not be null.
		Element articleIdElement = xmlFusionDocument.createElement("articleId");
		currentIds.appendChild(articleIdElement);
		// Set the text value 
		articleIdElement.setTextContent(articleId.toString());
		
	}
	
	/**
	 * 
	 * - Ajoute l'article dans la balise <breadcrumb> du XML Fusion 
	 * 
	 * @throws ServiceException
	 */
	
	protected void addArticleToXmlBreadcrumb(Long articleId, Long langId, Integer version, Document xmlFusionDocument, IContext context)
			throws ServiceException {

		// Crée une nouvelle fabrique de XPath
		XPathFactory fabrique = XPathFactory.newInstance();
		// Crée une nouvelle environnement de XPath à partir de la fabrique
		XPath environnement = fabrique.newXPath();
		XPathExpression expression = null;

		Node breadcrumbNode = null;

		IMeta meta = null;

		// Evalue la requête XPath
		try {
			// As with currentIds, the breadcrumb container must already be in the document; this
			// method only adds to it.
			expression = environnement.compile("/fusion/breadcrumb");
			breadcrumbNode = (Node) expression.evaluate(xmlFusionDocument, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			LOG.error("l'évaluation de la requête XPath : ", e);
			throw new ServiceException("l'évaluation de la requête XPath : ", e);
		}

		try {
			// The breadcrumb title comes from the same meta lookup that
			// getTitleDescriptionKeywordsByArticleIdLangId exposes, so it depends on the language
			// and version.
			meta = articleContentDao.getTitleDescriptionKeywordsByArticleIdLangId(articleId, langId, version, context);
		} catch (DaoException e) {
			LOG.error("la récupération du titre de l'article " + articleId + " a échoué : ", e);
			throw new ServiceException("la récupération du titre de l'article " + articleId + " a échoué : ", e);
		}

		// Builds one entry per call, for example
		// <article><id>42</id><title>…</title><urlRewrite>…</urlRewrite></article>, placed after
		// any entries the breadcrumb already holds, so repeated calls extend the trail in call
		// order.
		Element article = xmlFusionDocument.createElement("article");
		breadcrumbNode.appendChild(article);
		
		Element id = xmlFusionDocument.createElement("id");
		article.appendChild(id);
		// Set the text value 
		id.setTextContent(articleId.toString());
		
		Element titleElement = xmlFusionDocument.createElement("title");
		article.appendChild(titleElement);
		// Set the text value 
		titleElement.setTextContent(meta.getTitle());
		
		// The urlRewrite element is created in every case, so each entry has the same shape; when
		// the meta has no rewrite value, the element is left empty rather than omitted.
		Element urlRewrite = xmlFusionDocument.createElement("urlRewrite");
		article.appendChild(urlRewrite);
		if(meta.getUrlRewrite() != null) {
			urlRewrite.setTextContent(meta.getUrlRewrite());
		}

	}

	@Override
	public Long getPublicationIdByArticleId(Long articleId) throws ServiceException {
		
		Long publicationId = null;
		try {
			// Pass-through: the DAO's result, null included, is returned as is; only a
			// DaoException is translated into a ServiceException.
			publicationId = articleContentDao.getPublicationIdByArticleId(articleId);
		} catch (DaoException e) {
            LOG.error("la recherche de la publication associée à l'article " + articleId + " a échoué : ", e);
            throw new ServiceException("la recherche de la publication associée à l'article " + articleId + " a échoué : ", e);
        }
		return publicationId;
	}
	
	@Override
	public Long getCategoryIdByArticleId(Long articleId) throws ServiceException {
		
		Long categoryId = null;
		try {
			// Same pass-through pattern as the publication lookup, for the category the article
			// belongs to.
			categoryId = articleContentDao.getCategoryIdByArticleId(articleId);
		} catch (DaoException e) {
            LOG.error("la recherche de la rubrique associée à l'article " + articleId + " a échoué : ", e);
            throw new ServiceException("la recherche de la rubrique associée à l'article " + articleId + " a échoué : ", e);
        }
		return categoryId;
	}
	
	@Override
	public IMeta getTitleDescriptionKeywordsByArticleIdLangId(Long articleId, Long langId, Integer version, IContext context) throws ServiceException {
		IMeta meta = null;
		try {
			// Returns the DAO's meta unchanged for that language and version, null included.
			meta = articleContentDao.getTitleDescriptionKeywordsByArticleIdLangId(articleId, langId, version, context);
		} catch (DaoException e) {
            LOG.error("la recherche des méta descriptions associée à l'article " + articleId + " a échoué : ", e);
            throw new ServiceException("la recherche des méta descriptions associée à l'article " + articleId + " a échoué : ", e);
        }
		return meta;
	}
	
	@Override
	public Templates getXslTemplateByArticleId(Long articleId, IContext context) throws ServiceException {
		Templates xslTemplate = null;
		try {
			// Unlike the other lookups, a null template is not passed through: it is logged and
			// reported as a ServiceException, so a normal return always carries a template.
			xslTemplate = articleContentDao.getXslTemplateByArticleId(articleId, context);
			
			if(xslTemplate == null) {
				LOG.error("L'article " + articleId + " n'est pas associé à un gabarit");
	            throw new ServiceException("L'article " + articleId + " n'est pas associé à un gabarit");
			}
			
		} catch (DaoException e) {
            LOG.error("la recherche du gabarit associée à l'article " + articleId + " a échoué : ", e);
            throw new ServiceException("la recherche du gabarit associée à l'article " + articleId + " a échoué : ", e);
        }
		return xslTemplate;
	}
	
	@Override
	public boolean isActiveArticle(Long articleId, Long langId, Integer version, IContext context) throws ServiceException {

		boolean isActiveCategory = false;
		try {
			// Whether the article is active is decided entirely by the DAO for the given article,
			// language and version; this method adds no rule of its own.
			isActiveCategory = articleContentDao.isActiveArticle(articleId, langId, version, context);
			
		} catch (DaoException e) {
            LOG.error("la récupération de l'état de l'article " + articleId + " a échoué : ", e);
            throw new ServiceException("la récupération de l'état de l'article " + articleId + " a échoué : ", e);
        }
		return isActiveCategory;
	}
	
	@Override
	public List<IItemContent> getArticleByRubriqueId(Long rubriqueId, Long langId) throws ServiceException {
		
		List<IItemContent> itemList = null;
		try {
			// The list is returned exactly as the DAO built it, with no copy, filtering or
			// null-to-empty conversion, so callers must handle whatever the DAO returns.
			itemList = articleContentDao.getArticleByRubriqueId(rubriqueId, langId);
		} catch (DaoException e) {
	        LOG.error("la récupération des articles fils de la rubrique " + rubriqueId + " pour la langue " + langId + " a échoué : ", e);
	        throw new ServiceException("la récupération des articles fils de la rubrique " + rubriqueId + " pour la langue " + langId + " a échoué : ", e);
	    }
		return itemList;
	}
	
}
