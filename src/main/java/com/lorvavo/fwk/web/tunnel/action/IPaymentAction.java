/*
 * Declares the payment operations used during checkout. It covers listing a store's payment
 * instances for a cart amount and looking one up, building a payment form or authorizing a card
 * payment for a cart, handling a provider's automatic response, and creating, attaching and
 * updating order transactions.
 */
package com.lorvavo.fwk.web.tunnel.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.entity.IPaymentTransaction;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.tunnel.bean.CreditCardPaymentDisplayBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface IPaymentAction {


    /**
     * Answers whether the instance passes its office check; the shown implementation returns false
     * on a service failure instead of throwing.
     */
    boolean checkoffice(IPaymentInstance paymentInstance);

    /**
     * The shown implementation replaces the cart's id with a new order id, so each call consumes
     * one.
     */
    public IPaymentTransaction authorize(IPaymentInstance paymentInstance, CartDisplayBean cart, CreditCardPaymentDisplayBean paymentDisplayBean, BigDecimal amount) throws ActionException;

    public void addTransactionToOrder(IOrder order, ITransaction transaction) throws ActionException;

    /**
     * Recuperation de la liste des instances de paiement
     *
     * @param storeId
     * @return
     */
    public List<IPaymentInstance> getListOfPaymentInstanceForStoreId(Long storeId, BigDecimal cartAmount) throws ActionException;

    /**
     * Recuperation d'une instance
     *
     * @param paymentInstanceId
     * @return
     */
    public IPaymentInstance getPaymentInstanceByInstanceId(Long paymentInstanceId, Long storeId, BigDecimal cartAmount) throws ActionException;

    public PaymentForm getPaymentForm(IPaymentInstance paymentInstance, CartDisplayBean cart) throws ActionException;

    /**
     * The instance is found by its business code; the shown implementation returns null for an
     * unknown code or a failed service call.
     */
    public AutoResponseResult autoResponsePayment(String paymentInstanceBiz,Long storeId,Map parameterMap) throws ActionException ;

    /**
     * Declares no exception: the shown implementation only logs failures.
     */
    public void updateTransactionStatus(ITransaction transaction,StatusTransactionEnum statusTransaction,Long storeId);
    
    ITransaction initializeTransaction(IPaymentInstance paymentInstance, BigDecimal cartAmount,String transactionBiz) throws ActionException;

}
