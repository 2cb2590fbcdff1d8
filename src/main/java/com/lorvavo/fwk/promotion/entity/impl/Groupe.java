package com.lorvavo.fwk.promotion.entity.impl;

import java.io.Serializable;

/**
 * Groupe de produits d'une condition de promotion. Serializable, since the groups of a condition
 * are kept in the cache.
 */
public class Groupe implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long groupeId = null;

	public Long getGroupeId() {
		return groupeId;
	}

	public void setGroupeId(Long groupeId) {
		this.groupeId = groupeId;
	}
}
