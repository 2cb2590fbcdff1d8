/*
 * Sets Paypal's decision codes: "00" as the only success code, "99" as the only error code, plus a
 * properties file of code descriptions.
 */
package com.lorvavo.fwk.payment.paypal.entity.impl;

import com.lorvavo.fwk.payment.entity.impl.GatewayDecisionsCodes;

/**
 * Configurer les codes d'erreur pour Paypal
 */
public class PaypalGatewayDecisionCodes extends GatewayDecisionsCodes {
	public void initGatewayDecisionsCodes() {
		errorCodes = new String[] {"99"};
		successCodes = new String[] {"00"};
		setCodeDescriptionsLocation("paypal/paypal_return_code.properties");
	}
}
