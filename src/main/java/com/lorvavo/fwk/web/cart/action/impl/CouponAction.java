package com.lorvavo.fwk.web.cart.action.impl;

import com.google.common.base.Strings;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Condition;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.IOperation;
import com.lorvavo.fwk.promotion.entity.impl.Coupon;
import com.lorvavo.fwk.promotion.service.orchestration.IPromotionService;
import com.lorvavo.fwk.web.cart.action.ICartAction;
import com.lorvavo.fwk.web.cart.action.ICouponAction;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.cart.bean.CartGiftLineDisplayBean;
import com.lorvavo.fwk.web.clientArea.action.ICustomerAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Applies coupons to a cart: adding by code, removing, checking against a client's profiles, and
 * burning the coupons the cart's operations confirm.
 */
public class CouponAction implements ICouponAction {

    /** logger. */
    private static final Log LOG = LogFactory.getLog(CouponAction.class);

    /** Accès service promotion. */
    protected IPromotionService promotionService;

    /** Accès panier action. */
    protected ICartAction cartAction;

    /** Accès customer action. */
    protected ICustomerAction customerAction;

    /**
     * Mutateur de promotionService.
     * 
     * @param promotionService
     *            <code> promotionService</code>
     */
    public void setPromotionService(IPromotionService promotionService) {
        this.promotionService = promotionService;
    }

    /**
     * Mutateur de cartAction.
     * 
     * @param cartAction
     *            <code>ICartAction</code>
     */
    public void setCartAction(ICartAction cartAction) {
        this.cartAction = cartAction;
    }

    /**
     * Mutateur de customerAction.
     * 
     * @param customerAction
     *            <code>ICustomerAction</code>
     */
    public void setCustomerAction(ICustomerAction customerAction) {
        this.customerAction = customerAction;
    }

    /**
     * Brule les coupons du panier s'ils peuvent l'être.
     * 
     * @param cart
     *            <code>CartDisplayBean</code> panier à traiter
     */
    @Override
    public void burnCoupon(CartDisplayBean cart) {
        // cart must be non-null. Nothing is burned unless the cart has both operations and
        // coupons.
        List<IOperation> operationList = cart.getOperations();
        if (Condition.isNullOrEmpty(operationList) || Condition.isNullOrEmpty(cart.getCoupons())) {
            return;
        }
        for (ICoupon coupon : cart.getCoupons()) {
            if (couponGenerateOpCom(coupon, operationList, cart.getCartGiftsLines())) {
                try {
                    promotionService.burnCoupon(cart.getCartDate(), coupon);
                } catch (ServiceException e) {
                    // A failed burn is only logged and the loop goes on, so the remaining coupons
                    // are still burned and no exception leaves the method.
                    LOG.error("Erreur lors du brulage du coupon " + coupon.getCode(), e);
                }
            }
        }
    }

    /**
     * Verifie que le coupon considéré peut bien être généré grâce aux opérations s'appliquant au panier.
     * 
     * @param coupon
     *            <code>ICoupon</code>  coupon à traiter
     * @param operationList
     *            <code>List IOperations</code> liste d'opérations s'appliquant potentiellement au panier
     * @param giftList
     *            <code>List CartGiftLineDisplayBean</code> gift associé à ce panier
     * @return <code>boolean</code> si la commande associée à ce panier peut bien générer le coupon
     */
    protected boolean couponGenerateOpCom(ICoupon coupon, List<IOperation> operationList,
            List<CartGiftLineDisplayBean> giftList) {
        boolean generate = false;
        if (coupon == null || Condition.isNullOrEmpty(operationList)) {
            return generate;
        }
        // The coupon's operation must be non-null since it is dereferenced.
        IOperation couponOpe = coupon.getOperation();
        Long couponOpeId = couponOpe.getOperationId();
        for (IOperation operation : operationList) {
            if (operation.getOperationId().equals(couponOpeId)) {
                // For operations with action group id 4, the coupon counts only if a gift line
                // with the same operation id was chosen. Any other group counts as soon as the ids
                // match.
                if (operation.getActionGroupId() == 4) {
                    generate = couponGiftWasChosen(giftList, couponOpeId);
                } else {
                    generate = true;
                }
                // Only the first operation with a matching id decides.
                break;
            }
        }
        return generate;
    }

    /**
     * Vérifie si le client a choisi le gift associé au coupon.
     * 
     * @param giftList
     *            <code>List CartGiftLineDisplayBean</code> gift associé à ce panier
     * @param couponOpeId
     *            <code>Long</code> id de l'opération associée au coupon
     * @return <code>boolean</code> si le gift associé à ce coupon a été choisi
     */
    protected boolean couponGiftWasChosen(List<CartGiftLineDisplayBean> giftList, Long couponOpeId) {
        boolean generate = false;
        // A null operation id or no gift lines gives false.
        if (couponOpeId == null || Condition.isNullOrEmpty(giftList)) {
            return generate;
        }
        for (CartGiftLineDisplayBean gift : giftList) {
            if (couponOpeId.equals(gift.getOperationId())) {
                generate = true;
                break;
            }
        }
        return generate;
    }

    /**
     * Ajoute un coupon au panier.
     * 
     * @param cart
     *            <code>CartDisplayBean</code> panier à modifier
     * @param code
     *            <code>String</code> code du coupon à ajouter au panier
     * @return <code>ICoupon.Status</code> statut du coupon utilisé
     * @throws ActionException
     *             ActionException
     */
    @Override
    public ICoupon.Status addCoupon(CartDisplayBean cart, String code)
            throws ActionException {
        // cart must be non-null. Its date, store, language and customer drive the lookup.
        ICoupon.Status statut = null;
        Date date = cart.getCartDate();
        Long storeId = cart.getStoreId();
        Long langId = cart.getLangId();
        Long customerId = cart.getCustomerId();
        ICoupon coupon = null;
        try {
            // A coupon already in the cart with the same code and flagged unique by login is
            // refused as ALREADY_USED without calling the service.
            if (!couponExist(cart, code)) {
                // Carts with no customer use the lookup without client. Otherwise the customer's
                // profile ids are passed to the service.
                if (customerId == null) {
                    coupon = promotionService.findAndCheckCouponByCode(date, storeId, langId, code);
                } else {
                    List<Long> profilsId = customerAction.getProfilsId(customerId, langId, storeId);
                    coupon = promotionService.findAndCheckCouponByCode(date, storeId, langId, customerId, profilsId,
                            code);
                }
                // A null lookup result leaves the status null.
                if (coupon != null) {
                    statut = addCouponIfValid(cart, coupon);
                }
                // Totals are recomputed even when no coupon was added.
                cartAction.setTotal(cart);
            } else {
                statut = ICoupon.Status.ALREADY_USED;
            }

        } catch (ServiceException e) {
            LOG.error("Echec de la récupération du coupon " + code + " à la date " + date.toString() + " pour le store "
                    + storeId + " et la langue " + langId, e);
            throw new ActionException("Echec de la récupération du coupon " + code + " à la date " + date.toString()
                    + " pour le store " + storeId + " et la langue " + langId, e);
        }
        return statut;
    }

    /**
     * Vérifie si un coupon de même code, unique par login, est déjà présent dans le panier.
     * 
     * @param cart
     *            panier sur lequel est testé l'existance du coupon <code>CartDisplayBean</code>
     * @param code
     *            code du coupon à tester <code>String</code>
     * @return <code>boolean</code> si le coupon existe déjà
     */
    protected boolean couponExist(CartDisplayBean cart, String code) {
        boolean exist = false;
        // Coupons with the same code but not unique by login are not counted, so such codes can be
        // added more than once.
        if (cart == null || code == null || Condition.isNullOrEmpty(cart.getCoupons())) {
            return exist;
        }
        for (ICoupon coupon : cart.getCoupons()) {
            if (code.equals(coupon.getCode()) && coupon.getIsUniqueByLogin()) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Si le coupon a le statut valide (ou unchecked4user), on ajoute le coupon au panier.
     * 
     * @param cart
     *            <code>CartDisplayBean</code> panier sur lequel est testé l'existance du coupon
     * @param coupon
     *            <code>ICoupon</code> à tester
     * @return <code>ICoupon.Status</code> statut du coupon de départ : si valide, on l'ajoute au cart
     */
    protected ICoupon.Status addCouponIfValid(CartDisplayBean cart, ICoupon coupon) {
        ICoupon.Status statut = null;
        if (coupon != null) {
            // Only VALID and UNCHECKED4USER coupons enter the cart. The coupon's status is
            // returned whether or not it was added.
            if (coupon.getStatus() == ICoupon.Status.VALID || coupon.getStatus() == ICoupon.Status.UNCHECKED4USER) {
                List<ICoupon> currentCouponsCart = cart.getCoupons();
                if (currentCouponsCart == null) {
                    currentCouponsCart = new ArrayList<>();
                }
                currentCouponsCart.add(coupon);
                cart.setCoupons(currentCouponsCart);
            }
            statut = coupon.getStatus();
        }
        return statut;
    }

    /**
     * Enlève le coupon du panier.
     * 
     * @param cart
     *            <code>CartDisplayBean</code> panier à modifier
     * @param code
     *            <code>String</code> code du coupon à supprimer du panier
     */
    @Override
    public void deleteCoupon(CartDisplayBean cart, String code) {
        // cart must be non-null. An empty code or an empty coupon list is a no-op and totals are
        // not recomputed.
        List<ICoupon> currentCouponsCart = cart.getCoupons();
        if (Strings.isNullOrEmpty(code) || Condition.isNullOrEmpty(currentCouponsCart)) {
            return;
        }
        // Removal happens on a copy, so the loop over the original list is not disturbed. The copy
        // then replaces the cart's list.
        List<ICoupon> newCouponsCart = new ArrayList<>(currentCouponsCart);
        for (ICoupon coupon : currentCouponsCart) {
            if (code.equals(coupon.getCode())) {
                ((Coupon) coupon).getCouponId();
                // Only the first coupon with this code is removed.
                newCouponsCart.remove(coupon);
                break;
            }
        }
        cart.setCoupons(newCouponsCart);
        cartAction.setTotal(cart);
    }

    /**
     * Vérifie que les coupons de statut unchecked4user peuvent être utilisés par le client donné.
     * 
     * @param cart
     *            <code>CartDisplayBean</code> panier à traiter
     * @param clientId
     *            <code>Long</code> identifiant du client
     * @throws ActionException Exception
     */
    @Override
    public void checkUnchecked4UserCoupon(CartDisplayBean cart, Long clientId) throws ActionException {
        List<ICoupon> couponList = cart.getCoupons();
        if (Condition.isNullOrEmpty(couponList)) {
            return;
        }
        // Every coupon in the cart is checked, whatever its status, and the profiles are fetched
        // again for each coupon.
        for (ICoupon coupon : couponList) {
            List<Long> profilsId;
            try {
                profilsId = customerAction.getProfilsId(clientId, cart.getLangId(), cart.getStoreId());
            } catch (ActionException e) {
                LOG.error("Erreur lors de la récupération des profils du client " + clientId + " pour la langue "
                        + cart.getLangId() + " et le panier " + cart.getCartId(), e);
                throw new ActionException("Erreur lors de la récupération des profils du client " + clientId
                        + " pour la langue " + cart.getLangId() + " et le panier " + cart.getCartId(), e);
            }
            try {
                // When the profiles are null, the coupon is not checked.
                if (profilsId != null) {
                    // The first coupon that fails aborts the loop with an ActionException.
                    promotionService.checkCouponForClient(coupon, clientId, profilsId);
                }
            } catch (ServiceException e) {
                LOG.error("erreur lors de la validation du coupon " + coupon.getCode() + " pour le client " + clientId
                        + " et ses profils " + profilsId.toString(), e);
                throw new ActionException("erreur lors de la validation du coupon " + coupon.getCode()
                        + " pour le client " + clientId + " et ses profils " + profilsId.toString(), e);
            }
        }

    }

}
