/*
 * Looks up review criteria, mostly scoped by an object class id, together with their per-language
 * descriptions. Separate queries return the single general comment or general rating criterion of
 * a class, or only its rating, comment, combined comment-and-rating or recommendation criteria.
 */
package com.lorvavo.fwk.review.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.ICriterionDescription;

import java.util.List;

public interface ICriterionDao {

    public List<ICriterion> getCriterions(Long objectClassId) throws DaoException;

    /**
     * Fetches one criterion by its own id; the implementation returns null when no criterion
     * matches.
     */
    public ICriterion getCriterion(Long criterionId) throws DaoException;

    public ICriterionDescription getCriterionDescriptionByLangue(Long criterionId, Long langueId) throws DaoException;

    public ICriterion getGeneralCommentCriterion(Long objectClassId) throws DaoException;

    public ICriterion getGeneralRatingCriterion(Long objectClassId) throws DaoException;

    public List<ICriterion> getRatingCriterions(Long objectClassId) throws DaoException;

    public List<ICriterion> getCommentAndRatingCriterions(Long objectClassId) throws DaoException;

    public List<ICriterion> getRecoCriterions(Long objectClassId) throws DaoException;

    public List<ICriterion> getCommentCriterions(Long objectClassId) throws DaoException;
}
