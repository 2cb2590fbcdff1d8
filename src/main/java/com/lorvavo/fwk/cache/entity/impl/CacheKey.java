package com.lorvavo.fwk.cache.entity.impl;

import com.lorvavo.fwk.cache.entity.ICacheKey;

import java.io.Serializable;

/**
 * Clé de cache à invalider : identifiant du cache et clé de l'objet dans ce cache. Sérialisée par
 * InvalidateKeyThread pour être envoyée aux autres serveurs, et regroupée dans un HashSet : deux
 * CacheKey de même cacheId et de même clé sont égales.
 */
public class CacheKey implements ICacheKey, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifiant du cache.
	 */
	private String cacheId;
	/**
	 * Clé de l'objet dans le cache.
	 */
	private Object key;

	/**
	 * Constructeur.
	 * 
	 * @param cacheId identifiant du cache
	 * @param key clé de l'objet dans le cache
	 */
	public CacheKey(String cacheId, Object key) {
		this.cacheId = cacheId;
		this.key = key;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheKey#getCacheId()
	 */
	@Override
	public String getCacheId() {
		return cacheId;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheKey#setCacheId(java.lang.String)
	 */
	@Override
	public void setCacheId(String cacheId) {
		this.cacheId = cacheId;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheKey#getKey()
	 */
	@Override
	public Object getKey() {
		return key;
	}

	/* (non-Javadoc)
	 * @see com.lorvavo.fwk.cache.entity.ICacheKey#setKey(java.lang.Object)
	 */
	@Override
	public void setKey(Object key) {
		this.key = key;
	}

	@Override
	public int hashCode() {
		int result = 31 + ((cacheId == null) ? 0 : cacheId.hashCode());
		return 31 * result + ((key == null) ? 0 : key.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CacheKey)) {
			return false;
		}
		CacheKey other = (CacheKey) obj;
		return (cacheId == null ? other.cacheId == null : cacheId.equals(other.cacheId))
				&& (key == null ? other.key == null : key.equals(other.key));
	}

}
