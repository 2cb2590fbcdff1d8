/*
 * Pairs each transaction status with a label, returned by toString, and a numeric id from 1 to 5.
 */
package com.lorvavo.fwk.order.enumeration;

public enum StatusTransactionEnum {

    IN_WAITING("IN_WAITING", 1L),
    TO_CAPTURE("TO_CAPTURE", 2L),
    CANCELLED("CANCELLED", 3L),
    VALIDATE("VALIDATE", 4L),
    WAITING_USER_INPUT("WAITING_USER_INPUT", 5L),


    //statut inconnu, sans id associé
    UNKNOWN("UNKNOW", null)
    ;


    protected String label;
    protected Long statusId;


    StatusTransactionEnum (String label, Long statusId){
        this.label = label;
        this.statusId = statusId;
    }

    @Override
    public String toString () {
        return label;
    }

    /**
     * Returns null for UNKNOWN, so callers that unbox the id must check it first.
     */
    public Long getStatusId () {
        return statusId;
    }
}
