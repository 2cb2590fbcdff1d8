package com.lorvavo.fwk.web.merchandising.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * JavaBeans décrivant la taille et le sku correspondant à cette taille.
 */
public class TextileSkuDisplayBean implements Serializable {

    /**
     * Fixed at 7. Changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 7L;
    // La taille sous forme de chaine de caractères.
    protected String sizeValue;

    // L'identifiant du sku associé à cette taille.
    protected Long skuId;

    // Ordre de la taille.
    protected Integer sizeOrder;

    //Le tarif du produit correspondant à cette taille
    protected BigDecimal tariff;

    //Le tarif d'offre du produit correspondant à cette taille
    protected BigDecimal offerTariff;

    //Indicateur de stock pour ce sku.
    //Si Boolean.TRUE => on considère le produit comme en stock.
    //Si Boolean.FALSE => produit rupture
    protected Boolean stock;

    /**
     * @return the sizeValue
     */
    public String getSizeValue() {
        return sizeValue;
    }

    /**
     * @param sizeValue the sizeValue to set
     */
    public void setSizeValue(String sizeValue) {
        this.sizeValue = sizeValue;
    }

    /**
     * @return the skuId
     */
    public Long getSkuId() {
        return skuId;
    }

    /**
     * @param skuId the skuId to set
     */
    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    /**
     * @param sizeOrder the sizeOrder to set
     */
    public void setSizeOrder(Integer sizeOrder) {
        this.sizeOrder = sizeOrder;
    }

    /**
     * @return the sizeOrder
     */
    public Integer getSizeOrder() {
        // May be null, and the comparator then treats this bean as equal to any other.
        return sizeOrder;
    }

    /**
     * @return the tariff
     */
    public BigDecimal getTariff() {
        return tariff;
    }

    /**
     * @param tariff the tariff to set
     */
    public void setTariff(BigDecimal tariff) {
        this.tariff = tariff;
    }

    /**
     * @return the offerTariff
     */
    public BigDecimal getOfferTariff() {
        // Nothing here ties the offer tariff to the tariff, and either may be null on its own.
        return offerTariff;
    }

    /**
     * @param offerTariff the offerTariff to set
     */
    public void setOfferTariff(BigDecimal offerTariff) {
        this.offerTariff = offerTariff;
    }

    /**
     * @return the stock
     */
    public Boolean getStock() {
        // Null when never set, which means neither in stock nor out of stock. Unboxing it to
        // boolean would then throw.
        return stock;
    }

    /**
     * @param stock the stock to set
     */
    public void setStock(Boolean stock) {
        this.stock = stock;
    }
}
