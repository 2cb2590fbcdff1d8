package com.lorvavo.fwk.payment.enumeration;

/**
 * Les differente demande d'informations que l'on peut faire au gateway
 */
public enum RequestEnum {
	/**
	 * toString gives the constant name, which CreditCardServiceImpl uses as the request id.
	 */
	PURCHASE,CAPTURE, CANCEL, REIMBURSEMENT, AUTHORIZE, CHECKOFFICE, DUPLICATE 
}
