package com.lorvavo.fwk.payment.entity;

import java.util.Map;

/**
 * Specification des requetes a emettre vers un fournisseur de paiement lambda.
 * Offre les acces indispensables au comportement commun de tous les services de paiement
 *
 */
public interface IGatewayRequest {

    /**
     * Donnees de requetes
     * @return donnees de requetes
     */
    Map<String, String> getRequestFields();

}
