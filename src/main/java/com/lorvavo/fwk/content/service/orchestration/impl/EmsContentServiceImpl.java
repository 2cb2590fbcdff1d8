/*
 * Builds the HTML for the animations shown in an EMS slot for one store and language. Each method
 * first loads the store's context, whose date feeds the animation lookup and the warning messages.
 * It then turns the request parameters into an XML document and has the content service render the
 * chosen animation with that document. When no animation qualifies, the EMS's empty-animation
 * content is returned, so the single-result methods never answer with a bare "no animation".
 * Collaborators are injected through setters and used without null checks.
 */
package com.lorvavo.fwk.content.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.content.service.business.IAnimationContentService;
import com.lorvavo.fwk.content.service.business.IAnimationFilterService;
import com.lorvavo.fwk.content.service.business.ICommonsContentService;
import com.lorvavo.fwk.content.service.orchestration.IEmsContentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Implantation des services orientés EMS
 *
 */
public class EmsContentServiceImpl implements IEmsContentService {

	private static final Log LOG = LogFactory.getLog(EmsContentServiceImpl.class);

	protected IAdminService adminService;
	protected ICommonsContentService commonsContentService;
	protected IAnimationFilterService animationFilterService;
	protected IAnimationContentService animationContentService;
	/**
	 * Key of the store parameter read as a Boolean and passed on as the rewrite flag; if that
	 * parameter comes back null, unboxing it into a boolean throws NullPointerException.
	 */
	protected String rewriteActivateKey;

	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	public void setCommonsContentService(ICommonsContentService commonsContentService) {
		this.commonsContentService = commonsContentService;
	}

	public void setAnimationFilterService(IAnimationFilterService animationFilterService) {
		this.animationFilterService = animationFilterService;
	}

	public void setAnimationContentService(IAnimationContentService animationContentService) {
		this.animationContentService = animationContentService;
	}

	public void setRewriteActivateKey(String rewriteActivateKey) {
		this.rewriteActivateKey = rewriteActivateKey;
	}

	@Override
	public String getAnimationForEms(Long emsId, Long storeId, Long langId, Map<String, String> parameters) throws ServiceException {
		// The context is fetched first because its date drives the animation filter and the
		// warning text, and the same context is passed to the content service.
		IContext context = adminService.getContext(storeId);
		String html = null;

		if (LOG.isDebugEnabled()) {
			LOG.debug("ems id : " + emsId);
		}

		// récupération de l'animation
		Long animationId = animationFilterService.getAnimationIdForEms(emsId, storeId, langId, context);
		// Built before the branch because both the animation content and the empty fallback
		// consume this parameters document.
		Document xmlParametersDocument = commonsContentService.getXmlParameters(parameters);

		if (animationId != null) {
			// The rewrite flag is only read when there is an animation to render; the
			// empty-content path never needs it.
			boolean rewriteActivate = (Boolean) adminService.getParamValueByKey(rewriteActivateKey, storeId, Boolean.class);
			html = animationContentService.getAnimationContent(animationId, emsId, storeId, langId, null, rewriteActivate, context, xmlParametersDocument);
		} else {
			LOG.warn("L'EMS " + emsId + " n'a pas d'animation active à la date de surf (" + Converter.dateTimeToString(context.getDate()) + ") pour la langue " + langId);
			html = animationContentService.getEmptyAnimationContent(emsId, storeId, context, xmlParametersDocument);
		}

		return html;
	}

	/**
	 * Same flow as the id-based overload, but the EMS is identified by name, and the content call
	 * takes no extra null argument.
	 */
	@Override
	public String getAnimationForEms(String emsName, Long storeId, Long langId, Map<String, String> parameters) throws ServiceException {
		IContext context = adminService.getContext(storeId);
		String html = null;

		if (LOG.isDebugEnabled()) {
			LOG.debug("nom de l'ems : " + emsName);
		}

		// recuperation de l'animation
		Long animationId = animationFilterService.getAnimationIdForEms(emsName, storeId, langId, context);
		Document xmlParametersDocument = commonsContentService.getXmlParameters(parameters);

		if (animationId != null) {
			boolean rewriteActivate = (Boolean) adminService.getParamValueByKey(rewriteActivateKey, storeId, Boolean.class);
			html = animationContentService.getAnimationContent(animationId, emsName, storeId, langId, rewriteActivate, context, xmlParametersDocument);
		} else {
			LOG.warn("L'EMS '" + emsName + "' n'a pas d'animation active à la date de surf (" + Converter.dateTimeToString(context.getDate()) + ") pour la langue " + langId);
			html = animationContentService.getEmptyAnimationContent(emsName, storeId, context, xmlParametersDocument);
		}

		return html;
	}

	/**
	 * Narrows the lookup to the EMS animation with the given name; a null id means no active
	 * animation with that name at the context date, and the empty EMS content is returned instead.
	 */
	@Override
	public String getAnimationForEms(String emsName, String animationName, Long storeId, Long langId, Map<String, String> parameters) throws ServiceException {
		IContext context = adminService.getContext(storeId);
		String html = null;

		if (LOG.isDebugEnabled()) {
			LOG.debug("nom de l'ems : " + emsName);
		}

		// recuperation de l'animation
		Long animationId = animationFilterService.getAnimationIdForEms(emsName, animationName, storeId, langId, context);
		Document xmlParametersDocument = commonsContentService.getXmlParameters(parameters);

		if (animationId != null) {
			boolean rewriteActivate = (Boolean) adminService.getParamValueByKey(rewriteActivateKey, storeId, Boolean.class);
			html = animationContentService.getAnimationContent(animationId, emsName, storeId, langId, rewriteActivate, context, xmlParametersDocument);
		} else {
			LOG.warn("L'EMS '" + emsName + "' n'a pas d'animation active portant le nom '" + animationName + "' à la date de surf (" + Converter.dateTimeToString(context.getDate()) + ") pour la langue " + langId);
			html = animationContentService.getEmptyAnimationContent(emsName, storeId, context, xmlParametersDocument);
		}

		return html;
	}

	/**
	 * The animation id is taken as given, with no filter lookup, so the fallback is triggered by
	 * null HTML from the content service rather than by a missing id. The rewrite flag is
	 * therefore always read here.
	 */
	@Override
	public String getAnimationForEms(final Long emsId, final Long animationId, final Long storeId, final Long langId, Map<String, String> parameters) throws ServiceException {
		IContext context = adminService.getContext(storeId);
		String html = null;

		if (LOG.isDebugEnabled()) {
			LOG.debug("EMS Id : " + emsId);
		}

		Document xmlParametersDocument = commonsContentService.getXmlParameters(parameters);
		boolean rewriteActivate = (Boolean) adminService.getParamValueByKey(rewriteActivateKey, storeId, Boolean.class);
		html = animationContentService.getAnimationContent(animationId, emsId, storeId, langId, null, rewriteActivate, context, xmlParametersDocument);

		if (html == null) {
			LOG.warn("L'EMS " + emsId + " n'a pas d'animation active à la date de surf (" + Converter.dateTimeToString(context.getDate()) + ") pour la langue " + langId);
			html = animationContentService.getEmptyAnimationContent(emsId, storeId, context, xmlParametersDocument);
		}

		return html;
	}

	/**
	 * Returns null when nbMaxAnim is zero or negative, or when no EMS matches the page type, store
	 * and position. Otherwise it returns a new list: one HTML string per animation id, in the
	 * order the filter returns them, or one empty-content entry. Example: nbMaxAnim 3 with ids
	 * [11, 12] gives two strings; with no ids it gives one.
	 */
	@Override
	public List<String> getAnimationsForEms(Integer pageTypeId, Integer position, Long storeId, Long langId, int nbMaxAnim, Map<String, String> parameters) throws ServiceException {
		IContext context = adminService.getContext(storeId);
		List<String> listHtml = null;
		if (LOG.isDebugEnabled()) {
			LOG.debug("Recherche d'un EMS à partir des paramètres suivants : ");
			LOG.debug("storeId  : " + storeId);
			LOG.debug("pageType : " + pageTypeId);
			LOG.debug("position : " + position);
			LOG.debug("langId   : " + langId);
			LOG.debug("date     : " + context.getDate());
		}
		// A non-positive maximum skips every lookup, so the null list is returned after the
		// warning.
		if (nbMaxAnim > 0) {
			// Récupération de l'id de l'EMS à partir des infos fournies (StoreId,
			// PageTypeId, position)
			Long emsId = animationFilterService.getEmsIdByPageTypeIdStoreIdPosition(pageTypeId, storeId, position);
			// Without an EMS id there is nothing to render, not even empty content, so listHtml
			// stays null.
			if (emsId != null) {
				// récupération des ids des animations
				List<Long> animationsIds = animationFilterService.getAnimationsIdsForEms(emsId, storeId, langId, context, nbMaxAnim);
				// Preparation du XML contenant les parametres
				Document xmlParametersDocument = commonsContentService.getXmlParameters(parameters);
				listHtml = new ArrayList<String>();
				// A null id list and an empty one are treated alike and produce a single
				// empty-animation entry.
				if (animationsIds != null && !animationsIds.isEmpty()) {
					// Read once and shared by every animation in the loop.
					boolean rewriteActivate = (Boolean) adminService.getParamValueByKey(rewriteActivateKey, storeId, Boolean.class);

					for (Long animationId : animationsIds) {
						// récupération du flux HTML d'une animation déjà rempli des informations de
						// parametres de l'animations
						listHtml.add(animationContentService.getAnimationContent(animationId, emsId, storeId, langId, null, rewriteActivate, context, xmlParametersDocument));
					}
				} else {
					listHtml.add(animationContentService.getEmptyAnimationContent(emsId, storeId, context, xmlParametersDocument));
				}
			} else {
				LOG.warn("Il n'y a pas d'EMS ayant les critères suivants :");
				LOG.warn("storeId  : " + storeId);
				LOG.warn("pageType : " + pageTypeId);
				LOG.warn("position : " + position);
			}
		} else {
			LOG.warn("EMS - le nombre maximum d'animation est égale à " + nbMaxAnim);
		}

		return listHtml;
	}

}
