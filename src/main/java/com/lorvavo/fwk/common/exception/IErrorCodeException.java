package com.lorvavo.fwk.common.exception;

public interface IErrorCodeException {

	/**
	 * Renvoi le code erreur
	 * 
	 * @return String
	 */
	public String getErrorCode();
	
	/**
	 * permet de positionner le code erreur
	 * 
	 * @param errorCode
	 */
	public void setErrorCode(String errorCode);

}
