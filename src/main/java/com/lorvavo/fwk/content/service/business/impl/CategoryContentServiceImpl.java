/*
 * Builds the XML documents and menu trees that page rendering uses for a category, reading all
 * data through the category content DAO. One group of methods fills a caller's "fusion" document:
 * sub-category and article summaries, then the category's XML schema and XML content, each
 * attached under the root fusion element. Other methods walk the parent chain for breadcrumbs, or
 * walk child categories depth-first for menus, as XML or as item lists. The remaining methods pass
 * single DAO lookups through. Every DaoException is logged and rethrown as a ServiceException with
 * the same message.
 */
package com.lorvavo.fwk.content.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.dao.ICategoryContentDao;
import com.lorvavo.fwk.content.entity.ICategory;
import com.lorvavo.fwk.content.entity.IItem;
import com.lorvavo.fwk.content.entity.IItemContent;
import com.lorvavo.fwk.content.entity.IMenuItem;
import com.lorvavo.fwk.content.entity.IMeta;
import com.lorvavo.fwk.content.entity.impl.Item;
import com.lorvavo.fwk.content.entity.impl.MenuItem;
import com.lorvavo.fwk.content.enumeration.ItemType;
import com.lorvavo.fwk.content.service.business.ICategoryContentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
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
 * Service that holds no state besides the DAO reference, so one instance can serve many calls if
 * the DAO allows it.
 */
public class CategoryContentServiceImpl implements ICategoryContentService
{
	private static final Log LOG = LogFactory.getLog(CategoryContentServiceImpl.class);

	/**
	 * DAO behind every lookup in this class; it must be injected through the setter before any
	 * service method runs, or the first DAO call fails.
	 */
	protected ICategoryContentDao categoryContentDao;

	public void setCategoryContentDao(ICategoryContentDao categoryContentDao)
	{
		this.categoryContentDao = categoryContentDao;
	}

	/**
	 * Appends to the root fusion element, in this order: subCategories, articles, the schema root
	 * and the content root. Because each step appends after the existing children, changing the
	 * call order changes the order of the children.
	 */
	@Override
	public void addElementsToXmlFusion(Long categoryId, Long langId, Integer version, IContext context, Document xmlFusionDocument) throws ServiceException
	{
		addXmlSubCategoriesToXmlFusion(categoryId, langId, version, context, xmlFusionDocument);
		addXmlArticlesToXmlFusion(categoryId, langId, context, xmlFusionDocument);
		// The schema and content steps throw when their document is missing, after sub-categories
		// and articles may already have been appended, so a failure can leave the caller's
		// document partly filled.
		addXmlSchemaToXmlFusion(categoryId, xmlFusionDocument, context);
		addXmlContentToXmlFusion(categoryId, langId, xmlFusionDocument, context);
	}

	/**
	 * Returns the DAO result as is, which may be null; only the DAO exception is converted.
	 */
	@Override
	public Long getPublicationIdByCategoryId(Long categoryId) throws ServiceException
	{
		Long publicationId = null;
		try
		{
			publicationId = categoryContentDao.getPublicationIdByCategoryId(categoryId);
		} catch (DaoException e)
		{
			LOG.error("la recherche de la publication associée à la rubrique " + categoryId + " a échoué : ", e);
			throw new ServiceException("la recherche de la publication associée à la rubrique " + categoryId + " a échoué : ", e);
		}
		return publicationId;
	}

	/**
	 * Looks up the category of an article; the DAO value is returned unchanged.
	 */
	@Override
	public Long getCategoryIdByArticleId(Long articleId) throws ServiceException
	{
		Long publicationId = null;
		try
		{
			publicationId = categoryContentDao.getCategoryIdByArticleId(articleId);
		} catch (DaoException e)
		{
			LOG.error("la recherche de la rubrique associée à la article " + articleId + " a échoué : ", e);
			throw new ServiceException("la recherche de la rubrique associée à la article " + articleId + " a échoué : ", e);
		}
		return publicationId;
	}

	/**
	 * The version is passed straight to the DAO together with the context.
	 */
	@Override
	public IMeta getTitleDescriptionKeywordsByCategoryIdLangId(Long categoryId, Long langId, Integer version, IContext context) throws ServiceException
	{
		IMeta meta = null;
		try
		{
			meta = categoryContentDao.getTitleDescriptionKeywordsByCategoryIdLangId(categoryId, langId, version, context);
		} catch (DaoException e)
		{
			LOG.error("la recherche des méta descriptions associée à la rubrique " + categoryId + " a échoué : ", e);
			throw new ServiceException("la recherche des méta descriptions associée à la rubrique " + categoryId + " a échoué : ", e);
		}
		return meta;
	}

	/**
	 * Unlike the other lookups, a missing result is an error here: a category with no template
	 * raises a ServiceException instead of returning null.
	 */
	@Override
	public Templates getXslTemplateByCategoryId(Long categoryId, IContext context) throws ServiceException
	{
		Templates xslTemplate = null;
		try
		{
			xslTemplate = categoryContentDao.getXslTemplateByCategoryId(categoryId, context);
			if (xslTemplate == null)
			{
				LOG.error("La rubrique " + categoryId + " n'est pas associée à un gabarit");
				throw new ServiceException("La rubrique " + categoryId + " n'est pas associée à un gabarit");
			}
		} catch (DaoException e)
		{
			LOG.error("la récupération du gabarit associé à la rubrique " + categoryId + " a échoué : ", e);
			throw new ServiceException("la récupération du gabarit associé à la rubrique " + categoryId + " a échoué : ", e);
		}
		return xslTemplate;
	}

	/**
	 * Adds one "articles" element holding an "article" summary for each article of the category
	 * that has meta data. Title, description and keywords become CDATA, and urlRewrite becomes
	 * plain text.
	 */
	protected void addXmlArticlesToXmlFusion(Long categoryId, Long langId, IContext context, Document xmlFusionDocument) throws ServiceException
	{
		XPathFactory fabrique = XPathFactory.newInstance();
		XPath environnement = fabrique.newXPath();
		XPathExpression expression = null;
		Node fusion = null;
		List<Long> articlesIds = null;

		try
		{
			articlesIds = categoryContentDao.getArticlesIdsByCategoryId(categoryId, context);
		} catch (DaoException e)
		{
			LOG.error("la recherche des articles associée à la rubrique " + categoryId + " a échoué : ", e);
			throw new ServiceException("la recherche des articles associée à la rubrique " + categoryId + " a échoué : ", e);
		}

		// A null or empty id list adds nothing, not even the empty "articles" container.
		if (articlesIds != null && !articlesIds.isEmpty())
		{
			// Récupération de la balise fusion
			try
			{
				// "/fusion" selects the document's root element only when it is named fusion, so
				// the caller's document must have that root.
				expression = environnement.compile("/fusion");
				fusion = (Node) expression.evaluate(xmlFusionDocument, XPathConstants.NODE);
			} catch (XPathExpressionException e)
			{
				LOG.error("l'évaluation de la requête XPath : ", e);
				throw new ServiceException("l'évaluation de la requête XPath : ", e);
			}
			// A single container is appended after any existing children of fusion; each article
			// is then added inside it in DAO list order.
			Element articles = xmlFusionDocument.createElement("articles");
			fusion.appendChild(articles);

			for (Long articleId : articlesIds)
			{
				IMeta meta = null;
				try
				{
					// Article meta is fetched by article id and language only; version and context
					// are not passed for articles.
					meta = categoryContentDao.getTitleDescriptionKeywordsByArticleIdLangId(articleId, langId);
				} catch (DaoException e)
				{
					LOG.error("la recherche des articles associée à la rubrique " + categoryId + " a échoué : ", e);
					throw new ServiceException("la recherche des articles associée à la rubrique " + categoryId + " a échoué : ", e);
				}
				// Articles with no meta are skipped silently, so the container can end up empty
				// even when ids were found.
				if (meta != null)
				{
					// article
					Element article = xmlFusionDocument.createElement("article");
					articles.appendChild(article);
					article.setAttribute("id", articleId.toString());
						// title
					Element title = xmlFusionDocument.createElement("title");
					article.appendChild(title);
					// A null field leaves its element present but empty, so the element set is the
					// same for every article.
					if (meta.getTitle() != null)
					{
						// CDATA sections keep markup characters in the text unescaped for the
						// stylesheet, whereas urlRewrite below is set as text and gets escaped on
						// output.
						title.appendChild(xmlFusionDocument.createCDATASection(meta.getTitle()));
					}
						// description
					Element description = xmlFusionDocument.createElement("description");
					article.appendChild(description);
					if (meta.getDescription() != null)
					{
						description.appendChild(xmlFusionDocument.createCDATASection(meta.getDescription()));
					}
						// keywords
					Element keywords = xmlFusionDocument.createElement("keywords");
					article.appendChild(keywords);
					if (meta.getKeywords() != null)
					{
						keywords.appendChild(xmlFusionDocument.createCDATASection(meta.getKeywords()));
					}
						// urlRewrite
					Element urlRewrite = xmlFusionDocument.createElement("urlRewrite");
					article.appendChild(urlRewrite);
					if (meta.getUrlRewrite() != null)
					{
						urlRewrite.setTextContent(meta.getUrlRewrite());
					}
				}
			}
		}
	}

	/**
	 * Same shape as the article block but for child categories, with an extra codeTag element;
	 * every element is always written, with empty content when the value is null.
	 */
	protected void addXmlSubCategoriesToXmlFusion(Long categoryId, Long langId, Integer version, IContext context, Document xmlFusionDocument)
			throws ServiceException
	{
		XPathFactory fabrique = XPathFactory.newInstance();
		XPath environnement = fabrique.newXPath();
		XPathExpression expression = null;
		Node fusion = null;
		List<Long> subCategoriesIds = null;

		try
		{
			subCategoriesIds = categoryContentDao.getSubCategoriesIdsByCategoryId(categoryId, context);
		} catch (DaoException e)
		{
			LOG.error("la recherche des sous rubriques associée à la rubrique " + categoryId + " a échoué : ", e);
			throw new ServiceException("la recherche des articles associée à la rubrique " + categoryId + " a échoué : ", e);
		}

		// No ids means no "subCategories" element at all.
		if (subCategoriesIds != null && !subCategoriesIds.isEmpty())
		{
			// Récupération de la balise fusion
			try
			{
				expression = environnement.compile("/fusion");
				fusion = (Node) expression.evaluate(xmlFusionDocument, XPathConstants.NODE);
			} catch (XPathExpressionException e)
			{
				LOG.error("l'évaluation de la requête XPath : ", e);
				throw new ServiceException("l'évaluation de la requête XPath : ", e);
			}
			Element subCategories = xmlFusionDocument.createElement("subCategories");
			fusion.appendChild(subCategories);

			for (Long subCategoryId : subCategoriesIds)
			{
				IMeta meta = null;
				try
				{
					// Each sub-category is looked up with the same version as the parent request,
					// unlike the menu builders, which pass the version only for the active
					// category.
					meta = categoryContentDao.getTitleDescriptionKeywordsByCategoryIdLangId(subCategoryId, langId, version, context);
				} catch (DaoException e)
				{
					LOG.error("la recherche des articles associée à la rubrique " + categoryId + " a échoué : ", e);
					throw new ServiceException("la recherche des articles associée à la rubrique " + categoryId + " a échoué : ", e);
				}
				// A sub-category without meta in this language is left out; its siblings are still
				// processed.
				if (meta != null)
				{
					// subCategory
					Element subCategory = xmlFusionDocument.createElement("subCategory");
					subCategories.appendChild(subCategory);
					subCategory.setAttribute("id", subCategoryId.toString());
					// title
					Element title = xmlFusionDocument.createElement("title");
					subCategory.appendChild(title);
					// A null title leaves its element empty, as in the article block. The same
					// holds for description, keywords, codeTag and urlRewrite below.
					title.appendChild(xmlFusionDocument.createCDATASection(Objects.toString(meta.getTitle(), "")));
					// description
					Element description = xmlFusionDocument.createElement("description");
					subCategory.appendChild(description);
					description.appendChild(xmlFusionDocument.createCDATASection(Objects.toString(meta.getDescription(), "")));
						// keywords
					Element keywords = xmlFusionDocument.createElement("keywords");
					subCategory.appendChild(keywords);
					keywords.appendChild(xmlFusionDocument.createCDATASection(Objects.toString(meta.getKeywords(), "")));
					// codeTag
					Element codeTag = xmlFusionDocument.createElement("codeTag");
					subCategory.appendChild(codeTag);
					codeTag.appendChild(xmlFusionDocument.createCDATASection(Objects.toString(meta.getCodeTag(), "")));
					// urlRewrite
					Element urlRewrite = xmlFusionDocument.createElement("urlRewrite");
					subCategory.appendChild(urlRewrite);
					urlRewrite.setTextContent(Objects.toString(meta.getUrlRewrite(), ""));
				}
			}
		}
	}

	/**
	 * Copies the root element of the category's XML schema document under fusion; a category
	 * without a schema is treated as an error.
	 */
	protected void addXmlSchemaToXmlFusion(Long categoryId, Document xmlFusionDocument, IContext context) throws ServiceException
	{
		XPathFactory fabrique = XPathFactory.newInstance();
		XPath environnement = fabrique.newXPath();
		XPathExpression expression = null;
		Node fusion = null;
		Document xmlSchemaDocument = null;

		// récupération du xmlSchema
		try
		{
			xmlSchemaDocument = categoryContentDao.getXmlSchemaByCategoryId(categoryId, context);
		} catch (DaoException e)
		{
			LOG.error("la récupération du schéma XML associé à la rubrique " + categoryId + " a échoué : ", e);
			throw new ServiceException("la récupération du schéma XML associé à la rubrique " + categoryId + " a échoué : ", e);
		}
		// Unlike the id lists, which may be empty, a null schema stops the whole fusion build with
		// a ServiceException.
		if (xmlSchemaDocument == null)
		{
			LOG.error("La catégorie " + categoryId + " n'est associée à aucun schéma");
			throw new ServiceException("La catégorie " + categoryId + " n'est associée à aucun schéma");
		}

		// Récupération de la balise fusion
		try
		{
			expression = environnement.compile("/fusion");
			fusion = (Node) expression.evaluate(xmlFusionDocument, XPathConstants.NODE);
		} catch (XPathExpressionException e)
		{
			LOG.error("l'évaluation de la requête XPath : ", e);
			throw new ServiceException("l'évaluation de la requête XPath : ", e);
		}
		// Nodes from another Document cannot be appended directly, so importNode makes a deep copy
		// owned by the fusion document; the schema document itself is not changed.
		fusion.appendChild(xmlFusionDocument.importNode(xmlSchemaDocument.getDocumentElement(), true));
	}

	/**
	 * Copies the root of the category's XML content for one language under fusion, failing when
	 * that language has no content.
	 */
	protected void addXmlContentToXmlFusion(Long categoryId, Long langId, Document xmlFusionDocument, IContext context) throws ServiceException
	{
		XPathFactory fabrique = XPathFactory.newInstance();
		XPath environnement = fabrique.newXPath();
		XPathExpression expression = null;
		Node fusion = null;
		Document xmlContentDocument = null;

		try
		{
			// récupération du contenu XML
			xmlContentDocument = categoryContentDao.getXmlContentByCategoryIdLangId(categoryId, langId, context);
		} catch (DaoException e)
		{
			LOG.error("la récupération du contenu XML associé à la rubrique " + categoryId + " a échoué : ", e);
			throw new ServiceException("la récupération du contenu XML associé à la rubrique " + categoryId + " a échoué : ", e);
		}
		// Missing content for the requested language is fatal, with no fallback to another
		// language.
		if (xmlContentDocument == null)
		{
			LOG.error("La catégorie " + categoryId + " n'a aucun contenu XML dans la langue " + langId);
			throw new ServiceException("La catégorie " + categoryId + " n'a aucun contenu XML dans la langue " + langId);
		}

		// Récupération de la balise fusion
		try
		{
			expression = environnement.compile("/fusion");
			fusion = (Node) expression.evaluate(xmlFusionDocument, XPathConstants.NODE);
		} catch (XPathExpressionException e)
		{
			LOG.error("l'évaluation de la requête XPath : ", e);
			throw new ServiceException("l'évaluation de la requête XPath : ", e);
		}
		// Deep import, as for the schema: the whole content tree is copied into the fusion
		// document before it is appended.
		fusion.appendChild(xmlFusionDocument.importNode(xmlContentDocument.getDocumentElement(), true));
	}

	/**
	 * Walks from the category up through its parents and returns a new document whose breadcrumb
	 * root holds one category element (id, title, urlRewrite) per shown ancestor, ordered from the
	 * top level down to the starting category.
	 */
	@Override
	public Document getXmlBreadcrumbByCategoryIdLangId(Long categoryId, Long langId, Integer version, IContext context) throws ServiceException
	{
		ICategory category = null;

		// Creation du document
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		builder.setValidating(true);
		DocumentBuilder documentBuilder = null;
		try
		{
			documentBuilder = builder.newDocumentBuilder();
		} catch (ParserConfigurationException e)
		{
			LOG.error("la création du XML à échoué : ", e);
			throw new ServiceException("la création du XML a échoué : ", e);
		}
		Document document = documentBuilder.newDocument();
		// Ajout de l'element <breadcrumb>
		Element breadcrumb = document.createElement("breadcrumb");
		document.appendChild(breadcrumb);

		List<ICategory> categories = new ArrayList<ICategory>();

		// The walk starts at the requested category itself, so it can appear as the last
		// breadcrumb entry.
		Long itemId = categoryId;
		// Récuperation des rubriques parentes à afficher pour cette rubrique
		do
		{
			// Récupération de la rubrique
			try
			{
				// Only the starting category is read with the requested version; every ancestor is
				// read with a null version.
				if (itemId.equals(categoryId))
				{
					category = categoryContentDao.getCategoryByCategoryIdLangIdForBreadcumb(itemId, langId, version, context);
				} else
				{
					category = categoryContentDao.getCategoryByCategoryIdLangIdForBreadcumb(itemId, langId, null, context);
				}
			} catch (DaoException e)
			{
				LOG.error("la récupération de la rubrique " + itemId + " a échoué : ", e);
				throw new ServiceException("la récupération de la rubrique " + itemId + " a échoué : ", e);
			}
			// An unknown or untranslated category ends the walk, but the entries already collected
			// are still rendered.
			if (category == null)
			{
				LOG.warn("la rubrique " + itemId + " n'existe pas ou elle n'a pas de description dans la langue " + langId);
				break;
			}
			// A category is shown only if flagged for breadcrumbs and the context date lies in its
			// window, both bounds inclusive and a null bound open; for example start 10, end 20:
			// date 20 is kept, date 21 is not.
			if (category.isBreadcrumb())
			{
				if ((category.getStartDate() == null || context.getDate().compareTo(category.getStartDate()) >= 0)
						&& (category.getEndDate() == null || context.getDate().compareTo(category.getEndDate()) <= 0))
				{
					categories.add(category);
				}
			}
			// Hidden categories still pass the walk on to their parent; the loop ends once a
			// category has a null parent id.
			itemId = category.getCategoryParentId();
		}
		while (category.getCategoryParentId() != null);

		// Categories were collected from the leaf upwards, so iterating backwards writes the root
		// first.
		if (!categories.isEmpty())
		{
			// Affichage des rubriques
			for (int i = categories.size() - 1; i >= 0; i--)
			{
				ICategory currentCategory = categories.get(i);
				Element categoryElement = document.createElement("category");
				breadcrumb.appendChild(categoryElement);
				// Id
				Element id = document.createElement("id");
				categoryElement.appendChild(id);
				id.setTextContent(currentCategory.getCategoryId().toString());
				// Title
				Element title = document.createElement("title");
				categoryElement.appendChild(title);
				// Only the title is written unguarded; urlRewrite below is left empty when null.
				title.setTextContent(currentCategory.getTitle());
				// Url Rewrite
				Element urlRewrite = document.createElement("urlRewrite");
				categoryElement.appendChild(urlRewrite);
				if (currentCategory.getUrlRewrite() != null)
				{
					urlRewrite.setTextContent(currentCategory.getUrlRewrite());
				}
			}
		}

		return document;
	}

	/**
	 * List form of the breadcrumb walk: same breadcrumb flag and inclusive date window, but it
	 * builds CATEGORY items and reads every level, the starting one included, with a null version.
	 */
	@Override
	public List<IItem> getBreadcrumbByCategoryIdLangId(Long categoryId, Long langId, IContext context) throws ServiceException
	{
		List<IItem> categories = new ArrayList<IItem>();
		ICategory category = null;

		do
		{
			// Récupération de la rubrique
			try
			{
				// categoryId is reused as the walk cursor, so after the first pass it holds a
				// parent id, not the caller's value.
				category = categoryContentDao.getCategoryByCategoryIdLangIdForBreadcumb(categoryId, langId, null, context);
			} catch (DaoException e)
			{
				LOG.error("la récupération de la rubrique " + categoryId + " a échoué : ", e);
				throw new ServiceException("la récupération de la rubrique " + categoryId + " a échoué : ", e);
			}
			if (category == null)
			{
				LOG.warn("la rubrique " + categoryId + " n'existe pas ou elle n'a pas de description dans la langue " + langId);
				// Returns the items collected so far instead of failing; with a missing starting
				// category the list is empty.
				return categories;
			}
			if (category.isBreadcrumb())
			{
				if ((category.getStartDate() == null || context.getDate().compareTo(category.getStartDate()) >= 0)
						&& (category.getEndDate() == null || context.getDate().compareTo(category.getEndDate()) <= 0))
				{
					IItem item = new Item();
					item.setType(ItemType.CATEGORY);
					item.setId(category.getCategoryId());
					item.setTitle(category.getTitle());
					item.setUrlRewrite(category.getUrlRewrite());
					// Inserting at index 0 while walking upwards leaves the list ordered from root
					// to leaf without a final reversal.
					categories.add(0, item);
				}
			}
			categoryId = category.getCategoryParentId();
		}
		while (category.getCategoryParentId() != null);

		return categories;
	}

	/**
	 * Builds a small standalone document, currentIds, holding langId, publicationId and categoryId
	 * in that order, with no DAO access.
	 */
	@Override
	public Document getXmlCurrentIdsByPublicationIdCategoryIdLangId(Long publicationId, Long categoryId, Long langId) throws ServiceException
	{
		// Creation du document
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		builder.setValidating(true);
		DocumentBuilder documentBuilder = null;
		try
		{
			documentBuilder = builder.newDocumentBuilder();
		} catch (ParserConfigurationException e)
		{
			LOG.error("la création du XML fusion a échoué : ", e);
			throw new ServiceException("la création du XML fusion a échoué : ", e);
		}
		Document xmlCurrentIdsDocument = documentBuilder.newDocument();

		// Ajout de l'élément currentIds
		Element currentIds = xmlCurrentIdsDocument.createElement("currentIds");
		xmlCurrentIdsDocument.appendChild(currentIds);

		// Ajout de la balise langId
		Element langIdElement = xmlCurrentIdsDocument.createElement("langId");
		currentIds.appendChild(langIdElement);
		// All three ids are turned to text with toString, so each argument must be non-null.
		langIdElement.setTextContent(langId.toString());
		// Ajout de la balise publicationId
		Element publicationIdElement = xmlCurrentIdsDocument.createElement("publicationId");
		currentIds.appendChild(publicationIdElement);
		publicationIdElement.setTextContent(publicationId.toString());
		// Ajout de la balise categoryId
		Element categoryIdElement = xmlCurrentIdsDocument.createElement("categoryId");
		currentIds.appendChild(categoryIdElement);
		categoryIdElement.setTextContent(categoryId.toString());

		return xmlCurrentIdsDocument;
	}

	/**
	 * Depth-first menu builder: for each child of categoryId that has a non-empty title in this
	 * language it appends a category element (id, title, urlRewrite) to currentElement, then
	 * recurses so grandchildren nest inside that element. Recursion ends at categories whose child
	 * list is null or empty.
	 */
	@Override
	public void getXmlMenuForCategory(Long categoryId, Long langId, IContext context, Element currentElement, Long activeCategoryId, Integer version) throws ServiceException
	{
		// Elements must be created by the document that owns currentElement to be appended to it.
		Document document = currentElement.getOwnerDocument();

		// Recuperation des rubriques filles de categoryId
		List<Long> childCategoriesIds = null;
		try
		{
			childCategoriesIds = categoryContentDao.getChildMenuCategoriesIdsByCategoryId(categoryId, context);
		} catch (DaoException e)
		{
			LOG.error("la récupération du menu associé à la rubrique " + categoryId + " a échoué : ", e);
			throw new ServiceException("la récupération du menu associé à la rubrique " + categoryId + " a échoué : ", e);
		}
		// Affichage des rubriques
		if (childCategoriesIds != null)
		{
			// Children are processed in the order the DAO returns them, which becomes the menu
			// order.
			for (Long childCategoryId : childCategoriesIds)
			{
				//Recuperation de la description de la rubrique
				IMeta desc = null;
				try
				{
					// Only the active category is read with the requested version; every other
					// child is read with a null version, and a null activeCategoryId matches none.
					if (childCategoryId.equals(activeCategoryId))
					{
						desc = categoryContentDao.getTitleDescriptionKeywordsByCategoryIdLangId(childCategoryId, langId, version, context);
					} else
					{
						desc = categoryContentDao.getTitleDescriptionKeywordsByCategoryIdLangId(childCategoryId, langId, null, context);
					}
				} catch (DaoException e)
				{
					LOG.error("la récupération des innformations du menu associé à la rubrique " + categoryId + " a échoué : ", e);
					throw new ServiceException("la récupération des innformations du menu associé à la rubrique " + categoryId + " a échoué : ", e);
				}
				// Seules les rubriques ayant un titre doivent etre ajoutées
				if (desc != null && desc.getTitle() != null && !desc.getTitle().equals(""))
				{
					// Ajout de la rubrique
					Element category = document.createElement("category");
					// An untitled child is dropped together with its whole subtree, since the
					// recursive call happens only inside this branch.
					currentElement.appendChild(category);
					// Id
					Element id = document.createElement("id");
					category.appendChild(id);
					id.setTextContent(childCategoryId.toString());
					// Title
					Element title = document.createElement("title");
					category.appendChild(title);
					title.setTextContent(desc.getTitle());
					// urlRewrite
					Element urlRewrite = document.createElement("urlRewrite");
					category.appendChild(urlRewrite);
					if (desc.getUrlRewrite() != null)
					{
						urlRewrite.setTextContent(desc.getUrlRewrite());
					}
					// Appel recursif
					getXmlMenuForCategory(childCategoryId, langId, context, category, activeCategoryId, version);
				}
			}
		}
	}

	/**
	 * Delegates with a null category id and version; since equals(null) is false, every root is
	 * then read with a null version.
	 */
	@Override
	public Document getXmlMenuByPublicationIdLangId(Long publicationId, Long langId, IContext context) throws ServiceException
	{
		return getXmlMenuByPublicationIdLangIdCategoryId(publicationId, langId, null, null, context);
	}

	/**
	 * Creates a new document with a menu root, adds each titled root category of the publication,
	 * and fills its children through getXmlMenuForCategory; categoryId marks the one category read
	 * with the given version.
	 */
	@Override
	public Document getXmlMenuByPublicationIdLangIdCategoryId(Long publicationId, Long langId, Long categoryId, Integer version, IContext context)
			throws ServiceException
	{
		// Creation du document
		DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		builder.setValidating(true);
		DocumentBuilder documentBuilder = null;
		try
		{
			documentBuilder = builder.newDocumentBuilder();
		} catch (ParserConfigurationException e)
		{
			LOG.error("la création du XML à échoué : ", e);
			throw new ServiceException("la création du XML a échoué : ", e);
		}
		Document document = documentBuilder.newDocument();
		// Ajout de l'élément menu
		Element menu = document.createElement("menu");
		document.appendChild(menu);

		// recuperation du root de l'arbre à partir de la publication
		List<Long> rootCategoriesIds = null;

		try
		{
			// The menu starts from the publication's root categories, not from a category, so the
			// whole tree of the publication is built.
			rootCategoriesIds = categoryContentDao.getMenuRootCategoriesIdsByPublicationId(publicationId, context);
		} catch (DaoException e)
		{
			LOG.error("la récupération du menu root associé à publication " + publicationId + " a échoué : ", e);
			throw new ServiceException("la récupération du menu root associé à publication " + publicationId + " a échoué : ", e);
		}
		// Affichage des rubriques
		if (rootCategoriesIds != null)
		{
			for (Long rootCategoryId : rootCategoriesIds)
			{
				//Recuperation de la description de la rubrique
				IMeta desc = null;
				try
				{
					// Same rule as for children: only the matching root uses the requested
					// version.
					if (rootCategoryId.equals(categoryId))
					{
						desc = categoryContentDao.getTitleDescriptionKeywordsByCategoryIdLangId(rootCategoryId, langId, version, context);
					} else
					{
						desc = categoryContentDao.getTitleDescriptionKeywordsByCategoryIdLangId(rootCategoryId, langId, null, context);
					}
				} catch (DaoException e)
				{
					LOG.error("la récupération des innformations du menu associé à publication " + publicationId + " a échoué : ", e);
					throw new ServiceException("la récupération des innformations du menu associé à publication " + publicationId + " a échoué : ", e);
				}
				// Seules les rubriques ayant un titre doivent etre ajoutées
				if (desc != null && desc.getTitle() != null && !desc.getTitle().equals(""))
				{
					// Ajout de la rubrique
					Element category = document.createElement("category");
					// Roots without a non-empty title are skipped along with their subtrees, as in
					// the recursive builder.
					menu.appendChild(category);
					// Id
					Element id = document.createElement("id");
					category.appendChild(id);
					id.setTextContent(rootCategoryId.toString());
					// Title
					Element title = document.createElement("title");
					category.appendChild(title);
					title.setTextContent(desc.getTitle());
					// urlRewrite
					Element urlRewrite = document.createElement("urlRewrite");
					category.appendChild(urlRewrite);
					if (desc.getUrlRewrite() != null)
					{
						urlRewrite.setTextContent(desc.getUrlRewrite());
					}
					// recuperatio des enfants du root
					getXmlMenuForCategory(rootCategoryId, langId, context, category, categoryId, version);
				}
			}
		}
		return document;
	}

	/**
	 * Object form of the menu with no versioning: every category is read with a null version.
	 */
	@Override
	public List<IMenuItem> getMenuByPublicationIdLangId(Long publicationId, Long langId, IContext context) throws ServiceException
	{
		List<IMenuItem> menuItems = null;

		// recuperation du root de l'arbre à partir de la publication
		List<Long> rootCategoriesIds = null;
		try
		{
			rootCategoriesIds = categoryContentDao.getMenuRootCategoriesIdsByPublicationId(publicationId, context);
		} catch (DaoException e)
		{
			LOG.error("la récupération du menu root associé à publication " + publicationId + " a échoué : ", e);
			throw new ServiceException("la récupération du menu root associé à publication " + publicationId + " a échoué : ", e);
		}

		// With no root categories the method returns null rather than an empty list; callers must
		// check for null.
		if (rootCategoriesIds != null && !rootCategoriesIds.isEmpty())
		{
			// The list is created once roots exist, so a publication whose roots all lack titles
			// yields an empty list, not null.
			menuItems = new ArrayList<IMenuItem>();
			// Affichage des rubriques
			for (Long rootCategoryId : rootCategoriesIds)
			{
				//Recuperation de la description de la rubrique
				IMeta desc = null;
				try
				{
					desc = categoryContentDao.getTitleDescriptionKeywordsByCategoryIdLangId(rootCategoryId, langId, null, context);
				} catch (DaoException e)
				{
					LOG.error("la récupération des innformations du menu associé à publication " + publicationId + " a échoué : ", e);
					throw new ServiceException("la récupération des innformations du menu associé à publication " + publicationId + " a échoué : ", e);
				}
				// Seules les rubriques ayant un titre doivent etre ajoutées
				if (desc != null && desc.getTitle() != null && !desc.getTitle().equals(""))
				{
					IMenuItem menuItem = new MenuItem();
					menuItem.setCategoryId(rootCategoryId);
					menuItem.setTitle(desc.getTitle());
					menuItem.setUrlRewrite(desc.getUrlRewrite());
					menuItems.add(menuItem);
					// recuperatio des enfants du root
					getMenuForCategory(rootCategoryId, langId, context, menuItem);
				}
			}
		}
		return menuItems;
	}

	/**
	 * Recursive counterpart of getMenuByPublicationIdLangId: builds MenuItem children for
	 * categoryId depth-first and attaches them to currentItem.
	 */
	@Override
	public void getMenuForCategory(Long categoryId, Long langId, IContext context, IMenuItem currentItem) throws ServiceException
	{
		List<IMenuItem> menuItems = null;
		// Recuperation des rubriques filles de categoryId
		List<Long> childCategoriesIds = null;
		try
		{
			childCategoriesIds = categoryContentDao.getChildMenuCategoriesIdsByCategoryId(categoryId, context);
		} catch (DaoException e)
		{
			LOG.error("la récupération du menu associé à la rubrique " + categoryId + " a échoué : ", e);
			throw new ServiceException("la récupération du menu associé à la rubrique " + categoryId + " a échoué : ", e);
		}
		// Affichage des rubriques
		if (childCategoriesIds != null && !childCategoriesIds.isEmpty())
		{
			menuItems = new ArrayList<IMenuItem>();
			for (Long childCategoryId : childCategoriesIds)
			{
				//Recuperation de la description de la rubrique
				IMeta desc = null;
				try
				{
					// Children are always read with a null version here; this builder takes no
					// version or active category.
					desc = categoryContentDao.getTitleDescriptionKeywordsByCategoryIdLangId(childCategoryId, langId, null, context);
				} catch (DaoException e)
				{
					LOG.error("la récupération des innformations du menu associé à la rubrique " + categoryId + " a échoué : ", e);
					throw new ServiceException("la récupération des innformations du menu associé à la rubrique " + categoryId + " a échoué : ", e);
				}
				// Seules les rubriques ayant un titre doivent etre ajoutées
				if (desc != null && desc.getTitle() != null && !desc.getTitle().equals(""))
				{
					IMenuItem menuItem = new MenuItem();
					menuItem.setCategoryId(childCategoryId);
					menuItem.setTitle(desc.getTitle());
					menuItem.setUrlRewrite(desc.getUrlRewrite());
					menuItems.add(menuItem);
					// Recursing before moving on fills each child's own items first, so the tree
					// is complete when the loop ends.
					getMenuForCategory(childCategoryId, langId, context, menuItem);
				}
			}
			// The list is set only when children ids exist; otherwise currentItem keeps whatever
			// menu items it already had. If every child lacked a title, an empty list is set.
			currentItem.setMenuItems(menuItems);
		}
	}

	/**
	 * The DAO's boolean is returned unchanged; a DAO failure becomes an exception, not false.
	 */
	@Override
	public boolean isActiveCategory(Long categoryId, Long langId, Integer version, IContext context) throws ServiceException
	{
		boolean isActiveCategory = false;
		try
		{
			isActiveCategory = categoryContentDao.isActiveCategory(categoryId, langId, version, context);
		} catch (DaoException e)
		{
			LOG.error("la récupération de l'état de la rubrique " + categoryId + " a échoué : ", e);
			throw new ServiceException("la récupération de l'état de la rubrique " + categoryId + " a échoué : ", e);
		}
		return isActiveCategory;
	}

	/**
	 * Pass-through to the DAO; the list is returned as the DAO gives it, possibly null.
	 */
	@Override
	public List<IItemContent> getRubriqueByParentRubriqueId(Long parentRubriqueId, Long langId) throws ServiceException
	{
		List<IItemContent> itemList = null;
		try
		{
			itemList = categoryContentDao.getRubriqueByParentRubriqueId(parentRubriqueId, langId);
		} catch (DaoException e)
		{
			LOG.error("la récupération des rubriques filles de la rubrique " + parentRubriqueId + " pour la langue " + langId + " a échoué : ", e);
			throw new ServiceException("la récupération des rubriques filles de la rubrique " + parentRubriqueId + " pour la langue " + langId
					+ " a échoué : ", e);
		}
		return itemList;
	}

	/**
	 * Same pattern as the lookup by parent, keyed by publication and language.
	 */
	@Override
	public List<IItemContent> getRubriqueByPublicationId(Long publicationId, Long langId) throws ServiceException
	{
		List<IItemContent> itemList = null;
		try
		{
			itemList = categoryContentDao.getRubriqueByPublicationId(publicationId, langId);
		} catch (DaoException e)
		{
			LOG.error("la récupération des rubriques filles de la publication " + publicationId + " pour la langue " + langId + " a échoué : ", e);
			throw new ServiceException("la récupération des rubriques filles de la publication " + publicationId + " pour la langue " + langId
					+ " a échoué : ", e);
		}
		return itemList;
	}
}
