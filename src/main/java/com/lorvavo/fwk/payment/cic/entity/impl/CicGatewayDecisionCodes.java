/*
 * Supplies the CIC return messages sorted into error, failed and success decision codes, with
 * their descriptions loaded from a properties resource.
 */
package com.lorvavo.fwk.payment.cic.entity.impl;

import com.lorvavo.fwk.payment.entity.impl.GatewayDecisionsCodes;

/**
 * Codes d'erreurs CIC
 */
public class CicGatewayDecisionCodes extends GatewayDecisionsCodes {
    

    

	@Override
	public void initGatewayDecisionsCodes() {
        // Entries are literal message texts, accents included, rather than numeric codes.
        errorCodes            = new String[]{"commercant non identifie", "commande non authentifiee", "montant errone", "commande expiree", "problème technique"};
        failedCodes           = new String[]{"commande grillee", "CB expiree", "numero CB errone"};
        successCodes          = new String[]{"traitement en cours",  "paiement autorise", "paiement accepte", "paiement déjà autorise", "paiement déjà accepte", "paiement déjà annule"};

        setCodeDescriptionsLocation("cic/cic_return_code.properties");
    }
}
