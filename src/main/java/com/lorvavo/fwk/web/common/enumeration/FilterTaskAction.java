package com.lorvavo.fwk.web.common.enumeration;

/**
 * Enum qui représente les actions d'un filterTask
 *
 */
public enum FilterTaskAction {
	FORWARD,
	REDIRECT_TEMPORARILY,
	REDIRECT_PERMANENTLY,
	SEND_ERROR_SC_NOT_FOUND,
	SEND_ERROR_SC_GONE
}
