package com.lorvavo.fwk.payment.dao;

import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.payment.entity.impl.PaymentInstance;

import java.util.List;
import java.util.Map;

/**
 * Offre les acces aux donnees instance de paiement stockees en base
 *
 */
public interface IPaymentInstanceDao {

    /**
     * Retourne la liste des instances de solutions de paiement pour un store
     * @param storeId id du store concerne
     * @return la liste des paiements
     * @throws DaoException
     */
    List<PaymentInstance> getListOfPaymentInstances(Long storeId) throws DaoException;

    /**
     * Retourne les descriptions d'un payment.
     * @param paymentInstanceId id de l'instance de paiement concerne
     * @return la map contenant les descriptions (cle fk_langueId)
     * @throws DaoException
     */
    public Map<Long,String> getDescriptionsForPaymentIntanceId(Long paymentInstanceId) throws DaoException;

    /**
     * Retourne les parametres d'un payment.
     * @param paymentInstanceId id de l'instance de paiement concerne
     * @return la map contenant les parametres (cle param_key => 'value_test' ou value_prod selon isValueProduction)
     * @throws DaoException
     */
    public Map<String,String> getPaymentParameterForPaymentInstanceId(Long paymentInstanceId, Boolean isValueProduction) throws DaoException;


    /**
     * Looks up a store's instance by its business code. In the iBatis implementation this returns
     * null when no instance matches.
     */
    PaymentInstance getPaymentInstanceForInstanceBizAndStoreId(String instancePaymentBiz, Long storeId) throws DaoException;
}
