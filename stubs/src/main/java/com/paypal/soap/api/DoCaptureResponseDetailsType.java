/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * What a capture took.
 */
public class DoCaptureResponseDetailsType {

	private PaymentInfoType paymentInfo;

	public PaymentInfoType getPaymentInfo() {
		return paymentInfo;
	}
}
