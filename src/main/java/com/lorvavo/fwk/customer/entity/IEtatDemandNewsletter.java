/*
 * Id-and-libelle lookup entry; IDemandNewsletter exposes a matching etatId.
 */
package com.lorvavo.fwk.customer.entity;

public interface IEtatDemandNewsletter {
	public Long getId();

	public String getLibelle();
}
