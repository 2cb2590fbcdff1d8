/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

import org.apache.axis.types.Token;

/**
 * One error reported by PayPal.
 */
public class ErrorType {

	private String longMessage;

	private Token errorCode;

	public String getLongMessage() {
		return longMessage;
	}

	public Token getErrorCode() {
		return errorCode;
	}
}
