/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call, and the getters CallerServices sends the credentials with.
 * API credentials of the merchant.
 */
package com.paypal.sdk.profiles;

/**
 * API credentials (user name, password, signature) and the PayPal environment to call.
 */
public class SignatureAPIProfile {

	private String APIUsername;

	private String APIPassword;

	private String signature;

	private String environment;

	public void setAPIUsername(String APIUsername) {
		this.APIUsername = APIUsername;
	}

	public void setAPIPassword(String APIPassword) {
		this.APIPassword = APIPassword;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getAPIUsername() {
		return APIUsername;
	}

	public String getAPIPassword() {
		return APIPassword;
	}

	public String getSignature() {
		return signature;
	}

	public String getEnvironment() {
		return environment;
	}
}
