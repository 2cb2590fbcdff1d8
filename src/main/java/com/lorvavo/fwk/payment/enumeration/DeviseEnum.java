/*
 * Currencies available for payment; toString returns the code, which equals each constant's name.
 */
package com.lorvavo.fwk.payment.enumeration;

/**
 * Les differente devises possibles
 */
public enum DeviseEnum {
	EUR("EUR"), USD("USD");
	
	protected String libelle;
	
	private DeviseEnum(String libelle) {
		this.libelle = libelle;
	}
	public String toString() {
		return this.libelle;
	}
}
