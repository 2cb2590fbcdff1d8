/*
 * Serves the options or notes attached to review criteria, together with their language-specific
 * descriptions, and lets a user create a new option. Lookups by id and by criterion, and
 * description lookups, go through the shared cache under keys built from their arguments. Lookups
 * by review and all writes go straight to the DAO. The id and criterion lookups attach
 * descriptions only when a language id is given, while the review lookup always attaches them in
 * the review's language; all three do so through getOptionOrNoteDescriptionByLangue, which has its
 * own cache entry. addOptionOrNote touches no storage: it sorts an option into the in-memory
 * fields of a review.
 */
package com.lorvavo.fwk.review.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.dao.IOptionOrNoteDao;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IOptionOrNoteDescription;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.impl.OptionOrNote;
import com.lorvavo.fwk.review.entity.impl.Review;
import com.lorvavo.fwk.review.enumeration.StatusEnum;
import com.lorvavo.fwk.review.service.business.IOptionOrNoteService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class <b>OptionOrNoteServiceImpl</b>
 * 
 *
 */
public class OptionOrNoteServiceImpl implements IOptionOrNoteService{
	/**
	 * The logger for the class.
	 */
	private static final Log LOG = LogFactory.getLog(OptionOrNoteServiceImpl.class);

	/**
	 * The optionOrNoteDao reference.
	 */
	protected IOptionOrNoteDao optionOrNoteDao;

	/**
	 * The cacheService reference.
	 */
	protected ICacheService cacheService;

	/**
	 * The setter of ICacheService.
	 * 
	 * @param anCacheService
	 *            cacheService
	 */
	public void setCacheService(ICacheService anCacheService) {
		this.cacheService = anCacheService;
	}

	/**
	 * The setter of IOptionOrNoteDao.
	 * 
	 * @param anOptionOrNoteDao
	 *            OptionOrNoteDao
	 */
	public void setOptionOrNoteDao(IOptionOrNoteDao anOptionOrNoteDao) {
		this.optionOrNoteDao = anOptionOrNoteDao;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addOptionOrNote(IOptionOrNote optionOrNote,IReview review) throws ServiceException {
		// The cast requires the given review to be a Review instance, because the setters used
		// below belong to that class.
		Review reviewEntity=(Review) review;
		// The two checks are independent: if a criterion both has a rating and is used for
		// recommendations, the same option lands in both places.
		if(optionOrNote.getCriterion().hasRating()){
			// A general criterion's option replaces the single general rating, while any other
			// option is appended, so adding the same option twice lists it twice.
			if(optionOrNote.getCriterion().isGeneral()){
				reviewEntity.setGeneralRating(optionOrNote);
			}else{
				List<IOptionOrNote> ratings=review.getRatings();
				// A review with no ratings yet gets a new list, which is set back on the review so
				// the first addition is kept.
				if(ratings==null){
					ratings=new ArrayList<IOptionOrNote>();
				}
				ratings.add(optionOrNote);
				reviewEntity.setRatings(ratings);
			}
		}
		if(optionOrNote.getCriterion().isRecoUsage()){
			if(optionOrNote.getCriterion().isGeneral()){
				reviewEntity.setGeneralRecommendation(optionOrNote);
			}else{
				List<IOptionOrNote> recommendations=review.getRecommendations();
				if(recommendations==null){
					recommendations=new ArrayList<IOptionOrNote>();
				}
				recommendations.add(optionOrNote);
				reviewEntity.setRecommendations(recommendations);
			}
		}	
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IOptionOrNote getOptionOrNote(Long optionOrNoteId,Long langueId,IContext context) throws ServiceException {
		// With optionOrNoteId 5 and langueId 2, the key is the IOptionOrNote Class.toString()
		// followed by "ID:5LANGUEID:2", so the same option is cached once per language.
		String keyCache=new StringBuilder().append(IOptionOrNote.class).append("ID:").append(optionOrNoteId).append("LANGUEID:").append(langueId).toString();
		OptionOrNote optionOrNote=null;
		try {
			IElement<OptionOrNote> element=cacheService.getElement(keyCache);
			if(element==null){
				if(LOG.isDebugEnabled()){
					LOG.debug("getOptionOrNote : pas de cache");
				}
				// The cast requires the DAO to return an OptionOrNote, the class whose description
				// setter is used below.
				optionOrNote=(OptionOrNote)optionOrNoteDao.getOptionOrNote(optionOrNoteId,langueId);
				cacheService.put(keyCache, optionOrNote);
			}else{
				optionOrNote=(OptionOrNote) element.getObject();
				if(LOG.isDebugEnabled()){
					LOG.debug("getOptionOrNote : succes de cache");
				}
			}
			// Runs on a hit and on a miss alike, so the description is looked up on every call,
			// through its own cache entry with a null status id.
			if(langueId!=null){
				OptionOrNote optionOrNoteEntity=optionOrNote;
				optionOrNoteEntity.setOptionOrNoteDescription(getOptionOrNoteDescriptionByLangue(
					optionOrNote.getId(), langueId, null, context));
			}		
			return optionOrNote;
		} catch (DaoException e) {
			LOG.error("getOptionOrNote ", e);
			throw new ServiceException();
		}
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void insertReviewOptionOrNote(IOptionOrNote optionOrNote,
			Long reviewId) throws ServiceException {
		try {
			optionOrNoteDao.insertReviewOptionOrNote(optionOrNote, reviewId);
		} catch (DaoException e) {
			LOG.error("insertReviewOptionOrNote ", e);
			throw new ServiceException();
		}
		
	}
	
	@Override
	public List<IOptionOrNote> getOptionOrNoteByReview(IReview review,IContext context) throws ServiceException {
		OptionOrNote optionOrNote=null;
		List<IOptionOrNote> options=null;
		IOptionOrNoteDescription optionOrNoteDescription=null;
		try {
			// The options for the review come from the DAO on each call, filtered by the review's
			// language.
			options=optionOrNoteDao.getOptionOrNoteByReviewId(review.getId(),review.getLangueId());
			if(options!=null){
				for(IOptionOrNote c : options){
					optionOrNote=(OptionOrNote) c;
					// Each option gets its description in the review's language with a null status
					// id, which is the same cache entry getOptionOrNote uses for that option and
					// language.
					optionOrNoteDescription=this.getOptionOrNoteDescriptionByLangue(optionOrNote.getId(), review.getLangueId(), null, context);
					optionOrNote.setOptionOrNoteDescription(optionOrNoteDescription);
				}
				
			}
			return options;
		} catch (DaoException e) {
			LOG.error("getOptionOrNoteByReview ", e);
			throw new ServiceException();
		}		
	}
	@Override
	public IOptionOrNoteDescription getOptionOrNoteDescriptionByLangue(
			long optionOrNoteId, Long langueId, Long statusId, IContext context)
			throws ServiceException {
		// Null arguments are appended as "null", so a null status id and a real one use separate
		// entries; option 5, language 2 and no status give a key ending in
		// "OPTIONORNOTEID5LANGUEID2STATUSIDnull".
		String keyCache=new StringBuilder().append("OPTIONORNOTEDESCRIPTION:").append(IOptionOrNoteDescription.class).append("OPTIONORNOTEID").append(optionOrNoteId)
				.append("LANGUEID").append(langueId).append("STATUSID").append(statusId)
				.toString();
		IOptionOrNoteDescription optionOrNoteDescription=null;
		try {
			IElement<IOptionOrNoteDescription> element=cacheService.getElement(keyCache);
			if(element==null){
				if(LOG.isDebugEnabled()){
					LOG.debug("getOptionOrNoteDescriptionByLangue : pas de cache");
				}
				optionOrNoteDescription=optionOrNoteDao.getOptionOrNoteDescriptionByLangue(optionOrNoteId, langueId, statusId);
				cacheService.put(keyCache, optionOrNoteDescription);
			}else{
				optionOrNoteDescription=(IOptionOrNoteDescription) element.getObject();
				if(LOG.isDebugEnabled()){
					LOG.debug("getOptionOrNoteDescriptionByLangue : succ\u00e9s de cache");
				}
			}		
			return optionOrNoteDescription;
		} catch (DaoException e) {
			LOG.error("getOptionOrNoteDescriptionByLangue ", e);
			throw new ServiceException();
		}
		
	}

	@Override
	public List<IOptionOrNote> getOptionOrNoteByCriterion(
			Long criterionId, Long langueId,Long statusId,IContext context) throws ServiceException {
		// The key holds criterion, status and language. The DAO is queried by criterion
		// only, and the language is applied afterwards through the descriptions.
		String keyCache=new StringBuilder().append("CRITERIONOPTIONORNOTES:").append(IOptionOrNote.class).append("CRITERIONID:").append(criterionId)
				.append("STATUSID:").append(statusId).append("LANGUEID:").append(langueId).toString();
		List<IOptionOrNote> result=null;
		try {
			IElement<List<IOptionOrNote>> element=cacheService.getElement(keyCache);
			if(element==null){
				if(LOG.isDebugEnabled()){
					LOG.debug("getOptionOrNoteByCriterion : pas de cache");
				}
				result=optionOrNoteDao.getOptionOrNoteByCriterion(criterionId);
				cacheService.put(keyCache, result);
			}else{
				result=(List<IOptionOrNote>) element.getObject();
				if(LOG.isDebugEnabled()){
					LOG.debug("getOptionOrNoteByCriterion : succ\u00e9s de cache");
				}
			}
			// Without a language id, the options are returned without any description being set
			// here. With one, each option's description is fetched for the given status and
			// language and set on it.
			if(langueId!=null){
				OptionOrNote optionOrNoteEntity=null;
				for(IOptionOrNote optionOrNote : result ){
					optionOrNoteEntity=(OptionOrNote)optionOrNote;
					optionOrNoteEntity.setOptionOrNoteDescription(this.getOptionOrNoteDescriptionByLangue(optionOrNote.getId(),langueId,statusId,context));
				}		
			}
			return result;
		} catch (DaoException e) {
			LOG.error("getOptionOrNoteDescriptionByLangue ", e);
			throw new ServiceException();
		}
	}
	@Override
	public Long createUsersOptionOrNote(Long criterionId,
			String optionOrNoteDescriptionText,Long langueId) throws ServiceException {
		// Descriptions written by this method carry the USEROPTIONORNOTE status id.
		Long statusId=StatusEnum.USEROPTIONORNOTE.getStatusId();
		Long optionOrNoteId=null;
		OptionOrNote optionOrNote=new OptionOrNote();
		optionOrNote.setCriterionId(criterionId);
		// Every user-created option gets this fixed label and a null value; the user's text goes
		// only into the description.
		optionOrNote.setLabel("created by user");
		optionOrNote.setValue(null);
		try {
			// The option is created first because the description is written against the id this
			// call returns.
			optionOrNoteId=optionOrNoteDao.createOptionOrNote(optionOrNote);
			optionOrNoteDao.createOptionOrNoteDescription(optionOrNoteId, optionOrNoteDescriptionText,langueId, statusId);
			return optionOrNoteId;
		}catch (DaoException e) {
			LOG.error("createUserOptionOrNote ", e);
			throw new ServiceException();
		}		

	}

}
