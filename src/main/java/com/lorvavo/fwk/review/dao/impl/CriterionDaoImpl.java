/*
 * Reads criteria and their descriptions through Spring's iBATIS template. Each method hands its
 * argument, or a map of named arguments, to one mapped statement. Single-result lookups cast the
 * object the mapping builds, and list lookups return the rows as the statement maps them. Every
 * DataAccessException from the template is logged and wrapped in the checked DaoException with the
 * original as cause, so callers handle one exception type. No state is kept between calls beyond
 * the SqlMapClient the support class is configured with.
 */
package com.lorvavo.fwk.review.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.dao.ICriterionDao;
import com.lorvavo.fwk.review.entity.ICriterion;
import com.lorvavo.fwk.review.entity.ICriterionDescription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class CriterionDaoImpl extends SqlMapClientDaoSupport implements ICriterionDao {

    private static final Log LOG = LogFactory.getLog(CriterionDaoImpl.class);

    @Override
    public ICriterion getCriterion(Long criterionId) throws DaoException {
        try {
            // queryForObject gives null when no criterion has this id, and iBATIS raises an error
            // if the statement returns more than one row, which reaches this catch as a
            // DataAccessException.
            return (ICriterion) getSqlMapClientTemplate().queryForObject("selectCriterionById", criterionId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getCriterion ", e);
            throw new DaoException("DaoException getCriterion", e);
        }
    }

    @Override
    public List<ICriterion> getCriterions(Long objectClassId) throws DaoException {
        try {
            // Returns every criterion the statement maps for the class, or an empty list when the
            // class has none.
            return getSqlMapClientTemplate().queryForList("selectCriterionByObjectClassId", objectClassId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getCriterions ", e);
            throw new DaoException("DaoException getCriterions", e);
        }
    }

    @Override
    public ICriterionDescription getCriterionDescriptionByLangue(Long criterionId, Long langueId) throws DaoException {
        // Both ids travel in one map because a mapped statement takes a single parameter object;
        // criterionId and langueId are the key names the statement refers to.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("criterionId", criterionId);
        params.put("langueId", langueId);
        try {
            // Yields null when the criterion has no description row for that language.
            return (ICriterionDescription) getSqlMapClientTemplate().queryForObject(
                    "selectCriterionDescriptioByLangueId", params);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getCriterionDescriptionByLangue ", e);
            throw new DaoException("DaoException getCriterionDescriptionByLangue", e);
        }

    }

    @Override
    public ICriterion getGeneralCommentCriterion(Long objectClassId) throws DaoException {
        try {
            // Relies on the class having at most one general comment criterion, since
            // queryForObject rejects a result of several rows; null means the class has none.
            return (ICriterion) getSqlMapClientTemplate().queryForObject(
                    "selectGeneralCommentCriterionByObjectClassId", objectClassId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getGeneralCommentCriterion", e);
            throw new DaoException("DaoException getGeneralCommentCriterion", e);
        }

    }

    @Override
    public ICriterion getGeneralRatingCriterion(Long objectClassId) throws DaoException {
        try {
            // Same single-row rule as the general comment lookup: null when the class has no
            // general rating criterion, an error when it has several.
            return (ICriterion) getSqlMapClientTemplate().queryForObject(
                    "selectGeneralRatingCriterionByObjectClassId", objectClassId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getGeneralRatingCriterion ", e);
            throw new DaoException("DaoException getGeneralRatingCriterion", e);
        }
    }

    @Override
    public List<ICriterion> getRatingCriterions(Long objectClassId) throws DaoException {
        try {
            // Like the other list lookups below, only the mapped statement decides which criteria
            // of the class qualify; this method adds nothing but the exception wrapping.
            return getSqlMapClientTemplate().queryForList("selectRatingCriterionByObjectClassId", objectClassId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getRatingCriterions ", e);
            throw new DaoException("DaoException getRatingCriterions", e);
        }
    }

    @Override
    public List<ICriterion> getCommentAndRatingCriterions(Long objectClassId) throws DaoException {
        try {
            // An empty list, not null, is returned when no criterion of the class matches.
            return getSqlMapClientTemplate().queryForList("selectCommantAntRatingCriterionByObjectClassId",
                    objectClassId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getCommentAndRatingCriterions", e);
            throw new DaoException("DaoException getCommentAndRatingCriterions", e);

        }
    }

    @Override
    public List<ICriterion> getRecoCriterions(Long objectClassId) throws DaoException {
        try {
            // Returns the recommendation subset of the class's criteria as filtered by the mapped
            // statement.
            return getSqlMapClientTemplate().queryForList("selectRecoCriterionByObjectClassId", objectClassId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getRecoCriterions ", e);
            throw new DaoException("DaoException", e);
        }
    }

    @Override
    public List<ICriterion> getCommentCriterions(Long objectClassId) throws DaoException {
        try {
            // Returns the comment subset of the class's criteria as filtered by the mapped
            // statement.
            return getSqlMapClientTemplate().queryForList("selectCommentCriterionByObjectClassId", objectClassId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getCommentCriterions ", e);
            throw new DaoException("DaoException", e);
        }
    }

}
