/*
 * Event definition with libelle, batch name, object type, and email model and store ids.
 */
package com.lorvavo.fwk.customer.entity;

public interface IEvent {
	public Long getId();

	public String getLibelle();

	public String getNomBatch();

	public ITypeObject getTypeObject();

	public Long getModeleEmailId();

	public Long getStoreId();
}
