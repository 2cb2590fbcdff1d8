/*
 * Orders operations by ascending priority so they can be sorted with the standard collection
 * utilities.
 */
package com.lorvavo.fwk.promotion.entity.impl;

import com.lorvavo.fwk.promotion.entity.IOperation;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Sort the operations by priority
 * 
 */
public class OperationComparatorByPriority implements Comparator<IOperation>, Serializable
{

    private static final long serialVersionUID = -744913560891027819L;

    /**
     * Compare by the priority
     */
    public int compare( IOperation operation, IOperation operation2 )
    {
        // The subtraction is negative when the first priority is lower; for example, 2 against 5
        // gives -3, so lower numbers sort first.
        return operation.getPriority() - operation2.getPriority();
    }
}
