/*
 * Chooses whether a reserved inventory quantity belongs to a cart or an order.
 */
package com.lorvavo.fwk.order.enumeration;

public enum TypeReservationEnum {

    ORDER,
    CART
}
