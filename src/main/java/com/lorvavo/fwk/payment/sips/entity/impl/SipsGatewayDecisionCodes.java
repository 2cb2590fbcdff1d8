/*
 * Fills the inherited error, failed and success code arrays, counting only "00" as success, and
 * names the code-descriptions properties resource.
 */
package com.lorvavo.fwk.payment.sips.entity.impl;

import com.lorvavo.fwk.payment.entity.impl.GatewayDecisionsCodes;

public class SipsGatewayDecisionCodes extends GatewayDecisionsCodes {
	
	public void initGatewayDecisionsCodes() {
		errorCodes= new String[]{"90","30","14","12","56"};
		failedCodes= new String[]{"34","12","02","05","03","04","07","13","59","63","31","54","61","99","43"};
		successCodes=new String[]{"00"};
		setCodeDescriptionsLocation("sips/sips_return_code.properties");
	}
}
