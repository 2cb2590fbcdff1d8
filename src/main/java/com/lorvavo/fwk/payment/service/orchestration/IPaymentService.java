package com.lorvavo.fwk.payment.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Servcies permettant l'orchestration des données avec les APIs externes.
 *
 */
public interface IPaymentService {
	/**
	 * Permet de savoir si la solution de paiement est associé au mode de paiement cash
	 * @param paymentInstance
	 * @return
	 * @throws ServiceException
	 */
	public boolean checkoffice(IPaymentInstance paymentInstance) throws ServiceException;

	/**
	 * Permet de générer le formulaire de paiement à diffuser à l'utilisateur. Il contient les données de paiement
	 * associé à la solution de paiement.
	 * @param paymentInstance
	 * @param orderPayment
	 * @return
	 * @throws ServiceException
	 */
	public PaymentForm getPaymentForm(IPaymentInstance paymentInstance, OrderPayment orderPayment) throws ServiceException;

	/**
	 * Permet d'autoriser un paiement par le système externe
	 * @param paymentInstance
	 * @param orderPayment
	 * @param amount
	 * @return
	 * @throws ServiceException
	 */
	PaymentTransaction authorize(IPaymentInstance paymentInstance, OrderPayment orderPayment, BigDecimal amount) throws ServiceException;

	/**
	 * Permet de demander une capture de paiement par le système externe
	 * @param paymentInstance
	 * @param trans
	 * @return
	 * @throws ServiceException
	 */
	PaymentTransaction capture(IPaymentInstance paymentInstance, PaymentTransaction trans) throws ServiceException;

	/**
	 * Permet de demander une capture d'un montant de paiement par le système externe
	 * @param paymentInstance
	 * @param trans
	 * @param amount
	 * @return
	 * @throws ServiceException
	 */
	PaymentTransaction capture(IPaymentInstance paymentInstance, PaymentTransaction trans, BigDecimal amount)
			throws ServiceException;

	/**
	 * Permet d'effectuer un achat directe par le système externe
	 * @param paymentInstance
	 * @param orderPayment
	 * @return
	 * @throws ServiceException
	 */
	public PaymentTransaction purchase(IPaymentInstance paymentInstance, OrderPayment orderPayment) throws ServiceException;

	/**
	 * Permet d'annuler un paiement à partir d'une transaction d'origine à annuler
	 * @param paymentInstance
	 * @param trans
	 * @return
	 * @throws ServiceException
	 */
	PaymentTransaction cancel(IPaymentInstance paymentInstance, PaymentTransaction trans) throws ServiceException;

	/**
	 * Permet d'annuler un montant à partir d'une transaction d'origine à annuler
	 * @param paymentInstance
	 * @param trans
	 * @param amount
	 * @return
	 * @throws ServiceException
	 */
	PaymentTransaction cancel(IPaymentInstance paymentInstance, PaymentTransaction trans, BigDecimal amount)
			throws ServiceException;

	/**
	 * Permet de faire remboursement d'un montant à partir d'une transaction d'origine à annuler
	 * @param paymentInstance
	 * @param trans
	 * @param amount
	 * @return
	 * @throws ServiceException
	 */
	PaymentTransaction reimbursement(IPaymentInstance paymentInstance, PaymentTransaction trans, BigDecimal amount)
			throws ServiceException;

	/**
	 * Permet de retourner une transaction informée pour exécutée les traitements relatifs à la solution de paiement
	 * @param paymentInstance
	 * @param params
	 * @return
	 * @throws ServiceException
	 */
	AutoResponseResult autoResponsePayment(IPaymentInstance paymentInstance, Map params) throws ServiceException;

	/**
	 * Builds a new transaction for the amount and business code; the implementation starts it
	 * IN_WAITING with validated and balance amounts at zero.
	 */
	ITransaction getInitializeTransaction(IPaymentInstance paymentInstance, BigDecimal cartAmount, String transactionBiz) throws ServiceException;

	/**
	 * Asks the external system for the current status of the transaction, using the instance
	 * parameters.
	 */
	StatusTransactionEnum getTransactionStatus(IPaymentInstance paymentInstance, ITransaction transaction) throws ServiceException;

	/**
	 * Same status request, with a reference id passed on to the external service.
	 */
	StatusTransactionEnum getTransactionStatus(IPaymentInstance paymentInstance, ITransaction transaction, Long referenceId) throws ServiceException;

	/**
	 * Copies the transaction under a new business code through the card service. The result
	 * carries the instance business code.
	 */
	PaymentTransaction duplicate(IPaymentInstance paymentInstance, PaymentTransaction trans, String newTransactionBiz) throws ServiceException;


}
