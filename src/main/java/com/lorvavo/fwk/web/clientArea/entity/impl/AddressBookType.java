package com.lorvavo.fwk.web.clientArea.entity.impl;

/**
 * Cette enumeration repr√©sente les types possibles d'adresse Shipping(livraison)/Billing(facturation).
 */
public enum AddressBookType {

    /** Adresse de livraison */
    SHIPPING(1L),

    /** Adresse de facturation */
    BILLING(2L);

    /** value. */
    protected Long value;

    /** constructeur. */
    AddressBookType(Long value) {
        this.value = value;
    }

    /**
     * Returns the constant's fixed numeric code: 1 for SHIPPING, 2 for BILLING.
     */
    public Long getValue() {
        return value;
    }

}
