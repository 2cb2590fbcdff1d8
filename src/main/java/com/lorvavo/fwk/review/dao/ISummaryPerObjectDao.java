/*
 * Reads, updates and inserts a summary score per object instance and criterion. updateSummary
 * addresses an existing row by its summary id, while insertSummary creates a row from the same
 * class, instance and criterion keys that getSummary looks up.
 */
package com.lorvavo.fwk.review.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.review.entity.ISummaryPerObject;

public interface ISummaryPerObjectDao {

    public ISummaryPerObject getSummary(Long objectClassId, Long objectInstanceId, Long criterionId)
            throws DaoException;

    public void updateSummary(Long summaryId, Long mediaScore) throws DaoException;

    public void insertSummary(Long objectClassId, Long objectInstanceId, Long criterionId, Long mediaScore)
            throws DaoException;

}
