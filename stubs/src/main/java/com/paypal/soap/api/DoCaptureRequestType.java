/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * DoCapture: captures an authorized payment.
 */
public class DoCaptureRequestType extends AbstractRequestType {

	private BasicAmountType amount;

	private String authorizationID;

	private CompleteCodeType completeType;

	public void setAmount(BasicAmountType amount) {
		this.amount = amount;
	}

	public void setAuthorizationID(String authorizationID) {
		this.authorizationID = authorizationID;
	}

	public void setCompleteType(CompleteCodeType completeType) {
		this.completeType = completeType;
	}
}
