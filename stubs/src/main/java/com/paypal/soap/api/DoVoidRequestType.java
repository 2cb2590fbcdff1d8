/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * DoVoid: voids an authorization.
 */
public class DoVoidRequestType extends AbstractRequestType {

	private String authorizationID;

	public void setAuthorizationID(String authorizationID) {
		this.authorizationID = authorizationID;
	}
}
