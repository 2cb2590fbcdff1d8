/*
 * Holds a cart's shipping cost for display and for shipping promotions through
 * ICartShippingPromotion: a fee, its tax amount, the applied discounts and their sum. The fee and
 * tax amount have defaults until set. The constructor fixes the shipping id to 1 and the discount
 * sum to zero.
 */
package com.lorvavo.fwk.web.cart.bean;

import com.lorvavo.fwk.promotion.entity.ICartShippingPromotion;
import com.lorvavo.fwk.promotion.entity.IDiscount;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ShippingDisplayBean implements ICartShippingPromotion,Serializable {

    private static final long serialVersionUID = 1L;

    protected Long shippingId;
    /**
     * BigDecimal.valueOf(double) goes through the double's shortest string, so this holds 5.9 with
     * scale 1, and the tax amount below holds 1.0 with scale 1.
     */
    protected BigDecimal fee = BigDecimal.valueOf(5.90d); // 5,90  
    protected BigDecimal feeTaxAmount = BigDecimal.valueOf(1d); // 1  

    protected BigDecimal sumOfDiscount;
    protected List<IDiscount>   discounts;


    public ShippingDisplayBean(){
        super();
        shippingId = 1L ;
        // Zero rather than null, so getSumOfDiscount can be used in arithmetic before any discount
        // is applied; discounts itself stays null until setDiscounts is called.
        sumOfDiscount = BigDecimal.ZERO;
    }


    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public BigDecimal getFeeTaxAmount() {
        return feeTaxAmount;
    }

    public void setFeeTaxAmount(BigDecimal feeTaxAmount) {
        this.feeTaxAmount = feeTaxAmount;
    }

    
       
	public Long getShippingId() {
		return shippingId;
	}

	public void setShippingId(Long shippingId) {
		this.shippingId = shippingId;
	}

	/**
     * {@inheritDoc}
     */
    public void setDiscounts(List<IDiscount> discounts) {
        this.discounts = discounts;
    }

    /**
     * {@inheritDoc}
     */
    public List<IDiscount> getDiscounts() {
        return discounts;
    }


    /**
     * {@inheritDoc}
     */
    public BigDecimal getSumOfDiscount(){
        return sumOfDiscount;
    }


    public void setSumOfDiscount(BigDecimal sumOfDiscount) {
        this.sumOfDiscount = sumOfDiscount;
    }

}
