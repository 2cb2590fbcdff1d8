/*
 * Loads cache settings from the database through iBatis, using the SqlMapClientTemplate inherited
 * from Spring's SqlMapClientDaoSupport.
 */
package com.lorvavo.fwk.cache.dao.impl;

import com.lorvavo.fwk.cache.dao.ICacheDao;
import com.lorvavo.fwk.cache.entity.ICacheParameter;
import com.lorvavo.fwk.common.exception.DaoException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class CacheDaoImpl extends SqlMapClientDaoSupport implements ICacheDao {

   private static final Log LOG = LogFactory.getLog(CacheDaoImpl.class);   
    
   public ICacheParameter getCacheParameter(final String cacheName) throws DaoException {
      try {
         // Runs the mapped statement getCacheParameterByName with the cache name as its parameter
         // and casts the single result.
         return (ICacheParameter) getSqlMapClientTemplate().queryForObject("getCacheParameterByName",
               cacheName);
      } catch (DataAccessException e) {
         LOG.error("getCacheParameter : ", e);
         throw new DaoException("getCacheParameter : ", e);
      }
   }
}
