/*
 * Defines three enum constants with no fields or behaviour.
 */
package com.lorvavo.fwk.web.cart.enumeration;

public enum StateGift {
  STANDARD, UNIQUE_AND_FREE, DELETED_UNIQUE_AND_FREE;
}
