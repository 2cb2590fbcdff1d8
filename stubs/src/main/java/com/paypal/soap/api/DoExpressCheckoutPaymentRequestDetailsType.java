/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * What an Express Checkout payment is completed with.
 */
public class DoExpressCheckoutPaymentRequestDetailsType {

	private String token;

	private String payerID;

	private PaymentActionCodeType paymentAction;

	private PaymentDetailsType[] paymentDetails;

	public void setToken(String token) {
		this.token = token;
	}

	public void setPayerID(String payerID) {
		this.payerID = payerID;
	}

	public void setPaymentAction(PaymentActionCodeType paymentAction) {
		this.paymentAction = paymentAction;
	}

	public void setPaymentDetails(PaymentDetailsType[] paymentDetails) {
		this.paymentDetails = paymentDetails;
	}
}
