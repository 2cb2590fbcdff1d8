/*
 * Passes order-payment creation and payment-instance lookups on to two injected business services,
 * IOrderPaymentService and IPaymentInstanceService, and adds logic only when a transaction is
 * looked up by id. Both setters must be called before any other method, because the fields start
 * null and every method calls one of them. Any ServiceException thrown by the business services
 * reaches the caller unchanged.
 */
package com.lorvavo.fwk.payment.service.orchestration.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ICartOrder;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.Payment;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;
import com.lorvavo.fwk.payment.service.business.IOrderPaymentService;
import com.lorvavo.fwk.payment.service.business.IPaymentInstanceService;
import com.lorvavo.fwk.payment.service.orchestration.IPaymentCommonService;

import java.math.BigDecimal;
import java.util.List;

public class PaymentCommonServiceImpl implements IPaymentCommonService {

	/**
	 * Handles the three createOrderPayment overloads; it is set through setOrderPaymentService.
	 */
	private IOrderPaymentService orderPaymentService;
	/**
	 * Handles the instance listings, the instance lookup by business code and the transaction
	 * lookup by id.
	 */
	private IPaymentInstanceService paymentInstanceService;

	public void setOrderPaymentService(IOrderPaymentService orderPaymentService) throws ServiceException {
		this.orderPaymentService = orderPaymentService;
	}




	public void setPaymentInstanceService(IPaymentInstanceService paymentInstanceService) {
		this.paymentInstanceService = paymentInstanceService;
	}






	@Override
	public OrderPayment createOrderPayment(IOrder order, Payment payment) throws ServiceException {
		// Each overload calls the business-service overload with the same parameters: order plus
		// payment, cart plus payment, or the cart alone.
		return orderPaymentService.createOrderPayment(order, payment);
	}

	@Override
	public OrderPayment createOrderPayment(ICartOrder cart, Payment payment) throws ServiceException {
		return orderPaymentService.createOrderPayment(cart, payment);
	}

	@Override
	public OrderPayment createOrderPayment(ICartOrder cart) throws ServiceException {
		return orderPaymentService.createOrderPayment(cart);
	}




	@Override
	public List<? extends IPaymentInstance> getListOfPaymentInstanceForStoreId(
			Long storeId, BigDecimal cartAmount)
					throws ServiceException {
		return paymentInstanceService.getListOfPaymentInstanceForStoreId(storeId, cartAmount);
	}




	@Override
	public List<? extends IPaymentInstance> getListOfPaymentInstanceForStoreId(
			Long storeId, BigDecimal cartAmount, Boolean isInternalSolution)
					throws ServiceException {
		// isInternalSolution is a boxed Boolean and is passed on as given, so a null value reaches
		// the business service as null.
		return paymentInstanceService.getListOfPaymentInstanceForStoreId(storeId, cartAmount, isInternalSolution);
	}




	@Override
	public PaymentTransaction getPaymentTransactionForTransactionId(Long transactionId) throws ServiceException {
		// An unknown id gives null here rather than an exception, so callers must check for null.
		// A transaction that is found is wrapped in a new PaymentTransaction built from it.
		Transaction transaction = paymentInstanceService.getTransactionForTransactionId(transactionId);
		if(transaction != null){
			return new PaymentTransaction(transaction);
		}else{
			return null;
		}
	}

	@Override
	public IPaymentInstance getPaymentInstanceForInstanceBizAndStoreId(
			String instancePaymentBiz, Long storeId) throws ServiceException {
		// The lookup takes both the business code and the store id, so the same code can resolve
		// to different instances in different stores.
		return paymentInstanceService.getPaymentInstanceForInstanceBizAndStoreId(instancePaymentBiz, storeId);
	}








}
