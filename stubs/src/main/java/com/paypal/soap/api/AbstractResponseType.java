/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * Base of every API response: the acknowledgement, PayPal's correlation id and, when the call
 * failed, its errors.
 */
public abstract class AbstractResponseType {

	private AckCodeType ack;

	private String correlationID;

	private ErrorType[] errors;

	public AckCodeType getAck() {
		return ack;
	}

	public String getCorrelationID() {
		return correlationID;
	}

	public ErrorType[] getErrors() {
		return errors;
	}
}
