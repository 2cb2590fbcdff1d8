package com.lorvavo.fwk.cache.service.business;

/**
 * Interface du service.
 */
public interface ICacheManagerJUnitService{
	/**
	 * modifie l'etat de cache entre enabled et disabled.
	 */
	public void setCacheEnabled(boolean cacheEnabled);	
}
