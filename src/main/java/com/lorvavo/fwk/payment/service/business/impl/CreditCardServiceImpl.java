/*
 * Turns each credit-card lifecycle step into a typed gateway request and hands it to the injected
 * payment operation service, which returns the resulting PaymentTransaction. Every request gets a
 * RequestEnum name as its request id. It also gets an amount: the explicit argument, the original
 * transaction's amount for the short overloads, or the order total for a purchase. Capture,
 * cancel, credit and duplicate are built from a prior transaction, while authorize and purchase
 * start from an order payment. setPaymentOperationService must be called before any operation.
 */
package com.lorvavo.fwk.payment.service.business.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.payment.entity.IOrderPayment;
import com.lorvavo.fwk.payment.entity.impl.AuthorizeCaptureRequest;
import com.lorvavo.fwk.payment.entity.impl.AuthorizeRequest;
import com.lorvavo.fwk.payment.entity.impl.CancelRequest;
import com.lorvavo.fwk.payment.entity.impl.CheckOfficeRequest;
import com.lorvavo.fwk.payment.entity.impl.CreditRequest;
import com.lorvavo.fwk.payment.entity.impl.DuplicateRequest;
import com.lorvavo.fwk.payment.entity.impl.FollowOnCaptureRequest;
import com.lorvavo.fwk.payment.entity.impl.PaymentTransaction;
import com.lorvavo.fwk.payment.enumeration.RequestEnum;
import com.lorvavo.fwk.payment.service.business.ICreditCardService;
import com.lorvavo.fwk.payment.service.business.IPaymentOperationService;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Implementation du service pour le cycle de vie du paiement d'une carte de
 * crédit
 * 
 * @see ICreditCardService
 */
public class CreditCardServiceImpl implements ICreditCardService {

	/**
	 * Set through the setter below; every operation dereferences it, so calling one before
	 * injection throws NullPointerException.
	 */
	private IPaymentOperationService paymentOperationService;

	public void setPaymentOperationService(
			IPaymentOperationService paymentOperationService) {
		this.paymentOperationService = paymentOperationService;
	}

	/**
	 * The authorized amount comes from the argument, not from the order payment's total, so it may
	 * differ from what the order costs.
	 */
	@Override
	public PaymentTransaction authorize(Map<String, String> clientParam,
			IOrderPayment orderPayment, BigDecimal amount)
			throws ServiceException {
		AuthorizeRequest req = new AuthorizeRequest(orderPayment);
		req.setAmount(amount);
		req.setRequestId(RequestEnum.AUTHORIZE.toString());
		return this.paymentOperationService.execute(clientParam, req);
	}

	/**
	 * Reuses the amount recorded on the earlier transaction, e.g. a 50.00 transaction yields a
	 * 50.00 capture request; the three-argument overload captures a chosen amount.
	 */
	@Override
	public PaymentTransaction capture(Map<String, String> clientParam,
			PaymentTransaction trans) throws ServiceException {
		FollowOnCaptureRequest req = new FollowOnCaptureRequest(trans);
		req.setAmount(trans.getAmount());
		req.setRequestId(RequestEnum.CAPTURE.toString());
		return this.paymentOperationService.execute(clientParam, req);
	}

	@Override
	public PaymentTransaction capture(Map<String, String> clientParam,
			PaymentTransaction trans, BigDecimal amount)
			throws ServiceException {
		FollowOnCaptureRequest req = new FollowOnCaptureRequest(trans);
		req.setAmount(amount);
		req.setRequestId(RequestEnum.CAPTURE.toString());
		return this.paymentOperationService.execute(clientParam, req);
	}

	/**
	 * Builds an AuthorizeRequest to carry the order payment, the order total and the PURCHASE id,
	 * then wraps it in an AuthorizeCaptureRequest. Amount and id are copied onto the wrapper
	 * explicitly, so the gateway receives one combined request tagged PURCHASE rather than
	 * AUTHORIZE.
	 */
	@Override
	public PaymentTransaction purchase(Map<String, String> clientParam,
			IOrderPayment orderPayment) throws ServiceException {
                
                AuthorizeRequest request = new AuthorizeRequest(orderPayment);
                
                request.setAmount(orderPayment.getTotal());
                request.setRequestId(RequestEnum.PURCHASE.toString());
                
                // L'achat enchaine autorisation et capture
                AuthorizeCaptureRequest req = new AuthorizeCaptureRequest(request);
                req.setAmount(request.getAmount());
                req.setRequestId(request.getRequestId());
                
                return this.paymentOperationService.execute(clientParam, req);
	}

	/**
	 * The request carries only the CHECKOFFICE id, with no amount or payment data; the Boolean
	 * returned by the operation service is unboxed here, so a null result would throw
	 * NullPointerException.
	 */
	@Override
	public boolean checkoffice(Map<String, String> clientParam)
			throws ServiceException {
		CheckOfficeRequest req = new CheckOfficeRequest();
		req.setRequestId(RequestEnum.CHECKOFFICE.toString());
		return this.paymentOperationService.checkOffice(clientParam, req);
	}

	/**
	 * Cancels the full amount of the earlier transaction; the overload below cancels only the
	 * given amount.
	 */
	@Override
	public PaymentTransaction cancel(Map<String, String> clientParam,
			PaymentTransaction trans) throws ServiceException {
		CancelRequest request = new CancelRequest(trans);
		request.setAmount(trans.getAmount());
		request.setRequestId(RequestEnum.CANCEL.toString());
		return this.paymentOperationService.execute(clientParam, request);
	}

	@Override
	public PaymentTransaction cancel(Map<String, String> clientParam,
			PaymentTransaction trans, BigDecimal amount)
			throws ServiceException {
		CancelRequest request = new CancelRequest(trans);
		request.setAmount(amount);
		request.setRequestId(RequestEnum.CANCEL.toString());
		return this.paymentOperationService.execute(clientParam, request);
	}

	/**
	 * Credits back a caller-chosen amount against the earlier transaction; there is no overload
	 * that defaults to the transaction's own amount.
	 */
	@Override
	public PaymentTransaction reimbursement(Map<String, String> clientParam,
			PaymentTransaction trans, BigDecimal amount)
			throws ServiceException {
		CreditRequest request = new CreditRequest(trans);
		request.setAmount(amount);
		request.setRequestId(RequestEnum.REIMBURSEMENT.toString());
		return this.paymentOperationService.execute(clientParam, request);
	}

	/**
	 * Requests a copy of the earlier transaction under the new business reference, for the same
	 * amount as the original.
	 */
	@Override
	public PaymentTransaction duplicate(Map<String, String> clientParam,
			PaymentTransaction trans, String newTransactionBiz)
			throws ServiceException {
		DuplicateRequest request = new DuplicateRequest(trans);
		request.setNewTransactionBiz(newTransactionBiz);
		request.setAmount(trans.getAmount());
		request.setRequestId(RequestEnum.DUPLICATE.toString());
		return this.paymentOperationService.execute(clientParam, request);
	}

}
