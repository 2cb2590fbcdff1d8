/*
 * Looks up single order transactions through named iBatis statements, giving each one a HashMap of
 * named parameters built per call. Every method returns the one matching row's mapped object, cast
 * to the declared type, or null when nothing matches. Spring's DataAccessException is logged and
 * turned into DaoException. No state is shared between calls besides the SqlMapClient injected
 * through SqlMapClientDaoSupport.
 */
package com.lorvavo.fwk.payment.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.payment.dao.IPaymentTransactionDao;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class PaymentTransactionDaoImpl extends SqlMapClientDaoSupport implements IPaymentTransactionDao {

    private static final Log log = LogFactory.getLog(PaymentTransactionDaoImpl.class);

    public ITransaction getTransactionForInstanceBizAndOrderId(String paymentBiz,
                                                               Long orderId) throws DaoException {
        try {
            // The keys paymentBiz and orderId are the names the SQL map statement binds. Renaming
            // a key here breaks the query binding.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("paymentBiz", paymentBiz);
            params.put("orderId", orderId);
            // The result map of getTransactionForInstanceBizAndOrderId decides the concrete class.
            // A class that does not implement ITransaction fails with ClassCastException, which
            // escapes the catch.
            return (ITransaction) getSqlMapClientTemplate().queryForObject("getTransactionForInstanceBizAndOrderId",
                                                                           params);
        }
        catch (DataAccessException de) {
            log.error("DAO Error : getTransactionForInstanceBizAndOrderId ", de);
            throw new DaoException("DaoException getTransactionForInstanceBizAndOrderId", de);
        }
    }

    public Transaction getTransactionForTransactionBiz(String transactionBiz)  throws DaoException {
        try {
            // Uses a one-entry map rather than the bare string, so the statement refers to the
            // value by the name transactionBiz.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("transactionBiz", transactionBiz);
            return (Transaction) getSqlMapClientTemplate().queryForObject("getTransactionForTransactionBiz",
                                                                           params);
        }
        catch (DataAccessException de) {
            log.error("DAO Error : getTransactionForTransactionBiz ", de);
            throw new DaoException("DaoException getTransactionForTransactionBiz", de);
        }
    }

    public Transaction getTransactionForTransactionId(Long transactionId)  throws DaoException {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            // Follows the same single-key pattern under transactionId. A null id is passed to the
            // statement unchanged.
            params.put("transactionId", transactionId);
            return (Transaction) getSqlMapClientTemplate().queryForObject("getTransactionForTransactionId",
                                                                           params);
        }
        catch (DataAccessException de) {
            log.error("DAO Error : getTransactionForTransactionId ", de);
            throw new DaoException("DaoException getTransactionForTransactionId", de);
        }
    }
}
