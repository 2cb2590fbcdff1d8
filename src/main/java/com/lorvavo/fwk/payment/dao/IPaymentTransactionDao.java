/*
 * Read access to stored payment transactions: by payment instance code and order id, by business
 * transaction code, or by transaction id, each able to fail with DaoException.
 */
package com.lorvavo.fwk.payment.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.entity.impl.Transaction;

public interface IPaymentTransactionDao {

    ITransaction getTransactionForInstanceBizAndOrderId(String paymentBiz, Long orderId) throws DaoException;

    Transaction getTransactionForTransactionBiz(String transactionBiz) throws DaoException;

    Transaction getTransactionForTransactionId(Long transactionId) throws DaoException;
}
