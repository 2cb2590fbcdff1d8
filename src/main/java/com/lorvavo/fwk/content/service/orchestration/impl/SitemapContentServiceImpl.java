/*
 * Serves the sitemap lookups: publication ids by language, the alias URLs of a publication's
 * categories and articles, a single publication item, and category and article items listed under
 * a publication or a category. Each lookup method forwards to exactly one injected business
 * service (publication, category or article) and catches only its ServiceException. It logs that
 * exception with the ids involved and throws a new ServiceException that keeps the original as its
 * cause. The setters must be called before any lookup, because the service fields start out null.
 */
package com.lorvavo.fwk.content.service.orchestration.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.entity.IItemContent;
import com.lorvavo.fwk.content.entity.impl.ItemContent;
import com.lorvavo.fwk.content.service.business.IArticleContentService;
import com.lorvavo.fwk.content.service.business.ICategoryContentService;
import com.lorvavo.fwk.content.service.business.IPublicationContentService;
import com.lorvavo.fwk.content.service.orchestration.ISitemapContentService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Cette classe est une implémentation de l'interface {@link ISitemapContentService}
 */
public class SitemapContentServiceImpl implements ISitemapContentService {

	/**
	 * Every lookup writes an error here before rethrowing, so the failure is recorded even if a
	 * caller later swallows the exception.
	 */
	private static final Log LOG = LogFactory.getLog(SitemapContentServiceImpl.class);

	// Ensemble des services et des variables globales utilisés par cette classe.
	protected IAdminService adminService;
	/**
	 * Backs the publication-level lookups: ids by language, alias URLs and the single publication
	 * item.
	 */
	protected IPublicationContentService publicationContentService;
	/**
	 * Backs the article items of a category.
	 */
	protected IArticleContentService articleContentService;
	/**
	 * Backs the category items, looked up either by publication or by parent category.
	 */
	protected ICategoryContentService categoryContentService;

	/**
	 * @param adminService
	 *            le adminService à injecter
	 */
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	/**
	 * @param publicationContentService
	 *            le publicationContentService à injecter
	 */
	public void setPublicationContentService(IPublicationContentService publicationContentService) {
		this.publicationContentService = publicationContentService;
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

	@Override
	public List<Long> getPublicationsIdsByLandId(Long langId) throws ServiceException {
		// Only ServiceException is caught, so a runtime exception from the service propagates
		// without this log entry.
		List<Long> publicationIdList = null;
		try {
			publicationIdList = this.publicationContentService.getPublicationsIdsByLandId(langId);
			return publicationIdList;
		} catch (ServiceException e) {
			LOG.error("la récupération des identifiants de publication associé à la langue " + langId + " a échoué : ", e);
			// The new exception repeats the log message and keeps the service's exception as its
			// cause, so the underlying failure stays visible to callers.
			throw new ServiceException("la récupération des identifiants de publication associé à la langue " + langId + " a échoué : ", e);
		}
	}

	@Override
	public List<String> getRubriqueAndArticleAliasUrlByPublicationIdLangId(Long publicationId, Long langId) throws ServiceException {
		List<String> urlList = null;
		try {
			// The list comes straight from the service; an empty or null result is returned
			// unchanged.
			urlList = publicationContentService.getRubriqueAndArticleAliasUrlByPublicationIdLangId(publicationId, langId);
			return urlList;
		} catch (ServiceException e) {
			LOG.error("la récupération des urls des Rubriques et articles associés à la publication " + publicationId + " et la langue " + langId + " a échoué : ", e);
			throw new ServiceException("la récupération des urls des Rubriques et articles associés à la publication " + publicationId + " et la langue " + langId + " a échoué : ", e);
		}
	}

	@Override
	public List<IItemContent> getArticleByRubriqueId(Long rubriqueId, Long langId) throws ServiceException {
		List<IItemContent> articleList = null;
		try {
			// The category id is passed first and the language id second, in the same order this
			// method receives them.
			articleList = articleContentService.getArticleByRubriqueId(rubriqueId, langId);
			return articleList;
		} catch (ServiceException e) {
			LOG.error("la récupération des article de la Rubrique " + rubriqueId + " et la langue " + langId + " a échoué : ", e);
			throw new ServiceException("la récupération des article de la Rubrique " + rubriqueId + " et la langue " + langId + " a échoué : ", e);
		}
	}

	@Override
	public ItemContent getPublicationByPublicationId(Long publicationId, Long langId) throws ServiceException {
		ItemContent publication = null;
		try {
			publication = publicationContentService.getPublicationByPublicationId(publicationId, langId);
			return publication;
		} catch (ServiceException e) {
			LOG.error("la récupération de la publication " + publicationId + " a échoué : ", e);
			throw new ServiceException("la récupération de la publication " + publicationId + " a échoué : ", e);
		}
	}

	@Override
	public List<IItemContent> getRubriqueByParentRubriqueId(Long parentRubriqueId, Long langId) throws ServiceException {
		List<IItemContent> rubriqueList = null;
		try {
			// Children are found by their parent category id; getRubriqueByPublicationId below
			// finds categories by publication id instead.
			rubriqueList = categoryContentService.getRubriqueByParentRubriqueId(parentRubriqueId, langId);
			return rubriqueList;
		} catch (ServiceException e) {
			LOG.error("la récupération des rubriques de la Rubrique " + parentRubriqueId + " et la langue " + langId + " a échoué : ", e);
			throw new ServiceException("la récupération des rubriques de la Rubrique " + parentRubriqueId + " et la langue " + langId + " a échoué : ", e);
		}
	}

	@Override
	public List<IItemContent> getRubriqueByPublicationId(Long publicationId, Long langId) throws ServiceException {
		List<IItemContent> rubriqueList = null;
		try {
			// Uses the same category service as the parent lookup above and differs only in the
			// key it passes, a publication id.
			rubriqueList = categoryContentService.getRubriqueByPublicationId(publicationId, langId);
			return rubriqueList;
		} catch (ServiceException e) {
			LOG.error("la récupération des rubriques de la publication " + publicationId + " et la langue " + langId + " a échoué : ", e);
			throw new ServiceException("la récupération des rubriques de la publication " + publicationId + " et la langue " + langId + " a échoué : ", e);
		}
	}

}
