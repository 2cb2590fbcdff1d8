/*
 * Gateway client that builds hosted payment form fields, checks the gateway's automatic payment
 * notifications and dispatches requests by their requestId. getPaymentForm converts order data
 * through the three shared static converters and hands the vads_ fields to CyberplusUtils.
 * autoResponsePayment checks the notification through CyberplusUtils, then loads the matching
 * transaction through paymentInstanceService, which must be injected before a notification
 * arrives. execute accepts or rejects requests by type but always returns a response with null
 * fields.
 */
package com.lorvavo.fwk.payment.cyberplus.service.impl;

import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.cyberplus.converter.CyberplusAmountToStringConverter;
import com.lorvavo.fwk.payment.cyberplus.converter.CyberplusDateToStringConverter;
import com.lorvavo.fwk.payment.cyberplus.converter.CyberplusTransactionIdConverter;
import com.lorvavo.fwk.payment.cyberplus.entity.impl.CyberplusGatewayDecisionCodes;
import com.lorvavo.fwk.payment.entity.IGatewayDecisionsCodes;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayResponse;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.payment.enumeration.RequestEnum;
import com.lorvavo.fwk.payment.service.business.IGatewayClientService;
import com.lorvavo.fwk.payment.service.business.IPaymentInstanceService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.format.support.FormattingConversionService;

public class CyberplusGatewayClientServiceImpl implements IGatewayClientService {

	/**
	 * Set by a constructor or by setDecisionCodes; the no-argument constructor leaves it null.
	 */
	private IGatewayDecisionsCodes decisionCodes;

	private FormattingConversionService conversionService;

	/**
	 * Static instances shared by all service objects and used by getPaymentForm.
	 */
	public static CyberplusAmountToStringConverter amountConverter = new CyberplusAmountToStringConverter();
	public static CyberplusDateToStringConverter dateConverter = new CyberplusDateToStringConverter();
	public static CyberplusTransactionIdConverter transactionIdConverter = new CyberplusTransactionIdConverter();

	/**
	 * Needed by autoResponsePayment once a notification passes the check; if it was never set,
	 * that path throws NullPointerException.
	 */
	private IPaymentInstanceService paymentInstanceService;

	public void setPaymentInstanceService(
			IPaymentInstanceService paymentInstanceService) {
		this.paymentInstanceService = paymentInstanceService;
	}

	/**
	 * @return the conversionService
	 */
	public FormattingConversionService getConversionService() {
		return conversionService;
	}

	/**
	 * @param decisionCodes
	 *            the decisionCodes to set
	 */
	public void setDecisionCodes(IGatewayDecisionsCodes decisionCodes) {
		this.decisionCodes = decisionCodes;
	}

	/**
	 * @param conversionService
	 *            the conversionService to set
	 */
	public void setConversionService(
			FormattingConversionService conversionService) {
		this.conversionService = conversionService;
	}

	public CyberplusGatewayClientServiceImpl() {
	}

	public CyberplusGatewayClientServiceImpl(Properties clientProperties) {
		
		// The decision codes used are always a new CyberplusGatewayDecisionCodes instance.
		this(new CyberplusGatewayDecisionCodes());
	}

	public CyberplusGatewayClientServiceImpl(IGatewayDecisionsCodes codes) {
		decisionCodes = codes;
	}

	public GatewayResponse execute(Map<String, String> clientParam,
			GatewayRequest request) throws ServiceException {

		// The request must carry a non-null field map, otherwise the get below throws.
		Map<String, String> requestFields = request.getRequestFields();
		// No branch assigns this, so every returned response carries null fields.
		Map<String, String> responseFields = null;
		String requestId = requestFields.get("requestId");
		// A missing requestId skips all checks and goes straight to building the empty response.
		if (requestId != null) {
			if (requestId.equals(RequestEnum.PURCHASE.toString())) {
				// PURCHASE and DUPLICATE throw ServiceException; AUTHORIZE, CANCEL, REIMBURSEMENT
				// and CAPTURE fall through without action.
				throw new ServiceException("DOESN'T EXIST IN EXTERNAL PAYMENT");
			} else if (requestId.equals(RequestEnum.AUTHORIZE.toString())) {

			} else if (requestId.equals(RequestEnum.CANCEL.toString())) {

			} else if (requestId.equals(RequestEnum.REIMBURSEMENT.toString())) {

			} else if (requestId.equals(RequestEnum.DUPLICATE.toString())) {
				throw new ServiceException("DOESN'T EXIST IN Cyberplus");
			} else if (requestId.equals(RequestEnum.CAPTURE.toString())) {

			}
		}
		GatewayResponse response = new GatewayResponse();
		response.setResponseFields(responseFields);

		return response;
	}

	public IGatewayDecisionsCodes getDecisionCodes() {
		return decisionCodes;
	}

	@Override
	public Boolean checkOffice(Map<String, String> clientParam,
			GatewayRequest request) {
		// Returns true whatever the parameters or request.
		return true;
	}

	/**
	 * Fixed values for vads_action_mode, vads_page_action and vads_payment_config on every payment
	 * form.
	 */
	private static String VADS_ACTION_MODE = "INTERACTIVE";
	private static String VADS_PAGE_ACTION = "PAYMENT";
	private static String VADS_PAYMENT_CONFIG = "SINGLE";

	@Override
	public PaymentForm getPaymentForm(Map<String, String> parameters,
			OrderPayment orderPayment) throws ServiceException {
		HashMap<String, String> requestFields = new HashMap<String, String>();

		requestFields.put("vads_action_mode", VADS_ACTION_MODE);
		// The order total goes through the cents converter, so 19.99 becomes "1999".
		requestFields.put("vads_amount",
				amountConverter.convert(orderPayment.getTotal()));
		// The customer email is sent only when an account payment is attached.
		if (orderPayment.getAccountPayment() != null) {
			requestFields.put("vads_cust_email", orderPayment
					.getAccountPayment().getEmail());
		}

		requestFields.put("vads_order_id", orderPayment.getOrderId());
		requestFields.put("vads_order_biz", orderPayment.getNumOrderBiz());
		requestFields.put("vads_page_action", VADS_PAGE_ACTION);
		requestFields.put("vads_payment_config", VADS_PAYMENT_CONFIG);

		// The transaction date is the current time, formatted by the shared date converter.
		requestFields.put("vads_trans_date",
				dateConverter.convert(new Date()));
		// The transaction id is zero-padded, so "7" becomes "000007".
		requestFields.put("vads_trans_id",
				transactionIdConverter.convert(orderPayment.getTransactionId()));

		// Builds the form from these fields and the caller's parameters.
		return CyberplusUtils.getPaymentForm(requestFields, parameters);
	}

	@Override
	public AutoResponseResult autoResponsePayment(String paymentBiz,
			Map<String, String> parameters, Map requestFields)
			throws ServiceException {
		AutoResponseResult result = new AutoResponseResult();
		// Missing notification fields become empty strings instead of null.
		String sResultCode = requestFields.get("vads_auth_result") != null ? requestFields
				.get("vads_auth_result").toString() : "";
		String sParamOrderId = (requestFields.get("vads_order_id") != null ? requestFields
				.get("vads_order_id").toString() : "");
		String sTransactionBiz = requestFields.get("vads_payment_certificate") != null ? requestFields
				.get("vads_payment_certificate").toString() : "";

		// Only a notification accepted against the VADS_CERTIFICATE parameter updates a
		// transaction.
		if (CyberplusUtils.isValidResponse(
				parameters.get("VADS_CERTIFICATE"), requestFields)) {
			// Acknowledgement body returned to the gateway for an accepted notification.
			result.setResponse("version=2\ncdr=0");
			result.setReturnCode(sResultCode);
			// Only the result code "00" marks the transaction as validated; any other code is
			// still recorded as the return code.
			if ("00".equals(sResultCode)) {
				result.setTransactionValidate(true);
			}
			// Throws NumberFormatException when vads_order_id is absent (empty string) or not
			// numeric.
			Long orderId = Long.valueOf(sParamOrderId);
			
			// The result is cast to Transaction, and the payment certificate is stored on it as
			// its transactionBiz.
			Transaction transaction = (Transaction) paymentInstanceService.getTransactionForInstanceBizAndOrderId(paymentBiz, orderId);
			transaction.setTransactionBiz(sTransactionBiz);
			result.setTransaction(transaction);
			
		} else {
			// A rejected notification gets cdr=1 and carries neither a return code nor a
			// transaction.
			result.setResponse("version=2\ncdr=1");
		}

		return result;
	}

	@Override
	public String getDevisePayment(Map<String, String> parameters) {
		// The currency is read from the VADS_CURRENCY parameter and is null if that key is absent.
		return parameters.get("VADS_CURRENCY");
	}

	@Override
	public StatusTransactionEnum getTransactionStatus(ITransaction transaction,
			Map<String, String> parameters, Long referenceOrderId)
			throws ServiceException {
		
		// Always throws ServiceException.
		throw new ServiceException("Pas encore implémenté pour Cyberplus");
	}

}
