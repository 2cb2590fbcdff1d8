package com.lorvavo.fwk.promotion.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.promotion.entity.ICoupon;
import com.lorvavo.fwk.promotion.entity.impl.Coupon;

import java.util.Date;
import java.util.List;

/**
 * Contrat permettant d'accèder aux données des coupons en base.
 */
public interface ICouponDao {

    /**
     * Retourne les données d'un coupon à partir de son code.
     * 
     * @param StoreId l'id de la boutique pour laquelle on veut retrouver le
     *            coupon
     * @param LangId l'id de la langue de la boutique pour laquelle on veut
     *            retrouver le coupon
     * @param code le code du coupon
     * @return le coupon trouvé, null si aucun ou plusieurs coupons ont ce code
     * 
     * @throws DaoException Une Exception Personnalisé
     * 
     */
    public Coupon findCouponByCode(Long StoreId, Long LangId, String code)
	    throws DaoException;

    /**
     * Récupére les "profilId" correspondants au coupon donné.
     * 
     * @param coupon le coupon donné
     * 
     * @return Liste des "profilId" correspondants au coupon donné
     * 
     * @throws DaoException Une Exception Personnalisé
     * 
     */
    public List<Long> getCouponProfilIds(Coupon coupon)
	    throws DaoException;

    /**
     * Checks in DB if the coupon is already burned for the customer
     * 
     * @param coupon le coupon à vérifier pour le client
     * 
     * @return true si le client a déjà utilisé le coupon
     * 
     * @throws DaoException Une Exception Personnalisé
     * 
     */
    public boolean getCouponForClient(Coupon coupon) throws DaoException;

    /**
     * Return the last date when a coupon has been used by the customer
     * 
     * @param coupon le coupon à vérifier pour le client
     * 
     * @return la dernière date d'utilisation du coupon par le client
     * 
     * @throws DaoException Une Exception Personnalisé
     * 
     */
    public Date findBurningForClient(Coupon coupon) throws DaoException;

    /**
     * Burn the coupon provided
     * 
     * @param coupon coupon à consommer
     * 
     * @throws DaoException Une Exception Personnalisé
     * 
     */
    void burnCoupon(Coupon coupon) throws DaoException;

    /**
     * Return the number of times that a coupon has been used
     * 
     * @param couponId id du coupon
     * 
     * @return le nombre de fois que le coupon a été utilisé
     * 
     * @throws DaoException Une Exception Personnalisé
     * 
     */
    public Integer selectTriggerCount(Long couponId) throws DaoException;

    /**
     * Select the list of all the coupons available for a customer
     * 
     * @param customerId the id of the customer
     * @param storeId the id of the store
     * @param date the date to test the coupon's validity
     * 
     * @return the list of coupons
     * 
     * @throws DaoException Une Exception Personnalisé
     * 
     */
    public List<ICoupon> getCouponListForCustomer(Long customerId, Long storeId, Date date) throws DaoException;
    
}
