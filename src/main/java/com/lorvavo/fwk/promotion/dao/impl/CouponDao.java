/*
 * Reads and writes coupon data through named iBatis statements run by the SqlMapClientTemplate
 * inherited from SqlMapClientDaoSupport, so the SqlMapClient must be set on this bean before any
 * method is called. Each method maps its arguments to a statement parameter and casts the untyped
 * result to the declared type. Any Spring DataAccessException is logged at warn level and rethrown
 * wrapped in a DaoException. burnCoupon is the only writer; the other methods only query, and
 * getCouponListForCustomer also filters the returned coupons by store in Java.
 */
package com.lorvavo.fwk.promotion.dao.impl;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.promotion.dao.ICouponDao;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.impl.Coupon;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Implémentation du Contrat spring permettant d'accèder aux données des coupons
 * en base.
 * 
 */
public class CouponDao extends SqlMapClientDaoSupport implements ICouponDao {

    private static final Log LOG = LogFactory.getLog(CouponDao.class);

    /** {@inheritDoc}. */
    @Override
    public Coupon findCouponByCode(Long StoreId, Long LangId, String code)
	    throws DaoException {

	Coupon couponOut = null;
	List<Coupon> tmp = null;

	try {
	    // The statement receives only the code string. The result is read as a list so that
	    // duplicate codes can be detected instead of making a single-row query fail.
	    tmp = (List<Coupon>) getSqlMapClientTemplate().queryForList(
		    "findCouponByCode", code);

	    // Exactly one row yields that coupon. Zero rows or several rows both leave the result
	    // null, and the second case is only logged, so for two matching rows the caller gets null.
	    if (tmp != null) {
		if (tmp.size() == 1) {
		    couponOut = tmp.get(0);
		} else if (tmp.size() > 1) {
		    CouponDao.LOG
			    .warn("findCouponByCode : multiple record CODE_AVANTAGE with the same web code");
		}
	    }
	} catch (DataAccessException e) {
	    CouponDao.LOG.warn("ERROR findCouponByCode : ", e);
	    throw new DaoException("ERROR findCouponByCode : ", e);
	}
	return couponOut;
    }

    /** {@inheritDoc}. */
    @Override
    public List<Long> getCouponProfilIds(Coupon coupon)
	    throws DaoException {

	List<Long> l = null;

	try {
	    l = (List<Long>) getSqlMapClientTemplate().queryForList(
		    "findCouponProfilIds", coupon);
	} catch (DataAccessException e) {
	    CouponDao.LOG.warn("ERROR getCouponPprofilIds : ", e);
	    throw new DaoException("ERROR getCouponPprofilIds : ", e);
	}
	return l;
    }

    /** {@inheritDoc}. */
    @Override
    public boolean getCouponForClient(Coupon coupon) throws DaoException {
	
	Long l = null;
	try {
	    l = (Long) getSqlMapClientTemplate().queryForObject(
		    "getCouponForClient", coupon);
	} catch (DataAccessException e) {
	    CouponDao.LOG.warn("ERROR getCouponProfilIds : ", e);
	    throw new DaoException("ERROR getCouponProfilIds : ", e);
	}
	// The statement yields a count of earlier uses of this coupon by its client: 0 gives false,
	// while 1 or more gives true.
	return (l.compareTo(0L) > 0);
    }

    /** {@inheritDoc}. */
    @Override
    public Date findBurningForClient(Coupon coupon)
	    throws DaoException {

	Date burningDate = null;
	try {
	    burningDate = (Date) getSqlMapClientTemplate().queryForObject(
		    "findBurningForClient", coupon);
	} catch (DataAccessException e) {
	    CouponDao.LOG.warn("ERROR findBurningForClient : ", e);
	    throw new DaoException("ERROR findBurningForClient : ", e);
	}
	return burningDate;
    }

    /** {@inheritDoc}. */
    @Override
    public void burnCoupon(Coupon coupon) throws DaoException {
	try {
	    // The global hit counter is raised first, keyed by coupon id alone. This class opens no
	    // transaction, so if the per-client write below fails, the counter update has already been
	    // sent.
	    getSqlMapClientTemplate().update("updateCouponHit",
		    coupon.getCouponId());
	} catch (DataAccessException e) {
	    CouponDao.LOG.warn("DaoException : ", e);
	    throw new DaoException("DaoException : ", e);
	}
	// Only coupons limited to one use per login get a per-client burn row. That row is built from
	// the client id, the burn date carried by the coupon and a fixed "-" for clientBiz.
	if (coupon.getIsUniqueByLogin()) {
	    Map<String, Object> params = new HashMap<String, Object>();
	    params.put("clientId", coupon.getClientId());
	    params.put("clientBiz", "-");
	    params.put("burnDate", coupon.getBurningDate());
	    params.put("couponId", coupon.getCouponId());

	    try {
		getSqlMapClientTemplate().update("burnCouponForClient", params);
	    } catch (DataAccessException e) {
		CouponDao.LOG.warn("DaoException : ", e);
		throw new DaoException("DaoException", e);
	    }
	}
    }

    /** {@inheritDoc}. */
    @Override
    public Integer selectTriggerCount(Long couponId) throws DaoException {

	Integer couponHit = null;
	try {
	    // Returns whatever the statement maps, so the count is null when the statement yields no
	    // row.
	    couponHit = (Integer) getSqlMapClientTemplate().queryForObject(
		    "selectTriggerCount", couponId);
	} catch (DataAccessException e) {
	    CouponDao.LOG.warn("ERROR selectTriggerCount : ", e);
	    throw new DaoException("ERROR selectTriggerCount : ", e);
	}
	return couponHit;
    }
    
    /** {@inheritDoc} */
    @Override
    public List<ICoupon> getCouponListForCustomer(Long customerId, Long storeId, Date date) throws DaoException {
	List<ICoupon> couponList = null;
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("customerId", customerId);
	params.put("date", date);
	try {
	    // Every element must be a Coupon for the cast in the loop below. For example, with storeId
	    // 5, coupons of store 5, store 7 and no store keep 5 and the store-less one, and drop 7.
	    couponList = (List<ICoupon>) getSqlMapClientTemplate().queryForList(
		    "selectCouponforCustomer", params);
	    // The statement does not filter on the store, so coupons of other stores are dropped here;
	    // a coupon without a store is kept for all stores.
	    for (Iterator<ICoupon> it = couponList.iterator(); it.hasNext();) {
		Long couponStoreId = ((Coupon) it.next()).getStoreId();
		if (couponStoreId != null && !couponStoreId.equals(storeId)) {
		    it.remove();
		}
	    }
	} catch (DataAccessException e) {
	    CouponDao.LOG.warn("ERROR selectCouponforCustomer : ", e);
	    throw new DaoException("ERROR selectCouponforCustomer : ", e);
	}
	return couponList;
    }

}
