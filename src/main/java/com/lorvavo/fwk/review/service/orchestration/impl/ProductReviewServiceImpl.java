/*
 * Coordinates product review operations by combining several business services and a cache. Most
 * read methods first turn the class and subclass ids into an object class, get an IContext for the
 * store from adminService, and pass the object class id and language to the criterion, option and
 * comment services. Full reviews are read through cacheService under per-review keys, and page
 * lists under a list key. loadReview builds a full review: it attaches criteria to each comment
 * and option, sorts them into general, rating and recommendation slots, and pairs ratings with
 * comments by criterion. Every service field is set through a setter and must be set before use,
 * and most methods log and return null when an argument is missing.
 */
package com.lorvavo.fwk.review.service.orchestration.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.review.entity.IComment;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.ICriterionDescription;
import com.lorvavo.fwk.review.entity.IObjectClass;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IRatingAndCommentCouple;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.IReviewStatus;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;
import com.lorvavo.fwk.review.entity.impl.Comment;
import com.lorvavo.fwk.review.entity.impl.Criterion;
import com.lorvavo.fwk.review.entity.impl.OptionOrNote;
import com.lorvavo.fwk.review.entity.impl.RatingAndCommentCouple;
import com.lorvavo.fwk.review.entity.impl.Review;
import com.lorvavo.fwk.review.enumeration.StatusEnum;
import com.lorvavo.fwk.review.service.business.ICommentService;
import com.lorvavo.fwk.review.service.business.ICriterionService;
import com.lorvavo.fwk.review.service.business.IObjectClassService;
import com.lorvavo.fwk.review.service.business.IOptionOrNoteService;
import com.lorvavo.fwk.review.service.business.IReviewService;
import com.lorvavo.fwk.review.service.business.IStatusService;
import com.lorvavo.fwk.review.service.business.ISummaryPerObjectService;
import com.lorvavo.fwk.review.service.orchestration.IProductReviewService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductReviewServiceImpl implements IProductReviewService {

  /**
   * Used for error messages on missing arguments and for debug traces of cache hits and misses.
   * The debug traces are guarded by isDebugEnabled, so their strings are only built when debug
   * logging is on.
   */
  private static final Log LOG = LogFactory.getLog(ProductReviewServiceImpl.class);

  /**
   * None of these collaborators is set by the constructor, so each one a method calls must be
   * assigned through its setter before that call, or the call dereferences null.
   */
  protected IReviewService reviewService;
  protected IOptionOrNoteService optionOrNoteService;
  protected ICommentService commentService;
  protected ICriterionService criterionService;
  protected IStatusService statusService;
  protected ISummaryPerObjectService summaryPerObjectService;
  protected IObjectClassService objectClassService;
  /**
   * Turns a storeId into the IContext that is passed to almost every business service call below.
   */
  protected IAdminService adminService;
  /**
   * Holds two kinds of entries: single full reviews under the per-review key, and whole page lists
   * under the list key built in findActiveReviewsByDate.
   */
  protected ICacheService cacheService;


  /**
   * Constructeur par défaut
   */
  public ProductReviewServiceImpl() {
    super();
  }

  public void setSummaryPerObjectService(ISummaryPerObjectService summaryPerObjectService) {
    this.summaryPerObjectService = summaryPerObjectService;
  }

  public void setAdminService(IAdminService adminService) {
    this.adminService = adminService;
  }

  public void setCacheService(ICacheService cacheService) {
    this.cacheService = cacheService;
  }

  public void setStatusService(IStatusService statusService) {
    this.statusService = statusService;
  }

  public void setObjectClassService(IObjectClassService objectClassService) {
    this.objectClassService = objectClassService;
  }


  /**
   * {@inheritDoc}
   * 
   * @throws ServiceException
   */
  @Override
  public ICriterion getCriterion(Long criterionId, Long storeId, Long langueId)
      throws ServiceException {
    // Only criterionId is checked, and storeId and langueId are passed on as given. When
    // criterionId is null the method logs and falls through to return null.
    if (criterionId != null) {
      return criterionService.getCriterion(criterionId, langueId, adminService.getContext(storeId));
    } else {
      LOG.error("getCriterion : null argument");
    }


    return null;
  }


  public void setCriterionService(ICriterionService criterionService) {
    this.criterionService = criterionService;
  }


  @Override
  public IReview createObjectReview(String title, Date date, String pseudonym, String email,
      Long objectInstanceId, Long storeId, Long langueId, Long clientId, Long classId,
      Long subClassId) throws ServiceException {
    IReviewStatus status = null;
    // The context is fetched before any check. The status used is the DEFAULT status as seen in
    // that store's context.
    IContext context = adminService.getContext(storeId);

    status = statusService.getStatus(StatusEnum.DEFAULT.getStatusId(), context);

    IObjectClass objectClass = objectClassService.getObjectClass(classId, subClassId);

    // Both the class lookup and the status lookup must return something, or nothing is created and
    // null is returned. classId and subClassId are not checked for null and go straight to the
    // lookup.
    if (objectClass != null && status != null) {
      return reviewService.createObjectReview(title, date, pseudonym, email, objectInstanceId,
          storeId, langueId, clientId, objectClass, status);
    } else {
      LOG.error("createObjectReview : null argument");
      return null;
    }
  }

  @Override
  public List<ICriterion> getCriterions(Long classId, Long subClassId, Long storeId, Long langueId)
      throws ServiceException {
    IContext context = null;
    IObjectClass objectClass = null;

    // Both ids are required, and null is returned before any lookup is made.
    if (classId != null && subClassId != null) {
      context = adminService.getContext(storeId);
    } else {
      LOG.error("getCriterions : null argument");
      return null;
    }

    // Criteria are keyed by the resolved object class's own id, not by classId.
    objectClass = objectClassService.getObjectClass(classId, subClassId);

    if (objectClass != null) {
      return criterionService.getCriterions(objectClass.getId(), langueId, context);
    } else {
      LOG.error("getCriterions : objectClass doesnt exist");
      return null;
    }

  }

  @Override
  public IReview insertReview(IReview review, boolean reloadAfterInsert) throws ServiceException {
    if (review != null) {
      // The review is inserted first so that its returned id can own every child row. The children
      // follow in a fixed order: comments, ratings, recommendations, then the general comment,
      // general rating and general recommendation. Each null collection or field is skipped.
      Long reviewId = reviewService.insertReview(review);

      if (review.getComments() != null) {
        for (IComment c : review.getComments()) {
          commentService.insertComment(c, reviewId);
        }
      }

      // Ratings and recommendations are stored through the same insertReviewOptionOrNote call.
      // They differ only in which list of the review holds them.
      if (review.getRatings() != null) {
        for (IOptionOrNote o : review.getRatings()) {
          optionOrNoteService.insertReviewOptionOrNote(o, reviewId);
        }
      }


      if (review.getRecommendations() != null) {
        for (IOptionOrNote o : review.getRecommendations()) {
          optionOrNoteService.insertReviewOptionOrNote(o, reviewId);
        }
      }

      if (review.getGeneralComment() != null) {
        commentService.insertComment(review.getGeneralComment(), reviewId);
      }

      if (review.getGeneralRating() != null) {
        optionOrNoteService.insertReviewOptionOrNote(review.getGeneralRating(), reviewId);
      }


      if (review.getGeneralRecommendation() != null) {
        optionOrNoteService.insertReviewOptionOrNote(review.getGeneralRecommendation(), reviewId);
      }


      // The reload needs an object class on the review, and without one the input object is
      // returned as it is. getFullReview looks in the cache first, so if an entry already exists
      // for that id, the cached copy is returned instead of a fresh read.
      if (reloadAfterInsert) {
        IObjectClass objectClass = review.getObjectClass();
        if (objectClass != null) {
          // The id for the reload is read from the review object itself.
          review = getFullReview(review.getId(), objectClass, review.getStoreId());
        }
      }

      return review;

    } else {
      LOG.error("insertReview : null argument");
      return null;
    }

  }

  @Override
  public IOptionOrNote getOptionOrNote(Long optionOrNoteId, Long storeId, Long langueId)
      throws ServiceException {
    if (optionOrNoteId != null) {
      OptionOrNote optionOrNote = null;
      IContext context = adminService.getContext(storeId);
      // The result is cast to the concrete OptionOrNote because setCriterion is called on it, so
      // the service must return that class.
      optionOrNote = (OptionOrNote) optionOrNoteService.getOptionOrNote(optionOrNoteId, langueId,
          context);
      if (optionOrNote != null) {
        // The criterion is read in the same language and context, so the returned option carries
        // its criterion.
        optionOrNote.setCriterion(
            criterionService.getCriterion(optionOrNote.getCriterionId(), langueId, context));
      }
      return optionOrNote;
    } else {
      LOG.error("getOptionOrNote : null argument");
      return null;
    }
  }

  @Override
  public ICriterion getGeneralCommentCriterion(Long classId, Long subClassId, Long storeId,
      Long langueId) throws ServiceException {
    IContext context = null;
    IObjectClass objectClass = null;

    if (classId != null && subClassId != null) {
      context = adminService.getContext(storeId);
    } else {
      LOG.error("getGeneralCommentCriterion : null argument");
      return null;
    }

    objectClass = objectClassService.getObjectClass(classId, subClassId);

    if (objectClass != null) {
      return criterionService.getGeneralCommentCriterion(objectClass.getId(), langueId, context);
    } else {
      LOG.error("getGeneralCommentCriterion : objectClass doesnt exist");
      return null;
    }
  }

  @Override
  public ICriterion getGeneralRatingCriterion(Long classId, Long subClassId, Long storeId,
      Long langueId) throws ServiceException {
    ICriterion criterion = null;
    // The context is fetched before the argument check, so getContext runs even on calls that then
    // return null.
    IContext context = adminService.getContext(storeId);
    Criterion criterionEntity = null;

    // The then-branch is empty, so only the else branch acts: it returns null when either id is
    // missing.
    if (classId != null && subClassId != null) {
    } else {
      LOG.error("getGeneralRatingCriterion : null argument");
      return null;
    }

    IObjectClass objectClass = objectClassService.getObjectClass(classId, subClassId);
    if (objectClass != null) {
      // When the service finds no criterion, criterionEntity stays null and null is returned.
      // Otherwise the criterion's options are attached with no status filter.
      criterion = criterionService.getGeneralRatingCriterion(objectClass.getId(), langueId, context);
      criterionEntity = (Criterion) criterion;
      if (criterion != null) {
        criterionEntity.setOptionOrNotes(optionOrNoteService
            .getOptionOrNoteByCriterion(criterion.getId(), langueId, null, context));
      }
    } else {
      LOG.error("getGeneralRatingCriterion : objectClass doesnt exist");
      return null;
    }

    return criterionEntity;
  }

  @Override
  public List<ICriterion> getRatingCriterions(Long classId, Long subClassId, Long storeId,
      Long langueId) throws ServiceException {
    List<ICriterion> criterions = null;
    Criterion criterionEntity = null;
    IContext context = adminService.getContext(storeId);

    if (classId != null && subClassId != null) {

    } else {
      LOG.error("getRatingCriterions : null argument");
      return null;
    }

    IObjectClass objectClass = objectClassService.getObjectClass(classId, subClassId);
    if (objectClass != null) {
      // Each criterion is cast to Criterion and given all of its options, which costs one option
      // query per criterion.
      criterions = criterionService.getRatingCriterions(objectClass.getId(), langueId, context);

      for (ICriterion criterion : criterions) {
        criterionEntity = (Criterion) criterion;
        criterionEntity.setOptionOrNotes(optionOrNoteService
            .getOptionOrNoteByCriterion(criterion.getId(), langueId, null, context));
      }
    } else {
      LOG.error("getRatingCriterions : objectClass doesnt exist");
      return null;
    }

    return criterions;
  }


  @Override
  public List<ICriterion> getRecoCriterions(Long classId, Long subClassId, Long storeId,
      Long langueId) throws ServiceException {
    List<ICriterion> criterions = null;
    Criterion criterionEntity = null;
    IContext context = adminService.getContext(storeId);

    if (classId != null && subClassId != null) {

    } else {
      LOG.error("getRecoCriterions : null argument");
      return null;
    }

    IObjectClass objectClass = objectClassService.getObjectClass(classId, subClassId);
    if (objectClass != null) {
      // Unlike the rating and comment-and-rating variants, options here are filtered by the ACTIF
      // status id, so only active recommendation options are attached.
      criterions = criterionService.getRecoCriterions(objectClass.getId(), langueId, context);

      for (ICriterion criterion : criterions) {
        criterionEntity = (Criterion) criterion;
        criterionEntity.setOptionOrNotes(optionOrNoteService.getOptionOrNoteByCriterion(
            criterion.getId(), langueId, StatusEnum.ACTIF.getStatusId(), context));
      }
    } else {
      LOG.error("getRecoCriterion : objectClass doesnt exist");
      return null;
    }

    return criterions;
  }

  @Override
  public List<ICriterion> getCommentCriterions(Long classId, Long subClassId, Long storeId,
      Long langueId) throws ServiceException {
    IContext context = adminService.getContext(storeId);

    if (classId != null && subClassId != null) {

    } else {
      LOG.error("getCommentCriterions : null argument");
      return null;
    }

    IObjectClass objectClass = objectClassService.getObjectClass(classId, subClassId);
    if (objectClass != null) {
      // Comment criteria are returned without any options attached.
      return criterionService.getCommentCriterions(objectClass.getId(), langueId, context);
    } else {
      LOG.error("getCommentCriterions : objectClass doesnt exist");
      return null;
    }

  }


  public void setReviewService(IReviewService reviewService) {
    this.reviewService = reviewService;
  }

  public void setOptionOrNoteService(IOptionOrNoteService optionOrNoteService) {
    this.optionOrNoteService = optionOrNoteService;
  }

  public void setCommentService(ICommentService commentService) {
    this.commentService = commentService;
  }


  @Override
  public void addOptionOrNote(Long optionOrNoteId, IReview review) throws ServiceException {
    if (optionOrNoteId != null && review != null) {
      // The context comes from the review's own store, and the option is read with a null
      // language.
      IContext context = adminService.getContext(review.getStoreId());
      OptionOrNote optionOrNote =
          (OptionOrNote) optionOrNoteService.getOptionOrNote(optionOrNoteId, null, context);
      if (optionOrNote != null) {
        // The criterion is only looked up when the option does not already carry one. Then
        // optionOrNoteService attaches the option to the review.
        if (optionOrNote.getCriterion() == null) {
          optionOrNote.setCriterion(
              criterionService.getCriterion(optionOrNote.getCriterionId(), null, context));
        }
        optionOrNoteService.addOptionOrNote(optionOrNote, review);
      } else {
        LOG.error("addOptionOrNote : optionOrNote in parameter doesnt exist");
      }
    } else {
      LOG.error("addOptionOrNote : null argument");
    }
  }

  @Override
  public IComment createComment(String text, Long criterionId, IReview review)
      throws ServiceException {
    IComment comment = null;
    // If any argument is null, null is returned without logging. The criterion is read with a null
    // language in the review's store context.
    if (text != null && criterionId != null && review != null) {
      ICriterion criterion = criterionService.getCriterion(criterionId, null,
          adminService.getContext(review.getStoreId()));

      comment = commentService.createComment(text, criterion, review);
    }
    return comment;
  }

  @Override
  public List<ICriterion> getCommentAndRatingCriterions(Long classId, Long subClassId, Long storeId,
      Long langueId) throws ServiceException {
    List<ICriterion> criterions = null;
    IContext context = adminService.getContext(storeId);
    Criterion criterionEntity = null;

    if (classId != null && subClassId != null) {

    } else {
      LOG.error("getCommentAndRatingCriterions : null argument");
      return null;
    }

    IObjectClass objectClass = objectClassService.getObjectClass(classId, subClassId);
    if (objectClass != null) {
      // Works like getRatingCriterions, for criteria that take both a comment and a rating, and
      // attaches every option with no status filter.
      criterions =
          criterionService.getCommentAndRatingCriterions(objectClass.getId(), langueId, context);

      for (ICriterion criterion : criterions) {
        criterionEntity = (Criterion) criterion;
        criterionEntity.setOptionOrNotes(optionOrNoteService
            .getOptionOrNoteByCriterion(criterion.getId(), langueId, null, context));
      }
    } else {
      LOG.error("getCommentAndRatingCriterions : objectClass doesnt exist");
      return null;
    }

    return criterions;
  }

  @Override
  public List<IReview> findActiveReviewsByDate(Long objectInstanceId, Long classId, Long subClassId,
      Integer page, Long storeId, Long langueId) throws ServiceException {
    List<IReview> reviewsList = null;
    List<Long> reviewsId = null;

    IElement<List<IReview>> element = null;

    /** Recherche dans le cache */
    String key =
        new StringBuilder("LIST:").append(IReview.class).append("OBJECTINSTANCEID:").append(objectInstanceId)
            .append("CLASSID").append(classId).append("subClassId").append(subClassId)
            .append("PAGE:").append(page).append("LANGUEID").append(langueId).toString();
    // On a hit, the whole cached page list is returned as it is, without looking at the per-review
    // entries.
    element = cacheService.getElement(key);


    if (element == null) { /** cache = null */
      if (LOG.isDebugEnabled()) {
        LOG.debug("findReviewsByDate : reviews : pas de cache");
      }

      IObjectClass objectClass = objectClassService.getObjectClass(classId, subClassId);
      if (objectClass != null) {
        Map<Long, IReview> reviewsMap = new HashMap<Long, IReview>();
        List<Long> notInCache = new ArrayList<Long>();


        // page is 1-based and is turned into a 0-based index, so page 1 gives 0. page is unboxed
        // here, so it must not be null.
        reviewsId = reviewService.findActiveReviewsIdByDate(objectInstanceId, objectClass.getId(),
            page - 1, langueId);

        for (Long reviewId : reviewsId) {

          // The per-review key, class name followed by "ID:" and the id (e.g. "interface
          // com.lorvavo.fwk.review.entity.IReviewID:57"), is built the same way in getFullReviews,
          // getFullReview and findActiveRandomReviews. All four must stay identical, or reviews
          // cached by one are missed by the others.
          IElement<IReview> reviewElement =
              cacheService.getElement(new StringBuilder().append(IReview.class).append("ID:").append(reviewId).toString());
          if (reviewElement == null) {

            if (LOG.isDebugEnabled()) {
              LOG.debug("findReviewsByDate : review " + reviewId + "  : cache fail");
            }

            notInCache.add(reviewId);
          } else {

            if (LOG.isDebugEnabled()) {
              LOG.debug("findReviewsByDate : review " + reviewId + "  : cache success");
            }

            IReview review = reviewElement.getObject();
            reviewsMap.put(review.getId(), review);
          }
        }


        // All misses are loaded in one batch, and getFullReviews also caches each of them under
        // its own key.
        if (!notInCache.isEmpty()) {
          List<IReview> reviews2 = getFullReviews(notInCache, objectClass, storeId);

          for (IReview r : reviews2) {
            reviewsMap.put(r.getId(), r);
          }
        }

        // The list is rebuilt in the order of reviewsId, so the date order holds whichever source
        // gave each review. For example, ids [57, 12, 30] with only 12 cached still come back as
        // 57, 12, 30. An id found in neither source gives a null entry.
        reviewsList = new ArrayList<IReview>();
        for (Long reviewId : reviewsId) {
          reviewsList.add(reviewsMap.get(reviewId));
        }
        // The list is only cached when the object class was resolved. For an unknown class, null
        // is returned and nothing is stored.
        cacheService.put(key, reviewsList);
      }
    } else {
      reviewsList = element.getObject();
      if (LOG.isDebugEnabled()) {
        LOG.debug("findReviewsByDate : reviews : cache success");
      }
    }

    return reviewsList;
  }

  @Override
  public List<IReview> findActiveRandomReviews(Long objectInstanceId, Long classId, Long subClassId,
      Long storeId, Long langueId)

      throws ServiceException {
    List<IReview> reviews = null;

    // No ids are checked here. An unknown class returns null without logging.
    IObjectClass objectClass = objectClassService.getObjectClass(classId, subClassId);

    if (objectClass != null) {

      // This result list is never cached as a whole, so each call draws fresh random ids, while
      // the single reviews still come from the per-review cache when present.
      List<Long> reviewsId = reviewService.findActiveRandomReviewsId(objectInstanceId,
          objectClass.getId(), langueId);

      reviews = new ArrayList<IReview>();

      List<Long> notInCache = new ArrayList<Long>();

      String keyCache2;

      IElement<IReview> elem;

      List<IReview> reviews2;

      for (Long reviewId : reviewsId) {

        keyCache2 = new StringBuilder().append(IReview.class).append("ID:").append(reviewId).toString();

        elem = cacheService.getElement(keyCache2);

        if (elem == null) {

          if (LOG.isDebugEnabled()) {
            LOG.debug("findRandomReviews : review " + reviewId + "  : cache fail");
          }

          notInCache.add(reviewId);

        } else {

          if (LOG.isDebugEnabled()) {
            LOG.debug("findRandomReviews : review " + reviewId + "  : cache sucess");
          }

          reviews.add(elem.getObject());
        }
      }

      // Loaded reviews are appended after the cached ones, so the output does not keep the order
      // of reviewsId. For example, ids [4, 8, 9] with only 8 cached come back as 8 first, then 4
      // and 9 in the order getReviews returns them.
      if (!notInCache.isEmpty()) {
        reviews2 = getFullReviews(notInCache, objectClass, storeId);

        for (IReview r : reviews2) {
          reviews.add(r);
        }
      }



      return reviews;
    } else {
      return null;
    }
  }

  @Override
  public ISummaryPerObject getSummary(Long classId, Long subClassId, Long objectInstanceId,
      Long criterionId, Long storeId) throws ServiceException {
    // The object class and the context are looked up before the argument check, and classId and
    // subClassId are not checked for null.
    IObjectClass objectClass = objectClassService.getObjectClass(classId, subClassId);
    IContext context = adminService.getContext(storeId);

    // Only objectInstanceId and criterionId are required, and the then-branch is empty.
    if (objectInstanceId != null && criterionId != null) {

    } else {
      LOG.error("getSummary : null argument");
      return null;
    }

    if (objectClass != null) {
      return summaryPerObjectService.getSummary(objectClass.getId(), objectInstanceId, criterionId,
          context);
    } else {
      LOG.error("getSummary : objectClass doesnt exist");
      return null;
    }

  }


  /**
   * Récupère une liste de reviews depuis le service, les complète avec leurs commentaires, ratings
   * et recommandations, et les place dans le cache.
   * 
   * @param reviewsId identifiants des reviews
   * @param objectClass classe d'objet
   * @param storeId identifiant du magasin
   * @return les reviews
   * @throws ServiceException en cas d'erreur
   */
  protected List<IReview> getFullReviews(List<Long> reviewsId, IObjectClass objectClass, Long storeId)
      throws ServiceException {

    // storeId is not used here. loadReview takes the context from each review's own store id.
    String keyCache = null;
    Review review = null;

    List<IReview> reviews = reviewService.getReviews(reviewsId);

    if (reviews != null) {
      for (IReview iReview : reviews) {
        // loadReview changes and returns the same instance, so the returned list holds the
        // completed reviews, and those same objects are what go into the cache.
        review = (Review) iReview;
        keyCache = new StringBuilder().append(IReview.class).append("ID:").append(review.getId()).toString();

        review = (Review) loadReview(review, objectClass);

        cacheService.put(keyCache, review);

        if (LOG.isDebugEnabled()) {
          LOG.debug("getFullReviews : add review " + review.getId() + " in cache ");
        }
      }
    }

    return reviews;
  }

  /**
   * Récupère une review complète à partir cache/service. Si elle n'est pas en cache, elle est
   * chargée depuis le service, complétée avec ses commentaires, ratings et recommandations, puis
   * placée dans le cache.
   * 
   * @param reviewId identifiant de la review
   * @param objectClass classe d'objet
   * @param storeId identifiant du magasin
   * @return la review
   * @throws ServiceException en cas d'erreur
   */
  protected IReview getFullReview(Long reviewId, IObjectClass objectClass, Long storeId)
      throws ServiceException {

    // Uses the same per-review key format as findActiveReviewsByDate, findActiveRandomReviews and
    // getFullReviews.
    String keyCache = new StringBuilder().append(IReview.class).append("ID:").append(reviewId).toString();

    IElement<IReview> element = cacheService.getElement(keyCache);

    IReview iReview = null;

    if (element == null) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("getFullReview : review : pas de cache");
      }

      // On a miss, the review is read, completed by loadReview, and only then cached, so the cache
      // only ever holds completed reviews.
      iReview = reviewService.getReview(reviewId);

      iReview = loadReview(iReview, objectClass);

      Review review = (Review) iReview;

      cacheService.put(keyCache, review);
    } else {

      if (LOG.isDebugEnabled()) {
        LOG.debug("getFullReview : review : succes de cache");
      }

      iReview = element.getObject();
    }

    return iReview;
  }



  /**
   * Complète une review avec ses commentaires, ratings et recommandations, ainsi que leurs
   * critères.
   * 
   * @param iReview review
   * @param objectClass classe d'objet
   * @return la review
   * @throws ServiceException en cas d'erreur
   */
  protected IReview loadReview(IReview iReview, IObjectClass objectClass)
      throws ServiceException {

    // The context comes from the review's own store id, and every lookup below uses the review's
    // language.
    IContext context = adminService.getContext(iReview.getStoreId());

    Review review = (Review) iReview;

    Criterion criterion = null;

    // Collects only the comments on non-general criteria. A general comment is kept apart as the
    // review's general comment.
    List<IComment> normalComments = new ArrayList<IComment>();

    List<IComment> comments = commentService.getCommentsByReview(review, context);

    List<IOptionOrNote> ratings = new ArrayList<IOptionOrNote>();
    List<IOptionOrNote> recommendations = new ArrayList<IOptionOrNote>();
    List<IOptionOrNote> optionsOrNotes =
        optionOrNoteService.getOptionOrNoteByReview(review, context);
    List<ICriterion> commentAndRatingCriterions = new ArrayList<ICriterion>();
    List<ICriterion> recommendationCriterions = new ArrayList<ICriterion>();

    // Maps a criterion id to its rating-and-comment couple, so a rating found later can join the
    // comment on the same criterion.
    Map<Long, IRatingAndCommentCouple> ratingAndCommentMap =
        new HashMap<Long, IRatingAndCommentCouple>();
    List<IRatingAndCommentCouple> ratingAndCommentCouple =
        new ArrayList<IRatingAndCommentCouple>();
    RatingAndCommentCouple rCCouple = null;

    // For each comment, the criterion and its localised description are fetched, which is two
    // criterion service calls per comment.
    for (IComment comment : comments) {

      criterion = (Criterion) criterionService.getCriterion(comment.getCriterionId(),
          review.getLangueId(), context);
      Comment commentEntity = (Comment) comment;

      ICriterionDescription criterionDescription = criterionService
          .getCriterionDescriptionByLangue(comment.getCriterionId(), review.getLangueId(),
              adminService.getContext(iReview.getStoreId()));
      criterion.setCriterionDescription(criterionDescription);

      commentEntity.setCriterion(criterion);

      // A comment on a general criterion becomes the general comment, and if there are several,
      // the last one wins. Every other comment starts a couple that goes into both the list and
      // the map.
      if (criterion.isGeneral()) {
        review.setGeneralComment(comment);
      } else {
        rCCouple = new RatingAndCommentCouple();
        rCCouple.setComment(comment);
        rCCouple.setCriterion(criterion);

        ratingAndCommentCouple.add(rCCouple);
        ratingAndCommentMap.put(criterion.getId(), rCCouple);
        normalComments.add(comment);
        commentAndRatingCriterions.add(criterion);
      }
    }

    review.setComments(normalComments);

    // Each option is tested against the rating flag and the reco flag on its own, so a single
    // option can end up in both ratings and recommendations.
    for (IOptionOrNote optionOrNote : optionsOrNotes) {
      ICriterionDescription criterionDescription = null;
      criterion = null;
      OptionOrNote optionOrNoteEntity = (OptionOrNote) optionOrNote;

      // criterion was just reset to null, so this lookup runs for every option.
      if (criterion == null) {
        criterion = (Criterion) criterionService.getCriterion(optionOrNote.getCriterionId(),
            review.getLangueId(), context);
      }

      criterionDescription = criterionService.getCriterionDescriptionByLangue(
          optionOrNote.getCriterionId(), review.getLangueId(), context);
      criterion.setCriterionDescription(criterionDescription);
      optionOrNoteEntity.setCriterion(criterion);

      // optionOrNote.getCriterion() here is the criterion attached just above.
      if (optionOrNote.getCriterion().hasRating()) {
        if (criterion.isGeneral()) {
          review.setGeneralRating(optionOrNote);
        } else {
          ratings.add(optionOrNote);

          // Example: a comment and a rating on criterion 7 share one couple and one entry in
          // commentAndRatingCriterions. A rating on criterion 9 with no comment gets a new couple
          // and adds 9 to the list here.
          if (!ratingAndCommentMap.containsKey(criterion.getId())) {
            commentAndRatingCriterions.add(criterion);
          }

          rCCouple = (RatingAndCommentCouple) ratingAndCommentMap.get(criterion.getId());

          // A couple created here goes into the list but not into the map, so a further rating on
          // the same comment-less criterion creates another couple.
          if (rCCouple == null) {
            rCCouple = new RatingAndCommentCouple();
            rCCouple.setCriterion(criterion);
            ratingAndCommentCouple.add(rCCouple);
          }

          rCCouple.setRating(optionOrNote);
        }
      }

      // A general recommendation criterion sets the general recommendation, and the last one wins.
      // Otherwise the criterion and the option are appended side by side, so a criterion is
      // repeated once for each of its options.
      if (criterion.isRecoUsage()) {
        if (optionOrNote.getCriterion().isGeneral()) {

          review.setGeneralRecommendation(optionOrNote);

        } else {
          recommendationCriterions.add(criterion);
          recommendations.add(optionOrNote);
        }
      }
    }

    // The lists are assigned only after both loops finish. The average calculation is called last,
    // after every list and the object class are set on the review.
    review.setRatingAndCommentCouple(ratingAndCommentCouple);
    review.setRatings(ratings);
    review.setRecommendations(recommendations);
    review.setRecommendationCriterions(recommendationCriterions);
    review.setObjectClass(objectClass);
    review.setCommentAndRatingCriterions(commentAndRatingCriterions);

    /** Calcule les moyennes des critères */
    review.calculatesAverageCriterionRating();

    return review;
  }


  @Override
  public Long createUserOptionOrNote(Long criterionId, String optionOrNoteDescription, Long storeId,
      Long langueId) throws ServiceException {

    // storeId is neither checked nor used. Unlike the other methods, a missing argument throws a
    // ServiceException with no message instead of returning null.
    if (criterionId != null && optionOrNoteDescription != null && langueId != null) {
      return optionOrNoteService.createUsersOptionOrNote(criterionId, optionOrNoteDescription,
          langueId);
    } else {
      LOG.error("createOptionOrNote : null argument ");
      throw new ServiceException();
    }

  }

  /**
   * Accède au nombre de reviews par page défini
   * 
   * @return le nombre de reviews par page
   */
  @Override
  public Integer getNumberOfReviewsPerPage(Long storeId) throws ServiceException {
    // storeId is ignored, so every store gets the same page size.
    return reviewService.getNumberOfReviewsPerPage();
  }


}
