/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * Base of every API request: the API version asked for.
 */
public abstract class AbstractRequestType {

	private String version;

	public void setVersion(String version) {
		this.version = version;
	}
}
