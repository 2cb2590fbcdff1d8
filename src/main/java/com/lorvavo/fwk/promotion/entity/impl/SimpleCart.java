package com.lorvavo.fwk.promotion.entity.impl;

import com.lorvavo.fwk.promotion.entity.ICartItemPromotion;
import com.lorvavo.fwk.promotion.entity.ICartPromotion;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sums up the valid items.
 */
public class SimpleCart
{
    private List<SimpleItem> validItems = null; // Hold valid cart items
    private List<ICartItemPromotion> invalidItems = null; // Invalid cart items

    /**
     * Construct the list of valid and invalid items from the specified cart
     * 
     * @param cart
     */
    public SimpleCart( ICartPromotion cart )
    {
        validItems = new ArrayList<SimpleItem>( cart.getItems().size() );
        // Keyed by item id so several cart lines for the same product merge into one SimpleItem.
        // The capacity is twice the line count to leave room under the map's load factor.
        HashMap<Long, SimpleItem> mapValidItems = new HashMap<Long, SimpleItem>( cart.getItems().size() * 2 );

        // Fill the list of items only with valid items (non null prices ...)
        for( ICartItemPromotion item : cart.getItems() )
        {
            // Checked before the map lookup, so rejected lines never become merge targets.
            if( !checkItemConsistency( item ) )
            {
                addInvalid( cart, item );
                continue;
            }

            SimpleItem simpleItem = mapValidItems.get( item.getItemId() );
            if( simpleItem != null )
            {
                if( !simpleItem.addQuantity( item ) )
                {
                    addInvalid( cart, item );
                }
                continue;
            }

            simpleItem = new SimpleItem( item );
            validItems.add( simpleItem );
            mapValidItems.put( item.getItemId(), simpleItem );
        }
    }

    /**
     * @return the validItems
     */
    public List<SimpleItem> getValidItems()
    {
        return validItems;
    }

    private void addInvalid( ICartPromotion cart, ICartItemPromotion item )
    {
        if( invalidItems == null )
        {
            // Created only on the first rejected line, so it stays null when every line is valid.
            invalidItems = new ArrayList<ICartItemPromotion>( cart.getItems().size() / 2 );
        }
        invalidItems.add( item );
    }

    /**
     * @param item an item of the cart
     * @return true if the item can be taken into account, false otherwise
     */
    private boolean checkItemConsistency( ICartItemPromotion item )
    {
        // Remove if quantity is missing or below 1
        if( item.getQuantity() == null || item.getQuantity().intValue() < 1 )
        {
            return false;
        }

        // Remove if price is null or negative
        if( item.getPrice() == null || BigDecimal.ZERO.compareTo( item.getPrice() ) > 0 )
        {
            // A price of zero passes. Only a null or below-zero price is rejected.
            return false;
        }

        // The item id is the merge key, so a line without one cannot be grouped.
        if( item.getItemId() == null )
        {
            return false;
        }

        return true;
    }

}
