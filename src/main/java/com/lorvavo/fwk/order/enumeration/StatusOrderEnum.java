/*
 * Maps each order status to a label, returned by toString, and a numeric id.
 */
package com.lorvavo.fwk.order.enumeration;

public enum StatusOrderEnum {

    STATUS_CART("STATUS_CART", 1L),
    /**
     * Shares id 1 with STATUS_CART, so getStatusId cannot tell these two statuses apart.
     */
    STATUS_PERSISTENT_CART("STATUS_PERSISTENT_CART", 1L),

    STATUS_TEST("STATUS_TEST", 99999L);


    protected String libelle;
    protected Long statusId;


    StatusOrderEnum (String libelle, Long statusId){
        this.libelle = libelle;
        this.statusId = statusId;
    }

    @Override
    public String toString () {
        return libelle;
    }

    public Long getStatusId () {
        return statusId;
    }
}
