package com.lorvavo.fwk.promotion.entity.impl;

import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;

import java.math.BigDecimal;

/**
 * Item validated and simplified for this promotion algorithm
 * 
 * 
 */
public class SimpleItem
{
    private BigDecimal price = null;
    private Integer quantity = 0;
    private Long itemId = null;

    public SimpleItem( ICartItemPromotion item )
    {
        // Takes the first line's values. Later lines for the same id only add quantity.
        quantity = item.getQuantity();
        itemId = item.getItemId();
        price = item.getPrice();
    }

    /**
     * @param item an item for the same product
     * @return true if added
     */
    public boolean addQuantity( ICartItemPromotion item )
    {
        // BigDecimal.equals also compares scale, so 2.0 and 2.00 differ and such a line is
        // refused.
        if( price.equals( item.getPrice() ) )
        {
            quantity += item.getQuantity();
            return true;
        }
        else
        {
            return false;
        }
    }

    BigDecimal getPrice()
    {
        return price;
    }

    Integer getQuantity()
    {
        return quantity;
    }

    Long getItemId()
    {
        return itemId;
    }
}
