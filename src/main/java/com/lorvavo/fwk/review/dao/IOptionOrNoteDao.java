/*
 * Reads and writes the options or notes that criteria offer and reviews select, along with their
 * per-language descriptions. createOptionOrNote comes first because it yields the id that
 * createOptionOrNoteDescription needs to attach text for a language and status.
 */
package com.lorvavo.fwk.review.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.entity.IOptionOrNote;
import com.lorvavo.fwk.review.entity.IOptionOrNoteDescription;

import java.util.List;

public interface IOptionOrNoteDao {

    public IOptionOrNote getOptionOrNote(Long optionOrNoteId, Long langueId) throws DaoException;

    public void insertReviewOptionOrNote(IOptionOrNote optionOrNote, Long reviewId) throws DaoException;
    
    public List<IOptionOrNote> getOptionOrNoteByReviewId(Long reviewId, Long langueId) throws DaoException;

    public IOptionOrNoteDescription getOptionOrNoteDescriptionByLangue(long optionOrNoteId, Long langueId,
            Long statusId) throws DaoException;

    public List<IOptionOrNote> getOptionOrNoteByCriterion(Long criterionId) throws DaoException;

    /**
     * Returns the generated id; the implementation accepts only an OptionOrNote instance.
     */
    public Long createOptionOrNote(IOptionOrNote optionOrNote) throws DaoException;

    public void createOptionOrNoteDescription(Long optionOrNoteId, String text, Long langueId, Long statusId)
            throws DaoException;

}
