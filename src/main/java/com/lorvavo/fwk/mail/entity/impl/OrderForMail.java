package com.lorvavo.fwk.mail.entity.impl;

import com.lorvavo.fwk.mail.entity.IAddressForMail;
import com.lorvavo.fwk.mail.entity.IDiscountForMail;
import com.lorvavo.fwk.mail.entity.IOrderForMail;
import com.lorvavo.fwk.mail.entity.IOrderLineMail;
import com.lorvavo.fwk.mail.entity.ITransactionMail;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Mutable holder for an order as rendered in a mail. Lists and addresses are stored and returned
 * by reference. Only orderDate is copied on the way in and on the way out.
 */
public class OrderForMail implements IOrderForMail {
    
    /**
     * The caller's lists are kept as given, not copied. Later changes to a list passed to a setter
     * show through the getter. A null list stays null; no empty-list default is applied.
     */
    private List<IOrderLineMail> itemsForMail;
    private List<IDiscountForMail> discountsForMail;
    private List<ITransactionMail> transactionsForMail;
    private IAddressForMail addressDeliveryForMail;
    private IAddressForMail addressOrderForMail;
    private IAddressForMail addressBillingForMail;
    /**
     * Amounts are stored as given. Nothing here ties total or totalTaxAmount to the items,
     * discounts or shipping fee, and no rounding is done.
     */
    private BigDecimal shippingFee;
    private BigDecimal shippingFeeTaxAmount;
    /**
     * Boxed types (deliveryDelay, orderId) are null until set, so callers must check before
     * unboxing.
     */
    private Integer deliveryDelay;
    private BigDecimal total;
    private BigDecimal totalTaxAmount;
    private String codeServiceTransport;
    private String wordingServiceTransport;
    private String codeShop;
    /**
     * Holds a private copy made by setOrderDate, so no outside code shares this instance.
     */
    private Date orderDate;
    private Long orderId;

    /**
     * @return the itemsForMail
     */
    @Override
    public List<IOrderLineMail> getItemsForMail() {
        return itemsForMail;
    }

    /**
     * @param itemsForMail the itemsForMail to set
     */
    public void setItemsForMail(List<IOrderLineMail> itemsForMail) {
        this.itemsForMail = itemsForMail;
    }

    /**
     * @return the discountsForMail
     */
    @Override
    public List<IDiscountForMail> getDiscountsForMail() {
        return discountsForMail;
    }

    /**
     * @param discountsForMail the discountsForMail to set
     */
    public void setDiscountsForMail(List<IDiscountForMail> discountsForMail) {
        this.discountsForMail = discountsForMail;
    }

    /**
     * @return the transactionsForMail
     */
    @Override
    public List<ITransactionMail> getTransactionsForMail() {
        return transactionsForMail;
    }

    /**
     * @param transactionsForMail the transactionsForMail to set
     */
    public void setTransactionsForMail(List<ITransactionMail> transactionsForMail) {
        this.transactionsForMail = transactionsForMail;
    }

    /**
     * @return the addressDeliveryForMail
     */
    @Override
    public IAddressForMail getAddressDeliveryForMail() {
        return addressDeliveryForMail;
    }

    /**
     * @param addressDeliveryForMail the addressDeliveryForMail to set
     */
    public void setAddressDeliveryForMail(IAddressForMail addressDeliveryForMail) {
        this.addressDeliveryForMail = addressDeliveryForMail;
    }

    /**
     * @return the addressOrderForMail
     */
    @Override
    public IAddressForMail getAddressOrderForMail() {
        return addressOrderForMail;
    }

    /**
     * @param addressOrderForMail the addressOrderForMail to set
     */
    public void setAddressOrderForMail(IAddressForMail addressOrderForMail) {
        this.addressOrderForMail = addressOrderForMail;
    }

    /**
     * @return the addressBillingForMail
     */
    @Override
    public IAddressForMail getAddressBillingForMail() {
        return addressBillingForMail;
    }

    /**
     * @param addressBillingForMail the addressBillingForMail to set
     */
    public void setAddressBillingForMail(IAddressForMail addressBillingForMail) {
        this.addressBillingForMail = addressBillingForMail;
    }

    /**
     * @return the shippingFee
     */
    @Override
    public BigDecimal getShippingFee() {
        return shippingFee;
    }

    /**
     * @param shippingFee the shippingFee to set
     */
    public void setShippingFee(BigDecimal shippingFee) {
        this.shippingFee = shippingFee;
    }

    /**
     * @return the shippingFeeTaxAmount
     */
    @Override
    public BigDecimal getShippingFeeTaxAmount() {
        return shippingFeeTaxAmount;
    }

    /**
     * @param shippingFeeTaxAmount the shippingFeeTaxAmount to set
     */
    public void setShippingFeeTaxAmount(BigDecimal shippingFeeTaxAmount) {
        this.shippingFeeTaxAmount = shippingFeeTaxAmount;
    }

    /**
     * @return the deliveryDelay
     */
    @Override
    public Integer getDeliveryDelay() {
        return deliveryDelay;
    }

    /**
     * @param deliveryDelay the deliveryDelay to set
     */
    public void setDeliveryDelay(Integer deliveryDelay) {
        this.deliveryDelay = deliveryDelay;
    }

    /**
     * @return the total
     */
    @Override
    public BigDecimal getTotal() {
        return total;
    }

    /**
     * @param total the total to set
     */
    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    /**
     * @return the totalTaxAmount
     */
    @Override
    public BigDecimal getTotalTaxAmount() {
        return totalTaxAmount;
    }

    /**
     * @param totalTaxAmount the totalTaxAmount to set
     */
    public void setTotalTaxAmount(BigDecimal totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    /**
     * @return the codeServiceTransport
     */
    @Override
    public String getCodeServiceTransport() {
        return codeServiceTransport;
    }

    /**
     * @param codeServiceTransport the codeServiceTransport to set
     */
    public void setCodeServiceTransport(String codeServiceTransport) {
        this.codeServiceTransport = codeServiceTransport;
    }

    /**
     * @return the wordingServiceTransport
     */
    @Override
    public String getWordingServiceTransport() {
        return wordingServiceTransport;
    }

    /**
     * @param wordingServiceTransport the wordingServiceTransport to set
     */
    public void setWordingServiceTransport(String wordingServiceTransport) {
        this.wordingServiceTransport = wordingServiceTransport;
    }

    /**
     * @return the codeShop
     */
    @Override
    public String getCodeShop() {
        return codeShop;
    }

    /**
     * @param codeShop the codeShop to set
     */
    public void setCodeShop(String codeShop) {
        this.codeShop = codeShop;
    }

    /**
     * @return the orderDate
     */
    @Override
    public Date getOrderDate() {
        // Returns a fresh Date each call, so a caller calling setTime on the result cannot change
        // the stored order date. Null stays null.
        Date date = null;
        if (orderDate != null) {
            // new Date(getTime()) always yields a plain java.util.Date. If a java.sql.Timestamp
            // was stored, its sub-millisecond nanos are dropped in the copy.
            date = new Date(orderDate.getTime());
        }
        return date;
    }

    /**
     * @param orderDate the orderDate to set
     */
    public void setOrderDate(Date orderDate) {
        // Copies the argument so later changes to the caller's Date do not alter this order. clone
        // keeps the runtime subclass, for example a Timestamp stays a Timestamp.
        Date date = null;
        if (orderDate != null) {
            date = (Date) orderDate.clone();
        }
        this.orderDate = date;
    }

    /**
     * @return the orderId
     */
    @Override
    public Long getOrderId() {
        return orderId;
    }

    /**
     * @param orderId the orderId to set
     */
    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
    
}
