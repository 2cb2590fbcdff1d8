package com.lorvavo.fwk.customer.entity;

import java.util.List;

/**
 * Entité persistente identifiant une liste de souhaits produit
 */
public interface IWishList {

    /**
     * @return Retourne la propriété wishListId.
     */
    public Long getWishListId();

    /**
     * @return Retourne la propriété wishListName.
     */
    public String getWishListName();

    /**
     * @return Retourne la propriété products.
     */
    public List<IWishProduct> getProducts();

    /**
     * Setter de la propriété products.
     *
     * @param products La propriété products.
     */
    public void setProducts(List<IWishProduct> products);

    /**
     * @return Retourne la propriété customerId.
     */
    public Long getCustomerId();

}
