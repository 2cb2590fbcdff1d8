/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call. Error raised by the SDK.
 */
package com.paypal.sdk.exceptions;

/**
 * Error raised by the SDK when a call to PayPal cannot be made or fails.
 */
public class PayPalException extends Exception {

	private static final long serialVersionUID = 1L;

	public PayPalException(String message) {
		super(message);
	}
}
