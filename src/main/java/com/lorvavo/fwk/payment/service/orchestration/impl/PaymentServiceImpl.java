/*
 * Runs payment operations for one payment instance through two injected services. Card operations
 * (authorize, capture, purchase, cancel, reimbursement, duplicate, checkoffice) go to
 * ICreditCardService with the instance's parameter map. Form building, currency lookup,
 * auto-response handling and status queries go to IPaymentExternalService. Each card operation
 * that gets a transaction back stamps it with the instance's business code before returning it.
 * Authorize and the two capture methods run local checks first. Only authorize turns a missing
 * result into a ServiceException; the other operations can return null. Both setters must run
 * before use.
 */
package com.lorvavo.fwk.payment.service.orchestration.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.entity.IOrderPayment;
import com.lorvavo.fwk.payment.entity.IPaymentCard;
import com.lorvavo.fwk.payment.entity.IPaymentInstance;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;
import com.lorvavo.fwk.payment.service.business.ICreditCardService;
import com.lorvavo.fwk.payment.service.business.IPaymentExternalService;
import com.lorvavo.fwk.payment.service.orchestration.IPaymentService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PaymentServiceImpl implements IPaymentService {
	private ICreditCardService creditCardService;
	private IPaymentExternalService paymentExternalService;


	/**
	 * Checks the card only when the order payment has a payment method that carries a card;
	 * otherwise it accepts the payment. It never returns false: it checks the expiry date, then
	 * the card type, then the number, and throws on the first one that is null.
	 */
	private Boolean isValidOrderPayment(IOrderPayment orderPayment)
			throws ServiceException {

		if (orderPayment.getPaymentMethod() != null && orderPayment.getPaymentMethod().getPaymentCard() != null) {
			IPaymentCard card = orderPayment.getPaymentMethod().getPaymentCard();
			if (card.getCardDate() == null) {
				throw new ServiceException("Date d'expiration de la cate non renseigne");
			}
			if (card.getCardType() == null) {
				throw new ServiceException("Type de carte non renseigné");
			}
			if (card.getNumber() == null) {
				throw new ServiceException("numero de carte non renseigné");
			}
		}

		return true;
	}

	/**
	 * Requires a non-null transaction business code. Like the card check, it either throws or
	 * returns true, so the callers' boolean tests only ever fail by exception.
	 */
	private Boolean isValidTransaction(PaymentTransaction trans)
			throws ServiceException {

		if (trans.getTransactionBiz() == null) {
			throw new ServiceException("Code transaction Biz non renseigne");
		}
		if (trans.getTransactionBiz() == null) {
			throw new ServiceException("Transaction biz non renseigne");
		}

		return true;
	}



	public void setCreditCardService(ICreditCardService creditCardService) throws ServiceException {
		this.creditCardService = creditCardService;
	}



	/**
	 * Builds a new transaction object in memory and makes no call to the card service. The date is
	 * now and the status is IN_WAITING. The type id is the fixed value 2, and the currency comes
	 * from the external service for this instance.
	 */
	@Override
	public ITransaction getInitializeTransaction(final IPaymentInstance paymentInstance, final BigDecimal amount, final String transactionBiz) throws ServiceException {
		Transaction trans = new Transaction();
		trans.setDateTransaction(new Date());
		trans.setInstancePaymentBiz(paymentInstance.getCodePaymentBiz());
		trans.setInitialAmount(amount);
		// Only the initial amount holds the requested sum. For example, an amount of 50.00 gives
		// initial 50.00, valid 0 and solde 0.
		trans.setValidAmount(BigDecimal.ZERO);
		trans.setSoldeAmount(BigDecimal.ZERO);
		trans.setTransactionTypeId(2);
		trans.setSipsCodeDevise(paymentExternalService.getDevisePayment(paymentInstance));
		trans.setTransactionBiz(transactionBiz);
		trans.setTransactionStatusId(StatusTransactionEnum.IN_WAITING.getStatusId());
		return trans;
	}


	@Override
	public boolean checkoffice(IPaymentInstance paymentInstance) throws ServiceException {
		// Whether the instance counts as the cash mode is decided by the card service from the
		// instance's parameters alone.
		return creditCardService.checkoffice(paymentInstance.getParameters());
	}


	public void setPaymentExternalService(IPaymentExternalService paymentExternalService) {
		this.paymentExternalService = paymentExternalService;
	}






	@Override
	public PaymentForm getPaymentForm(IPaymentInstance paymentInstance, OrderPayment orderPayment) throws ServiceException {
		// Adds the instance business code under the key paymentInstanceBiz to the map returned by
		// getParameters, so the external service can read it while building the form.
		if (paymentInstance != null && paymentInstance.getParameters() != null) {
			paymentInstance.getParameters().put("paymentInstanceBiz", paymentInstance.getCodePaymentBiz());
		}

		PaymentForm form = paymentExternalService.getPaymentForm(paymentInstance.getParameters(), orderPayment);

		// A null form is returned as it is. A non-null form is tagged with the instance id so that
		// later steps can find the instance again.
		if (form != null) {
			form.setPaymentInstanceId(paymentInstance.getPaymentInstanceId());
		}

		return form;
	}



	@Override
	public AutoResponseResult autoResponsePayment(IPaymentInstance paymentInstance, Map parameterMap) throws ServiceException {
		// Turns a request-style parameter map into plain strings. A String[] value keeps only its
		// first element, and an empty array gives null. Any other value is stored as its toString.
		// For example, {ref: ["A1","A2"], amt: 12} becomes {ref: "A1", amt: "12"}. A null map
		// gives an empty map.
		Map<String, String> param = new HashMap<String, String>();

		if (parameterMap != null) {
			for (Object s : parameterMap.keySet()) {
				Object value = parameterMap.get(s);
				if (value != null && value instanceof String[]) {
					String[] val = (String[])value;
					String v = val.length > 0 ? val[0] : null;

					param.put(s.toString(), v);
				} else {
					param.put(s.toString(), parameterMap.get(s).toString());
				}
			}
		}

		return paymentExternalService.autoResponsePayment(paymentInstance, param);
	}


	@Override
	public PaymentTransaction authorize(IPaymentInstance paymentInstance, OrderPayment orderPayment, BigDecimal amount)
			throws ServiceException {

		PaymentTransaction tr = null;

		// The card service is called only for a non-null, non-zero amount. A null or zero amount
		// leaves tr null, which leads to the exception below. The check compares against zero
		// only, so a negative amount still passes.
		if (isValidOrderPayment(orderPayment) && amount != null && amount.compareTo(BigDecimal.ZERO) != 0) {
			tr = creditCardService.authorize(paymentInstance.getParameters(), orderPayment, amount);
		}

		if (tr == null) {
			throw new ServiceException("Erreur dans la demande d'autorisation");
		}

		tr.setInstancePaymentBiz(paymentInstance.getCodePaymentBiz());
		return tr;
	}


	@Override
	public PaymentTransaction capture(IPaymentInstance paymentInstance, PaymentTransaction trans) throws ServiceException {
		PaymentTransaction transaction = null;
		Date oldTransactionDate = null;

		// A missing transaction business code throws. Otherwise the original date is read before
		// the call, so the date can be put back on whatever object the service returns. A null
		// result is returned without an exception.
		if (isValidTransaction(trans)) {
			oldTransactionDate = trans.getDateTransaction();
			transaction = creditCardService.capture(paymentInstance.getParameters(), trans);
		}

		if (transaction != null) {
			transaction.setInstancePaymentBiz(paymentInstance.getCodePaymentBiz());
			if (oldTransactionDate != null && transaction != null) {
				//On conserve la date de la transaction d'origine
				transaction.setDateTransaction(oldTransactionDate);
			}
		}

		return transaction;
	}


	@Override
	public PaymentTransaction capture(IPaymentInstance paymentInstance, PaymentTransaction trans, BigDecimal amount)
			throws ServiceException {
		PaymentTransaction transaction = null;
		Date oldTransactionDate = null;

		// A null or zero amount skips the service call, so an amount of 0 returns null without
		// raising an error.
		if (isValidTransaction(trans) && amount != null && amount.compareTo(BigDecimal.ZERO) != 0) {
			oldTransactionDate = trans.getDateTransaction();

			transaction = creditCardService.capture(paymentInstance.getParameters(), trans, amount);
		}

		if (transaction != null) {
			transaction.setInstancePaymentBiz(paymentInstance.getCodePaymentBiz());
			if (oldTransactionDate != null && transaction != null) {
				//On conserve la date de la transaction d'origine
				transaction.setDateTransaction(oldTransactionDate);
			}
		}

		return transaction;
	}


	@Override
	public PaymentTransaction purchase(IPaymentInstance paymentInstance, OrderPayment orderPayment) throws ServiceException {
		// No local checks are made here: the order payment goes straight to the card service, and
		// a null result is passed back as it is.
		PaymentTransaction transaction = creditCardService.purchase(paymentInstance.getParameters(), orderPayment);

		if (transaction != null) {
			transaction.setInstancePaymentBiz(paymentInstance.getCodePaymentBiz());
		}

		return transaction;
	}


	@Override
	public PaymentTransaction cancel(IPaymentInstance paymentInstance, PaymentTransaction trans) throws ServiceException {
		// The full cancel sends the original transaction to the card service without any local
		// check.
		PaymentTransaction transaction = creditCardService.cancel(paymentInstance.getParameters(), trans);

		if (transaction != null) {
			transaction.setInstancePaymentBiz(paymentInstance.getCodePaymentBiz());
		}

		return transaction;
	}


	@Override
	public PaymentTransaction cancel(IPaymentInstance paymentInstance, PaymentTransaction trans, BigDecimal amount)
			throws ServiceException {
		// Unlike the partial capture, the amount goes to the card service without a null or zero
		// check.
		PaymentTransaction transaction = creditCardService.cancel(paymentInstance.getParameters(), trans, amount);

		if (transaction != null) {
			transaction.setInstancePaymentBiz(paymentInstance.getCodePaymentBiz());
		}

		return transaction;
	}


	@Override
	public PaymentTransaction reimbursement(IPaymentInstance paymentInstance, PaymentTransaction trans, BigDecimal amount) throws ServiceException {
		// The refund amount and the original transaction go to the card service without any local
		// check.
		PaymentTransaction transaction = creditCardService.reimbursement(paymentInstance.getParameters(), trans, amount);

		if (transaction != null) {
			transaction.setInstancePaymentBiz(paymentInstance.getCodePaymentBiz());
		}

		return transaction;
	}


	@Override
	public StatusTransactionEnum getTransactionStatus(
			IPaymentInstance paymentInstance, ITransaction transaction)
					throws ServiceException {
		// The result is a status enum, so nothing is stamped here. The external service receives
		// the transaction and the instance parameters.
		return paymentExternalService.getTransactionStatus(transaction, paymentInstance.getParameters());
	}


	@Override
	public StatusTransactionEnum getTransactionStatus(
			IPaymentInstance paymentInstance, ITransaction transaction,
			Long referenceId) throws ServiceException {
		// The reference id is passed on as given, including when it is null.
		return paymentExternalService.getTransactionStatus(transaction, paymentInstance.getParameters(), referenceId);
	}


	@Override
	public PaymentTransaction duplicate(IPaymentInstance paymentInstance, PaymentTransaction trans,
			String newTransactionBiz) throws ServiceException {
		// The new business code goes to the card service as given. The copy it returns is stamped
		// with this instance's code, like the other card operations.
		PaymentTransaction transaction = creditCardService.duplicate(paymentInstance.getParameters(), trans, newTransactionBiz);

		if (transaction != null) {
			transaction.setInstancePaymentBiz(paymentInstance.getCodePaymentBiz());
		}

		return transaction;
	}


}
