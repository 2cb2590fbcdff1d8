/*
 * Reads and writes options or notes, their link to reviews, and their per-language descriptions
 * through Spring's iBATIS template. Creating an option happens in two steps: createOptionOrNote
 * inserts the entity and returns its id, then createOptionOrNoteDescription uses that id to add
 * text for a language and status. Multi-argument calls pack their values into a map whose keys
 * must match the names the mapped statements use. Every DataAccessException is logged and rethrown
 * as DaoException with the original as cause.
 */
package com.lorvavo.fwk.review.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.dao.IOptionOrNoteDao;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IOptionOrNoteDescription;
import com.lorvavo.fwk.review.entity.impl.OptionOrNote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class OptionOrNoteDaoImpl extends SqlMapClientDaoSupport implements IOptionOrNoteDao {

    private static final Log LOG = LogFactory.getLog(OptionOrNoteDaoImpl.class);

    @Override
    public IOptionOrNote getOptionOrNote(Long optionOrNoteId, Long langueId) throws DaoException {
        try {
            // Returns null when no option or note has this id.
            return (IOptionOrNote) getSqlMapClientTemplate().queryForObject("selectOptionOrNoteById", optionOrNoteId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getOptionOrNote ", e);
            throw new DaoException("DaoException getOptionOrNote", e);
        }
    }

    @Override
    public void insertReviewOptionOrNote(IOptionOrNote optionOrNote, Long reviewId) throws DaoException {
        // Only the id of the option is stored in the link, so the object must already exist and
        // carry its id, for example one returned by createOptionOrNote; a null argument fails with
        // a NullPointerException.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("optionOrNoteId", optionOrNote.getId());
        params.put("reviewId", reviewId);
        try {
            getSqlMapClientTemplate().insert("insertReviewOptionOrNote", params);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : insertReviewOptionOrNote ", e);
            throw new DaoException("DaoException insertReviewOptionOrNote", e);
        }
    }

    @Override
    public IOptionOrNoteDescription getOptionOrNoteDescriptionByLangue(long optionOrNoteId, Long langueId,
            Long statusId) throws DaoException {
        Map<String, Object> params = new HashMap<String, Object>();
        // The primitive long is boxed to Long when it goes into the map, so unlike the other
        // arguments this id can never be null.
        params.put("optionOrNoteId", optionOrNoteId);
        params.put("langueId", langueId);
        params.put("statusId", statusId);

        try {
            // Returns null when no description exists for that option, language and status
            // combination.
            return (IOptionOrNoteDescription) getSqlMapClientTemplate().queryForObject(
                    "selectOptionOrNoteDescriptionByLangueId", params);
        } catch (DataAccessException e) {
            LOG.error("DAO error : getOptionOrNoteDescriptionByLangue ", e);
            throw new DaoException("DaoExcpetion getOptionOrNoteDescriptionByLangue", e);
        }
    }

    @Override
    public List<IOptionOrNote> getOptionOrNoteByReviewId(Long reviewId, Long langueId) throws DaoException {
        try {
            // Returns an empty list when the review has no linked options or notes.
            return getSqlMapClientTemplate().queryForList("selectOptionOrNoteByReviewId", reviewId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getOptionOrNoteByReviewId ", e);
            throw new DaoException("DaoException getOptionOrNoteByReviewId", e);
        }
    }

    /**
     * Not declared on IOptionOrNoteDao, so callers reach it only through this concrete class; it
     * returns the rows of the selectRecoByReviewId statement, or an empty list when there are
     * none.
     */
    public List<IOptionOrNote> getRecoByReviewId(Long reviewId) throws DaoException {
        try {
            return getSqlMapClientTemplate().queryForList("selectRecoByReviewId", reviewId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getRecoByReviewId ", e);
            throw new DaoException("DaoException getRecoByReviewId", e);
        }
    }

    /**
     * Also absent from the interface; it returns the rows of the selectRatingByReviewId statement
     * for the review, or an empty list when there are none.
     */
    public List<IOptionOrNote> getRatingByReviewId(Long reviewId) throws DaoException {
        try {
            return getSqlMapClientTemplate().queryForList("selectRatingByReviewId", reviewId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getRatingByReviewId ", e);
            throw new DaoException("DaoException getRatingByReviewId", e);
        }
    }

    @Override
    public List<IOptionOrNote> getOptionOrNoteByCriterion(Long criterionId) throws DaoException {
        try {
            // Lists the options or notes defined for one criterion, or an empty list when the
            // criterion has none.
            return getSqlMapClientTemplate().queryForList("selectOptionOrNoteByCriterionId", criterionId);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : getRatingByReviewId ", e);
            throw new DaoException("DaoException getRatingByReviewId", e);
        }
    }

    @Override
    public Long createOptionOrNote(IOptionOrNote optionOrNote) throws DaoException {
        // The cast requires the concrete OptionOrNote entity; any other IOptionOrNote
        // implementation fails here with a ClassCastException before anything is written.
        OptionOrNote optionOrNoteE = (OptionOrNote) optionOrNote;
        try {
            getSqlMapClientTemplate().insert("insertOptionOrNote", optionOrNoteE);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : createOptionOrNote ", e);
            throw new DaoException("DaoException createOptionOrNote", e);
        }
        // The id is read back from the same object after the insert, so the result is non-null
        // only when the insertOptionOrNote mapping writes the generated key into the entity.
        return optionOrNoteE.getId();
    }

    @Override
    public void createOptionOrNoteDescription(Long optionOrNoteId, String text, Long langueId, Long statusId)
            throws DaoException {
        // Keys optionOrNoteId, text, langueId and statusId must match the names used by the
        // insertOptionOrNoteDescription statement.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("optionOrNoteId", optionOrNoteId);
        params.put("text", text);
        params.put("langueId", langueId);
        params.put("statusId", statusId);
        try {
            getSqlMapClientTemplate().insert("insertOptionOrNoteDescription", params);
        } catch (DataAccessException e) {
            LOG.error("DAO Error : createOptionOrNoteDescription ", e);
            throw new DaoException("DaoException createOptionOrNoteDescription", e);
        }
    }
}
