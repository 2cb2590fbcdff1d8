package com.lorvavo.fwk.payment.entity;

import java.util.Map;

/**
 * Specification commune de l'ensemble des reponses adressees par la passerelle de paiement.
 *
 *
 */
public interface IGatewayResponse {

    /**
     * Donnees de reponse.
     * @return response fields
     */
    Map<String, String> getResponseFields();
}
