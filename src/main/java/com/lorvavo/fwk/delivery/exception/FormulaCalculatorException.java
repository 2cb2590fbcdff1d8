/*
 * Checked exception, so callers must catch or declare it.
 */
package com.lorvavo.fwk.delivery.exception;

public class FormulaCalculatorException extends Exception {
	protected static final long serialVersionUID = -7903043537307043057L;

	public FormulaCalculatorException(String errorMessage) {
		super(errorMessage);
	}

	/**
	 * Leaves getMessage returning null.
	 */
	public FormulaCalculatorException() {
	}

}
