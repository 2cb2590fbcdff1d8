package com.lorvavo.fwk.admin.dao;

import com.lorvavo.fwk.admin.entity.IParamEntity;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.common.exception.DaoException;

import java.util.Map;

/**
 * Reads a param by key, store and instance, or lists param keys with their data type id.
 * ParamDaoImpl rethrows query failures as DaoException instead of returning null.
 */
public interface IParamDao {
	
	/**
	 * get a paramEntity by is key and the storeId
	 * @param key
	 * @param storeId
	 * @param instance
	 * @return a paramEntity
	 * @throws DaoException
	 */
	IParamEntity getParamByKey(String key, Long storeId, InstanceType instance)throws DaoException;
	
	/**
	 * get List of key of param, by a pattern of key.
	 * @param patternKey
	 * @return a map<Key, DataType>
	 * @throws DaoException
	 */
	Map<String, Integer> getListKeysParamByPatternKey(String patternKey)throws DaoException;
	
	/**
	 * get list of key of param, by a category biz
	 * @param categoryBiz
	 * @return a map<Key, DataType>
	 * @throws DaoException
	 */
	Map<String, Integer> getListKeysParamByCategoyBiz(String categoryBiz)throws DaoException;
}
