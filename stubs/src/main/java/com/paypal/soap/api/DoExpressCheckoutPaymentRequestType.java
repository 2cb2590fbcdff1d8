/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * DoExpressCheckoutPayment: completes an Express Checkout payment.
 */
public class DoExpressCheckoutPaymentRequestType extends AbstractRequestType {

	private DoExpressCheckoutPaymentRequestDetailsType doExpressCheckoutPaymentRequestDetails;

	public void setDoExpressCheckoutPaymentRequestDetails(DoExpressCheckoutPaymentRequestDetailsType doExpressCheckoutPaymentRequestDetails) {
		this.doExpressCheckoutPaymentRequestDetails = doExpressCheckoutPaymentRequestDetails;
	}
}
