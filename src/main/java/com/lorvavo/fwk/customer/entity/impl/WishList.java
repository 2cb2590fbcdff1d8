/*
 * Mutable holder for one named wish list, with its own id, the id of the owning customer and the
 * list of wished products; as its @Override shows, setProducts is a setter that IWishList itself
 * declares.
 */
package com.lorvavo.fwk.customer.entity.impl;

import com.lorvavo.fwk.customer.entity.IWishList;
import com.lorvavo.fwk.customer.entity.IWishProduct;

import java.util.List;

public class WishList implements IWishList {

    protected Long    wishListId;
    protected String  wishListName;
    /**
     * Holds the caller's list reference and stays null until setProducts runs, so code iterating
     * it must check for null first.
     */
    protected List<IWishProduct> products;
    protected Long   customerId;

    public WishList() {
    };

    @Override
    public Long getWishListId() {
        return wishListId;
    }

    @Override
    public String getWishListName() {
        return wishListName;
    }

    @Override
    public List<IWishProduct> getProducts() {
        return products;
    }

    public void setWishListId(Long wishListId) {
        this.wishListId = wishListId;
    }

    public void setWishListName(String wishListName) {
        this.wishListName = wishListName;
    }

    @Override
    public void setProducts(List<IWishProduct> products) {
        this.products = products;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    @Override
    public Long getCustomerId() {
        return customerId;
    }
}
