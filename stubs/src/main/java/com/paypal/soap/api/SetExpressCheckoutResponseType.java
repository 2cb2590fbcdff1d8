/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * Answer to SetExpressCheckout: the token the buyer is sent to PayPal with.
 */
public class SetExpressCheckoutResponseType extends AbstractResponseType {

	private String token;

	public String getToken() {
		return token;
	}
}
