/*
 * Describes one discount on an order or an order line as a mutable bean, read through
 * IDiscountForOrder and filled by setters or by copying another IDiscountForOrder. The copy
 * constructor carries over the descriptive values but not discountId, orderId or orderLineId, so a
 * copy starts without an identifier or links until those are set.
 */
package com.lorvavo.fwk.order.entity.impl;

import com.lorvavo.fwk.order.entity.IDiscountForOrder;

import java.math.BigDecimal;

public class DiscountForOrder implements IDiscountForOrder {

    protected Long discountId;
    /**
     * A primitive int, so an unset value reads as 0 rather than null; the same holds for
     * discountTypeId.
     */
    protected int applyOnObjectTypeId;
    protected String codeOpeCom;
    protected int discountTypeId;
    protected String discountTypeBiz;
    protected BigDecimal discountValue;
    /**
     * Boxed, unlike the two type ids, so it can be null, and the copy constructor passes a null
     * through unchanged.
     */
    protected Integer quantity;
    protected BigDecimal valueToApply;
    protected String wording;
    protected String avantageCodeBiz;
    protected Long orderId;
    protected Long orderLineId;

    /**********************************************************************************
     * vécu de IDiscountForOrder
     ***********************************************************************************/
    @Override
    public int getApplyOnObjectTypeId() {
        return applyOnObjectTypeId;
    }

    @Override
    public String getCodeOpeCom() {
        return codeOpeCom;
    }

    @Override
    public int getDiscountTypeId() {
        return discountTypeId;
    }

    @Override
    public BigDecimal getDiscountValue() {
        return discountValue;
    }

    @Override
    public Integer getQuantity() {
        return quantity;
    }

    @Override
    public BigDecimal getValueToApply() {
        return valueToApply;
    }

    @Override
    public String getWording() {
        return wording;
    }

    /**********************************************************************************
     * setters
     ***********************************************************************************/

    public void setApplyOnObjectTypeId(int applyOnObjectTypeId) {
        this.applyOnObjectTypeId = applyOnObjectTypeId;
    }

    public void setCodeOpeCom(String codeOpeCom) {
        this.codeOpeCom = codeOpeCom;
    }

    public void setDiscountTypeId(int discountTypeId) {
        this.discountTypeId = discountTypeId;
    }

    public void setDiscountValue(BigDecimal discountValue) {
        this.discountValue = discountValue;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setValueToApply(BigDecimal valueToApply) {
        this.valueToApply = valueToApply;
    }

    public void setWording(String wording) {
        this.wording = wording;
    }

    /**********************************************************************************
     * pouvoir copier
     ***********************************************************************************/
    public DiscountForOrder() {

    };

    /**
     * Copies field by field through the setters; a null discount throws NullPointerException at
     * the first getter call. BigDecimal and String values are immutable, so sharing them with the
     * source keeps the copy unaffected when the source is later changed.
     */
    public DiscountForOrder(IDiscountForOrder discount) {
        setApplyOnObjectTypeId(discount.getApplyOnObjectTypeId());
        setCodeOpeCom(discount.getCodeOpeCom());
        setDiscountTypeBiz(discount.getDiscountTypeBiz());
        setDiscountValue(discount.getDiscountValue());
        setWording(discount.getWording());
        setQuantity(discount.getQuantity());
        setApplyOnObjectTypeId(discount.getApplyOnObjectTypeId());
        setValueToApply(discount.getValueToApply());
        setDiscountTypeId(discount.getDiscountTypeId());
        setAvantageCodeBiz(discount.getAvantageCodeBiz());
    }

    /**
     * Not set by the copy constructor, so a copied discount stays null here until a caller assigns
     * an identifier.
     */
    public void setDiscountId(Long discountId) {
        this.discountId = discountId;
    }

    @Override
    public Long getDiscountId() {
        return discountId;
    }

    public void setDiscountTypeBiz(String discountTypeBiz) {
        this.discountTypeBiz = discountTypeBiz;
    }

    @Override
    public String getDiscountTypeBiz() {
        return discountTypeBiz;
    }

    public void setAvantageCodeBiz(String avantageCodeBiz) {
        this.avantageCodeBiz = avantageCodeBiz;
    }

    @Override
    public String getAvantageCodeBiz() {
        return avantageCodeBiz;
    }

    /**
     * Both link getters return whatever was last set; nothing ties orderId and orderLineId
     * together or checks that the line belongs to the order.
     */
    @Override
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    @Override
    public Long getOrderLineId() {
        return orderLineId;
    }

    public void setOrderLineId(Long orderLineId) {
        this.orderLineId = orderLineId;
    }
}
