/*
 * Mutable review bean implementing IReview. It holds scalar review data, a status and an object
 * class with their ids, and the lists and maps of comments, ratings and recommendations. Most
 * fields are plain references stored and returned as given, but the date is copied on the way in
 * and out. The average criterion rating comes from the rating values, either when
 * calculatesAverageCriterionRating is called or lazily in its getter. It is then cached in a field
 * that later changes to ratings do not refresh.
 */
package com.lorvavo.fwk.review.entity.impl;

import com.lorvavo.fwk.review.entity.IComment;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.IObjectClass;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IRatingAndCommentCouple;
import com.lorvavo.fwk.review.entity.IReview;
import com.lorvavo.fwk.review.entity.IReviewStatus;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class Review implements IReview {

	protected Long id;
	protected String title;
	protected Date date;
	protected String pseudonym;
	/**
	 * Derived from status only in the full constructor; setStatus leaves it unchanged, so the two
	 * can differ afterwards.
	 */
	protected Long statusId;
	protected String email;
	protected Long objectInstanceId;
	protected Long storeId;
	protected Long langueId;
	/**
	 * Cached mean of the non-null rating values. Null means either not yet computed or no valued
	 * ratings, and in both cases the getter runs the computation again.
	 */
	protected Float averageCriterionRating;

	/**
	 * Derived from objectClass.getId() only in the full constructor; setObjectClass does not
	 * update it.
	 */
	protected Long objectClassId;
	protected Long clientId;
	protected IReviewStatus status;
	protected IObjectClass objectClass;
	protected List<IComment> comments;

	protected IComment generalComment;

	protected List<IOptionOrNote> ratings;

	protected List<IOptionOrNote> recommendations;

	protected IOptionOrNote generalRecommendation;

	protected IOptionOrNote generalRating;

	/**
	 * Map<criterionId, list of reco>
	 */
	protected Map<Long, List<IOptionOrNote>> recommendationsMapByCriterionId;

	/**
	 * Both criterion lists are filled only through their setters and are never derived from the
	 * comment or rating lists.
	 */
	protected List<ICriterion> commentAndRatingCriterions;
	protected List<ICriterion> recommendationCriterions;

	/**
	 * Set from outside; nothing in this class builds these pairs from ratings and comments.
	 */
	protected List<IRatingAndCommentCouple> ratingAndCommentCouple;

	public Review() {
		// Empty constructor
	}

	/**
	 * Sets the given fields and, when the passed objects are non-null, derives objectClassId and
	 * statusId from them. The id, lists, maps, general items and average stay null.
	 */
	public Review(String title, Date date, String pseudonym, String email, Long langueId, Long clientId, Long storeId,
			Long objectInstanceId, IObjectClass objectClass, IReviewStatus status) {
		super();
		this.title = title;
		// Cloning means that later changes to the caller's Date object do not alter this review.
		Date dateCopy = null;
		if (date != null) {
			dateCopy = (Date) date.clone();
		}
		this.date = dateCopy;
		this.pseudonym = pseudonym;
		this.email = email;
		this.langueId = langueId;
		this.clientId = clientId;
		this.storeId = storeId;
		this.objectInstanceId = objectInstanceId;
		this.objectClass = objectClass;
		this.status = status;
		if (objectClass != null) {
			this.objectClassId = objectClass.getId();
		}
		if (status != null) {
			this.statusId = status.getId();
		}
	}

	public List<IRatingAndCommentCouple> getRatingAndCommentCouple() {
		return ratingAndCommentCouple;
	}

	public void setRatingAndCommentCouple(List<IRatingAndCommentCouple> ratingAndCommentCouple) {
		this.ratingAndCommentCouple = ratingAndCommentCouple;
	}

	public Map<Long, List<IOptionOrNote>> getRecommendationsMapByCriterionId() {
		return recommendationsMapByCriterionId;
	}

	public void setRecommendationsMapByCriterionId(
			Map<Long, List<IOptionOrNote>> recommendationsMapByCriterionId) {
		this.recommendationsMapByCriterionId = recommendationsMapByCriterionId;
	}

	/**
	 * Replaces the cached average directly. A non-null value here is what
	 * getAverageCriterionRating returns whatever the ratings hold, and null makes the next get
	 * recompute it.
	 */
	public void setAverageCriterionRating(Float averageCriterionRating) {
		this.averageCriterionRating = averageCriterionRating;
	}

	public List<ICriterion> getCommentAndRatingCriterions() {
		return commentAndRatingCriterions;
	}

	public void setCommentAndRatingCriterions(List<ICriterion> commentAndRatingCriterions) {
		this.commentAndRatingCriterions = commentAndRatingCriterions;
	}

	public List<ICriterion> getRecommendationCriterions() {
		return recommendationCriterions;
	}

	public void setRecommendationCriterions(List<ICriterion> recommendationCriterions) {
		this.recommendationCriterions = recommendationCriterions;
	}

	public Long getObjectClassId() {
		return objectClassId;
	}

	public IComment getGeneralComment() {
		return generalComment;
	}

	public void setGeneralComment(IComment generalComment) {
		this.generalComment = generalComment;
	}

	public List<IOptionOrNote> getRatings() {
		return ratings;
	}

	public void setRatings(List<IOptionOrNote> ratings) {
		this.ratings = ratings;
	}

	public List<IOptionOrNote> getRecommendations() {
		return recommendations;
	}

	public void setRecommendations(List<IOptionOrNote> recommendations) {
		this.recommendations = recommendations;
	}

	public IOptionOrNote getGeneralRecommendation() {
		return generalRecommendation;
	}

	public void setGeneralRecommendation(IOptionOrNote generalRecommendation) {
		this.generalRecommendation = generalRecommendation;
	}

	public IOptionOrNote getGeneralRating() {
		return generalRating;
	}

	public void setGeneralRating(IOptionOrNote generalRating) {
		this.generalRating = generalRating;
	}

	public void setObjectClassId(Long objectClassId) {
		this.objectClassId = objectClassId;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	public Long getLangueId() {
		return langueId;
	}

	public void setLangueId(Long langueId) {
		this.langueId = langueId;
	}

	public IObjectClass getObjectClass() {
		return objectClass;
	}

	public void setObjectClass(IObjectClass objectClass) {
		this.objectClass = objectClass;
	}

	public IReviewStatus getStatus() {
		return status;
	}

	public void setStatus(IReviewStatus status) {
		this.status = status;
	}

	public List<IComment> getComments() {
		return comments;
	}

	public void setComments(List<IComment> comments) {
		this.comments = comments;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * getter : returns a copy
	 */
	public Date getDate() {
		// A caller that changes the returned Date leaves the stored one unchanged, and a null date
		// comes back as null.
		Date dateCopy = null;
		if (this.date != null) {
			dateCopy = new Date(date.getTime());
		}
		return dateCopy;
	}

	/**
	 * setter : use clone
	 *
	 * @param date
	 */
	public void setDate(Date date) {
		// Cloning keeps the caller's later changes out of this review, and passing null clears the
		// date.
		Date dateCopy = null;
		if (date != null) {
			dateCopy = (Date) date.clone();
		}
		this.date = dateCopy;
	}

	public String getPseudonym() {
		return pseudonym;
	}

	public void setPseudonym(String pseudonym) {
		this.pseudonym = pseudonym;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Long getObjectInstanceId() {
		return objectInstanceId;
	}

	public void setObjectInstanceId(Long objectInstanceId) {
		this.objectInstanceId = objectInstanceId;
	}

	/**
	 * calculates the average rating and stores it.
	 */
	public void calculatesAverageCriterionRating() {
		// The sum is kept as a double and narrowed to float only after dividing.
		double sum = 0.00;
		int count = 0;
		// A null ratings list counts like an empty one and leaves the average null.
		if (ratings != null) {
			for (IOptionOrNote rating : ratings) {
				// Values that are null are left out of both the sum and the count, so they do not
				// pull the average down.
				if (rating.getValue() != null) {
					sum += rating.getValue();
					count++;
				}
			}
		}
		// Values 4, null, 5 give sum 9 and count 2, so the average is 4.5. With no valued ratings
		// there is no average: null.
		this.averageCriterionRating = count == 0 ? null : ((float) (sum / (double) count));
	}

	public Float getAverageCriterionRating() {
		// Any cached non-null value is returned unchanged. Changing ratings later
		// has no effect until calculatesAverageCriterionRating runs or the field is reset to null.
		if (averageCriterionRating != null) {
			return averageCriterionRating;
		} else {
			// Same computation as calculatesAverageCriterionRating. Once it yields non-null, the
			// cached value answers every later call until the field is set back to null.
			double sum = 0.00;
			int count = 0;
			if (ratings != null) {
				for (IOptionOrNote rating : ratings) {
					if (rating.getValue() != null) {
						sum += rating.getValue();
						count++;
					}
				}
			}
			// When no rating has a value the field stays null, so each later call repeats the
			// scan.
			this.averageCriterionRating = count == 0 ? null : ((float) (sum / (double) count));
			return averageCriterionRating;
		}
	}
}
