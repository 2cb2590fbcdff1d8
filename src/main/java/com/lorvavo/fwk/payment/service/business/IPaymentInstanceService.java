package com.lorvavo.fwk.payment.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;

import java.math.BigDecimal;
import java.util.List;

/**
 * Looks up payment instances and their transactions. The two-argument list method returns only
 * active instances for a store and amount. The three-argument one also returns inactive instances
 * when bIncludeInactif is true. Transactions are found by business reference, by id, or by
 * instance reference plus order id. Instances are found by business reference and store id.
 */
public interface IPaymentInstanceService {
    /**
     * Retourne la liste des moyens de paiements disponible pour le magasin et le montant
     * Les moyens de paiements sont actifs
     * @param storeId
     * @param amount
     * @return
     * @throws ServiceException
     */
	public List<? extends IPaymentInstance> getListOfPaymentInstanceForStoreId(
			Long storeId, BigDecimal amount) throws ServiceException;

    /**
     * Retourne la liste des moyens de paiements disponible pour le magasin et le montant
     * @param storeId
     * @param amount
     * @param bIncludeInactif : inclure un moyen de paiement non actif
     * @return
     * @throws ServiceException
     */
	public List<? extends IPaymentInstance> getListOfPaymentInstanceForStoreId(
			Long storeId,BigDecimal amount, boolean bIncludeInactif)
			throws ServiceException;

    /**
     * Retourne la transaction pour une commande
     * et une instance de paiement
     * @param instanceBiz
     * @param orderId
     * @return
     * @throws ServiceException
     */
	public ITransaction getTransactionForInstanceBizAndOrderId(String instanceBiz, Long orderId) throws ServiceException;

	/**
	 * Retourne une transaction pour une référence métier
	 * @param transactionBiz
	 * @return
	 * @throws ServiceException
	 */
	public Transaction getTransactionForTransactionBiz(String transactionBiz)throws ServiceException;
	
	   /**
     * Retourne une transaction pour son id
     * @param transId
     * @return
     * @throws ServiceException
     */
    public Transaction getTransactionForTransactionId(Long transId)throws ServiceException; 

    /**
     * Retourne l'enregistrement d'un moyen de paiement par sa référence métier
     * @param instanceBiz
     * @param storeId
     * @return
     * @throws ServiceException
     */
    public IPaymentInstance getPaymentInstanceForInstanceBizAndStoreId(String instanceBiz,
    		Long storeId)throws ServiceException;
}
