package com.lorvavo.fwk.search.enumeration;

import com.lorvavo.fwk.common.enumeration.InstanceType;

public enum InstanceSolr {
    STORE_FRONT("solr-front/"),
    STORE_PREVIEW("solr-preview/");

    private String name;

    private InstanceSolr(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Transformer une valeur instanceType en valeur InstanceSolr adéquate.
     * 
     * @param instanceType la valeur instanceType
     * @return la valeur InstanceSolr adéquate
     */
    public static InstanceSolr valueOf(InstanceType instanceType) {
        // Only STORE_PREVIEW maps to the preview instance; every other type falls back to
        // STORE_FRONT. A null instanceType throws NullPointerException.
        return instanceType.equals(InstanceType.STORE_PREVIEW) ? STORE_PREVIEW : STORE_FRONT;
    }
}
