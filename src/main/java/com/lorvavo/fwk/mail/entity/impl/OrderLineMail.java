package com.lorvavo.fwk.mail.entity.impl;

import com.lorvavo.fwk.mail.entity.IDiscountForMail;
import com.lorvavo.fwk.mail.entity.IOrderLineMail;

import java.math.BigDecimal;
import java.util.List;

/**
 * Mutable holder for one order line as rendered in a mail. All fields are stored exactly as given;
 * no price, tax or quantity arithmetic happens here. Fields are protected, so subclasses may set
 * them directly.
 */
public class OrderLineMail implements IOrderLineMail {
    
    protected String articleBiz;
    protected String productBiz;
    protected String ean;
    protected String wordingProduct;
    /**
     * Attributes come as two label/value pairs. Nothing enforces that a label has a matching
     * value, so either side of a pair may be null on its own.
     */
    protected String attributeLabel1;
    protected String attributeValue1;
    protected String attributeLabel2;
    protected String attributeValue2;
    /**
     * price and basePrice each carry their own tax amount. The four values are independent here:
     * no check that price does not exceed basePrice, or that a tax amount matches taxPercent.
     */
    protected BigDecimal price;
    protected BigDecimal priceTaxAmount;
    protected BigDecimal basePrice;
    protected BigDecimal basePriceTaxAmount;
    /**
     * Boxed Integer, so null when unset. Callers multiplying it by price must guard against null.
     */
    protected Integer quantity;
    /**
     * Stored without a range check or scale. Whether it holds a percentage such as 20 or a ratio
     * such as 0.20 is not fixed by this class.
     */
    protected BigDecimal taxPercent;
    protected String classLogisticCode;
    /**
     * weight and volume carry no unit or scale here. Producer and consumer must agree on them.
     */
    protected BigDecimal weight;
    protected BigDecimal volume;
    protected String groupCode;
    /**
     * Line-level discounts, separate from the order-level list in OrderForMail. The list is shared
     * by reference, not copied, and stays null if never set.
     */
    protected List<IDiscountForMail> discountsForMail;
    
    /**
     * @return the articleBiz
     */
    @Override
    public String getArticleBiz() {
        return articleBiz;
    }
    /**
     * @param articleBiz the articleBiz to set
     */
    public void setArticleBiz(String articleBiz) {
        this.articleBiz = articleBiz;
    }
    /**
     * @return the productBiz
     */
    @Override
    public String getProductBiz() {
        return productBiz;
    }
    /**
     * @param productBiz the productBiz to set
     */
    public void setProductBiz(String productBiz) {
        this.productBiz = productBiz;
    }
    /**
     * @return the ean
     */
    @Override
    public String getEan() {
        return ean;
    }
    /**
     * @param ean the ean to set
     */
    public void setEan(String ean) {
        this.ean = ean;
    }
    /**
     * @return the wordingProduct
     */
    @Override
    public String getWordingProduct() {
        return wordingProduct;
    }
    /**
     * @param wordingProduct the wordingProduct to set
     */
    public void setWordingProduct(String wordingProduct) {
        this.wordingProduct = wordingProduct;
    }
    /**
     * @return the attributeLabel1
     */
    @Override
    public String getAttributeLabel1() {
        return attributeLabel1;
    }
    /**
     * @param attributeLabel1 the attributeLabel1 to set
     */
    public void setAttributeLabel1(String attributeLabel1) {
        this.attributeLabel1 = attributeLabel1;
    }
    /**
     * @return the attributeValue1
     */
    @Override
    public String getAttributeValue1() {
        return attributeValue1;
    }
    /**
     * @param attributeValue1 the attributeValue1 to set
     */
    public void setAttributeValue1(String attributeValue1) {
        this.attributeValue1 = attributeValue1;
    }
    /**
     * @return the attributeLabel2
     */
    @Override
    public String getAttributeLabel2() {
        return attributeLabel2;
    }
    /**
     * @param attributeLabel2 the attributeLabel2 to set
     */
    public void setAttributeLabel2(String attributeLabel2) {
        this.attributeLabel2 = attributeLabel2;
    }
    /**
     * @return the attributeValue2
     */
    @Override
    public String getAttributeValue2() {
        return attributeValue2;
    }
    /**
     * @param attributeValue2 the attributeValue2 to set
     */
    public void setAttributeValue2(String attributeValue2) {
        this.attributeValue2 = attributeValue2;
    }
    /**
     * @return the price
     */
    @Override
    public BigDecimal getPrice() {
        return price;
    }
    /**
     * @param price the price to set
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }
    /**
     * @return the priceTaxAmount
     */
    @Override
    public BigDecimal getPriceTaxAmount() {
        return priceTaxAmount;
    }
    /**
     * @param priceTaxAmount the priceTaxAmount to set
     */
    public void setPriceTaxAmount(BigDecimal priceTaxAmount) {
        this.priceTaxAmount = priceTaxAmount;
    }
    
    /**
     * @return the basePrice
     */
    @Override
    public BigDecimal getBasePrice() {
        return basePrice;
    }
    /**
     * @param basePrice the basePrice to set
     */
    public void setBasePrice(BigDecimal basePrice) {
        this.basePrice = basePrice;
    }
    
    /**
     * @return the basePriceTaxAmount
     */
    @Override
    public BigDecimal getBasePriceTaxAmount() {
        return basePriceTaxAmount;
    }
    /**
     * @param basePriceTaxAmount the basePriceTaxAmount to set
     */
    public void setBasePriceTaxAmount(BigDecimal basePriceTaxAmount) {
        this.basePriceTaxAmount = basePriceTaxAmount;
    }
    /**
     * @return the quantity
     */
    @Override
    public Integer getQuantity() {
        return quantity;
    }
    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
    /**
     * @return the taxPercent
     */
    @Override
    public BigDecimal getTaxPercent() {
        return taxPercent;
    }
    /**
     * @param taxPercent the taxPercent to set
     */
    public void setTaxPercent(BigDecimal taxPercent) {
        this.taxPercent = taxPercent;
    }
    /**
     * @return the classLogisticCode
     */
    @Override
    public String getClassLogisticCode() {
        return classLogisticCode;
    }
    /**
     * @param classLogisticCode the classLogisticCode to set
     */
    public void setClassLogisticCode(String classLogisticCode) {
        this.classLogisticCode = classLogisticCode;
    }
    /**
     * @return the weight
     */
    @Override
    public BigDecimal getWeight() {
        return weight;
    }
    /**
     * @param weight the weight to set
     */
    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }
    /**
     * @return the volume
     */
    @Override
    public BigDecimal getVolume() {
        return volume;
    }
    /**
     * @param volume the volume to set
     */
    public void setVolume(BigDecimal volume) {
        this.volume = volume;
    }
    /**
     * @return the groupCode
     */
    @Override
    public String getGroupCode() {
        return groupCode;
    }
    /**
     * @param groupCode the groupCode to set
     */
    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
    /**
     * @return the discountsForMail
     */
    @Override
    public List<IDiscountForMail> getDiscountsForMail() {
        // Returns the stored list itself. Changes made by the caller alter this line's discounts.
        return discountsForMail;
    }
    /**
     * @param discountsForMail the discountsForMail to set
     */
    public void setDiscountsForMail(List<IDiscountForMail> discountsForMail) {
        this.discountsForMail = discountsForMail;
    }    
}
