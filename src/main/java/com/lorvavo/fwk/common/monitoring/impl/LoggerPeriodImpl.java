package com.lorvavo.fwk.common.monitoring.impl;

import com.lorvavo.fwk.common.monitoring.ILoggerPeriod;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;

public class LoggerPeriodImpl implements ILoggerPeriod{

	/** logger */
	private static final Log LOG = LogFactory.getLog(LoggerPeriodImpl.class);
	
	/** durée en millisecondes au-delà de laquelle un warning est tracé */
	private long warnTime;
	
	/** periode (en minutes) pour affichage nombre de millisecondes par méthode */
	private long period;
	
	/** heure debut periode */
	private long startPeriod;
	
	/** map contenant la liste des méthodes avec leur nombre de millisecondes*/
	private Map<String, Long> signaturesPeriodsMap = new ConcurrentHashMap<String, Long>();
	
	/** map contenant la liste des méthodes avec leur timestamp lors de leur exécution*/
	private Map<ProceedingJoinPoint, Long> infiniteTraceMethods = new ConcurrentHashMap<ProceedingJoinPoint, Long>();

	public LoggerPeriodImpl() {
		super();
		
		this.startPeriod = System.currentTimeMillis();
	}

	public void setWarnTime(long warnTime) {
		this.warnTime = warnTime;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	@Override
	public Object around(ProceedingJoinPoint pjp) throws Throwable {
		Object result = null;
		
		// TRACE START
		long top = System.currentTimeMillis();//le lancement
		
		// on ajoute la méthode en cours dans une liste pour le calcul des boucles infinies
		this.infiniteTraceMethods.put(pjp, top);
		
		// on execute la méthode
		try {
			result = pjp.proceed();
			
			// si tout s'est bien exécuté, on supprime la trace de la méthode
			this.infiniteTraceMethods.remove(pjp);
		} catch(Throwable e) {
			
			// si tout s'est mal exécuté, on supprime la trace de la méthode
			this.infiniteTraceMethods.remove(pjp);
			
			// on lance l'erreur
			throw e;
		}
		
		// TRACE END
		// calcul du nombre de millisecondes
		long currentPeriod = System.currentTimeMillis() - top;
			
		// on trace si nécessaire
		StringBuilder buffer = new StringBuilder();
		buffer.append(pjp.getSignature().getDeclaringTypeName());
		buffer.append(".");
		buffer.append(pjp.getSignature().getName());
		String signature = buffer.toString();
		
		if(currentPeriod > this.warnTime) {
			LOG.warn(this.getSignature(signature, pjp, currentPeriod));
		} else if(LOG.isDebugEnabled()) {
			LOG.debug(this.getSignature(signature, pjp, currentPeriod));
		}
		
		this.addSignaturePeriod(signature, currentPeriod);	
			
		return result;
	}

	/**
	 * permet d'afficher le détail de la méthode
	 * 
	 * @param signature
	 * @param pjp
	 * @param currentPeriod
	 * @return
	 */
	private String getSignature(String signature, ProceedingJoinPoint pjp, long currentPeriod) {
		StringBuilder buffer = new StringBuilder(signature);
		buffer.append(" : [");
		Object[] objets = pjp.getArgs();
		if(objets != null) {
			for(int i = 0 ; i < objets.length ; i++) {
				buffer.append(objets[i]);
				if(i + 1 < objets.length) {
					buffer.append(", ");
				};
			}
		}
		buffer.append("] -> period : ");
		buffer.append(currentPeriod);
		buffer.append(" ms");
		return buffer.toString();
	}
	
	/**
	 * permet de calculer le nombre de millisecondes par méthode sur une période
	 * 
	 * @param signature
	 * @param currentPeriod
	 */
	private synchronized void addSignaturePeriod(String signature, long currentPeriod) {
		Long periods = this.signaturesPeriodsMap.get(signature);
		if(periods == null) {
			periods = Long.valueOf(currentPeriod);
		} else {
			periods = Long.valueOf(periods.longValue() + currentPeriod);
		}
		this.signaturesPeriodsMap.put(signature, periods);
		
		long computePeriod = System.currentTimeMillis() - this.startPeriod;
		if(computePeriod >= this.period * 60 * 1000) {
			// on positionne la nouvelle période
			this.startPeriod = System.currentTimeMillis();
			
			// recopie de la map qu'on a calculée et switch dans la variable de classe
			Map<String, Long> computeSignaturesPeriodsMap = this.signaturesPeriodsMap;
			this.signaturesPeriodsMap = new ConcurrentHashMap<String, Long>();
			
			// on trace si nécessaire
			if (LOG.isDebugEnabled()) {
				Set<Map.Entry<String, Long>> items = computeSignaturesPeriodsMap.entrySet();
				for(Map.Entry<String, Long> item : items) {
					StringBuilder buffer = new StringBuilder();
					buffer.append(item.getKey());
					buffer.append(" -> sum ");
					buffer.append(item.getValue().toString());
					buffer.append(" ms / ");
					buffer.append(computePeriod);
					buffer.append(" ms");
					LOG.debug(buffer.toString());
				}
				
				Set<Map.Entry<ProceedingJoinPoint, Long>> methodItems = this.infiniteTraceMethods.entrySet();
				for(Map.Entry<ProceedingJoinPoint, Long> item : methodItems) {
					
					// Récupération de la méthode
					ProceedingJoinPoint pjp =  item.getKey();
					
					// Temps écoulé depuis le lancement de la méthode
					long currentPeriodMethod = System.currentTimeMillis() - item.getValue();
					
					// si on dépasse les 60 secondes, on affiche (pour attraper les boucles infinies)
					if(currentPeriodMethod > 60 * 1000) {
						StringBuilder buffer = new StringBuilder();
						buffer.append(pjp.getSignature().getDeclaringTypeName());
						buffer.append(".");
						buffer.append(pjp.getSignature().getName());
						buffer.append(" : [");
						Object[] objets = pjp.getArgs();
						if(objets != null) {
							for(int i = 0 ; i < objets.length ; i++) {
								buffer.append(objets[i]);
								if(i + 1 < objets.length) {
									buffer.append(", ");
								};
							}
						}
						buffer.append("] -> elapsed period : ");
						buffer.append(currentPeriodMethod);
						buffer.append(" ms");
						LOG.debug("infinite method : " + buffer.toString());
					}
				}
			}
			computeSignaturesPeriodsMap.clear();
		}
	}
	
}
