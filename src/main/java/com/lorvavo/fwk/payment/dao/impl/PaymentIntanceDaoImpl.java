/*
 * Reads payment instances and their per-language descriptions and per-key parameters through named
 * iBatis SQL map statements, run via Spring's SqlMapClientTemplate. Each method runs one
 * statement. Any Spring DataAccessException is logged and rethrown wrapped in DaoException, so
 * callers only have to handle that checked type. The class keeps no state beyond what
 * SqlMapClientDaoSupport holds, so the SqlMapClient must be injected before any call.
 */
package com.lorvavo.fwk.payment.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.payment.dao.IPaymentInstanceDao;
import com.lorvavo.fwk.payment.entity.impl.PaymentInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Implementation iBatis du Dao
 *
 */
public class PaymentIntanceDaoImpl extends SqlMapClientDaoSupport implements IPaymentInstanceDao {
    private static final Log LOG = LogFactory.getLog(PaymentIntanceDaoImpl.class);

    @SuppressWarnings({"unchecked"})
    public List<PaymentInstance> getListOfPaymentInstances(Long storeId)  throws DaoException {
        try {
            // Runs the statement with the store id as its only parameter. The cast is unchecked,
            // so the element type depends on the result map of selectPaymentIntanceForStoreId.
            return (List<PaymentInstance>) getSqlMapClientTemplate().queryForList("selectPaymentIntanceForStoreId", storeId);
        }
        catch (DataAccessException de)  {
            LOG.error("DAO Error : getListOfPaymentInstances ", de);
            throw new DaoException("DaoException getListOfPaymentInstances", de);
        }
    }

    @SuppressWarnings({"unchecked"})
    public Map<Long, String> getDescriptionsForPaymentIntanceId(Long paymentInstanceId) throws DaoException {
        try {
            // queryForMap builds one map entry per returned row, keyed by the fk_langue property
            // and holding the libelle property.
            return getSqlMapClientTemplate().queryForMap("selectPaymentDescriptionForPaymentInstanceId",
                                                                    paymentInstanceId,
                                                                    "fk_langue", "libelle");
        }
        catch (DataAccessException de)  {
            LOG.error("DAO Error : getListOfPaymentInstances ", de);
            throw new DaoException("DaoException getListOfPaymentInstances", de);
        }
    }

    @SuppressWarnings({"unchecked"})
    public Map<String, String> getPaymentParameterForPaymentInstanceId(Long paymentInstanceId, Boolean isValueProduction) throws DaoException {
        try {
            // Only the value column depends on the flag, and both choices are keyed by param_key.
            // True reads value_prod and false reads value_test, so a row with param_key=url,
            // value_test=A and value_prod=B yields url->B in production. A null flag throws
            // NullPointerException on unboxing, which this catch does not wrap.
            return getSqlMapClientTemplate().queryForMap("selectPaymentParameterForPaymentInstanceId",
                                                                    paymentInstanceId,
                                                                    "param_key",
                                                                    isValueProduction ? "value_prod" : "value_test");
        }
        catch (DataAccessException de)  {
            LOG.error("DAO Error : getListOfPaymentInstances ", de);
            throw new DaoException("DaoException getListOfPaymentInstances", de);
        }
    }


    public PaymentInstance getPaymentInstanceForInstanceBizAndStoreId(String instancePaymentBiz, Long storeId) throws DaoException {
        try {
            // The statement takes both values from a map under the keys instancePaymentBiz and
            // storeId, so these names must match the parameter names in the SQL map.
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("instancePaymentBiz", instancePaymentBiz);
            params.put("storeId", storeId);

            // queryForObject yields null when no row matches, so callers must handle a missing
            // instance.
            return (PaymentInstance) getSqlMapClientTemplate().queryForObject("getPaymentInstanceForInstanceBizAndStoreId", params);
        }
        catch (DataAccessException de)  {
            LOG.error("DAO Error : getPaymentInstanceForInstanceBizAndStoreId ", de);
            throw new DaoException("DaoException getPaymentInstanceForInstanceBizAndStoreId", de);
        }
    }
}
