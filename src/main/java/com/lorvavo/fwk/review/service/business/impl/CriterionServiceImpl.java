/*
 * Serves criterions of an object class by kind: all of them, rating, recommendation, comment, and
 * comment-and-rating lists, plus the single general rating and general comment criterions, single
 * criterions by id, and their language descriptions. Each read builds its key, asks cacheService
 * for an element, loads from criterionDao and puts the result only on a miss, and casts the stored
 * object on a hit. When langueId is non-null, the result is then passed criterion by criterion
 * through getCriterionDescriptionByLangue, which goes through the same cache path. Both setters
 * must be called before any read, because the fields are assigned nowhere else.
 */
package com.lorvavo.fwk.review.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.dao.ICriterionDao;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.ICriterionDescription;
import com.lorvavo.fwk.review.entity.impl.Criterion;
import com.lorvavo.fwk.review.service.business.ICriterionService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every read here is cache-first. The key is made from a prefix, the interface's Class text, the
 * ids and the langueId. Language descriptions are set on the object taken from the cache, on every
 * call that passes a langueId, through a separate cached lookup.
 */
public class CriterionServiceImpl implements ICriterionService {

  /**
   * LOG
   */
  private static final Log LOG = LogFactory.getLog(CriterionServiceImpl.class);

  /**
   * criterion DAO Index
   */
  protected ICriterionDao criterionDao;

  /**
   * cacheService Index
   */
  protected ICacheService cacheService;

  /**
   * setter for cacheService
   * @param cacheService : cacheService index
   */
  public void setCacheService(ICacheService cacheService) {
    // Every read calls cacheService before anything else, with no null check, so this must be set
    // first.
    this.cacheService = cacheService;
  }

  /**
   * setter for criterionDao
   * @param criterionDao : criterionDao index
   */
  public void setCriterionDao(ICriterionDao criterionDao) {
    // The DAO is reached only on a cache miss; a hit returns without calling it.
    this.criterionDao = criterionDao;
  }

  /**
   * getter for a criterion
   * @param criterionId
   *          : id du critère 
   * @return ICriterion
   * @throws ServiceException
   */
  @Override
  public ICriterion getCriterion(Long criterionId, Long langueId, IContext context) throws ServiceException {
    // For example, criterion 7 and language 2 give "CRITERION:interface
    // com.lorvavo.fwk.review.entity.ICriterionCRITERIONID:7LANGUEID:2".
    String keyCache = new StringBuilder().append("CRITERION:").append(ICriterion.class).append("CRITERIONID:").append(criterionId).append("LANGUEID:").append(langueId).toString();
    // Stays null when the id is null, and also when the DAO finds nothing.
    ICriterion criterion = null;
    
    // The key has already been built at this point, with "null" in place of the id, but it is
    // never used because the method returns here.
    if(criterionId == null){
    	return null;
    }
    
    // Only DaoException is caught. A ServiceException from the description lookup, or a
    // ClassCastException from the casts, propagates unchanged.
    try{
      IElement<ICriterion> element =  cacheService.getElement(keyCache);

      if(element == null){
        if(LOG.isDebugEnabled()){
          LOG.debug("getCriterion : pas de cache");
        }
        // The DAO lookup takes only criterionId; langueId affects only the key and the description
        // step.
        criterion = criterionDao.getCriterion(criterionId);
        cacheService.put(keyCache,criterion);
      } else {
        // In this class only this method writes keys with the "CRITERION:" prefix, so the stored
        // type matches the cast.
        criterion = (ICriterion) element.getObject();
        if(LOG.isDebugEnabled()){
          LOG.debug("getCriterion : succes de cache");
        }
      }

      // If the DAO found no criterion, null is returned without a description. A non-Criterion
      // implementation fails the cast.
      if(langueId !=null && criterion != null){
        Criterion criterionEntity = (Criterion)criterion;
        // The lookup uses the requested criterionId, not criterion.getId().
        criterionEntity.setCriterionDescription(this.getCriterionDescriptionByLangue(criterionId, langueId, context));
      }
    } catch(DaoException e) {
      LOG.error("getCriterion ", e);
      throw new ServiceException();
    }
    return criterion;
  }

  /**
   * getter for comment and rating criterions
   * @param objectClassId
   *          : id index 
   * @return 
   * @throws ServiceException
   */
  @Override
  public List<ICriterion> getCommentAndRatingCriterions(Long objectClassId, Long langueId, IContext context) throws ServiceException {
    // The key holds the object class and the language, which is applied after the cache read.
    String keyCache = new StringBuilder().append("COMMENTANDRATINGCRITERIONS:").append(ICriterion.class).append("OBJECTCLASSID:").append(objectClassId).append("LANGUEID:").append(langueId).toString();
    List<ICriterion> result = null;
    try{
      IElement<List<ICriterion>> element =  cacheService.getElement(keyCache);

      if(element == null){
        if(LOG.isDebugEnabled()){
          LOG.debug("getCommentAndRatingCriterions : pas de cache");
        }
        // The DAO takes only objectClassId. For class 5, languages 1 and 2 therefore fill two
        // cache entries loaded by the same DAO call.
        result = criterionDao.getCommentAndRatingCriterions(objectClassId);
        cacheService.put(keyCache,result);
      } else {
        if(LOG.isDebugEnabled()){
          LOG.debug("getCommentAndRatingCriterions : succes de cache");
        }
        // Unchecked cast; it holds because the miss branch stores the DAO's List under this same
        // key.
        result = (List<ICriterion>) element.getObject();
      }

      // A list of n criterions costs 1 + n cache reads when langueId is set, and up to n more DAO
      // calls for descriptions that are not yet cached.
      if(langueId !=null){
        Criterion criterion = null;
        for(ICriterion iCriterion : result){
          criterion = (Criterion)iCriterion;
          // A null description from the lookup is passed to the setter as is; getRecoCriterions
          // differs here.
          criterion.setCriterionDescription(this.getCriterionDescriptionByLangue(criterion.getId(), langueId, context));
        }
      }
    } catch(DaoException e) {
      // The DaoException appears only in this log entry; the ServiceException thrown next carries
      // no message or cause.
      LOG.error("getCommentAndRatingCriterions ", e);
      throw new ServiceException();
    }
    // With a null langueId the criterions come back exactly as the DAO or cache gave them, with no
    // description step.
    return result;
  }

  /**
   * getter for criterions
   * @param objectClassId
   *          : id index 
   * @return 
   * @throws ServiceException
   */
  @Override
  public List<ICriterion> getCriterions(Long objectClassId, Long langueId, IContext context) throws ServiceException {
    // The "LIST:" prefix is also used for comment lists; the appended ICriterion class text keeps
    // the keys apart. For example, class 5 and language 1 give "LIST:interface
    // com.lorvavo.fwk.review.entity.ICriterionOBJECTCLASSID:5LANGUEID:1".
    String keyCache = new StringBuilder().append("LIST:").append(ICriterion.class).append("OBJECTCLASSID:").append(objectClassId).append("LANGUEID:").append(langueId).toString();
    List<ICriterion> result = null;
    try{
      IElement<List<ICriterion>> element =  cacheService.getElement(keyCache);

      if(element == null){
        if(LOG.isDebugEnabled()){
          LOG.debug("getCriterions : pas de cache");
        }
        result = criterionDao.getCriterions(objectClassId);
        // The list is stored before any description is applied, so the description step below runs
        // the same way on hits and misses.
        cacheService.put(keyCache,result);
      } else {
        result = (List<ICriterion>) element.getObject();
        if(LOG.isDebugEnabled()){
          LOG.debug("getCriterions : succes de cache");
        }
      }

      // A null langueId skips the loop, so the result may be returned without any description.
      if(langueId !=null){
        Criterion criterion = null;
        for(ICriterion iCriterion : result){
          criterion = (Criterion)iCriterion;
          criterion.setCriterionDescription(this.getCriterionDescriptionByLangue(criterion.getId(), langueId, context));
        }
      }
    } catch(DaoException e) {
      LOG.error("getCriterions ", e);
      throw new ServiceException();
    }
    return result;
  }

  /**
   * 
   * getGeneralCommentCriterion
   * @param objectClassId
   * @param langueId
   * @param context
   * @return ICriterion
   * @throws ServiceException
   */
  @Override
  public ICriterion getGeneralCommentCriterion(Long objectClassId, Long langueId, IContext context) throws ServiceException {
    // Unlike the other keys, this one has no colons after the id labels. For
    // example, class 5 and language 1 give "GENERALCOMMENTCRITERION:interface
    // com.lorvavo.fwk.review.entity.ICriterionOBJECTCLASSID5LANGUEID1". A null langueId gives
    // "...LANGUEIDnull". Each language gets its own entry, although the DAO call uses only
    // objectClassId.
    String keyCache = new StringBuilder().append("GENERALCOMMENTCRITERION:")
        .append(ICriterion.class).append("OBJECTCLASSID").append(objectClassId)
        .append("LANGUEID").append(langueId).toString();
    ICriterion result = null;
    try{
      IElement<ICriterion> element =  cacheService.getElement(keyCache);

      if(element == null){
        if(LOG.isDebugEnabled()){
          LOG.debug("getGeneralCommentCriterion : pas de cache");
        }
        // The DAO result is stored as returned, including when it is null.
        result = criterionDao.getGeneralCommentCriterion(objectClassId);
        cacheService.put(keyCache,result);
      } else {
        result = (ICriterion) element.getObject();
        if(LOG.isDebugEnabled()){
          LOG.debug("getGeneralCommentCriterion : succes de cache");
        }
      }

      if(langueId !=null){
        // Casting null is legal in Java, so a missing criterion passes this cast and is caught by
        // the null check below.
        Criterion criterionEntity = (Criterion)result;
        if(result!=null){
          criterionEntity.setCriterionDescription(this.getCriterionDescriptionByLangue(result.getId(), langueId, context));
        }
      }
    } catch(DaoException e) {
      LOG.error("getGeneralCommentCriterion ", e);
      throw new ServiceException();
    }
    // Null when the DAO found no general comment criterion for the class.
    return result;
  }

  /**
   * 
   * getCriterionDescriptionByLangue
   * @param criterionId
   * @param langueId
   * @param context
   * @return ICriterionDescription
   * @throws ServiceException
   */
  @Override
  public ICriterionDescription getCriterionDescriptionByLangue(Long criterionId, Long langueId, IContext context) throws ServiceException {
    // For example, criterion 7 and language 2 give "CRITERIONDESCRIPTION:interface
    // com.lorvavo.fwk.review.entity.ICriterionDescriptionCRITERIONID:7LANGUEID:2". Null ids appear
    // as "null".
    String keyCache = new StringBuilder().append("CRITERIONDESCRIPTION:").append(ICriterionDescription.class).append("CRITERIONID:").append(criterionId).append("LANGUEID:").append(langueId).toString();
    // The other reads call this once per criterion whenever langueId is set. It calls none of them
    // back, so it adds only one more cache or DAO access per criterion.
    ICriterionDescription criterionDescription = null;
    try{
      IElement<ICriterionDescription> element =  cacheService.getElement(keyCache);

      if(element == null){
        if(LOG.isDebugEnabled()){
          LOG.debug("getCriterionDescriptionByLangue : pas de cache");
        }
        // This is the only DAO call in the class that takes langueId. Both ids are passed as
        // given, null included.
        criterionDescription = criterionDao.getCriterionDescriptionByLangue(criterionId, langueId);
        // The stored entry is keyed by both ids, so criterion 7 has one entry per language.
        cacheService.put(keyCache,criterionDescription);
      } else {
        criterionDescription = (ICriterionDescription) element.getObject();
        if(LOG.isDebugEnabled()){
          LOG.debug("getCriterionDescriptionByLangue : succes de cache");
        }
      }

    } catch(DaoException e) {
      LOG.error("getCriterionDescriptionByLangue ", e);
      throw new ServiceException();
    }
    // May be null. Most callers set that null on their criterion; getRecoCriterions skips it.
    return criterionDescription;
  }

  /**
   * getter for the general rating criterion
   * @param objectClassId
   *          : id index 
   * @return ICriterion
   * @throws ServiceException
   */
  @Override
  public ICriterion getGeneralRatingCriterion(Long objectClassId, Long langueId, IContext context) throws ServiceException {
    // Unlike the general comment key, this one keeps colons after the labels. For example, class 5
    // and language 1 give "GENERALRATINGCRITERION:interface
    // com.lorvavo.fwk.review.entity.ICriterionOBJECTCLASSID:5LANGUEID:1".
    String keyCache = new StringBuilder().append("GENERALRATINGCRITERION:").append(ICriterion.class).append("OBJECTCLASSID:").append(objectClassId).append("LANGUEID:").append(langueId).toString();
    ICriterion criterion = null;
    try{
      IElement<ICriterion> element =  cacheService.getElement(keyCache);

      if(element == null){
        if(LOG.isDebugEnabled()){
          LOG.debug("getGeneralRatingCriterion : pas de cache");
        }
        // Only objectClassId reaches the DAO; each language still gets its own cache entry.
        criterion = criterionDao.getGeneralRatingCriterion(objectClassId);
        cacheService.put(keyCache,criterion);
      } else {
        if(LOG.isDebugEnabled()){
          LOG.debug("getGeneralRatingCriterion : succes de cache");
        }
        criterion = (ICriterion) element.getObject();
      }
      if(langueId !=null){
        // A null criterion passes this cast, and the check below then skips the description
        // lookup.
        Criterion criterionEntity = (Criterion)criterion;
        if(criterion!=null){
          criterionEntity.setCriterionDescription(this.getCriterionDescriptionByLangue(criterion.getId(), langueId, context));
        }
      }
    } catch(DaoException e) {
      LOG.error("getGenerakRatingCriterion ", e);
      throw new ServiceException();
    }
    return criterion;
  }

  /**
   * getter for ratingCriterions
   * @param objectClassId
   *          : id index 
   * @return list ICriterion
   * @throws ServiceException
   */
  @Override
  public List<ICriterion> getRatingCriterions(Long objectClassId, Long langueId, IContext context) throws ServiceException {
    // The "RATINGCRITERIONS:" prefix separates this list from the general rating criterion, which
    // is cached alone under "GENERALRATINGCRITERION:" for the same class and language.
    String keyCache = new StringBuilder().append("RATINGCRITERIONS:").append(ICriterion.class).append("OBJECTCLASSID:").append(objectClassId).append("LANGUEID:").append(langueId).toString();
    List<ICriterion> result = null;
    try{
      IElement<List<ICriterion>> element =  cacheService.getElement(keyCache);

      if(element == null){
        if(LOG.isDebugEnabled()){
          LOG.debug("getRatingCriterions : pas de cache");
        }
        // Cached with the same key shape as the other lists: prefix, class text, object class id,
        // language id.
        result = criterionDao.getRatingCriterions(objectClassId);
        cacheService.put(keyCache,result);
      } else {
        if(LOG.isDebugEnabled()){
          LOG.debug("getRatingCriterions : succes de cache");
        }
        result = (List<ICriterion>) element.getObject();
      }

      // Each rating criterion gets the description for langueId, or null when none is found.
      if(langueId !=null){
        Criterion criterion = null;
        for(ICriterion iCriterion : result){
          criterion = (Criterion)iCriterion;
          criterion.setCriterionDescription(this.getCriterionDescriptionByLangue(criterion.getId(), langueId, context));
        }
      }
    } catch(DaoException e) {
      LOG.error("getRatingCriterions ", e);
      throw new ServiceException();
    }
    return result;
  }

  /**
   * 
   * getRecoCriterions
   * @param objectClassId
   * @param langueId
   * @param context
   * @return
   * @throws ServiceException
   */
  @Override
  public List<ICriterion> getRecoCriterions(Long objectClassId, Long langueId, IContext context) throws ServiceException {
    // For example, class 5 and language 1 give "RECOCRITERIONS:interface
    // com.lorvavo.fwk.review.entity.ICriterionOBJECTCLASSID:5LANGUEID:1".
    String keyCache = new StringBuilder().append("RECOCRITERIONS:").append(ICriterion.class).append("OBJECTCLASSID:").append(objectClassId).append("LANGUEID:").append(langueId).toString();
    List<ICriterion> result = null;
    try{
      IElement<List<ICriterion>> element =  cacheService.getElement(keyCache);

      if(element == null){
        if(LOG.isDebugEnabled()){
          LOG.debug("getRecoCriterions : pas de cache");
        }
        // Only objectClassId reaches the DAO; langueId is used in the key and in the description
        // loop.
        result = criterionDao.getRecoCriterions(objectClassId);
        cacheService.put(keyCache,result);
      } else {
        if(LOG.isDebugEnabled()){
          LOG.debug("getRecoCriterions : succes de cache");
        }
        result = (List<ICriterion>) element.getObject();
      }

      if(langueId !=null){
        Criterion criterion = null;
        for(ICriterion iCriterion : result){
          criterion = (Criterion)iCriterion;
          // Fetched into a local first so that the null check below can decide whether to set it.
          ICriterionDescription criterionDescription = this.getCriterionDescriptionByLangue(criterion.getId(), langueId, context);
          // Only a non-null description is set, so when the lookup finds none the criterion keeps
          // whatever description it already carries. The other list readers overwrite it with
          // null.
          if(criterionDescription != null){
            criterion.setCriterionDescription(criterionDescription);
          }
        }
      }
    } catch(DaoException e) {
      LOG.error("getRecoCriterions ", e);
      throw new ServiceException();
    }
    return result;
  }

  /**
   * 
   * getCommentCriterions
   * @param objectClassId
   * @param langueId
   * @param context
   * @return List<ICriterion>
   * @throws ServiceException
   */
  @Override
  public List<ICriterion> getCommentCriterions(Long objectClassId, Long langueId, IContext context) throws ServiceException {
    // For example, class 5 and language 1 give "COMMENTCRITERIONS:interface
    // com.lorvavo.fwk.review.entity.ICriterionOBJECTCLASSID:5LANGUEID:1", distinct from the
    // "COMMENTANDRATINGCRITERIONS:" key for the same ids.
    String keyCache = new StringBuilder().append("COMMENTCRITERIONS:").append(ICriterion.class).append("OBJECTCLASSID:").append(objectClassId).append("LANGUEID:").append(langueId).toString();
    List<ICriterion> result = null;
    try{
      IElement<List<ICriterion>> element =  cacheService.getElement(keyCache);

      if(element == null){
        if(LOG.isDebugEnabled()){
          LOG.debug("getCommentCriterions : pas de cache");
        }
        // The DAO result for the class is stored once per language key.
        result = criterionDao.getCommentCriterions(objectClassId);
        cacheService.put(keyCache,result);
      } else {
        if(LOG.isDebugEnabled()){
          LOG.debug("getCommentCriterions : succes de cache");
        }
        result = (List<ICriterion>) element.getObject();
      }

      // When langueId is set, each comment criterion gets one description lookup, and a null
      // result is set as is.
      if(langueId !=null){
        Criterion criterion = null;
        for(ICriterion iCriterion : result){
          criterion = (Criterion)iCriterion;
          criterion.setCriterionDescription(this.getCriterionDescriptionByLangue(criterion.getId(), langueId, context));
        }
      }
    } catch(DaoException e) {
      LOG.error("getCommentCriterions ", e);
      throw new ServiceException();
    }
    // Returned as cached or loaded, with descriptions applied only when langueId was non-null.
    return result;
  }
}
