/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call. PayPal is a payment host: this caller only holds the
 * profile; no PayPal server is configured, so every call fails with PayPalException.
 */
package com.paypal.sdk.services;

import com.paypal.sdk.exceptions.PayPalException;
import com.paypal.sdk.profiles.SignatureAPIProfile;
import com.paypal.soap.api.AbstractRequestType;
import com.paypal.soap.api.AbstractResponseType;

/**
 * Sends API operations to PayPal with the credentials of its profile.
 */
public class CallerServices {

	private SignatureAPIProfile profile;

	/**
	 * @throws PayPalException when no profile is given
	 */
	public void setAPIProfile(SignatureAPIProfile profile) throws PayPalException {
		if (profile == null) {
			throw new PayPalException("no API profile");
		}
		this.profile = profile;
	}

	/**
	 * Sends an operation, e.g. "DoCapture" with a DoCaptureRequestType, and returns PayPal's
	 * answer. No PayPal server is configured in this stand-in, so it always throws.
	 *
	 * @throws PayPalException always
	 */
	public AbstractResponseType call(String operationName, AbstractRequestType request) throws PayPalException {
		if (profile == null) {
			throw new PayPalException("no API profile set before calling " + operationName);
		}
		throw new PayPalException("no PayPal server configured (" + operationName + ")");
	}
}
