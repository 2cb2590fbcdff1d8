/*
 * Declares the single data-access call that loads a cache's stored settings by cache name.
 */
package com.lorvavo.fwk.cache.dao;

import com.lorvavo.fwk.cache.entity.ICacheParameter;
import com.lorvavo.fwk.common.exception.DaoException;

public interface ICacheDao {

   ICacheParameter getCacheParameter(final String cacheName) throws DaoException;
}
