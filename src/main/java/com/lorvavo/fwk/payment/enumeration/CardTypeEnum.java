/*
 * Card types whose toString returns their label; MASTER_CARD prints as MASTERCARD, not as its
 * constant name.
 */
package com.lorvavo.fwk.payment.enumeration;

/**
 * Les differents cartes de crédit
 */
public enum CardTypeEnum {
	VISA("VISA"), MASTER_CARD("MASTERCARD"), CB("CB");
	
	protected String libelle;
	
	private CardTypeEnum(String libelle) {
		this.libelle = libelle;
	}
	public String toString() {
		return this.libelle;
	}
}
