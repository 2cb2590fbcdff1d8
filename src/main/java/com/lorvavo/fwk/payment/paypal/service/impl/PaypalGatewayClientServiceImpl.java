/*
 * Talks to Paypal through PaypalUtils for each payment operation the framework asks for. execute
 * reads the "requestId" field of an already mapped GatewayRequest and routes it to authorize,
 * cancel, partial refund or capture, turning any PayPalException into a ServiceException; purchase
 * is rejected outright. getPaymentForm and autoResponsePayment handle the redirect flow: the first
 * builds the form from the order total and ids, the second finds the stored transaction by the
 * returned token and completes the express checkout with that transaction's initial amount.
 * Decision codes and collaborating services are injected through constructors or setters.
 */
package com.lorvavo.fwk.payment.paypal.service.impl;

import com.paypal.sdk.exceptions.PayPalException;
import com.paypal.soap.api.RefundType;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.entity.IGatewayDecisionsCodes;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.GatewayRequest;
import com.lorvavo.fwk.payment.entity.impl.GatewayResponse;
import com.lorvavo.fwk.payment.entity.impl.OrderPayment;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;
import com.lorvavo.fwk.payment.enumeration.RequestEnum;
import com.lorvavo.fwk.payment.paypal.converter.PaypalAmountToStringConverter;
import com.lorvavo.fwk.payment.paypal.converter.PaypalDateToStringConverter;
import com.lorvavo.fwk.payment.paypal.entity.impl.PaypalGatewayDecisionCodes;
import com.lorvavo.fwk.payment.service.business.IGatewayClientService;
import com.lorvavo.fwk.payment.service.business.IPaymentInstanceService;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.format.support.FormattingConversionService;

/**
 * 
 * Implémentation du service qui contact paypal et effectue les différents
 * paiements possibles via paypal
 */
public class PaypalGatewayClientServiceImpl implements IGatewayClientService {

	private static final Log LOG = LogFactory.getLog(PaypalGatewayClientServiceImpl.class);
	/**
	 * Returned by getDecisionCodes; set by the codes constructor, by the Properties constructor as
	 * a PaypalGatewayDecisionCodes, or by the setter, and null after the no-argument constructor
	 * until the setter runs.
	 */
	private IGatewayDecisionsCodes decisionCodes;
	private FormattingConversionService conversionService;
	/**
	 * Static, so one instance is shared by every service object; formats order totals and initial
	 * transaction amounts to two decimals.
	 */
	public static PaypalAmountToStringConverter amountConverter = new PaypalAmountToStringConverter();
	public static PaypalDateToStringConverter dateConverter = new PaypalDateToStringConverter();
	/**
	 * Must be set before autoResponsePayment runs, since that method uses it to look up the
	 * transaction by token.
	 */
	private IPaymentInstanceService paymentInstanceService;

	public void setPaymentInstanceService(IPaymentInstanceService paymentInstanceService) {
		this.paymentInstanceService = paymentInstanceService;
	}

	public FormattingConversionService getConversionService() {
		return conversionService;
	}

	public void setDecisionCodes(IGatewayDecisionsCodes decisionCodes) {
		this.decisionCodes = decisionCodes;
	}

	public void setConversionService(FormattingConversionService conversionService) {
		this.conversionService = conversionService;
	}

	/**
	 * Constructeur
	 */
	public PaypalGatewayClientServiceImpl() {

	}

	/**
	 * Constructeur
	 * 
	 * @param clientProperties
	 */
	public PaypalGatewayClientServiceImpl(Properties clientProperties) {
		// Builds the default Paypal decision codes ("00" success, "99" error) and passes them to
		// the codes constructor.
		this(new PaypalGatewayDecisionCodes());
	}

	/**
	 * Constructeur
	 * 
	 * @param codes
	 */
	public PaypalGatewayClientServiceImpl(IGatewayDecisionsCodes codes) {
		this.decisionCodes = codes;
	}

	@Override
	public GatewayResponse execute(Map<String, String> clientParam, GatewayRequest request) throws ServiceException {
		Map<String, String> requestFields = request.getRequestFields();
		Map<String, String> responseFields = null;
		// With no requestId, or one that matches none of the branches below, responseFields stays
		// null and the returned response carries null fields.
		String requestId = requestFields.get("requestId");
		if (requestId != null) {
			// Each branch compares the raw field value with the enum constant's toString, so the
			// mapped requestId must hold exactly that text.
			if (requestId.equals(RequestEnum.PURCHASE.toString())) {
				throw new ServiceException("DOESN'T EXIST IN EXTERNAL PAYMENT");
			}
			if (requestId.equals(RequestEnum.AUTHORIZE.toString())) {
				try {
					responseFields = PaypalUtils.authorize(clientParam, requestFields);
				} catch (PayPalException e) {
					// A PayPalException is logged and rethrown as a ServiceException.
					LOG.error("Erreur paypal lors de l'authorize", e);
					throw new ServiceException("Erreur paypal lors de l'authorize", e);
				}
			}
			if (requestId.equals(RequestEnum.CANCEL.toString())) {
				try {
					responseFields = PaypalUtils.cancel(clientParam, requestFields);
				} catch (PayPalException e) {
					LOG.error("Erreur paypal lors du cancel", e);
					throw new ServiceException("Erreur paypal lors du cancel", e);
				}
			}
			if (requestId.equals(RequestEnum.REIMBURSEMENT.toString())) {
				try {
					// A reimbursement is always sent to Paypal as a partial refund.
					responseFields = PaypalUtils.credit(clientParam, requestFields, RefundType.Partial);
				} catch (PayPalException e) {
					LOG.error("Erreur paypal lors du reimbursement", e);
					throw new ServiceException("Erreur paypal lors du reimbursement", e);
				}
			}
			if (requestId.equals(RequestEnum.CAPTURE.toString())) {
				try {
					responseFields = PaypalUtils.capture(clientParam, requestFields);
				} catch (PayPalException e) {
					LOG.error("Erreur paypal lors de la capture", e);
					throw new ServiceException("Erreur paypal lors de la capture", e);
				}
			}
		}
		GatewayResponse response = new GatewayResponse();
		response.setResponseFields(responseFields);
		return response;
	}

	@Override
	public IGatewayDecisionsCodes getDecisionCodes() {
		return decisionCodes;
	}

	@Override
	public Boolean checkOffice(Map<String, String> clientParam, GatewayRequest request) {
		// Always reports success without contacting Paypal.
		return true;
	}

	@Override
	public PaymentForm getPaymentForm(Map<String, String> parameters, OrderPayment orderPayment) throws ServiceException {
		Map<String, String> params = new HashMap<>();
		// The total is rounded half up to two decimals, e.g. 10.005 becomes "10.01".
		params.put("amount", amountConverter.convert(orderPayment.getTotal()));
		params.put("orderId", orderPayment.getOrderId());
		// A null numOrderBiz is sent as an empty string.
		params.put("numOrderBiz", orderPayment.getNumOrderBiz() != null ? orderPayment.getNumOrderBiz() : "");
		return PaypalUtils.getPaymentForm(params, parameters);
	}

	@Override
	public AutoResponseResult autoResponsePayment(String paymentBiz, Map<String, String> parameters, Map requestFields) throws ServiceException {
		AutoResponseResult result = new AutoResponseResult();
		// A missing token becomes "", which is still used for the transaction lookup.
		String token = (String) (requestFields.get("token") != null ? requestFields.get("token") : "");
		Transaction transaction = paymentInstanceService.getTransactionForTransactionBiz(token);
		if (transaction != null) {
			result.setTransaction(transaction);
			// The checkout uses the stored transaction's initial amount, formatted to two
			// decimals, not an amount from the returned request fields.
			PaypalUtils.doExpressCheckout(result, parameters, requestFields, amountConverter.convert(transaction.getInitialAmount()));
		} else {
			// No stored transaction for the token yields a null result instead of an exception, so
			// callers must check for null.
			result = null;
		}
		return result;
	}

	@Override
	public String getDevisePayment(Map<String, String> parameters) {
		// Reads the currency from the PAYPAL_DEVISE parameter; returns null if that key is absent.
		return parameters.get("PAYPAL_DEVISE");
	}

	@Override
	public StatusTransactionEnum getTransactionStatus(ITransaction transaction, Map<String, String> parameters, Long referenceOrderId)
			throws ServiceException {
		StatusTransactionEnum status = null;
		// A null transaction is rejected before any Paypal call is made.
		if (transaction == null) {
			throw new ServiceException("Erreur lors de la récupération du statut de la transaction Paypal : transaction null");
		}
		try {
			status = PaypalUtils.getTransactionStatus(transaction, parameters);
		} catch (PayPalException e) {
			// The transaction reference is put in the message so the failed status lookup can be
			// identified.
			throw new ServiceException("Erreur lors de la récupération du statut de la transaction Paypal " + transaction.getTransactionBiz(), e);
		}
		return status;
	}
}
