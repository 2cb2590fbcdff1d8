/*
 * Resolves typed configuration parameters per store and builds the per-request context for the
 * instance this JVM runs as. The constructor fixes the environment type, instance type, cache flag
 * and preview flag from system properties, and the other methods read those fields. A parameter
 * value is looked up in the cache service first. On a miss it is loaded through the DAO, checked
 * against its regular expression, converted from string according to its datatype id, and cached.
 * The list methods first resolve a key-to-datatype map, then call getParamValueByKey once per key,
 * so every value follows the same cache and conversion path.
 */
package com.lorvavo.fwk.admin.service.business.impl;

import com.lorvavo.fwk.admin.dao.IParamDao;
import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.entity.IParamEntity;
import com.lorvavo.fwk.admin.entity.ITimeZone;
import com.lorvavo.fwk.admin.entity.impl.Context;
import com.lorvavo.fwk.admin.service.business.IParamService;
import com.lorvavo.fwk.admin.service.business.ITimeZoneService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.enumeration.EnvironmentType;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParamServiceImpl implements IParamService
{
	/** logger */
	private static final Log LOG = LogFactory.getLog(ParamServiceImpl.class);

	/** environment type reading from system properties */
	private EnvironmentType environmentType;
	/** instance type reading from system properties */
	private InstanceType instanceType;
	/** cache enabled ? */
	private boolean cacheEnabled;
	
	/**
	 * True only when the instance type read at construction is STORE_PREVIEW; getContext copies it
	 * into each context.
	 */
	private boolean previewMode;
	
	/** data access object for param */
	private IParamDao paramDao;
	/** cache service for param */
	private ICacheService cacheService;
	
	/** date preview key */
	private String  datePreviewKey;
	
	/**
	 * Supplies the store's current date when getContext has no preview date.
	 */
	private ITimeZoneService timeZoneService;

	/**
	 * Replaces the instance type read from system properties, but cacheEnabled and previewMode
	 * keep the values the constructor derived from the property.
	 */
	public void setInstanceType(InstanceType instanceType) {
		this.instanceType = instanceType;
	}

	public void setTimeZoneService(ITimeZoneService timeZoneService) {
		this.timeZoneService = timeZoneService;
	}

	public ParamServiceImpl() {
		/* load environment type and instance type from system properties */
		String environmentTypeStr = System.getProperty("environmentType");
		String instanceTypeStr	  = System.getProperty("instanceType");
		
		// An absent property or any text not equal to one of the three toString values falls back
		// to PRODUCTION with a warning.
		if (EnvironmentType.QUALITY.toString().equals(environmentTypeStr))
			environmentType = EnvironmentType.QUALITY;
		else if (EnvironmentType.DEVELOPMENT.toString().equals(environmentTypeStr))
			environmentType = EnvironmentType.DEVELOPMENT;
		else if (EnvironmentType.PRODUCTION.toString().equals(environmentTypeStr))
			environmentType = EnvironmentType.PRODUCTION;
		else {
			environmentType = EnvironmentType.PRODUCTION;
			LOG.warn("EnvironmentType not well defined in system properties (catalina.properties) => Default = PRODUCTION");
		}
		// Same fallback for the instance type: an absent or unmatched property gives STORE_FRONT.
		if (InstanceType.STORE_FRONT.toString().equals(instanceTypeStr))
			instanceType = InstanceType.STORE_FRONT;
		else if (InstanceType.STORE_PREVIEW.toString().equals(instanceTypeStr))
			instanceType = InstanceType.STORE_PREVIEW;
		else if (InstanceType.STORE_MANAGER.toString().equals(instanceTypeStr))
			instanceType = InstanceType.STORE_MANAGER;
		else {
			instanceType = InstanceType.STORE_FRONT;
			LOG.warn("InstanceType not well defined in system properties (catalina.properties) => Default = STORE_FRONT");
		}
		/* cache management logic */
		if (instanceType == InstanceType.STORE_FRONT
				&& (environmentType == EnvironmentType.PRODUCTION 
					|| environmentType == EnvironmentType.QUALITY))
			cacheEnabled = true;
		else
			cacheEnabled = false;
		// The flag above allows caching with no expiry only for a STORE_FRONT instance in
		// PRODUCTION or QUALITY; any other pair, e.g. STORE_FRONT in DEVELOPMENT, makes
		// getParamValueByKey cache for ten seconds instead.
		if (instanceType == InstanceType.STORE_PREVIEW)
			previewMode = true;
		else
			previewMode = false;
		if (LOG.isDebugEnabled()) {
			LOG.debug("---");
			LOG.debug("- environmentType : " + environmentType);
			LOG.debug("- instanceType    : " + instanceType);
			LOG.debug("- cacheEnabled    : " + cacheEnabled);
			LOG.debug("---");
		}
	}
	
	/**
	 * set the data access object for param
	 * @param paramDao
	 */
	public void setParamDao(IParamDao paramDao) {
		this.paramDao = paramDao;
	}

	/**
	 * set the cache service for param
	 * @param cacheService
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	/**
	 * @param datePreviewKey the datePreviewKey to set
	 */
	public void setDatePreviewKey(String datePreviewKey) {
		this.datePreviewKey = datePreviewKey;
	}

	/**
	 * @see com.lorvavo.fwk.admin.service.business.IParamService#getContext(java.lang.Long)
	 */
	@Override
	public IContext getContext(Long storeId) throws ServiceException {
		// A new context is built on every call; only the parameter and time zone lookups use the
		// cache.
		Context context = new Context();
		
		Date dateSurfing = null ; 
		// Only a preview instance may browse at another date than now. That date is read as Date
		// through the same cache and conversion as any parameter.
		if (instanceType == InstanceType.STORE_PREVIEW) {
			dateSurfing  = getParamValueByKey(datePreviewKey, storeId, Date.class);
		}
		// With no preview date, because this is not a preview instance or the parameter is missing
		// or empty, the store's time zone supplies the current date.
		if (dateSurfing == null) {
			ITimeZone tz = timeZoneService.getTimeZoneByStore(storeId);
			context.setDate(tz.getCurrentDate());
		} else {
			context.setDate(dateSurfing);
		}
		context.setEnvironmentType(environmentType);
		context.setInstanceType(instanceType);		
		context.setCacheEnabled(cacheEnabled);
		context.setPreviewMode(previewMode);
		if (instanceType == InstanceType.STORE_PREVIEW) {
			// Boolean.valueOf yields true only for "true" in any letter case, so an unset property
			// gives false.
			context.setSiteEditMode(Boolean.valueOf(System.getProperty("siteEditMode")));
		}
		return context;
	}

	/**
	 * @see com.lorvavo.fwk.admin.service.business.IParamService#getParamValueByKey(java.lang.String, java.lang.Long, java.lang.Class)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <E> E getParamValueByKey(String key, Long storeId, Class<E> c) throws ServiceException {
		// Stays null when the parameter is absent, has no text and is not required, or has a
		// datatype id outside the switch cases; that null is still cached below.
		E value = null;
		/* try to get param from cache */
	    String keyCache = "PARAM:key=" + key + "instance:" +  instanceType.getInstanceTypeId() + ":storeId:" + storeId;
		// The key combines key, instance type id and store. For example, key shop.title with
		// instance type id 2 and store 7 gives PARAM:key=shop.titleinstance:2:storeId:7, so each
		// instance and store has its own entry.
		IElement<E> element = cacheService.getElement(keyCache);
		if (element == null) {
			/* param not found in cache => load from database */
			IParamEntity param = null;
			try {
				// The DAO lookup is scoped to this store and instance type; a DaoException is
				// logged and rethrown as a ServiceException without its cause.
				param = paramDao.getParamByKey(key, storeId, instanceType);
			} catch (DaoException e) {
				LOG.error("ERROR getParamValueByKey:key" + key  + ":store" + storeId);
				throw new ServiceException("ERROR getParamValueByKey:key" + key  + ":store" + storeId);
			}		    
			if (param != null) {
				if (param.getStringValue() != null) {
					/* check regular expression pattern */
					if (!param.getStringValue().matches(param.getPattern())) {
						// String.matches must accept the whole value, e.g. 12a against the pattern
						// \d+ fails; the mismatch is logged and thrown instead of returning a
						// value.
						LOG.error("La valeur '" + param.getStringValue() + "' de la clé '" + key + "' ne correspond pas au pattern '" + param.getPattern() + "' (storeId = " + storeId + "; instanceType = " + instanceType + ")");
						throw new ServiceException("La valeur '" + param.getStringValue() + "' de la clé '" + key + "' ne correspond pas au pattern '" + param.getPattern() + "' (storeId = " + storeId + "; instanceType = " + instanceType + ")");
					}
					/* convert value from string to the right type */
					switch(param.getDatatypeId().intValue()) {
					// Datatype ids 1, 2 and 8 return the stored text unchanged.
					case 1: // string
					case 2:
					case 8:
						value = (E)param.getStringValue();
						break;
					// Any text other than "true" in any letter case, such as "yes", becomes false
					// rather than failing.
					case 3: // bool
						value = (E)Boolean.valueOf(param.getStringValue());
						break;
					case 4: // date
					case 5:
						// Dates are parsed with the parameter's own format; a ParseException is
						// logged and rethrown with its cause.
						try {
							value = (E)Converter.stringToDateWithPattern(param.getStringValue(), param.getFormat());
						} catch (ParseException e) {
							LOG.error("Récupération du paramètre pour la clé '" + key + "' (storeId = " + storeId + "; instanceType = " + instanceType + ")", e);
							LOG.error("La convertion du texte '" + param.getStringValue() + "' en date a échoué (pattern de convertion : '" + param.getFormat() + "')", e);
							throw new ServiceException("La convertion du texte '" + param.getStringValue() + "' en date a échoué (pattern de convertion : '" + param.getFormat() + "')", e);
						}
						break;
					case 6:
						// Text that is not a decimal number throws NumberFormatException, which is
						// not wrapped.
						value = (E)new BigDecimal(param.getStringValue());
						break;
					case 7: //entier
						// The result is a Long only when the caller asks for Long.class, otherwise
						// an Integer, e.g. "42" with Integer.class gives Integer 42.
						if (c.equals(Long.class))
							value = (E)Long.valueOf(param.getStringValue());
						else 
							value = (E)Integer.valueOf(param.getStringValue());
						break;
					}
				} else {
					/* value null => error if value required */
					if (param.getRequired()) {
						// With no text, a required parameter throws and an optional one yields
						// null.
						LOG.error("Aucune valeur pour la clé '" + key + "' (storeId = " + storeId + "; instanceType = " + instanceType + ")");
						throw new ServiceException("Aucune valeur pour la clé '" + key + "' (storeId = " + storeId + "; instanceType = " + instanceType + ")");
					}
				}
			} /* end if param not null */
			else {
				// A missing preview date is expected, so only other missing keys raise a warning.
				if (!datePreviewKey.equals(key))
					LOG.warn("Aucun paramètre pour la clé '" + key + "' (storeId = " + storeId + "; instanceType = " + instanceType + ")");
			}
			/* save param in the cache */
			if (cacheEnabled){
				// With caching enabled, the entry is put with no expiry. Otherwise it is stored
				// under the store and expires ten seconds from now, so database edits show up
				// within about ten seconds.
				cacheService.put(keyCache, value);
			} else {
			    Calendar cal = Calendar.getInstance();
			    cal.add(Calendar.SECOND,10);
				cacheService.put(storeId,keyCache, value,cal.getTime());
			}
		} /* end "param not found in cache" */
		else 
		{
			// The cached object may have been stored for another requested class. For example,
			// Integer 42 is cached by a call with Integer.class and later asked for with
			// Long.class; passing through the text "42" returns Long 42, the class the caller
			// asked for.
			value = element.getObject();
			/* Hack for Long */
			if (c.equals(Long.class) && element.getObject()!=null)
				value = (E)Long.valueOf(""+element.getObject());	
			/* Hack for Integer */
			if (c.equals(Integer.class) && element.getObject()!=null)
				value = (E)Integer.valueOf(""+element.getObject());
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("Récupération de la valeur de la clé '" + key + "' (storeId = " + storeId + "; instanceType = " + instanceType + ") => " + value);
		}
		return value;
	}

	public InstanceType getInstanceType() {
		return instanceType;
	}
	
	
	/***
	 * @param patternKey
	 * @param storeId
	 * @return List des paramètres sour la forme: clé/Valeur
	 * @throws ServiceException
	 */
	@Override
	public Map<String, Object> getListParamsByKeysPattern(String patternKey,	Long storeId) throws ServiceException {
		// The * wildcard becomes %, e.g. mail.* becomes mail.%. The rewritten pattern serves both
		// the cache key and the DAO call.
		patternKey = patternKey.replace("*","%");
		/* try to get param from cache */
	    String keyCacheListKeys = "PARAM:LISTKEYS" + patternKey + "instance:" +  instanceType.getInstanceTypeId() + ":storeId:" + storeId;
		// The key list is cached per pattern, instance type and store, although the DAO receives
		// only the pattern; no expiry is given here.
		IElement<Map<String, Integer>> listKeysParam  = cacheService.getElement(keyCacheListKeys);
		Map<String, Integer> keys = null;
		
		if(listKeysParam!=null)
		{
		
			keys = listKeysParam.getObject();
		}
		else
		{	
		    try {
				// Map from parameter key to datatype id.
				keys =  paramDao.getListKeysParamByPatternKey(patternKey);
				cacheService.put(keyCacheListKeys, keys);
			} catch (DaoException e) {
				LOG.error("ERROR getListKeysParamByPatternKey" + patternKey + ":store" + storeId);
				throw new ServiceException("ERROR getListKeysParamByPatternKey" + patternKey + ":store" + storeId);
			}
	
		  
		}
		Map<String, Object> results = null;
		if (keys!=null)
		{			
			 results = new HashMap<String, Object>();			
			 for  (Map.Entry<String, Integer> k : keys.entrySet()) { 
				 // Each datatype id is turned into a class and each value is resolved separately,
				 // so a failing key aborts the whole call. Integer.valueOf on the text form
				 // accepts the id whatever numeric type the map holds.
				 results.put(k.getKey(), getParamValueByKey(k.getKey(), storeId, getClassByDatatypeId(Integer.valueOf(""+k.getValue()))));  
			 }
		}
		
		
		
		
		// Null when no key map was obtained; otherwise the map may hold null values.
		return results;
	}

	/**
	 * Follows the conversion switch in getParamValueByKey so each requested class fits the value
	 * produced. Datatype 7 maps to Integer, so list results hold Integer rather than Long, and
	 * unknown ids give null.
	 */
	private Class<?> getClassByDatatypeId(Integer  datatypeId){
		switch(datatypeId) {
			case 1: return String.class; 
			case 2: return String.class;
			case 8: return String.class;
			case 3: return Boolean.class;
			case 4: return Date.class;
			case 5: return Date.class;
			case 6: return BigDecimal.class;
			case 7: return Integer.class;
		}
		return null;
	}
	
	/**
	 * @see com.lorvavo.fwk.admin.service.business.IParamService#getListParamsByDefaultCategoryBiz(java.lang.String, java.lang.Long)
	 */
	@Override
	public Map<String, Object> getListParamsByDefaultCategoryBiz(String categoryBiz, Long storeId) throws ServiceException{
		/* try to get param from cache */
	    String keyCacheListKeys = "PARAM:LISTKEYSCATEGORYBIZ" + categoryBiz + "instance:" +  instanceType.getInstanceTypeId() + ":storeId:" + storeId;
		// Same flow as the pattern lookup, but the key list is chosen by business category, is not
		// rewritten, and is cached per category, instance type and store.
		IElement<Map<String, Integer>> listKeysParam  = cacheService.getElement(keyCacheListKeys);
		Map<String, Integer> keys = null;
		
		if(listKeysParam!=null)
		{
		
			keys = listKeysParam.getObject();
		}
		else
		{	
		    try {
				keys =  paramDao.getListKeysParamByCategoyBiz(categoryBiz);
				cacheService.put(keyCacheListKeys, keys);
			} catch (DaoException e) {
				LOG.error("ERROR getListParamsByDefaultCategoryBiz" + categoryBiz + ":store" + storeId);
				throw new ServiceException("ERROR getListParamsByDefaultCategoryBiz" + categoryBiz + ":store" + storeId);
			}
		}
		Map<String, Object> results = null;
		if (keys!=null)
		{			
			 results = new HashMap<String, Object>();			
			 for  (Map.Entry<String, Integer> k : keys.entrySet()) { 
				 results.put(k.getKey(), getParamValueByKey(k.getKey(), storeId, getClassByDatatypeId(Integer.valueOf(""+k.getValue()))));  
			 }
		}	
		return results;
	}
}
