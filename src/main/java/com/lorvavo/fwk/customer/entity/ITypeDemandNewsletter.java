/*
 * Id-and-libelle lookup entry; IDemandNewsletter exposes a matching typeId.
 */
package com.lorvavo.fwk.customer.entity;

public interface ITypeDemandNewsletter {
	public Long getId();

	public String getLibelle();
}
