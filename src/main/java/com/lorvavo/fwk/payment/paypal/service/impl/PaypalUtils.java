/*
 * Drives PayPal Express Checkout and later payment operations through the PayPal SDK's SOAP
 * caller, and turns the replies into form HTML, "00"/"99" decision codes or order statuses.
 * getPaymentForm gets a token from SetExpressCheckout and wraps it in a form that sends the buyer
 * to PAYPAL_URL. On return, getExpressCheckoutStatus and doExpressCheckout use the returned token
 * and PayerID. doExpressCheckout then swaps the token stored in the transaction's transactionBiz
 * for the PayPal transaction ID. capture, authorize, cancel and credit act on that stored ID.
 * Every public method builds its own caller from the client parameter map, so the logger is the
 * only shared state.
 */
package com.lorvavo.fwk.payment.paypal.service.impl;

import com.paypal.sdk.exceptions.PayPalException;
import com.paypal.sdk.profiles.SignatureAPIProfile;
import com.paypal.sdk.services.CallerServices;
import com.paypal.soap.api.AckCodeType;
import com.paypal.soap.api.BasicAmountType;
import com.paypal.soap.api.CompleteCodeType;
import com.paypal.soap.api.CurrencyCodeType;
import com.paypal.soap.api.DoAuthorizationRequestType;
import com.paypal.soap.api.DoAuthorizationResponseType;
import com.paypal.soap.api.DoCaptureRequestType;
import com.paypal.soap.api.DoCaptureResponseDetailsType;
import com.paypal.soap.api.DoCaptureResponseType;
import com.paypal.soap.api.DoExpressCheckoutPaymentRequestDetailsType;
import com.paypal.soap.api.DoExpressCheckoutPaymentRequestType;
import com.paypal.soap.api.DoExpressCheckoutPaymentResponseType;
import com.paypal.soap.api.DoVoidRequestType;
import com.paypal.soap.api.DoVoidResponseType;
import com.paypal.soap.api.ErrorType;
import com.paypal.soap.api.GetExpressCheckoutDetailsRequestType;
import com.paypal.soap.api.GetExpressCheckoutDetailsResponseDetailsType;
import com.paypal.soap.api.GetExpressCheckoutDetailsResponseType;
import com.paypal.soap.api.GetTransactionDetailsRequestType;
import com.paypal.soap.api.GetTransactionDetailsResponseType;
import com.paypal.soap.api.PaymentActionCodeType;
import com.paypal.soap.api.PaymentDetailsType;
import com.paypal.soap.api.PaymentTransactionType;
import com.paypal.soap.api.RefundTransactionRequestType;
import com.paypal.soap.api.RefundTransactionResponseType;
import com.paypal.soap.api.RefundType;
import com.paypal.soap.api.SetExpressCheckoutRequestDetailsType;
import com.paypal.soap.api.SetExpressCheckoutRequestType;
import com.paypal.soap.api.SetExpressCheckoutResponseType;
import com.paypal.soap.api.TransactionEntityType;
import com.lorvavo.fwk.order.entity.ITransaction;
import com.lorvavo.fwk.order.entity.impl.Transaction;
import com.lorvavo.fwk.order.enumeration.StatusTransactionEnum;
import com.lorvavo.fwk.payment.entity.impl.AutoResponseResult;
import com.lorvavo.fwk.payment.entity.impl.PaymentForm;

import java.util.HashMap;
import java.util.Map;

import org.apache.axis.types.Token;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * All members are static. Credentials, version, currency and URLs come from the
 * clientParam/parameters map on each call, using keys such as PAYPAL_USERNAME, PAYPAL_VERSION and
 * PAYPAL_DEVISE.
 */
public class PaypalUtils {

	private static String[] fieldsResponse = { "version", "reference", "cdr", "lib", "aut", "phonie" };

	private static final Log LOG = LogFactory.getLog(PaypalUtils.class);
	
	//codes des erreurs Paypal
	private static final Integer ERR_EXPIRED_TOKEN= 10411;
	private static final Integer ERR_INVALID_TOKEN= 10410;
	/**
	 * Compared as text with the error code of a failed GetTransactionDetails call. The value given
	 * was not a known transaction ID, so getTransactionStatus reports CANCELLED.
	 */
	private static final Integer ERR_INVALID_TRANSACTION_ID= 10004;
	
	//codes statuts de la transation en cas de checkout	
	private static final String STATUS_CHECKOUT_PaymentActionNotInitiated= "PaymentActionNotInitiated";
	/**
	 * These are matched against GetExpressCheckoutDetails' checkout status. A PaymentCompleted
	 * status matches none of the tested values, so getTransactionStatus logs it and returns null.
	 */
	private static final String STATUS_CHECKOUT_PaymentActionFailed= "PaymentActionFailed";
	private static final String STATUS_CHECKOUT_PaymentActionInProgress= "PaymentActionInProgress";
	private static final String STATUS_CHECKOUT_PaymentCompleted= "PaymentCompleted";
	//codes statuts de la transaction en cas d'authorisation
	private static final String STATUS_TRANSACTION_pending= "Pending";
	/**
	 * Matched against the payment status from GetTransactionDetails: Pending maps to TO_CAPTURE
	 * and Completed maps to VALIDATE.
	 */
	private static final String STATUS_TRANSACTION_completed= "Completed";
	
	public static final String COMPLETED = "Completed";
	public static final String EXPIRED = "Expired";
	/**
	 * Selects PaymentActionCodeType.Order when PAYPAL_PAYMENT_ACTION holds this value, both in
	 * getPaypalToken and in doExpressCheckout.
	 */
	public static final String ORDER="Order";
	public static final String PENDING="Pending";
	public static final String VOIDED = "Voided";
	public static final String PROCESSED="Processed";

	public static PaymentForm getPaymentForm(final Map<String, String> requestFields,
			final Map<String, String> clientParam) {

		String paymentToken;
		try
		{
			// getPaypalToken rethrows PayPal errors. Here they are logged and turned into a null
			// form, so callers only ever see null on failure.
			paymentToken = getPaypalToken(requestFields,clientParam);
		}
		catch(PayPalException e)
		{
			LOG.error("erreur lors de la création du formaulaire PayPal ", e);
			return null;
		}
		
		PaymentForm pf = new PaymentForm();
		pf.setSecureUrl(clientParam.get("PAYPAL_URL"));
		pf.setFormHtmlId("formPaypal");

		// A null token means the caller could not be configured or SetExpressCheckout did not
		// answer Success or SuccessWithWarning. No form is produced then.
		if (paymentToken == null) {
			return null;
		}

		final StringBuilder sb = new StringBuilder();
		// The form has no method attribute, so the browser submits it with GET and the hidden
		// fields travel in the query string to PAYPAL_URL.
		sb.append("\n<form id=\"formPaypal\" name=\"formPaypal\" action=\"" + pf.getSecureUrl() + "\" >");
		sb.append("\n<input type=\"hidden\" name=\"action\" value=\"typePayPal\" id=\"hiddenAction\"/>");
		sb.append("\n<input type=\"hidden\" name=\"cmd\" value=\"_express-checkout\" id=\"hiddenCmd\"/>");
		sb.append("\n<input type=\"hidden\" name=\"token\" value=\"" + paymentToken + "\" id=\"hiddenToken\"/>");
		sb.append("\n<input type=\"hidden\" name=\"useraction\" value=\"commit\" id=\"hiddenUserAction\"/>");
		sb.append("\n<div class=\"ligne\">");
		sb.append("\n<div class=\"floatLeft\">");
		sb.append("\n<div class=\"bloc\">");
		sb.append("\n<span class=\"bold\">Message PayPal<br/> Cliquez sur &laquo;Etape suivante&raquo; pour acc&egrave;der au site s&eacute;curis&eacute; Paypal</span>");
		sb.append("\n</div>");
		sb.append("\n</div>");
		sb.append("\n<div class=\"floatLeft bloc_droite\">");
		sb.append("\n<!-- PayPal Logo --><table border=\"0\" cellpadding=\"10\" cellspacing=\"0\" align=\"center\"><tr><td align=\"center\"></td></tr><tr><td align=\"center\"><a href=\"#\" onclick=\"javascript:window.open('https://www.paypal.com/fr/cgi-bin/webscr?cmd=xpt/Marketing/popup/OLCWhatIsPayPal-outside','olcwhatispaypal','toolbar=no, location=no, directories=no, status=no, menubar=no, scrollbars=yes, resizable=yes, width=400, height=500');\"><img  src=\"https://www.paypal.com/fr_FR/FR/Marketing/i/logo/PayPal_logo_100x45.gif\" border=\"0\" alt=\"Logo PayPal standard\"></a></td></tr></table><!-- PayPal Logo -->");
		sb.append("\n</div>");
		sb.append("\n</div>");
		sb.append("\n</form>");

		pf.setFormHtml(sb.toString());
		// The token is kept as transactionBiz. getTransactionStatus later reads it back from the
		// transaction to query GetExpressCheckoutDetails.
		pf.setTransactionBiz(paymentToken);
		return pf;
	}

	/**
	 * Captures against the authorization ID in requestFields "transactionBiz", for the "amount"
	 * string in the PAYPAL_DEVISE currency. Success or SuccessWithWarning gives decisionCode "00"
	 * and any other Ack gives "99". A caller that cannot be built also gives "99" without any
	 * network call. A PayPalException from the call itself propagates.
	 */
	public static Map<String, String> capture(final Map<String, String> clientParam,
			final Map<String, String> requestFields) throws PayPalException {
		Map<String, String> responseFields = new HashMap<String, String>();
		String transactionID = requestFields.get("transactionBiz");
		CallerServices caller = getCaller(clientParam);
		// getCaller already logged the profile failure. A map with only decisionCode "99" is
		// returned.
		if (caller == null) {
			responseFields.put("decisionCode", "99");
			return responseFields;
		}

		DoCaptureRequestType captureRequest = new DoCaptureRequestType();
		BasicAmountType bat = new BasicAmountType();

		bat.set_value(requestFields.get("amount"));
		bat.setCurrencyID(CurrencyCodeType.fromString(clientParam.get("PAYPAL_DEVISE")));
		captureRequest.setAmount(bat);

		captureRequest.setVersion(clientParam.get("PAYPAL_VERSION"));
		captureRequest.setAuthorizationID(transactionID);
		// Complete marks this capture as the last one for the authorization, so no later capture
		// on the same authorization is requested by this code.
		captureRequest.setCompleteType(CompleteCodeType.Complete);
		// The operation is chosen by its SOAP name, and the reply must be cast to the matching
		// response type.
		DoCaptureResponseType captureResponse = (DoCaptureResponseType) caller.call("DoCapture", captureRequest);

		// SuccessWithWarning counts as success throughout this class.
		if (captureResponse.getAck().equals(AckCodeType.Success)
				|| captureResponse.getAck().equals(AckCodeType.SuccessWithWarning)) {
			DoCaptureResponseDetailsType captureDetailsResponse = captureResponse.getDoCaptureResponseDetails();
			captureDetailsResponse.getPaymentInfo();
			String correlationId = captureResponse.getCorrelationID();

			// Only decisionCode is put in the map. Correlation ID and error text are not passed
			// back to the caller.
			responseFields.put("decisionCode", "00");
		} else {
			ErrorType[] raisonsValidation = captureResponse.getErrors();
			String longMessage = raisonsValidation[0].getLongMessage();
			String correlation = captureResponse.getCorrelationID();

			responseFields.put("decisionCode", "99");
		}

		return responseFields;
	}

	/**
	 * Requests DoAuthorization on the ID in transactionBiz for the given amount and currency. The
	 * result is mapped to decisionCode "00" or "99" exactly as in capture.
	 */
	public static Map<String, String> authorize(final Map<String, String> clientParam,
			final Map<String, String> requestFields) throws PayPalException {
		Map<String, String> responseFields = new HashMap<String, String>();
		String transactionID = requestFields.get("transactionBiz");
		CallerServices caller = getCaller(clientParam);
		if (caller == null) {
			responseFields.put("decisionCode", "99");
			return responseFields;
		}

		DoAuthorizationRequestType request = new DoAuthorizationRequestType();
		BasicAmountType bat = new BasicAmountType();

		bat.set_value(requestFields.get("amount"));
		bat.setCurrencyID(CurrencyCodeType.fromString(clientParam.get("PAYPAL_DEVISE")));
		request.setAmount(bat);

		// The entity type is Order, which matches an Express Checkout run with payment action
		// Order, where an order is authorized in a later step.
		request.setTransactionEntity(TransactionEntityType.Order);
		request.setVersion(clientParam.get("PAYPAL_VERSION"));
		request.setTransactionID(transactionID);
		DoAuthorizationResponseType response = (DoAuthorizationResponseType) caller.call("DoAuthorization", request);
		if (response.getAck().equals(AckCodeType.Success)
				|| response.getAck().equals(AckCodeType.SuccessWithWarning)) {

			String correlationId = response.getCorrelationID();

			responseFields.put("decisionCode", "00");
		} else {
			ErrorType[] raisonsValidation = response.getErrors();
			String longMessage = raisonsValidation[0].getLongMessage();
			String correlation = response.getCorrelationID();
			responseFields.put("decisionCode", "99");
		}

		return responseFields;
	}

	/**
	 * Voids the authorization whose ID is in transactionBiz. No amount is sent. Decision codes
	 * follow the same "00"/"99" rule as capture.
	 */
	public static Map<String, String> cancel(final Map<String, String> clientParam,
			final Map<String, String> requestFields) throws PayPalException {
		Map<String, String> responseFields = new HashMap<String, String>();
		String transactionID = requestFields.get("transactionBiz");
		CallerServices caller = getCaller(clientParam);
		if (caller == null) {
			responseFields.put("decisionCode", "99");
			return responseFields;
		}

		DoVoidRequestType captureRequest = new DoVoidRequestType();
		captureRequest.setVersion(clientParam.get("PAYPAL_VERSION"));
		captureRequest.setAuthorizationID(transactionID);
		DoVoidResponseType captureResponse = (DoVoidResponseType) caller.call("DoVoid", captureRequest);

		if (captureResponse.getAck().equals(AckCodeType.Success)
				|| captureResponse.getAck().equals(AckCodeType.SuccessWithWarning)) {
			String correlationId = captureResponse.getCorrelationID();
			responseFields.put("decisionCode", "00");

		} else {
			ErrorType[] raisonsValidation = captureResponse.getErrors();
			String longMessage = raisonsValidation[0].getLongMessage();
			String correlation = captureResponse.getCorrelationID();

			responseFields.put("decisionCode", "99");
		}

		return responseFields;
	}

	/**
	 * Refunds the transaction in transactionBiz. The caller supplies refundType, such as full or
	 * partial. The amount is always sent, taken from requestFields "amount" in the PAYPAL_DEVISE
	 * currency. Decision codes follow the same rule as capture.
	 */
	public static Map<String, String> credit(final Map<String, String> clientParam,
			final Map<String, String> requestFields, RefundType refundType) throws PayPalException {
		Map<String, String> responseFields = new HashMap<String, String>();
		String transactionID = requestFields.get("transactionBiz");
		CallerServices caller = getCaller(clientParam);
		if (caller == null) {
			responseFields.put("decisionCode", "99");
			return responseFields;
		}

		RefundTransactionRequestType captureRequest = new RefundTransactionRequestType();
		BasicAmountType bat = new BasicAmountType();

		bat.set_value(requestFields.get("amount"));
		bat.setCurrencyID(CurrencyCodeType.fromString(clientParam.get("PAYPAL_DEVISE")));
		captureRequest.setAmount(bat);

		captureRequest.setVersion(clientParam.get("PAYPAL_VERSION"));
		captureRequest.setTransactionID(transactionID);
		captureRequest.setRefundType(refundType);
		RefundTransactionResponseType captureResponse = (RefundTransactionResponseType) caller
				.call("RefundTransaction", captureRequest);

		if (captureResponse.getAck().equals(AckCodeType.Success)
				|| captureResponse.getAck().equals(AckCodeType.SuccessWithWarning)) {

			String correlationId = captureResponse.getCorrelationID();

			responseFields.put("decisionCode", "00");
		} else {
			ErrorType[] raisonsValidation = captureResponse.getErrors();
			String longMessage = raisonsValidation[0].getLongMessage();
			String correlation = captureResponse.getCorrelationID();
			responseFields.put("decisionCode", "99");
		}
		return responseFields;
	}

	private static boolean hastoBeValidated(String statutPaypal) {
		return ("Completed".equalsIgnoreCase(statutPaypal) || "Processed".equalsIgnoreCase(statutPaypal));
	}

	/**
	 * Builds a signature-based API profile from the four PAYPAL_* credential and environment keys.
	 * A missing key leaves that profile field null.
	 */
	private static SignatureAPIProfile connexionPaypal(final Map<String, String> params) {
		SignatureAPIProfile profile = new SignatureAPIProfile();
		profile.setAPIUsername(params.get("PAYPAL_USERNAME"));
		profile.setAPIPassword(params.get("PAYPAL_PASSWORD"));
		profile.setSignature(params.get("PAYPAL_SIGNATURE"));
		profile.setEnvironment(params.get("PAYPAL_ENVIRONMENT"));

		return profile;
	}

	/**
	 * A new caller is built on every call, with no caching between operations. When the SDK
	 * rejects the profile, the error is logged and null is returned, which each public method maps
	 * to "99" or to null.
	 */
	private static CallerServices getCaller(final Map<String, String> params) {
		CallerServices caller = new CallerServices();
		SignatureAPIProfile profile = connexionPaypal(params);
		try
		{
			caller.setAPIProfile(profile);
			return caller;
		}
		catch(PayPalException e)
		{
			LOG.error("[PaypalUtils] Erreur lors de la préparation du caller ", e);
			return null;
		}
	}

	/** Create a token used to redirect the user to the Paypal site.
	 */
	private static String getPaypalToken(Map<String, String> requestFields, Map<String, String> clientParam) throws PayPalException 
	{
		// Calls SetExpressCheckout and returns its token, or null when the caller cannot be built
		// or the Ack is not a success. A PayPalException from the call is logged and rethrown.
		CallerServices caller = getCaller(clientParam);

		if (caller == null) 
		{
			return null;
		}

		SetExpressCheckoutRequestType pprequest = new SetExpressCheckoutRequestType();
		pprequest.setVersion(clientParam.get("PAYPAL_VERSION"));
		SetExpressCheckoutRequestDetailsType details = new SetExpressCheckoutRequestDetailsType();
		// Example: PAYPAL_RETURN_URL "R", paymentInstanceBiz "3" and numOrderBiz "A12" give the
		// return URL "R?instancePaymentBiz=3&orderBiz=A12". Without numOrderBiz the &orderBiz part
		// is left out.
		final String numBiz = (requestFields.get("numOrderBiz") != null)
				? ("&orderBiz=" + requestFields.get("numOrderBiz")) : "";

		details.setReturnURL(clientParam.get("PAYPAL_RETURN_URL")
				+ "?instancePaymentBiz=" + clientParam.get("paymentInstanceBiz") + numBiz);
		details.setCancelURL(clientParam.get("PAYPAL_CANCEL_URL"));

		BasicAmountType bat = new BasicAmountType();
		bat.set_value(requestFields.get("amount"));
		bat.setCurrencyID(CurrencyCodeType.fromString(clientParam.get("PAYPAL_DEVISE")));
		details.setOrderTotal(bat);

		// The order ID is sent as the invoice ID, so it appears on the PayPal side of the payment.
		details.setInvoiceID(requestFields.get("orderId"));
		// "Sale" maps to Sale, "Order" to Order, and any other value or a missing key to
		// Authorization. doExpressCheckout repeats the same mapping, and the two calls need the
		// same action for one checkout.
		if(clientParam.containsKey("PAYPAL_PAYMENT_ACTION"))
		{
			if ("Sale".equals(clientParam.get("PAYPAL_PAYMENT_ACTION")))
				details.setPaymentAction(PaymentActionCodeType.Sale);
			else if(ORDER.equals(clientParam.get("PAYPAL_PAYMENT_ACTION")))
				details.setPaymentAction(PaymentActionCodeType.Order);
			else
				details.setPaymentAction(PaymentActionCodeType.Authorization);
		}
		else
			details.setPaymentAction(PaymentActionCodeType.Authorization);

		pprequest.setSetExpressCheckoutRequestDetails(details);

		try
		{
			SetExpressCheckoutResponseType ppresponse = (SetExpressCheckoutResponseType)caller.call("SetExpressCheckout", pprequest);

			if (ppresponse.getAck().equals(AckCodeType.Success)
					|| ppresponse.getAck().equals(AckCodeType.SuccessWithWarning)) 
			{
				return ppresponse.getToken();
			}
		}
		catch (PayPalException e) 
		{
			LOG.error("[PaymentPaypalImpl] setAccessToPaypal: error when trying connection to Paypal", e);
			throw e;
		}
		return null;
	}

	/** Retrieve  status of transaction during the validation process, specifically used to validate the input to the outside shop
	* @param transaction the transaction whose transactionBiz holds the Paypal token
	* @param parameters the Paypal client parameters
	* @return StatusTransactionEnum representing the status of the transaction
	*/
	public static StatusTransactionEnum getTransactionStatus(ITransaction transaction, Map<String, String> parameters) throws PayPalException 
	{
		// Works out the status in two stages. First it treats transactionBiz as an Express
		// Checkout token. Only if that gives no status does it treat the same value as a
		// transaction ID. Returns null when the caller cannot be built or no rule matches.
		StatusTransactionEnum resultStatus= null;
		CallerServices caller = getCaller(parameters);
		if (caller == null) 
		{
			return null;
		}

		String token= transaction.getTransactionBiz();

		String checkOutStatus=null;
		GetExpressCheckoutDetailsRequestType pprequest = new GetExpressCheckoutDetailsRequestType();
		GetExpressCheckoutDetailsResponseType ppresponse = new GetExpressCheckoutDetailsResponseType();
		pprequest.setToken(token);

		try
		{
			ppresponse = (GetExpressCheckoutDetailsResponseType) caller.call("GetExpressCheckoutDetails", pprequest);

			if (ppresponse.getAck().equals(AckCodeType.Success)
					|| ppresponse.getAck().equals(AckCodeType.SuccessWithWarning)) 
			{

				GetExpressCheckoutDetailsResponseDetailsType transactionPaypal = ppresponse.getGetExpressCheckoutDetailsResponseDetails();
				// PaymentActionFailed maps to CANCELLED. InProgress or NotInitiated maps to
				// IN_WAITING. Any other status is logged and returns null at once, without the
				// second stage.
				checkOutStatus= transactionPaypal.getCheckoutStatus();

				if(checkOutStatus.equals(STATUS_CHECKOUT_PaymentActionFailed) )
				{
					resultStatus=StatusTransactionEnum.CANCELLED;
				}
				else if(checkOutStatus.equals(STATUS_CHECKOUT_PaymentActionInProgress) ||checkOutStatus.equals(STATUS_CHECKOUT_PaymentActionNotInitiated))
				{
					resultStatus=StatusTransactionEnum.IN_WAITING;
				}
				else
				{
					LOG.error("[PaypalUtils] getTransactionStatus : cas non géré : le statut de "
							+ " GetExpressCheckoutDetailsResponseDetailsType vaut "
							+ checkOutStatus);
					return null;
				}
			}
			else {
				// Only the first error is read. Its code is compared as text, e.g. "10411" for an
				// expired token gives CANCELLED. Other codes leave the status null and fall
				// through to the second stage.
				ErrorType[] raisons = ppresponse.getErrors();
				Token errorCode = raisons[0].getErrorCode();
				if(ERR_EXPIRED_TOKEN.toString().equals(String.valueOf(errorCode)))	{
					resultStatus=StatusTransactionEnum.CANCELLED;
				}
			}
		}
		catch (PayPalException e) 
		{
			LOG.error(
					"[PaypalUtils] getTransactionStatus : error when trying to get ExpressCheckoutDetails information  from Paypal "
					+ e);
			// An exception from the checkout lookup propagates to the caller, unlike one from the
			// second stage below.
			throw e;
		}
		// The status is null here only when GetExpressCheckoutDetails failed with a code other
		// than the expired-token code.
		if(resultStatus==null)
		{
			GetTransactionDetailsRequestType pprequestT= new GetTransactionDetailsRequestType();
			pprequestT.setVersion(parameters.get("PAYPAL_VERSION"));
			// The same stored value is sent as a transaction ID. After doExpressCheckout has run,
			// transactionBiz holds the ID it got back from PayPal rather than the token.
			pprequestT.setTransactionID(token);
			GetTransactionDetailsResponseType ppresponseT = new GetTransactionDetailsResponseType();


			try
			{
				ppresponseT = (GetTransactionDetailsResponseType) caller.call("GetTransactionDetails", pprequestT);

				if (ppresponseT.getAck().equals(AckCodeType.Success)
						|| ppresponseT.getAck().equals(AckCodeType.SuccessWithWarning)) 
				{
					PaymentTransactionType transactionPaypal = ppresponseT.getPaymentTransactionDetails();
					String statutPayment = transactionPaypal.getPaymentInfo().getPaymentStatus().toString();

					// Pending gives TO_CAPTURE and Completed gives VALIDATE. Any other payment
					// status leaves the result null.
					if (statutPayment!=null && statutPayment.equals(STATUS_TRANSACTION_pending))
					{
						resultStatus= StatusTransactionEnum.TO_CAPTURE;
					}
				
					else if (statutPayment!=null &&(statutPayment.equals(STATUS_TRANSACTION_completed)))
					{
						resultStatus=StatusTransactionEnum.VALIDATE;
					}
				}
				else {
					ErrorType[] raisons = ppresponseT.getErrors();
					String longMessage = raisons[0].getLongMessage();
					Token errorCode = raisons[0].getErrorCode();
					// Error 10004 gives CANCELLED. Every failure in this stage is logged with the
					// long message and the correlation ID.
					if(ERR_INVALID_TRANSACTION_ID.toString().equals(String.valueOf(errorCode)))
					{
						resultStatus=StatusTransactionEnum.CANCELLED;
					}
					String correlation = ppresponseT.getCorrelationID();
					LOG.error("[PaymentPaypalImpl]getTransactionDetailsFromPaypal NOK - error Paypal : " + longMessage
							+ " correlationId Paypal : " + correlation);
				}
			}
			catch (PayPalException e) 
			{
				// A PayPalException here is logged and not rethrown, so the method returns
				// whatever status is set at that point, usually null.
				LOG.error(
						"[PaymentPaypalImpl] getTransactionDetailsFromPaypal : error when trying to get Transaction information  from Paypal "
						+ e);
			}
		}

		return resultStatus;
	}

	/** Retrieve the status of checkout transaction at Paypal
	 * @return ExpressCheckoutStatus
	 *
	*/
	public static String getExpressCheckoutStatus(Map<String, String> parameters, Map requestFields) 
	{
		// Reads "token" from the raw requestFields map. Returns the checkout status string, or
		// null if the caller cannot be built, the Ack is not a success, or the call throws. It
		// never propagates a PayPalException.
		String statutPayment= null;
		CallerServices caller = getCaller(parameters);

		if (caller == null) 
		{
			return null;
		}

		GetExpressCheckoutDetailsRequestType pprequest = new GetExpressCheckoutDetailsRequestType();
		pprequest.setVersion(parameters.get("PAYPAL_VERSION"));
		pprequest.setToken((String) requestFields.get("token"));

		GetExpressCheckoutDetailsResponseType ppresponse = new GetExpressCheckoutDetailsResponseType();


		try {
			ppresponse = (GetExpressCheckoutDetailsResponseType) caller.call("GetExpressCheckoutDetails", pprequest);

			if (ppresponse.getAck().equals(AckCodeType.Success)
					|| ppresponse.getAck().equals(AckCodeType.SuccessWithWarning)) {

				GetExpressCheckoutDetailsResponseDetailsType transactionPaypal = ppresponse.getGetExpressCheckoutDetailsResponseDetails();
				// The status is taken as text, e.g. "PaymentActionNotInitiated", and left for the
				// caller to interpret.
				statutPayment= transactionPaypal.getCheckoutStatus().toString();
			}
			else {
				ErrorType[] raisons = ppresponse.getErrors();
				String longMessage = raisons[0].getLongMessage();
				String correlation = ppresponse.getCorrelationID();
				LOG.error("[PaymentPaypalImpl]getTransactionDetailsFromPaypal NOK - error Paypal : " + longMessage
						+ " correlationId Paypal : " + correlation);
			}
		}
		catch (PayPalException e) {
			LOG.error(
					"[PaymentPaypalImpl] getTransactionDetailsFromPaypal : error when trying to get Transaction information  from Paypal "
							+ e);
		}
		return statutPayment;
	}

	/**Authorize or get the payment, based on the parameter PAYPAL_PAYMENT_ACTION
	 * @param result and given amount to validate
	 * @return AutoResponseResult with transactionValidate set to true if the transaction has been validated successfully
	 */
	public static AutoResponseResult doExpressCheckout(AutoResponseResult result, Map<String, String> parameters, Map requestFields, String amount) 
	{
			// Completes the checkout using the token and PayerID from requestFields and the amount
			// passed as an argument. Returns null if the caller cannot be built. Otherwise it
			// returns the same result object, with transactionValidate set from the Ack.
			String responseValue = null;
			CallerServices caller = getCaller(parameters);

			if (caller == null) 
			{	
				return null;
			}
			try 
			{
				DoExpressCheckoutPaymentRequestType pprequest= new DoExpressCheckoutPaymentRequestType();
				pprequest.setVersion(parameters.get("PAYPAL_VERSION"));
				DoExpressCheckoutPaymentResponseType ppresponse = new DoExpressCheckoutPaymentResponseType();
				DoExpressCheckoutPaymentRequestDetailsType paymentDetailsRequestType= new DoExpressCheckoutPaymentRequestDetailsType();
				paymentDetailsRequestType.setToken((String)requestFields.get("token"));
				paymentDetailsRequestType.setPayerID((String)requestFields.get("PayerID"));
				// Same Sale/Order/Authorization mapping as getPaypalToken, with Authorization as
				// the default.
				if(parameters.containsKey("PAYPAL_PAYMENT_ACTION"))
				{
					if (parameters.get("PAYPAL_PAYMENT_ACTION").equals("Sale"))
						paymentDetailsRequestType.setPaymentAction(PaymentActionCodeType.Sale);
						 else if(parameters.get("PAYPAL_PAYMENT_ACTION").equals(ORDER))
							 paymentDetailsRequestType.setPaymentAction(PaymentActionCodeType.Order);
					 else
						 paymentDetailsRequestType.setPaymentAction(PaymentActionCodeType.Authorization);
				}
				else
					paymentDetailsRequestType.setPaymentAction(PaymentActionCodeType.Authorization);
			 
				PaymentDetailsType paymentDetails=new PaymentDetailsType();		
				BasicAmountType orderTotal=new BasicAmountType();
				orderTotal.set_value(amount);
				orderTotal.setCurrencyID(CurrencyCodeType.fromString(parameters.get("PAYPAL_DEVISE")));
				paymentDetails.setOrderTotal(orderTotal);
				// A single PaymentDetails entry carries the order total. The response is read the
				// same way, from PaymentInfo index 0.
				PaymentDetailsType[] details=new PaymentDetailsType[1];
				details[0]=paymentDetails;
				paymentDetailsRequestType.setPaymentDetails(details);
				pprequest.setDoExpressCheckoutPaymentRequestDetails(paymentDetailsRequestType);
				ppresponse =(DoExpressCheckoutPaymentResponseType) caller.call("DoExpressCheckoutPayment", pprequest);
				if (ppresponse.getAck().equals(AckCodeType.Success) || ppresponse.getAck().equals(AckCodeType.SuccessWithWarning))
				{
					
					// The first payment's transaction ID replaces the token in transactionBiz,
					// which is what the later capture, authorize, cancel, credit and second-stage
					// status calls read. result.getTransaction() must be a Transaction for the
					// cast to succeed.
					String transactionId= ppresponse.getDoExpressCheckoutPaymentResponseDetails().getPaymentInfo()[0].getTransactionID();
					Transaction t=(Transaction)result.getTransaction();
					t.setTransactionBiz(transactionId);
					result.setTransactionValidate(true);
				}
				else
				{
					// A non-success Ack only sets the flag. The transaction keeps its token.
					result.setTransactionValidate(false);
				}
			}
			catch (Exception ex) 
			{
				// Any exception is logged, including a failed cast or a missing payment info, and
				// result is returned with transactionValidate left as it was.
				LOG.error("Erreur lors de l'opération DoExpressCheckOutPayment Paypal", ex);
			}
			return result;
	}
}
