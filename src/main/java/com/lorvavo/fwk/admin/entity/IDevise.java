/*
 * Getter-only serializable contract exposing a devise's Long id, deviseBiz key, wording and
 * deviseSips value.
 */
package com.lorvavo.fwk.admin.entity;

import java.io.Serializable;

public interface IDevise extends Serializable {

	public Long getDeviseId();
	public String getDeviseBiz();
	public String getWording();
	public String getDeviseSips();
}
