package com.lorvavo.fwk.promotion.service.business.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.promotion.dao.ICouponDao;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.impl.Coupon;
import com.lorvavo.fwk.promotion.service.business.ICouponService;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Coupon lookup, validation and burning, with results cached through cacheService.
 */
public class CouponService implements ICouponService {

    private static final Log LOG = LogFactory.getLog(CouponService.class);

    private ICacheService cacheService;

    private IAdminService adminService;

    public void setAdminService(IAdminService adminService) {
        this.adminService = adminService;
    }

    public void setCacheService(ICacheService cacheService) {
        this.cacheService = cacheService;
    }

    ICouponDao couponDao = null;

    public ICouponDao getCouponDao() {
        return couponDao;
    }

    public void setCouponDao(ICouponDao couponDao) {
        this.couponDao = couponDao;
    }

    /**
     * This method will get the Coupon trough of couponCode. If found it will do a check about :
     * 
     * <ul>
     * <li>Validity period</li>
     * <li>Trigger Max Count</li>
     * <li>If Coupon is restricted to a personnal user</li>
     * </ul>
     * 
     * if not found its will set the code to coupon and status as NOT_EXIST.
     * 
     */
    @Override
    public Coupon findAndCheckCouponByCode(Date currentDate, Long storeId, Long langId,
            String code) throws ServiceException {
        if (storeId == null || langId == null || code == null || currentDate == null) {
            LOG.warn("findAndCheckCouponByCode : Missing parametre storeId, LangId, code, currentDate");
            throw new ServiceException(
                    "findAndCheckCouponByCode : Missing parametre storeId, LangId, code");
        }

        // Get From cache or directly on database
        Coupon cachedCoupon = null;
        try {
            // The key varies by store, language and code. burnCoupon rebuilds this exact format to
            // evict it, so change both together.
            String keyCacheCoupon = Coupon.class + "findCouponByCode:storeId=" + storeId + ":langId="
                    + langId + ":code=" + code;
            IElement<Coupon> eltCoupon = this.cacheService.getElement(keyCacheCoupon);
            if (eltCoupon != null) {
                // get element from cache
                cachedCoupon = eltCoupon.getObject();
            } else {
                // get element from directly on database
                cachedCoupon = couponDao.findCouponByCode(storeId, langId, code);
                // The DAO result is stored as returned, including null when no coupon matches the
                // code.
                this.cacheService.put(keyCacheCoupon, cachedCoupon);
            }
        } catch (DaoException e) {
            LOG.warn("Erreur Dao findCouponByCode", e);
            throw new ServiceException("Erreur Dao findCouponByCode", e);
        }

        // Status and code are set on c, never on the cached object. When nothing was found, the
        // constructor receives null.
        Coupon c = new Coupon(cachedCoupon);

        // The checks run in this order and the first match decides: missing, period, hit count,
        // then customer data.
        if (cachedCoupon == null) {
            c.setCode(code);
            c.setStatus(ICoupon.Status.NOT_EXIST);
        }
        // Check date
        else if (((c.getDateBegin() != null) && (currentDate.compareTo(c.getDateBegin()) <= 0))
                || ((c.getDateEnd() != null) && (currentDate.compareTo(c.getDateEnd()) >= 0))) {
            // Both bounds are exclusive, so a date equal to dateBegin or dateEnd is out of period.
            // A null bound leaves that side open.
            c.setStatus(ICoupon.Status.INVALID_PERIOD);
        }
        // Check Max counts
        else if (c.getTriggerCount() >= c.getTriggerMax()) {
            // With triggerMax 5, the fifth burn makes triggerCount 5 and the coupon TOO_MUCH_HIT.
            c.setStatus(ICoupon.Status.TOO_MUCH_HIT);
        }
        // Test if customer data is needed
        else if (c.getIsPersonnal() || c.getIsUniqueByLogin()) {
            // The caller must run checkCouponForClient before this coupon can become VALID.
            c.setStatus(ICoupon.Status.UNCHECKED4USER);
        }
        // Else All is fine
        else {
            c.setStatus(ICoupon.Status.VALID);
        }
        return c;
    }

    /**
     * Acts only on a coupon in UNCHECKED4USER and leaves any other status alone. c must not be
     * null. A null profilIds skips the profile match and leaves the decision to the DAO.
     */
    @Override
    public void checkCouponForClient(Coupon c, Long clientId, List<Long> profilIds)
            throws ServiceException {

        if (clientId == null) {
            LOG.warn("checkCouponForUser : missing Parameter clientId  ");
            throw new ServiceException(
                    "checkCouponForUser : missing Parameter clientId or profilId ");
        }

        // Do nothings if status is already in error.
        if (c.getStatus() != ICoupon.Status.UNCHECKED4USER) {
            return;
        }
        // The coupon was checked against some data of customer

        // Set the customer ID in object.
        c.setClientId(clientId);

        // The client id is set before the DAO calls that receive c. The single-use check comes
        // first, so a used coupon is ALREADY_USED even when getIsPersonnal is true.
        if (c.getIsUniqueByLogin()) {
            // If unique check if already used.
            java.util.Date burningDate = null;
            try {
                burningDate = couponDao.findBurningForClient(c);
            } catch (DaoException e) {
                LOG.warn("checkCouponForUser : getCouponProfilIds impossible", e);
                throw new ServiceException("checkCouponForUser : getCouponProfilIds impossible", e);
            }
            if (burningDate != null) {
                c.setStatus(ICoupon.Status.ALREADY_USED);
                c.setBurningDate(burningDate);
                return;
            }
        }

        // Reached only when the coupon is not already used. A coupon that is not personnal needs
        // no profile check.
        if (!c.getIsPersonnal()) {
            // If not personnal set the status and leave method.
            c.setStatus(ICoupon.Status.VALID);
            return;
        }

        // Check unchecked4User and if valid only when is personnal (other status
        // are already ok).
        if ((c.getStatus() == ICoupon.Status.UNCHECKED4USER) && (c.getIsPersonnal())) {
            // Check if declared Profil equal couponProfil then Set as ok

            // Get From cache or directly on database
            List<Long> couponProfil = null;
            try {
                // Profile ids are cached per coupon id, and nothing in this class evicts them.
                String keyCacheCouponProfiIds = List.class + "getCouponProfilIds:couponId="
                        + c.getCouponId();
                IElement<List<Long>> eltCouponProfils = this.cacheService
                        .getElement(keyCacheCouponProfiIds);
                if (eltCouponProfils != null) {
                    // get element from cache
                    couponProfil = (List<Long>) eltCouponProfils.getObject();
                } else {
                    // get element from directly on database
                    couponProfil = couponDao.getCouponProfilIds(c);
                    this.cacheService.put(keyCacheCouponProfiIds, couponProfil);
                }
            } catch (DaoException e) {
                LOG.warn("checkCouponForUser : getCouponProfilIds impossible", e);
                throw new ServiceException("checkCouponForUser : getCouponProfilIds impossible", e);
            }

            if (profilIds != null && couponProfil.size() > 0) {
                boolean checkProfil = false;
                // Check Intersection on clientProfil and couponProfil
                // Create a set with every values
                HashSet<Long> all = new HashSet<Long>();
                all.addAll(profilIds);
                all.addAll(couponProfil);
                // if size of the set, is lower than sum of the sources sizes, then there are common profils
                checkProfil = ((profilIds.size() + couponProfil.size()) > all.size());

                if (checkProfil) {
                    c.setStatus(ICoupon.Status.VALID);
                    return;
                }
            }

            // Always true here, since a shared profile returns above. The DAO decides between
            // VALID and INVALID_USER.
            if (c.getStatus() == ICoupon.Status.UNCHECKED4USER) {
                try {
                    // No common profil found, the Dao check decides.
                    boolean isForCustomer = couponDao.getCouponForClient(c);
                    if (isForCustomer) {
                        c.setStatus(ICoupon.Status.VALID);
                    } else {
                        c.setStatus(ICoupon.Status.INVALID_USER);
                    }
                } catch (DaoException e) {
                    LOG.warn("checkCouponForUser : getCouponForClient impossible", e);
                    throw new ServiceException(
                            "checkCouponForUser : getCouponForClient impossible", e);
                }
            }
        }
    }

    /**
     * Requires VALID status and at least one discount on the coupon's operation. Otherwise it
     * throws before anything changes.
     */
    @Override
    public void burnCoupon(Date currentDate, Coupon coupon) throws ServiceException {
        // Check if Status is Valid before trying to burn it
        if (coupon.getStatus() != ICoupon.Status.VALID) {
            LOG.warn("unable to burn an invalid 'coupon'");
            throw new ServiceException("unable to burn an invalid 'coupon'");
        }
        // Check if discount was applied before burning it.
        if (coupon.getOperation().getDiscounts() == null
                || coupon.getOperation().getDiscounts().size() == 0) {
            LOG.warn("unable to burn without applied discount");
            throw new ServiceException("unable to burn without applied discount");
        }

        // The burning date is set even in preview mode.
        coupon.setBurningDate(currentDate);
        try {
            IContext context = adminService.getContext(null);
            // If current context is a preview no real burn is needed
            if (!context.isPreviewMode()) {
                // Evict cache
                String keyCacheCoupon = Coupon.class + "findCouponByCode:storeId="
                        + coupon.getStoreId() + ":langId=" + coupon.getLangId() + ":code="
                        + coupon.getCode();
                couponDao.burnCoupon(coupon);

                // The cached coupon is evicted after the burn so the next lookup reads it again.
                // The key must match findAndCheckCouponByCode's key exactly.
                this.cacheService.invalidateKey(keyCacheCoupon);
            }
            // The trigger count is reread in every mode, preview included.
            coupon.setTriggerCount(couponDao.selectTriggerCount(coupon.getCouponId()));
        } catch (DaoException e) {
            LOG.warn("burnCoupon impossible", e);
            throw new ServiceException("burnCoupon impossible", e);
        }
    }

    @SuppressWarnings("unchecked")
    public List<ICoupon> getCouponListForClient(Long customerId, Long storeId)
            throws ServiceException {

        List<ICoupon> couponList = null;

        // The context is fetched even on a cache hit. Its date is used only by the DAO query.
        IContext context = adminService.getContext(storeId);

        // Get From cache or directly on database
        String keyCacheCouponListForCustomer = List.class + "getCouponListForCustomer:customerId="
                + customerId + ":storeId=" + storeId;
        // The key holds customerId and storeId, not the context date (the current instant, which
        // no later call would match), so a cached list is returned only for the same store.
        IElement<List<ICoupon>> eltCouponForCustomer = this.cacheService
                .getElement(keyCacheCouponListForCustomer);
        if (eltCouponForCustomer != null) {
            // get element from cache
            couponList = eltCouponForCustomer.getObject();
        } else {
            // get element from directly on database
            try {
                couponList = couponDao.getCouponListForCustomer(customerId, storeId, context
                        .getDate());
                this.cacheService.put(keyCacheCouponListForCustomer, couponList);
            } catch (DaoException e) {
                throw new ServiceException(e);
            }
        }

        return couponList;
    }

}
