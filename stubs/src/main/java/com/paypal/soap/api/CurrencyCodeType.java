/*
 * Stand-in for the old PayPal SOAP SDK (com.paypal.sdk / com.paypal.soap.api), which no registry
 * serves. Written from its callers in the project (PaypalUtils, PaypalGatewayClientServiceImpl);
 * it holds only the members they call.
 */
package com.paypal.soap.api;

/**
 * ISO 4217 currency codes accepted by PayPal.
 */
public enum CurrencyCodeType {
	AUD, BRL, CAD, CHF, CZK, DKK, EUR, GBP, HKD, HUF, ILS, JPY, MXN, NOK, NZD, PHP, PLN, SEK, SGD, THB, TWD, USD;

	/**
	 * @param value an ISO code, e.g. "EUR"
	 * @return the matching code
	 * @throws IllegalArgumentException if value is null or not a known code
	 */
	public static CurrencyCodeType fromString(String value) {
		if (value == null) {
			throw new IllegalArgumentException("no currency code");
		}
		return valueOf(value.trim());
	}
}
