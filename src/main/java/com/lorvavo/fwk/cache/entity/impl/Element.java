package com.lorvavo.fwk.cache.entity.impl;

import com.lorvavo.fwk.cache.entity.IElement;

import java.io.Serializable;
import java.util.Date;

/**
 * Objet lu dans le cache, accompagné de sa date d'expiration. Les setters stockent les valeurs
 * telles quelles.
 */
public class Element<E> implements IElement<E>, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Objet mis en cache.
	 */
	private E object;
	/**
	 * Date après laquelle l'objet expire (null si inconnue).
	 */
	private Date expirationDate;

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.IElement#getObject()
	 */
	@Override
	public E getObject() {
		return object;
	}

	/**
	 * @param object the object to set
	 */
	public void setObject(E object) {
		this.object = object;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.IElement#getExpirationDate()
	 */
	@Override
	public Date getExpirationDate() {
		return expirationDate;
	}

	/**
	 * @param expirationDate the expirationDate to set
	 */
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

}
