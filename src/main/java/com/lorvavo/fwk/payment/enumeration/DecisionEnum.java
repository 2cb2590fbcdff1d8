package com.lorvavo.fwk.payment.enumeration;

/**
 * Les differentes decisions possible lors d'un paiement
 */
public enum DecisionEnum {
	/**
	 * toString returns the label, which need not equal the constant name. valueOf takes the name.
	 */
	SUCCEEDED("SUCCEEDED"), REFUSED("REFUSED"), ERROR("ERRROR");
	
	protected String libelle;
	
	private DecisionEnum(String libelle) {
		this.libelle = libelle;
	}
	public String toString() {
		return this.libelle;
	}
}
