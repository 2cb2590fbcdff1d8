/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * Payment part of a transaction.
 */
public class PaymentInfoType {

	private String transactionID;

	private PaymentStatusCodeType paymentStatus;

	public String getTransactionID() {
		return transactionID;
	}

	public PaymentStatusCodeType getPaymentStatus() {
		return paymentStatus;
	}
}
