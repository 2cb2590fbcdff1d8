package com.lorvavo.fwk.common.monitoring;

import org.aspectj.lang.ProceedingJoinPoint;

public interface ILoggerPeriod {
	
	/**
	 * pour recuperer les informations des appels de méthodes
	 * 
	 * @param pjp
	 * @return
	 * @throws Throwable
	 */
	public Object around(ProceedingJoinPoint pjp) throws Throwable;
}
