package com.lorvavo.fwk.web.merchandising.entity;

/**
 * Describes the possible type of behavior when the search do not return results :
 * 
 * <pre>
 * ERROR : throws an error
 * CATEGORIE : try to replace the search by a category search
 * CATALOGUE : try to replace the search by a catalogue search
 * </pre>
 *
 */

public interface NoMatchingResultType {
	
	/**
	 * These are plain int constants, not an enum, so any int compiles where one of them is
	 * expected.
	 */
	public static final int ERROR = 0;
	public static final int CATEGORIE = 1;
	public static final int CATALOGUE = 2;
	public static final int PAGE_PRODUCT = 3;

}
