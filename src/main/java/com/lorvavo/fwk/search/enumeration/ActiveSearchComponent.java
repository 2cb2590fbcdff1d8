/*
 * Three values: SPELLCHECK, SUGGEST, or NONE when neither component is active.
 */
package com.lorvavo.fwk.search.enumeration;

public enum ActiveSearchComponent {
	SPELLCHECK,
	SUGGEST,
	NONE;
}
