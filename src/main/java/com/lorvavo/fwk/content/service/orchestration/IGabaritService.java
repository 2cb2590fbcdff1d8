package com.lorvavo.fwk.content.service.orchestration;

import com.lorvavo.fwk.common.exception.ServiceException;

/**
 * Looks up a gabarit by name and returns it as a String. The parameter is named nomAnimation.
 */
public interface IGabaritService {

	/**
	 * 
	 * Permet de récuperer un gabarit par son nom.
	 * 
	 * @param nomAnimation
	 * @return gabarit en chaine de caractère
	 * @throws ServiceException
	 */
	public String getGabaritByName(String nomAnimation) throws ServiceException;

}
