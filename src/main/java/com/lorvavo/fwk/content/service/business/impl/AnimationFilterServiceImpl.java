/*
 * Picks which active animation ids to show for an EMS slot, using DAO queries for the candidates
 * and a uniform random choice among them. Single-id lookups choose one candidate. The list lookup
 * draws up to a maximum number of entries without replacement from a copy of the candidates. Each
 * DAO failure is logged and rethrown as ServiceException.
 */
package com.lorvavo.fwk.content.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.content.dao.IAnimationFilterDao;
import com.lorvavo.fwk.content.service.business.IAnimationFilterService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AnimationFilterServiceImpl implements IAnimationFilterService {
	
	private final static Log LOG = LogFactory.getLog(AnimationFilterServiceImpl.class);
	
	protected IAnimationFilterDao animationFilterDao;
	
	
	public void setAnimationFilterDao(IAnimationFilterDao animationFilterDao) {
		this.animationFilterDao = animationFilterDao;
	}	
	
	
	/**
	 * Returns a random active animation id for the EMS, or null when the DAO yields no candidates.
	 */
	@Override
	public Long getAnimationIdForEms(Long emsId, Long storeId, Long langId, IContext context) throws ServiceException {
	
		Long animationId = null;
		
		try{
			animationId = this.getAnimationIdRandom(this.animationFilterDao.getActivesAnimationsIdsByEmsIdStoreIdLangId(emsId, storeId, langId, context));
		}catch(DaoException e){
			LOG.error("getAnimationIdForEms : ", e);
			throw new ServiceException("getAnimationIdForEms : ", e);
		}
		
		return animationId;
		
	}

	
	@Override
	public Long getAnimationIdForEms(String emsName, Long storeId, Long langId, IContext context) throws ServiceException {
		
		Long animationId = null;
		
		try{			
			animationId = this.getAnimationIdRandom(this.animationFilterDao.getActivesAnimationsIdsByEmsNameStoreIdLangId(emsName, storeId, langId, context));
		}catch(DaoException e){
			LOG.error("getAnimationIdForEms : ", e);
			throw new ServiceException("getAnimationIdForEms : ", e);
		}
		
		return animationId;
		
	}	

	
	/**
	 * Here the DAO resolves a single animation by name, so no random choice is made.
	 */
	@Override
	public Long getAnimationIdForEms(String emsName, String animationName, Long storeId, Long langId, IContext context) throws ServiceException {

		Long animationId = null;
		
		try{
			animationId = this.animationFilterDao.getActiveAnimationIdByEmsNameAnimationNameStoreIdLangId(emsName, animationName, storeId, langId, context);
		}catch(DaoException e){
			LOG.error("getAnimationIdForEms : ", e);
			throw new ServiceException("getAnimationIdForEms : ", e);
		}
		
		return animationId;

	}

	
	@Override
	public Long getEmsIdByPageTypeIdStoreIdPosition(Integer pageTypeId, Long storeId, Integer position) throws ServiceException {

		Long emsId = null;
		
		try{
			emsId = this.animationFilterDao.getEmsIdByStoreIdPageTypeIdPosition(storeId, pageTypeId, position);
		}catch(DaoException e){
			LOG.error("getEmsIdByPageTypeIdStoreIdPosition : ", e);
			throw new ServiceException("getEmsIdByPageTypeIdStoreIdPosition : ", e);
		}
		
		return emsId;
		
	}
	

	/**
	 * Returns up to nbMaxAnim ids in random order, or null rather than an empty list when the EMS
	 * has no active animation for the language.
	 */
	@Override
	public List<Long> getAnimationsIdsForEms(Long emsId, Long storeId, Long langId, IContext context, int nbMaxAnim) throws ServiceException {

		List<Long> animationsIdsResult = null;
		List<Long> animationsIds = null; 
		
		try{
			// récupération de la liste des animations valides
			animationsIds = this.animationFilterDao.getActivesAnimationsIdsByEmsIdStoreIdLangId(emsId, storeId, langId, context);
		}catch(DaoException e){
			LOG.error("getAnimationsIdsForEms : ", e);
			throw new ServiceException("getAnimationsIdsForEms : ", e);
		}

		// récupération d'un nombre maxi de celles-ci
		if (animationsIds != null && !animationsIds.isEmpty()) {
			animationsIdsResult = this.getAnimationsIdsRandom(animationsIds, nbMaxAnim);
		} else {
			LOG.warn("L'EMS " + emsId + " n'a pas d'animation active à la date de surf (" + Converter.dateTimeToString(context.getDate()) + ") pour la langue " + langId);
		}
		
		return animationsIdsResult;
		
	}
	
	/**
	 * Uniform pick over the list; it returns null for a null or empty list, and a one-element list
	 * skips the random draw.
	 */
	protected Long getAnimationIdRandom(List<Long> animationsIds){
		
		Long animationId = null;
		
		if (animationsIds != null && animationsIds.size() > 0) {
			
			int nbAnimations = animationsIds.size();
			
			if ( nbAnimations == 1 ) {
				animationId = animationsIds.get(0);
			} else {
				// Math.random returns a value in [0, 1), so the cast yields 0 to nbAnimations - 1.
				// With 4 ids and a draw of 0.6, 0.6 * 4 = 2.4 truncates to index 2.
				int position = (int) Math.abs(Math.random() * nbAnimations); 
				if (position == nbAnimations) {
					position--;
				}
				animationId = animationsIds.get(position);
				if (LOG.isDebugEnabled()) {
					StringBuilder buffer = new StringBuilder();
					for (Long id : animationsIds) {
						buffer.append(",");
						buffer.append(id.toString());
					}
					LOG.debug("récupération d'une animation de manière aléatoire :");
					// substring(1) drops the leading comma; this branch has at least two ids, so
					// the buffer is never empty.
					LOG.debug("liste des animations : " + buffer.substring(1));
					LOG.debug("animation retournée  : " + animationId);
				}
			}
			
		}
		
		return animationId;
		
	}
	
	/**
	 * nbMaxAnim must not be negative, since ArrayList rejects a negative capacity; zero gives an
	 * empty list. Example: 5 ids with nbMaxAnim 3 makes 3 draws over 5, then 4, then 3 remaining
	 * ids.
	 */
	protected List<Long> getAnimationsIdsRandom(List<Long> animationsIds, int nbMaxAnim){
		
		int nbAnim = nbMaxAnim > animationsIds.size() ? animationsIds.size() : nbMaxAnim;
		List<Long> animationsIdsResult = new ArrayList<Long>(nbAnim);
		
		// clonage
		List<Long> list = new ArrayList<Long>(animationsIds);
		for (int i = 0; i < nbAnim; i++) {
			Long animationId = this.getAnimationIdRandom(list);
			animationsIdsResult.add(animationId);
			// animationId is a Long, so this calls remove(Object) and drops the first equal
			// element rather than treating the value as an index.
			list.remove(animationId);
		}
		
		if (LOG.isDebugEnabled()) {
			StringBuilder buffer = new StringBuilder();
			for (Long id : animationsIdsResult) {
				buffer.append(",");
				buffer.append(id.toString());
			}
			// The result is empty when nbAnim is zero, hence the length check before substring.
			LOG.debug("liste des animations retournée de manière aléatoire : " + (buffer.length() > 0 ? buffer.substring(1) : ""));
		}
		
		return animationsIdsResult;
		
	}
	
	
}
