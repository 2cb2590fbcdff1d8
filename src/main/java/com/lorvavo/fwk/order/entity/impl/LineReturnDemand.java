/*
 * Extends the light order line with one line of a return request: a comment, the demand line id,
 * the quantity to return, the cause as both an id and an IReturnCause object, and the owning
 * demand's id. It is built empty or copied from another ILineReturnDemand.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ILineReturnDemand;
import com.lorvavo.fwk.order.entity.IReturnCause;

public class LineReturnDemand extends OrderLineLight implements
        ILineReturnDemand
{

    protected String comment;
    protected Long lineReturnDemandId;
    protected Long quantityReturn;
    /**
     * These three fields are public, so callers may also write them directly and bypass the
     * setters.
     */
    public Long returnCauseId;
    public Long returnDemandId;
    public IReturnCause returnCause;

    public LineReturnDemand()
    {
        super();
    }

    /**
     * Copies the cause id but not the returnCause object, so on a copy getReturnCause returns null
     * while getReturnCauseId may be set; a null rd fails here or in the parent constructor.
     */
    public LineReturnDemand(ILineReturnDemand rd)
    {
        super(rd);
        this.comment = rd.getComment();
        this.lineReturnDemandId = rd.getLineReturnDemandId();
        this.quantityReturn = rd.getQuantityReturn();
        this.returnCauseId = rd.getReturnCauseId();
        this.returnDemandId = rd.getReturnDemandId();
    }

    @Override
    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    @Override
    public Long getLineReturnDemandId()
    {
        return lineReturnDemandId;
    }

    public void setLineReturnDemandId(Long lineReturnDemandId)
    {
        this.lineReturnDemandId = lineReturnDemandId;
    }

    @Override
    public Long getQuantityReturn()
    {
        return quantityReturn;
    }

    public void setQuantityReturn(Long quantityReturn)
    {
        this.quantityReturn = quantityReturn;
    }

    @Override
    public Long getReturnCauseId()
    {
        return returnCauseId;
    }

    public void setReturnCauseId(Long returnCauseId)
    {
        this.returnCauseId = returnCauseId;
    }

    @Override
    public IReturnCause getReturnCause()
    {
        return this.returnCause;
    }

    public void setReturnCause(IReturnCause returnCause)
    {
        this.returnCause = returnCause;
    }

    @Override
    public Long getReturnDemandId()
    {
        return returnDemandId;
    }

    public void setReturnDemandId(Long returnDemandId)
    {
        this.returnDemandId = returnDemandId;
    }
}
