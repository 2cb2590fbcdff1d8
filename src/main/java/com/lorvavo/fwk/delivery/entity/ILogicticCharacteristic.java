package com.lorvavo.fwk.delivery.entity;

import java.math.BigDecimal;

/**
 * The DAO keys these by getArticleId(), so each map key equals the article id of its value.
 */
public interface ILogicticCharacteristic {
	/**
	 * Retourne l'ID de l'article concerne par la caracteristique logistique
	 * 
	 * @return sous forme d'entier, jamais null
	 */
	public Long getArticleId();

	/**
	 * Retourne le poids de l'article concerne
	 * 
	 * @return sous forme d'un nombre decimal, jamais null
	 */
	public BigDecimal getWeight();

	/**
	 * Retourne le volume de l'article concerne
	 * 
	 * @return sous forme d'un nombre decimal, jamais null
	 */
	public BigDecimal getVolume();

	/**
	 * Retourne l'identifiant metier de l'article
	 * 
	 * @return la chaine biz de reference de l'article
	 */
	public String getArticleBiz();

	/**
	 * Retourne l'id de la logistic class associee a cet article
	 * 
	 * @return l'id de la classe logistique, jamais null
	 */
	public Long getLogisticClassId();
}
