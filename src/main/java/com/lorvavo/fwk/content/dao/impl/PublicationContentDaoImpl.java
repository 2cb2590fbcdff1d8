/*
 * Answers publication, category, article and language lookups, each from cacheService when it can
 * and otherwise from one named SQL map statement. Each method builds its own key string from its
 * name and arguments and reads through GenericContentDaoImpl.getCachedElement, which turns a cache
 * error into a miss. On a miss the method runs its query and puts the result. cacheService and
 * genericContentDao come in through setters. getXslTemplateByPublicationId is the only method that
 * chains to another DAO: it passes its cached template id to genericContentDao, which caches the
 * compiled Templates itself.
 */
package com.lorvavo.fwk.content.dao.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.dao.IGenericContentDao;
import com.lorvavo.fwk.content.dao.IPublicationContentDao;
import com.lorvavo.fwk.content.entity.ILanguage;
import com.lorvavo.fwk.content.entity.impl.ItemContent;
import com.lorvavo.fwk.content.enumeration.ItemType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Templates;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Read-only lookups on publications, categories, articles and languages. Every cached method
 * follows one pattern: look up cacheService by a key made of the method name and arguments; on a
 * miss, query the SQL map and put the result, even null, into the cache. Query failures become
 * DaoException. Cache failures are logged: a failed get is read as a miss, and a failed put still
 * yields the freshly queried value.
 */
public class PublicationContentDaoImpl extends SqlMapClientDaoSupport implements
		IPublicationContentDao {

	/**
	 * Shared by every method. Query failures are logged here before being rethrown as
	 * DaoException, while cache failures are only logged.
	 */
	private static final Log LOG = LogFactory
	.getLog(PublicationContentDaoImpl.class);
	
	/**
	 * One cache for all lookups here. Each method's key starts with its own prefix, such as
	 * getPublicationIdForArticle: or getPublicationIdForCategory:, so entries from different
	 * methods do not overwrite one another.
	 */
	protected ICacheService cacheService;
	
	/**
	 * Must be called before any lookup. Every method first calls getCachedElement, which
	 * dereferences cacheService, so a missing call fails with NullPointerException before any
	 * query runs.
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	protected IAdminService	 adminService;
	/**
	 * Used only by getXslTemplateByPublicationId, outside that method's cache try block, so a
	 * DaoException from it reaches the caller unchanged.
	 */
	protected IGenericContentDao genericContentDao;
	
	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}
	  

	public void setGenericContentDao(IGenericContentDao genericContentDao) {
		this.genericContentDao = genericContentDao;
	}

	/**
	 * Returns the first category of a publication in a language at the context's date, or null
	 * when none matches.
	 */
	@Override
	public Long getFirstCategoryIdByPublicationIdLangId(Long publicationId,
			Long langId, IContext context) throws DaoException {
		Long categoryId = null;
		try {
			// For example, publicationId 3 and langId 1 give
			// "getFirstCategoryIdByPublicationIdLangId:publicationId=3:langId=1".
			String key = "getFirstCategoryIdByPublicationIdLangId:publicationId="
					+ publicationId + ":langId=" + langId;
			// A cache error here comes back as null, so the method falls into the query branch.
			// The key leaves out the context date, so a value stored for one date is also returned
			// for calls made with later dates.
			IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			
			if (element == null) {
				// Built only on a miss. On a hit context is never read, so a null context only
				// fails when the entry is not yet cached.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("publicationId", publicationId);
				map.put("langId", langId);
				// context must not be null on a miss, since its date is passed as a query
				// parameter.
				map.put("date", context.getDate());

				try {
					categoryId = (Long) getSqlMapClientTemplate()
							.queryForObject(
									"getFirstCategoryIdByPublicationIdLangIdDate",
									map);
				} catch (DataAccessException e) {
					LOG.error("getFirstCategoryIdByPublicationIdLangIdDate : ",
							e);
					// The DataAccessException is kept as the cause. The message carries only the
					// statement name, not the ids.
					throw new DaoException(
							"getFirstCategoryIdByPublicationIdLangIdDate : ", e);
				}

				cacheService.put(key,categoryId);
			} else {
				categoryId = (Long) element.getObject();
			}
		// Returned from inside the try. The return after the catch is reached only on a cache
		// error.
		return categoryId;
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return categoryId;
	}

	/**
	 * Active languages of a publication. The statement used depends on the context's instance
	 * type, so context must not be null on a miss.
	 */
	@Override
	public List<ILanguage> getActiveLanguageByPublicationIdLangId(
			Long publicationId, Long langId, IContext context) throws DaoException {
		List<ILanguage> languages = null;
		try {
		String key = "getActiveLanguageByPublicationIdLangId:publicationId="
				+ publicationId + ":langId=" + langId;
		// The key does not include the instance type. Whichever statement runs first for this
		// publication and language fills the one entry that every instance type then reads.
		IElement<List<ILanguage>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
		
		
		if (element == null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("publicationId", publicationId);
			map.put("langId", langId);
			try {
				// STORE_MANAGER instances read through the versioned statement. Every other
				// instance type uses the plain one.
				if (context.getInstanceType() == InstanceType.STORE_MANAGER){
					// queryForList returns an untyped list. Assigning it to List<ILanguage> relies
					// on the statement's result mapping producing ILanguage objects.
					languages = getSqlMapClientTemplate().queryForList("getActiveLanguageByPublicationIdLangIdVersion",
							map);
				}
				else{
					languages = getSqlMapClientTemplate().queryForList("getActiveLanguageByPublicationIdLangId",
							map);
				}
				
				
			} catch (DataAccessException e) {
				LOG.error("getActiveLanguageByPublicationIdLangId : ", e);
				throw new DaoException("getActiveLanguageByPublicationIdLangId : ",
						e);
			}
			cacheService.put(key, languages);
		} else {
			// Unchecked cast. It holds only while this key is written solely by this method.
			languages = (List<ILanguage>) element.getObject();
			
		}
		return languages;
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return languages;
	}

	/**
	 * Resolves the publication's template id, then delegates to genericContentDao for the compiled
	 * XSL.
	 */
	@Override
	public Templates getXslTemplateByPublicationId(Long publicationId, IContext context) throws DaoException {
		// Stays null when the publication has no template row. Even then the id is handed to
		// genericContentDao, whose key then ends in templateId=null.
		Long templateId = null;
		try {
			String key = "getXslTemplateByPublicationId:publicationId="
					+ publicationId;
			// Only the template id is cached here. The compiled Templates is cached separately by
			// genericContentDao under its own key.
			IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			
			if (element == null) {
				
					try {
					// A DataAccessException here leaves the method at once, skipping both the put
					// and the delegation to genericContentDao.
					templateId = (Long) getSqlMapClientTemplate()
							.queryForObject("getXslTemplateByPublicationId",
									publicationId);
				} catch (DataAccessException e) {
					LOG.error("Association Article <-> Gabarit défecteuse ["
							+ publicationId + "] : ", e);
					throw new DaoException(
							"Association Article <-> Gabarit défecteuse ["
									+ publicationId + "] : ");
				}
				cacheService.put(key,templateId);
			} else
				templateId = (Long) element.getObject();
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		// Also reached after a failed put, with the queried templateId, possibly null. That value
		// is passed on unchanged.
		return genericContentDao.getXslTemplateById(templateId, context);
	}

	/**
	 * Default language of a publication. For id 4 the key is
	 * getDefaultLanguageIdByPublicationId:publicationId=4, and a null id gives a key ending in
	 * =null that is still queried and cached.
	 */
	@Override
	public Long getDefaultLanguageIdByPublicationId(Long publicationId)
			throws DaoException {
		Long langId = null;
		try {
			String key = "getDefaultLanguageIdByPublicationId:publicationId="
					+ publicationId;
			IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			
			if (element == null) {

				try {
					langId = (Long) getSqlMapClientTemplate().queryForObject(
							"getDefaultLanguageIdByPublicationId", publicationId);
				} catch (DataAccessException e) {
					LOG.error("getDefaultLanguageIdByPublicationId : ", e);
					throw new DaoException(
							"getDefaultLanguageIdByPublicationId : ", e);
				}

				cacheService.put(key,langId);
			} else {
				langId = (Long) element.getObject();
			}
		return langId;
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return langId;
	}

	/**
	 * Same read-through pattern keyed on the article id. The result is the article's default
	 * language id, or null when the statement finds no row.
	 */
	@Override
	public Long getDefaultLanguageIdByArticleId(Long articleId)
			throws DaoException {
		Long langId = null;
		try {
			String key = "getDefaultLanguageIdByArticleId:articleId="
					+ articleId;
			IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			
			if (element == null) {

				try {
					langId = (Long) getSqlMapClientTemplate().queryForObject(
							"getDefaultLanguageIdByArticleId", articleId);
				} catch (DataAccessException e) {
					LOG.error("getDefaultLanguageIdByArticleId : ", e);
					throw new DaoException(
							"getDefaultLanguageIdByArticleId : ", e);
				}

				cacheService.put(key,langId);
			} else {
				langId = (Long) element.getObject();
			}
		return langId;
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return langId;
	}
	

	/**
	 * Same pattern keyed on the category id, with the category id as the statement's only
	 * parameter.
	 */
	@Override
	public Long getDefaultLanguageIdByCategoryId(Long categoryId)
			throws DaoException {
		Long langId = null;
		try {
			
			String key = "getDefaultLanguageIdByCategoryId:categoryId="
					+ categoryId;
			IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			
			if (element == null) {

				try {
					langId = (Long) getSqlMapClientTemplate().queryForObject(
							"getDefaultLanguageIdByCategoryId", categoryId);
				} catch (DataAccessException e) {
					LOG.error("getDefaultLanguageIdByCategoryId : ", e);
					throw new DaoException(
							"getDefaultLanguageIdByCategoryId : ", e);
				}

				cacheService.put(key,langId);
			} else {
				langId = (Long) element.getObject();
			}

		return langId;
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return langId;
	}

	/**
	 * Publication ids for one language. Only langId is in the key, for example
	 * getPublicationsIdsByLandId:langId=2.
	 */
	@Override
	public List<Long> getPublicationsIdsByLandId(Long langId)
			throws DaoException {
		List<Long> publicationIdList = null;
		try {
			
			String key = "getPublicationsIdsByLandId:langId="
					+ langId;
			IElement<List<Long>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			
			if (element == null) {

				try {
					// An empty list, not null, comes back when no publication matches the
					// language.
					publicationIdList = getSqlMapClientTemplate()
							.queryForList("getPublicationsIdsByLandId",
									langId);
				} catch (DataAccessException e) {
					// The logged and thrown text reads getPublicationsIdByLandId, which differs
					// from both the method name and the statement name, so search logs for that
					// exact text.
					LOG.error("getPublicationsIdByLandId : ", e);
					throw new DaoException(
							"getPublicationsIdByLandId : ", e);
				}

				cacheService.put(key,publicationIdList);
			} else {
				// Unchecked cast. The stored object is the list this method put, so its elements
				// are whatever the statement mapped.
				publicationIdList = (List<Long>) element.getObject();
			}

		return publicationIdList;
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return publicationIdList;
	}
	
	/**
	 * Publication ids for a language and store pair. Both ids go into the key and into the
	 * parameter map.
	 */
	@Override
	public List<Long> getPublicationsIdsByLandIdAndStoreId(Long langId, Long storeId)
	throws DaoException {
		List<Long> publicationIdList = null;
		try {

			// For example, langId 2 and storeId 5 give
			// "getPublicationsIdsByLandIdAndStore:langId=2storeId=5".
			String key = "getPublicationsIdsByLandIdAndStore:langId="
					+ langId + "storeId=" + storeId;
			IElement<List<Long>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			
			// Built on every call, hit or miss, but read only by the query below.
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("langId", langId);
			param.put("storeId", storeId);
			
			if (element == null) {

				try {
					publicationIdList = getSqlMapClientTemplate()
							.queryForList("getPublicationsIdsByLandIdAndStoreId",
									param);
				} catch (DataAccessException e) {
					LOG.error("getPublicationsIdsByLandIdAndStoreId : ", e);
					throw new DaoException(
							"getPublicationsIdsByLandIdAndStoreId : ", e);
				}

				cacheService.put(key,publicationIdList);
			} else {
				publicationIdList = (List<Long>) element.getObject();
			}

		return publicationIdList;
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return publicationIdList;
	}
	
	
	@Override
	public List<String> getRubriqueAndArticleAliasUrlByPublicationIdLangId(
			Long publicationId, Long langId) throws DaoException {
		// Despite its name, this holds the alias URL strings of the publication's rubriques and
		// articles, not publication ids.
		List<String> publicationIdList = null;
		try {
			
			String key = "getRubriqueAndArticleAliasUrlByPublicationIdLangId:publicationId="
					+ publicationId + ":langId=" + langId;
			IElement<List<String>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			
			if (element == null) {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("langId", langId);
				param.put("publicationId", publicationId);

				try {
					// Each element is one alias URL string produced by the statement. The key and
					// the map carry the same two ids.
					publicationIdList = getSqlMapClientTemplate()
							.queryForList("getRubriqueAndArticleAliasUrlByPublicationIdLangId", param);
				} catch (DataAccessException e) {
					LOG.error(
							"getRubriqueAndArticleAliasUrlByPublicationIdLangId : ", e);
					throw new DaoException(
							"getRubriqueAndArticleAliasUrlByPublicationIdLangId : ",
							e);
				}

				cacheService.put(key,publicationIdList);
			} else {
				publicationIdList = (List<String>) element.getObject();
			}
			return publicationIdList;
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return publicationIdList;
	}

	/**
	 * Publication item in one language. For publicationId 3 and langId 1 the key is
	 * getPublicationByPublicationId:publicationId=3:langId=1.
	 */
	@Override
	public ItemContent getPublicationByPublicationId(Long publicationId,
			Long langId) throws DaoException {
		ItemContent item = null;
		try {
			String key = "getPublicationByPublicationId:publicationId="
					+ publicationId + ":langId=" + langId;
			IElement<ItemContent> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			
			if (element == null) {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("langId", langId);
				param.put("publicationId", publicationId);
				try {
					// setType runs in the same try as the query, so it only runs after a
					// successful query. A null result skips it and null is put.
					item = (ItemContent) getSqlMapClientTemplate()
							.queryForObject("getPublicationByPublicationId",
									param);
					// The type is set before the put, so items read back from the cache also carry
					// PUBLICATION.
					if (item != null){
						item.setType(ItemType.PUBLICATION);
					}
				} catch (DataAccessException e) {
					LOG.error("getPublicationByPublicationId : ", e);
					throw new DaoException(
							"getPublicationByPublicationId : ", e);
				}

				cacheService.put(key,item);
			} else {
				item = (ItemContent) element.getObject();
			}

			return item;
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return item;
	}
	

	/**
	 * Owning publication id of an article. For article 9 the key is
	 * getPublicationIdForArticle:articleId=9, and the article id is the statement's only
	 * parameter.
	 */
	@Override
	public Long getPublicationIdForArticle(Long articleId)
			throws DaoException {
		Long publicationId = null;
		try {
			String key = "getPublicationIdForArticle:articleId="
					+ articleId;
			IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			
			if (element == null) {

				try {
					publicationId = (Long) getSqlMapClientTemplate()
							.queryForObject("getPublicationIdForArticle",
									articleId);
				} catch (DataAccessException e) {
					LOG.error("getPublicationIdForArticle : ", e);
					throw new DaoException(
							"getPublicationIdForArticle : ", e);
				}

				cacheService.put(key,publicationId);
			} else {
				publicationId = (Long) element.getObject();
			}

		return publicationId;
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return publicationId;
	}

	/**
	 * Owning publication id of a category. It follows the same steps as
	 * getPublicationIdForArticle, with categoryId in the key and as the statement parameter.
	 */
	@Override
	public Long getPublicationIdForCategory(Long categoryId)
			throws DaoException {
		Long publicationId = null;
		try {
			String key = "getPublicationIdForCategory:categoryId="
					+ categoryId;
			IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

			if (element == null) {

				try {
					publicationId = (Long) getSqlMapClientTemplate()
							.queryForObject("getPublicationIdForCategory",
									categoryId);
				} catch (DataAccessException e) {
					LOG.error("getPublicationIdForCategory : ", e);
					throw new DaoException(
							"getPublicationIdForCategory : ", e);
				}

				cacheService.put(key,publicationId);
			} else {
				publicationId = (Long) element.getObject();
			}

		return publicationId;
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return publicationId;
	}

	
	
	
}
