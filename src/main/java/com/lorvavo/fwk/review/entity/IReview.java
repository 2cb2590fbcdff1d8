/*
 * Read-only contract for a review: author and target identifiers, and a status and object class
 * given both as objects and as ids. It also exposes the review's comments, ratings and
 * recommendations. Besides the flat lists it offers derived views: a general comment, rating and
 * recommendation, an average criterion rating, recommendations grouped by criterion id,
 * rating-and-comment pairs, and the criteria split by use.
 */
package com.lorvavo.fwk.review.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IReview extends Serializable {

	public Long getId();

	public String getTitle();

	public Date getDate();

	public String getPseudonym();

	public String getEmail();

	public Long getObjectInstanceId();

	public Long getStoreId();

	public Long getLangueId();

	public Long getClientId();

	public IReviewStatus getStatus();

	public IObjectClass getObjectClass();

	public Long getStatusId();

	public Long getObjectClassId();

	public List<IComment> getComments();

	public IComment getGeneralComment();

	public List<IOptionOrNote> getRatings();

	public Float getAverageCriterionRating();

	public List<IOptionOrNote> getRecommendations();

	public IOptionOrNote getGeneralRating();

	public IOptionOrNote getGeneralRecommendation();

	public Map<Long, List<IOptionOrNote>> getRecommendationsMapByCriterionId();

	public List<IRatingAndCommentCouple> getRatingAndCommentCouple();

	public List<ICriterion> getCommentAndRatingCriterions();

	public List<ICriterion> getRecommendationCriterions();
}
