package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IGatewayRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Requete a emettre vers la passerelle de paiement : les champs nommes comme la passerelle les
 * attend, remplis par les {@link GatewayRequestMapper}.
 */
public class GatewayRequest implements IGatewayRequest {

    /**
     * Never null: starts empty so mappers can add fields at once.
     */
    private final Map<String, String> requestFields = new HashMap<String, String>();

    public Map<String, String> getRequestFields() {
        return requestFields;
    }
}
