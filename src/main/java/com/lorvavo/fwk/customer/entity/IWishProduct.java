package com.lorvavo.fwk.customer.entity;

import java.util.Date;

/**
 * Entité persistente identifiant un produit souhaité
 */
public interface IWishProduct {

    /**
     * @return Retourne la propriété wishProductId.
     */
    public Long getWishProductId();

    /**
     * @return Retourne la propriété articleId.
     */
    public Long getArticleId();

    /**
     * @return Retourne la propriété wording.
     */
    public String getWording();

    /**
     * @return Retourne la propriété discriminant1.
     */
    public String getDiscriminant1();

    /**
     * @return Retourne la propriété discriminant1Value.
     */
    public String getDiscriminant1Value();

    /**
     * @return Retourne la propriété discriminant2.
     */
    public String getDiscriminant2();

    /**
     * @return Retourne la propriété discriminant2Value.
     */
    public String getDiscriminant2Value();

    /**
     * @return Retourne la propriété date.
     */
    public Date getDate();

    /**
     * @return Retourne la propriété articleBiz.
     */
    public String getArticleBiz();
    
    /**
     * @return Retourne la propriété status.
     */
    public String getStatus();

    /**
     * @return Retourne l'id de la liste de souhait.
     */
    public Long getWishListId();
    
    /**
     * @return Retourne la propriété quantity.
     */
    public Integer getQuantity();
    
    /**
     * @return Retourne la propriété groupCode.
     */
    public String getGroupCode();

    /**
     * @return Retourne la propriété customFields.
     */
    public String getCustomFields();

}
