package com.lorvavo.fwk.payment.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ICartOrder;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.Payment;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;

import java.math.BigDecimal;
import java.util.List;

/**
 * Fonction commune aux services d'orchestration de paiement initialement et dédoulant vers les traitements métiers.
 *
 */
public interface IPaymentCommonService {
	/**
	 * Builds an order payment from an existing order and its payment, through the order-payment
	 * business service.
	 */
	public OrderPayment createOrderPayment(IOrder order, Payment payment) throws ServiceException;

	/**
	 * Builds an order payment from a cart alone, with no payment given.
	 */
	public OrderPayment createOrderPayment(ICartOrder cart) throws ServiceException;

	public OrderPayment createOrderPayment(ICartOrder cart, Payment payment) throws ServiceException;

	/**
	 * Lists the payment instances of a store that apply to the given cart amount.
	 */
	public List<? extends IPaymentInstance> getListOfPaymentInstanceForStoreId(Long storeId, BigDecimal cartAmount) throws ServiceException;

	public List<? extends IPaymentInstance> getListOfPaymentInstanceForStoreId(Long storeId, BigDecimal cartAmount, Boolean isInternalSolution) throws ServiceException;

	/**
	 * The implementation returns null, not an exception, when no transaction has this id.
	 */
	public PaymentTransaction getPaymentTransactionForTransactionId(Long transactionId) throws ServiceException;

	/**
	 * Permet de récupérer l'instance de paiement à partir de son code biz et du magasin
	 * @param instancePaymentBiz
	 * @param storeId
	 * @return
	 * @throws ServiceException
	 */
	public IPaymentInstance getPaymentInstanceForInstanceBizAndStoreId(String instancePaymentBiz, Long storeId) throws ServiceException;
}
