/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * GetExpressCheckoutDetails: state of an Express Checkout.
 */
public class GetExpressCheckoutDetailsRequestType extends AbstractRequestType {

	private String token;

	public void setToken(String token) {
		this.token = token;
	}
}
