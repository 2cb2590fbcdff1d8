/*
 * Wraps a cached value of type E together with the date it expires.
 */
package com.lorvavo.fwk.cache.entity;

import java.util.Date;

public interface IElement<E> {

   E getObject();

   Date getExpirationDate();
}
