/*
 * Adapts the order and payment services to the checkout tunnel. Each ServiceException becomes
 * either an ActionException or a logged error with a false or null result, depending on the
 * method. Both services are injected through setters and are null until set. Form building and
 * authorization follow one path: the cart gets a new order id, an OrderPayment is built from it
 * and given a new transaction number, then the instance's own payment service is called. Lookups
 * by id or business code scan the full instance list fetched for a store and cart amount.
 */
package com.lorvavo.fwk.web.tunnel.action.impl;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.IOrder;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.order.service.orchestration.IOrderService;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.entity.IPaymentTransaction;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;
import com.lorvavo.fwk.payment.enumeration.DecisionEnum;
import com.lorvavo.fwk.payment.service.orchestration.IPaymentCommonService;
import com.lorvavo.fwk.payment.service.orchestration.IPaymentService;
import com.lorvavo.fwk.web.cart.bean.CartDisplayBean;
import com.lorvavo.fwk.web.tunnel.action.IPaymentAction;
import com.lorvavo.fwk.web.tunnel.bean.CreditCardPaymentDisplayBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PaymentAction implements IPaymentAction {

	/** le journaliseur */
	private static final Log LOG = LogFactory.getLog(PaymentAction.class);

	/**
	 * Supplies new order ids and transaction numbers, and adds and updates transactions.
	 */
	protected IOrderService orderService;

	/**
	 * Builds OrderPayment objects from a cart and lists a store's payment instances.
	 */
	protected IPaymentCommonService paymentCommonService;

	public void setOrderService(IOrderService orderService) {
		this.orderService = orderService;
	}

	public void setPaymentCommonService(IPaymentCommonService paymentCommonService) {
		this.paymentCommonService = paymentCommonService;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.web.tunnel.action.IPaymentAction#checkoffice(com.lorvavo.fwk.payment.entity.IPaymentInstance)
	 */
	@Override
	public boolean checkoffice(IPaymentInstance paymentInstance){
		// Each payment instance carries its own provider service, so calls go through the instance
		// rather than an injected field.
		IPaymentService paymentService = paymentInstance.getPaymentService();
		try {
			return  paymentService.checkoffice(paymentInstance);
		} catch (ServiceException e) {
			// A failure is logged with the instance's business code and reported as a failed check
			// rather than propagated.
			LOG.error("Probleme check office InstancePayment="+paymentInstance.getCodePaymentBiz()+" "+e);
		}
		return false;
	}



	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.web.tunnel.action.IPaymentAction#getPaymentForm(com.lorvavo.fwk.payment.entity.IPaymentInstance, com.lorvavo.fwk.web.cart.bean.CartDisplayBean)
	 */
	@Override
	public PaymentForm getPaymentForm(IPaymentInstance paymentInstance,CartDisplayBean cart) throws ActionException{
		IPaymentService paymentService = paymentInstance
				.getPaymentService();
		OrderPayment orderPayment = null;
		PaymentForm pf=null;
		try {
			// The cart id is overwritten with a new order id on every call, so calling
			// getPaymentForm and then authorize on the same cart consumes two order ids.
			cart.setCartId(orderService.getNextOrderId());

			// Card details are passed as null here, whereas authorize passes the card bean.
			orderPayment = paymentCommonService.createOrderPayment(cart, null);

			if (orderPayment != null) {
				// If createOrderPayment returned null, no transaction number is drawn and the
				// method throws further down.
				orderPayment.setTransactionId(orderService.getNextTransactionNumber()+"");
			}

		} catch (ServiceException e) {
			// Only the exception's text goes into the message; the original is not chained as a
			// cause.
			throw new ActionException(
					"La création de l'objet orderPayment a échoué " + e);
		}

		if (orderPayment != null) {
			PaymentTransaction trans = null;
			try {
				pf = paymentService.getPaymentForm(paymentInstance,
						orderPayment);


			} catch (ServiceException e) {
				throw new ActionException(e);
			}
		} else {
			// A null OrderPayment is reported as a payment solution with no implementation.
			throw new ActionException(
					"La solution de payment n'a pas d'implementation");
		}
		return pf;
	}
	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.web.tunnel.action.IPaymentAction#authorize(com.lorvavo.fwk.payment.entity.IPaymentInstance, com.lorvavo.fwk.web.cart.bean.CartDisplayBean, com.lorvavo.fwk.web.tunnel.bean.CreditCardPaymentDisplayBean, java.math.BigDecimal)
	 */
	@Override
	public IPaymentTransaction authorize(IPaymentInstance paymentInstance,CartDisplayBean cart,CreditCardPaymentDisplayBean paymentDisplayBean,BigDecimal amount) throws ActionException{
		IPaymentService paymentService = paymentInstance
				.getPaymentService();

		OrderPayment orderPayment = null;

		try {
			// Same numbering steps as getPaymentForm: a new order id for the cart, then a new
			// transaction number for the OrderPayment.
			cart.setCartId(orderService.getNextOrderId());

			orderPayment = paymentCommonService.createOrderPayment(cart, paymentDisplayBean);

			if (orderPayment != null) {
				orderPayment.setTransactionId(orderService.getNextTransactionNumber()+"");
			}

		} catch (ServiceException e) {
			throw new ActionException(
					"La création de l'objet orderPayment a échoué " + e);
		}

		if (orderPayment != null) {
			PaymentTransaction trans = null;
			try {
				trans = paymentService.authorize(paymentInstance,
						orderPayment, amount);

				// Amounts are set up only for a succeeded decision. For example, an authorization
				// of 49.90 gets an initial amount of 49.90, balance and valid amounts of zero, and
				// the TO_CAPTURE status.
				if (trans != null && trans.getDecision() == DecisionEnum.SUCCEEDED) {

					trans.setInitialAmount(trans.getAmount());
					trans.setSoldeAmount(BigDecimal.ZERO);
					trans.setValidAmount(BigDecimal.ZERO);
					trans.setTransactionStatusId(StatusTransactionEnum.TO_CAPTURE.getStatusId());
				}

				// A declined transaction, or a null one, is returned unchanged, so callers must
				// check the decision themselves.
				return trans;
			} catch (ServiceException e) {
				throw new ActionException(e);
			}
		} else {

			throw new ActionException(
					"La solution de payment n'a pas d'implementation");

		}

	}
	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.web.tunnel.action.IPaymentAction#addTransactionToOrder(com.lorvavo.fwk.order.entity.IOrder, com.lorvavo.fwk.order.entity.ITransaction)
	 */
	@Override
	public void addTransactionToOrder(IOrder order, ITransaction transaction) throws ActionException{
		try {
			orderService.addTransaction(order, transaction);
		} catch (ServiceException e) {
			throw new ActionException("Erreur dans l'enregistrement de la transaction "+e);
		}
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.web.tunnel.action.IPaymentAction#getListOfPaymentInstanceForStoreId(java.lang.Long, java.math.BigDecimal)
	 */
	@Override
	public List<IPaymentInstance> getListOfPaymentInstanceForStoreId(
			Long storeId, BigDecimal cartAmount) throws ActionException {
		try {
			// The common service's list is cast to List<IPaymentInstance> without checking its
			// elements.
			return (List<IPaymentInstance>) paymentCommonService.getListOfPaymentInstanceForStoreId(storeId, cartAmount);
		} catch (ServiceException e) {
			throw new ActionException("Probleme dans la recuperation des instances StoreId="+storeId+" "+e);

		}

	}
	
	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.web.tunnel.action.IPaymentAction#getPaymentInstanceByInstanceId(java.lang.Long, java.lang.Long, java.math.BigDecimal)
	 */
	@Override
	public IPaymentInstance getPaymentInstanceByInstanceId(
			Long paymentInstanceId, Long storeId, BigDecimal cartAmount) throws ActionException {
		// Scans the whole store list for this cart amount and returns the first instance whose id
		// matches. It returns null when nothing matches, including when the instance is absent
		// from the list returned for this amount.
		List<IPaymentInstance> paymentInstances = getListOfPaymentInstanceForStoreId(storeId, cartAmount);
		if (paymentInstances != null) {
			for (IPaymentInstance p : paymentInstances) {
				// A null paymentInstanceId never matches, because equals(null) is false under the
				// equals contract.
				if (p.getPaymentInstanceId().equals(paymentInstanceId)) {
					return p;
				}
			}

		}
		return null;

	}
	
	/**
	 * Same linear scan as getPaymentInstanceByInstanceId but keyed on the business code; this
	 * method is not part of IPaymentAction and is used by autoResponsePayment.
	 */
	public IPaymentInstance getPaymentInstanceByInstanceBiz(String paymentInstanceBiz,Long storeId, BigDecimal cartAmount) throws ActionException {
		List<IPaymentInstance> paymentInstances = getListOfPaymentInstanceForStoreId(storeId, cartAmount);
		if (paymentInstances != null) {
			for (IPaymentInstance p : paymentInstances) {
				if (p.getCodePaymentBiz().equals(paymentInstanceBiz)){
					return p;
				}
			}

		}
		return null;

	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.web.tunnel.action.IPaymentAction#autoResponsePayment(java.lang.String, java.lang.Long, java.util.Map)
	 */
	@Override
	public AutoResponseResult autoResponsePayment(
			String paymentInstanceBiz, Long storeId, Map parameterMap) throws ActionException{
		try {

			// A provider callback has no cart, so the lookup uses a cart amount of zero; which
			// instances qualify at zero is decided by the common service.
			IPaymentInstance paymentInstance = getPaymentInstanceByInstanceBiz(paymentInstanceBiz, storeId, BigDecimal.ZERO);
			if (paymentInstance == null) {
				// unknown payment instance code
				return null;
			}
			IPaymentService paymentService = paymentInstance.getPaymentService();
			// The raw request parameter map is passed through unchanged.
			return paymentService.autoResponsePayment(paymentInstance, parameterMap);
		} catch (ServiceException e) {
			// The failure is logged with its stack trace and yields null, the same result as an
			// unknown code, so callers cannot tell the two apart.
			LOG.error("autoResponsePayment paymentInstanceBiz="+paymentInstanceBiz,e);
		}
		return null;

	}
	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.web.tunnel.action.IPaymentAction#updateTransactionStatus(com.lorvavo.fwk.order.entity.ITransaction, com.lorvavo.fwk.order.enumeration.StatusTransactionEnum, java.lang.Long)
	 */
	@Override
	public void updateTransactionStatus(ITransaction transaction,StatusTransactionEnum statusTransaction, Long storeId) {
		
		try {

			orderService.updateTransaction(transaction, statusTransaction, storeId);
		} catch (ServiceException e) {

			// The failure is only logged, so the caller sees the same outcome whether or not the
			// update succeeded.
			LOG.error("Erreur lors de la mise à jour de la transaction",e);

		}
	}

	@Override
	public ITransaction initializeTransaction(
			IPaymentInstance paymentInstance, BigDecimal cartAmount,String transactionBiz) throws ActionException{
		IPaymentService paymentService = paymentInstance.getPaymentService();
		ITransaction transaction = null;
		try {
			transaction= paymentService.getInitializeTransaction(paymentInstance, cartAmount, transactionBiz);
		} catch (ServiceException e) {
			// On failure the error is logged and null is returned; no ActionException is thrown,
			// so callers must null-check the result.
			LOG.error("Probleme d'initialisation de la transation",e);
		}
		return transaction;

	}


}
