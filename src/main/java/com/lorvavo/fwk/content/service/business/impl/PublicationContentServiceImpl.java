/*
 * Wraps a publication content DAO as a service. Every method passes its arguments to the injected
 * DAO and returns the result. If the DAO throws a DaoException, the method logs it and rethrows it
 * as a ServiceException with the same message and the original as cause. The DAO field is the only
 * shared state and must be set before any call. The active-language method also turns the DAO's
 * list into a DOM document, and the XSL template lookup treats a null result as an error.
 */
package com.lorvavo.fwk.content.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.dao.IPublicationContentDao;
import com.lorvavo.fwk.content.entity.ILanguage;
import com.lorvavo.fwk.content.entity.impl.ItemContent;
import com.lorvavo.fwk.content.service.business.IPublicationContentService;

import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Gestion des opérations concernant la publication.
 */
public class PublicationContentServiceImpl implements IPublicationContentService {

	/**
	 * Shared by all methods. Each failure is logged here before it is rethrown, so it shows up
	 * both in the log and in the caller's exception chain.
	 */
	private static final Log LOG = LogFactory.getLog(PublicationContentServiceImpl.class);
	/**
	 * Set through the setter below. Every method dereferences it without a null check, so calling
	 * any service method before it is set throws a NullPointerException.
	 */
	protected IPublicationContentDao publicationContentDao;
	
	public void setPublicationContentDao(IPublicationContentDao publicationContentDao) {
		this.publicationContentDao = publicationContentDao;
	}

	/**
	 * Returns the DAO's id unchanged, which may be null when the DAO finds no child category.
	 */
	public Long getFirstCategoryIdByPublicationIdLangId(final Long publicationId, final Long langId, final IContext context)
			throws ServiceException {
		Long categoryId = null;
		try {
			categoryId = this.publicationContentDao.getFirstCategoryIdByPublicationIdLangId(publicationId, langId, context);
		} catch (DaoException e) {
			LOG.error("la récupération de l'id de la première rubrique fille associé à la publication " + publicationId
					+ " a échoué : ", e);
			throw new ServiceException("la récupération de l'id de la première rubrique fille associé à la publication "
					+ publicationId + " a échoué : ", e);
		}

		return categoryId;
	}

	public Document getXmlActiveLanguageByPublicationIdLangId(final Long publicationId, final Long langId,
			final IContext context) throws ServiceException {

		final DocumentBuilderFactory builder = DocumentBuilderFactory.newInstance();
		builder.setValidating(true);

		DocumentBuilder documentBuilder = null;
		try {
			documentBuilder = builder.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			LOG.error("la création du XML à échoué : ", e);
			throw new ServiceException("la création du XML a échoué : ", e);
		}
		// The empty document is built before the DAO call, so a parser configuration failure is
		// reported before any database access is attempted.
		final Document document = documentBuilder.newDocument();

		List<ILanguage> languages = null;
		try {
			languages = this.publicationContentDao.getActiveLanguageByPublicationIdLangId(publicationId, langId, context);
		} catch (DaoException e) {
			LOG.error("la récupération des langues actives associé à la publication " + publicationId + " a échoué : ", e);
			throw new ServiceException("la récupération des langues actives associé à la publication " + publicationId
					+ " a échoué : ", e);
		}

		// The single root element. For one reference language with id 3, the output is an
		// activeLanguage root holding one lg child with id "3", its ISO code, ref "true", and the
		// label as text.
		final Element activeLanguage = document.createElement("activeLanguage");
		document.appendChild(activeLanguage);

		// A null list and an empty list give the same result: a document with an empty
		// activeLanguage root.
		if (languages != null) {
			// Children are added in the DAO's list order, so the XML order matches the list order.
			for (final ILanguage language : languages) {
				final Element languageElement = document.createElement("lg");
				activeLanguage.appendChild(languageElement);
				// The id is turned into a string with toString, so a language with a null id
				// throws a NullPointerException here.
				languageElement.setAttribute("id", language.getLangId().toString());
				languageElement.setAttribute("iso", language.getCodeIso());
				// The ref attribute is written only for the reference language. Other languages
				// leave it out rather than writing "false".
				if(language.isLangRef()) {
					languageElement.setAttribute("ref", "true");
				}
				// setTextContent replaces any children of the lg element with one text node
				// holding the label.
				languageElement.setTextContent(language.getLabel());
			}
		}

		return document;
	}

	/**
	 * Same DAO query as the XML method above, but the list is returned as is, null included.
	 */
	public List<ILanguage> getActiveLanguageByPublicationIdLangId(final Long publicationId, final Long langId,
			final IContext context) throws ServiceException {
		List<ILanguage> languages = null;
		try {
			languages = this.publicationContentDao.getActiveLanguageByPublicationIdLangId(publicationId, langId, context);
		} catch (DaoException e) {
			LOG.error("la récupération des langues actives associé à la publication " + publicationId + " a échoué : ", e);
			throw new ServiceException("la récupération des langues actives associé à la publication " + publicationId
					+ " a échoué : ", e);
		}

		return languages;
	}

	/**
	 * Unlike the other lookups, a null template is not passed back to the caller but is raised as
	 * a ServiceException.
	 */
	public Templates getXslTemplateByPublicationId(final Long publicationId, final IContext context) throws ServiceException {
		Templates xslTemplate = null;
		try {
			xslTemplate = this.publicationContentDao.getXslTemplateByPublicationId(publicationId, context);

			// This ServiceException is thrown inside the try block but is not a DaoException, so
			// the catch below does not handle it. It reaches the caller with a message and no
			// cause.
			if (xslTemplate == null) {
				LOG.error("La publication " + publicationId + " n'est pas associée à un gabarit");
				throw new ServiceException("La publication " + publicationId + " n'est pas associée à un gabarit");
			}

		} catch (DaoException e) {
			LOG.error("la récupération du gabarit associé à la publication " + publicationId + " a échoué : ", e);
			throw new ServiceException("la récupération du gabarit associé à la publication " + publicationId
					+ " a échoué : ", e);
		}

		return xslTemplate;
	}

	/**
	 * Takes no IContext, unlike the earlier lookups. It returns the DAO's language id unchanged,
	 * possibly null.
	 */
	public Long getDefaultLanguageIdForPublication(final Long publicationId) throws ServiceException {
		Long langId = null;
		try {
			langId = this.publicationContentDao.getDefaultLanguageIdByPublicationId(publicationId);
		} catch (DaoException e) {
			LOG.error("la récupération de la langue par défaut de la publication " + publicationId + " a échoué : ", e);
			throw new ServiceException("la récupération de la langue par défaut de la publication " + publicationId
					+ " a échoué : ", e);
		}

		return langId;
	}

	/**
	 * Same pattern as the publication variant, keyed on an article id.
	 */
	public Long getDefaultLanguageIdForArticle(final Long articleId) throws ServiceException {
		Long langId = null;
		try {
			langId = this.publicationContentDao.getDefaultLanguageIdByArticleId(articleId);
		} catch (DaoException e) {
			LOG.error("la récupération de la langue par défaut de l'article " + articleId + " a échoué : ", e);
			throw new ServiceException("la récupération de la langue par défaut de l'article " + articleId
					+ " a échoué : ", e);
		}

		return langId;
	}

	/**
	 * Same pattern again, keyed on a category id.
	 */
	public Long getDefaultLanguageIdForCategory(final Long categoryId) throws ServiceException {
		Long langId = null;
		try {
			langId = this.publicationContentDao.getDefaultLanguageIdByCategoryId(categoryId);
		} catch (DaoException e) {
			LOG.error("la récupération de la langue par défaut de la rubrique " + categoryId + " a échoué : ", e);
			throw new ServiceException("la récupération de la langue par défaut de la rubrique " + categoryId
					+ " a échoué : ", e);
		}

		return langId;
	}

	/**
	 * Returns the DAO's list of publication ids for the language unchanged.
	 */
	public List<Long> getPublicationsIdsByLandId(final Long langId) throws ServiceException {
		List<Long> publicationIdList = null;
		try {
			publicationIdList = this.publicationContentDao.getPublicationsIdsByLandId(langId);
		} catch (DaoException e) {
			LOG.error("la récupération des identifiants de publication associé à la langue " + langId
					+ " a échoué : ", e);
			throw new ServiceException("la récupération des identifiants de publication associé à la langue " + langId
					+ " a échoué : ", e);
		}

		return publicationIdList;
	}

	/**
	 * The service receives storeId first, but the DAO takes langId first. The arguments are
	 * swapped on purpose in the call below, and the order must be kept if either signature
	 * changes.
	 */
	public List<Long> getPublicationsIdsByLandIdAndStoreId(Long storeId, Long langId)
			throws ServiceException {
		List<Long> publicationIdList = null;
		try {
			publicationIdList = this.publicationContentDao.getPublicationsIdsByLandIdAndStoreId(langId, storeId);
		} catch (DaoException e) {
			// The error message names only the language, not the store.
			LOG.error("la récupération des identifiants de publication associé à la langue " + langId
					+ " a échoué : ", e);
			throw new ServiceException("la récupération des identifiants de publication associé à la langue " + langId
					+ " a échoué : ", e);
		}

		return publicationIdList;
	}

	/**
	 * The DAO returns alias URL strings for the publication's categories and articles in that
	 * language. They are passed through unchanged.
	 */
	public List<String> getRubriqueAndArticleAliasUrlByPublicationIdLangId(Long publicationId, Long langId) throws ServiceException {
		List<String> urlList = null;
		try {
			urlList = this.publicationContentDao.getRubriqueAndArticleAliasUrlByPublicationIdLangId(publicationId, langId);
		} catch (DaoException e) {
			LOG.error("la récupération des urls des Rubriques et articles associés à la publication "
					 + publicationId + " et la langue "+ langId +" a échoué : ", e);
			throw new ServiceException("la récupération des urls des Rubriques et articles associés à la publication "
					+ publicationId + " et la langue "+ langId +" a échoué : ", e);
		}

		return urlList;
	}

	/**
	 * Returns the concrete ItemContent type straight from the DAO, possibly null.
	 */
	public ItemContent getPublicationByPublicationId(Long publicationId, Long langId) throws ServiceException {
		ItemContent publication = null;
		try {
			publication = this.publicationContentDao.getPublicationByPublicationId(publicationId, langId);
		} catch (DaoException e) {
			LOG.error("la récupération de la publication "
					 + publicationId + " et la langue "+ langId +" a échoué : ", e);
			throw new ServiceException("la récupération de la publication "
					+ publicationId + " et la langue "+ langId +" a échoué : ", e);
		}

		return publication;
	}

	public Long getPublicationIdForArticle(Long articleId) throws ServiceException {
		Long publicationId = null;
		try {
			publicationId = this.publicationContentDao.getPublicationIdForArticle(articleId);
		} catch (DaoException e) {
			// The message does not include the article id; only the chained DaoException may carry
			// it.
			LOG.error("la récupération de l'id de la publication à partir de l'id de l'article a échoué : ", e);
			throw new ServiceException("la récupération de l'id de la publication à partir de l'id de l'article a échoué : ", e);
		}

		return publicationId;
	}

	/**
	 * Same as the article variant, keyed on a category id.
	 */
	public Long getPublicationIdForCategory(Long categoryId) throws ServiceException {
		Long publicationId = null;
		try {
			publicationId = this.publicationContentDao.getPublicationIdForCategory(categoryId);
		} catch (DaoException e) {
			LOG.error("la récupération de l'id de la publication à partir de l'id de la rubrique a échoué : ", e);
			throw new ServiceException("la récupération de l'id de la publication à partir de l'id de la rubrique a échoué : ", e);
		}

		return publicationId;
	}

}
