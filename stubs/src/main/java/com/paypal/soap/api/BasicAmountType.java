/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * An amount, as text with a dot for decimals, and its currency.
 */
public class BasicAmountType {

	private String _value;

	private CurrencyCodeType currencyID;

	public void set_value(String _value) {
		this._value = _value;
	}

	public void setCurrencyID(CurrencyCodeType currencyID) {
		this.currencyID = currencyID;
	}
}
