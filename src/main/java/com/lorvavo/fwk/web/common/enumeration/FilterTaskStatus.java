package com.lorvavo.fwk.web.common.enumeration;

/**
 * Enum qui représente la valeur de retour d'une filterTask
 *
 */
public enum FilterTaskStatus {
	OK,
	FORWARD,
	FORWARD_LAST,
	REDIRECT
}
