/*
 * Holds one gift item of an operation: its identifiers, its price and the discounts applied to it.
 * The discount list may stay null until it is set, or until addDiscount creates it on first use.
 */
package com.lorvavo.fwk.promotion.entity.impl;

import com.lorvavo.fwk.promotion.entity.ICartObjectPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;
import com.lorvavo.fwk.promotion.entity.IOperationGiftItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Discounted gift item.
 */
public class OperationGiftItem implements IOperationGiftItem, ICartObjectPromotion, Serializable
{
    public OperationGiftItem()
    {
    }

    /**
     * Stores the given list itself rather than a copy. Price and business id remain null.
     */
    public OperationGiftItem( List<IDiscount> discountList, Long itemId )
    {
        discounts = discountList;
        this.itemId = itemId;
    }

    private List<IDiscount> discounts = null;

    public List<IDiscount> getDiscounts()
    {
        return discounts;
    }

    public void setDiscounts( List<IDiscount> discountList )
    {
        discounts = discountList;
    }

    public void removeDiscount( IDiscount discount )
    {
        // This does not create the list, so it throws NullPointerException while discounts is
        // null. List.remove removes only the first equal element.
        discounts.remove( discount );
    }

    public void addDiscount( IDiscount discount )
    {
        // Creating the list lazily lets addDiscount work after the no-argument constructor.
        if( discounts == null )
        {
            discounts = new ArrayList<IDiscount>();
        }
        discounts.add( discount );
    }

    private Long itemId = null;

    public Long getItemId()
    {
        return itemId;
    }

    public void setItemId( Long id )
    {
        itemId = id;
    }

    private BigDecimal price = null;

    public BigDecimal getPrice()
    {
        return price;
    }

    public void setPrice( BigDecimal p )
    {
        price = p;
    }

    private String itemBizId;

    public String getItemBizId()
    {
        return itemBizId;
    }

    public void setItemBizId( String itemBizId )
    {
        this.itemBizId = itemBizId;
    }
}
