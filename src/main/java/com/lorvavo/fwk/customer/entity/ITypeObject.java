/*
 * Lookup entry with an id, libelle and type string, as returned by IEvent.getTypeObject.
 */
package com.lorvavo.fwk.customer.entity;

public interface ITypeObject {
	public Long getId();

	public String getLibelle();

	public String getType();
}
