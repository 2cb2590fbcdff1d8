/*
 * Holds the raw name-to-value fields returned by a payment gateway. The same map is returned as
 * was set, and it is null until set.
 */
package com.lorvavo.fwk.payment.entity.impl;

import com.lorvavo.fwk.payment.entity.IGatewayResponse;

import java.util.Map;

public class GatewayResponse implements IGatewayResponse {
    private Map<String, String> responseFields;

    public void setResponseFields(Map<String, String> responseFields) {
        this.responseFields = responseFields;
    }

    public Map<String, String> getResponseFields() {
        return responseFields;
    }

}
