/*
 * Extends an order line with billing data: the billed line's id, the quantity charged and custom
 * bill text, all held as given with no check against the inherited line.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.ILineBill;

public class LineBill extends OrderLine implements ILineBill
{
    protected Long   lineBillId;
    /**
     * A boxed Long that may be null; it is not bounded or validated here.
     */
    protected Long   quantityCharged;
    protected String customFieldsBill;

    @Override
    public Long getLineBillId()
    {
        return lineBillId;
    }

    public void setLineBillId(Long lineBillId)
    {
        this.lineBillId = lineBillId;
    }

    @Override
    public Long getQuantityCharged()
    {
        return quantityCharged;
    }

    public void setQuantityCharged(Long quantityCharged)
    {
        this.quantityCharged = quantityCharged;
    }

    public String getCustomFieldsBill()
    {
        return customFieldsBill;
    }

    public void setCustomFieldsBill(String customFieldsBill)
    {
        this.customFieldsBill = customFieldsBill;
    }
}
