/*
 * Reads article data (publication and category ids, title/description/keywords meta, XML content,
 * active flag and article lists) through named SQL map statements, keeping each result in a cache
 * service under a string key built from the arguments. Every method first asks
 * GenericContentDaoImpl.getCachedElement for its key. On a miss it runs the statement, turns a
 * DataAccessException into a DaoException, and passes the result, even null, to cacheService.put.
 * A ServiceException from the cache is logged and swallowed, so the caller gets whatever value was
 * gathered before it. Schema and template lookups only resolve an id here and hand it to
 * genericContentDao.
 */
package com.lorvavo.fwk.content.dao.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.enumeration.InstanceType;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.content.dao.IArticleContentDao;
import com.lorvavo.fwk.content.dao.IGenericContentDao;
import com.lorvavo.fwk.content.entity.IItemContent;
import com.lorvavo.fwk.content.entity.IMeta;
import com.lorvavo.fwk.content.enumeration.ItemType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Templates;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;
import org.w3c.dom.Document;

/**
 * Implémentation de l'interface {@link IArticleContentDao}
 * Classe accédant au data store en lecture.
 */
public class ArticleContentDaoImpl extends SqlMapClientDaoSupport implements IArticleContentDao {

	private static final Log LOG = LogFactory.getLog(ArticleContentDaoImpl.class);

	/**
	 * Every lookup reads this cache through getCachedElement and fills it with put after a miss.
	 */
	protected ICacheService cacheService;

	protected IAdminService adminService;

	/**
	 * Turns the schema and template ids found here into a Document and a Templates object.
	 */
	protected IGenericContentDao genericContentDao;

	/**
	 * The collaborators come only through these setters; cacheService is needed by every method,
	 * genericContentDao by the schema and template lookups.
	 */
	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	public void setGenericContentDao(IGenericContentDao genericContentDao) {
		this.genericContentDao = genericContentDao;
	}


	
	/**
	 * The key is the text "getPublicationIdByArticleId:=articleId" followed by the id, so article
	 * 42 gives "getPublicationIdByArticleId:=articleId42". Each key starts with its method name,
	 * so the methods never share entries.
	 */
	@Override
	public Long getPublicationIdByArticleId(Long articleId) throws DaoException {
		Long publicationId = null;

		try {
			String key = "getPublicationIdByArticleId:=articleId" + articleId;
			com.lorvavo.fwk.cache.entity.IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null) {
				// Not in cache
				try {
					// An article with no matching row yields null, which is cached and returned
					// like any other value.
					publicationId = (Long) getSqlMapClientTemplate().queryForObject("getPublicationIdByArticleId", articleId);
				} catch (DataAccessException e) {
					LOG.error("getPublicationIdByArticleId : ", e);
					throw new DaoException("getPublicationIdByArticleId : ", e);
				}
				// Place in cache
				this.cacheService.put(key, publicationId);
			} else {
				// Value found in cache
				publicationId = element.getObject();
			}
		} catch (ServiceException e) {
			// If getCachedElement throws, the database is never queried and null is returned. If
			// put throws, the value already read is still returned.
			LOG.error("le service de cache lève une exception", e);
		}
		return publicationId;
	}

	/**
	 * Same cache-then-query flow as the publication lookup, keyed as
	 * "getCategoryIdByArticleId:articleId=7" for article 7.
	 */
	@Override
	public Long getCategoryIdByArticleId(Long articleId) throws DaoException {
		Long categoryId = null;

		try {
			String key = "getCategoryIdByArticleId:articleId=" + articleId;
			com.lorvavo.fwk.cache.entity.IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null) {
				// Not in cache
				try {
					categoryId = (Long) getSqlMapClientTemplate().queryForObject("getCategoryIdByArticleId", articleId);
				} catch (DataAccessException e) {
					LOG.error("getCategoryIdByArticleId : ", e);
					throw new DaoException("getCategoryIdByArticleId : ", e);
				}
				// Place in cache
				this.cacheService.put(key, categoryId);
			} else {
				// Value found in cache
				categoryId = element.getObject();
			}
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return categoryId;
	}

	/**
	 * The key holds the version even when the default statement ignores it. A non-store-manager
	 * call with version 3 and one with null run the same query but are cached separately, under
	 * ":version=3" and ":version=null".
	 */
	@Override
	public IMeta getTitleDescriptionKeywordsByArticleIdLangId(Long articleId, Long langId, Integer version, IContext context) throws DaoException {
		IMeta meta = null;
		try {
			String key = "getTitleDescriptionKeywordsByArticleIdLangId:articleId=" + articleId + ":langId="
					+ langId + ":version=" + version;
			com.lorvavo.fwk.cache.entity.IElement<IMeta> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null) {
				// Not in cache
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("articleId", articleId);
				map.put("langId", langId);
				try {
					// The versioned statement is used only for a store manager instance with a
					// non-null version. context is dereferenced only on a cache miss, so a null
					// context fails only then.
					if (context.getInstanceType() == InstanceType.STORE_MANAGER && version != null) {
						map.put("version", version);
						meta = (IMeta) getSqlMapClientTemplate().queryForObject("getTitleDescriptionKeywordsByArticleIdLangIdVersion", map);
					} else {
						meta = (IMeta) getSqlMapClientTemplate().queryForObject("getTitleDescriptionKeywordsByArticleIdLangId", map);
					}
				} catch (DataAccessException e) {
					LOG.error("getTitleDescriptionKeywordsByArticleIdLangId : ", e);
					throw new DaoException("getTitleDescriptionKeywordsByArticleIdLangId : ", e);
				}
				// Place in cache
				this.cacheService.put(key, meta);
			} else {
				// Value found in cache
				meta = element.getObject();
			}
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return meta;
	}

	/**
	 * Only the schema id is cached here. Turning it into a Document is left to genericContentDao,
	 * which receives null when the query finds no row or the cache lookup threw.
	 */
	@Override
	public Document getXmlSchemaByArticleId(Long articleId, IContext context) throws DaoException {
		// Get the XML schema
		Long schemaId = null;
		try {
			String key = "getXmlSchemaByArticleId:articleId=" + articleId;
			com.lorvavo.fwk.cache.entity.IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null) {
				// Not in cache
				try {
					schemaId = (Long) getSqlMapClientTemplate().queryForObject("getXmlSchemaByArticleId", articleId);
				} catch (DataAccessException e) {
					LOG.error("Association Article <-> Gabarit défecteuse [" + articleId + "] : ", e);
					// The underlying exception is kept only in the log line above; the thrown
					// DaoException carries just the message with the article id.
					throw new DaoException("Association Article <-> Gabarit défecteuse [" + articleId + "] : ");
				}
				// Place in cache
				this.cacheService.put(key, schemaId);
			} else {
				// Value found in cache
				schemaId = (Long) element.getObject();
			}
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		// A null schemaId, from an empty query result, is still passed on to the generic DAO.
		return this.genericContentDao.getXmlSchemaById(schemaId, context);
	}

	/**
	 * Follows the meta lookup's choice of versioned or default statement and its key layout, but
	 * caches the parsed Document rather than the raw string.
	 */
	@Override
	public Document getXmlContentByArticleIdLangId(Long articleId, Long langId, Integer version, IContext context) throws DaoException {
		Document xmlContentDocument = null;
		try {
			String key = "getXmlContentByArticleIdLangId:=articleId" + articleId + ":langId=" + langId
					+ ":version=" + version;
			com.lorvavo.fwk.cache.entity.IElement<Document> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null) {
				// Not in cache
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("articleId", articleId);
				map.put("langId", langId);
				try {
					String xmlContent = null;
					if (context.getInstanceType() == InstanceType.STORE_MANAGER && version != null) {
						map.put("version", version);
						xmlContent = (String) getSqlMapClientTemplate().queryForObject("getXmlContentByArticleIdLangIdVersion", map);
					} else {
						xmlContent = (String) getSqlMapClientTemplate().queryForObject("getXmlContentByArticleIdLangId", map);
					}
					// Parse the result XML string as Document
					if (xmlContent != null) {
						xmlContentDocument = Converter.stringToDom(xmlContent);
					}
				} catch (Exception e) {
					LOG.error("Le parsing du contenu XML de l'article " + articleId + " a échoué : ", e);
					throw new DaoException("Le parsing du contenu XML de l'article " + articleId + " a échoué : ", e);
				}
				// Place in cache
				this.cacheService.put(key, xmlContentDocument);
			} else {
				// Value found in cache
				xmlContentDocument = element.getObject();
			}
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return xmlContentDocument;
	}

	/**
	 * Same flow as getXmlSchemaByArticleId, but with its own statement and key. The template id is
	 * therefore looked up apart from the schema id and passed to getXslTemplateById.
	 */
	@Override
	public Templates getXslTemplateByArticleId(Long articleId, IContext context) throws DaoException {
		// Get the XSL Template
		Long templateId = null;
		try {
			String key = "getXslTemplateByArticleId:articleId=" + articleId;
			com.lorvavo.fwk.cache.entity.IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null) {
				// Not in cache
				try {
					templateId = (Long) getSqlMapClientTemplate().queryForObject("getXslTemplateByArticleId", articleId);
				} catch (DataAccessException e) {
					LOG.error("Association Article <-> Gabarit défecteuse [" + articleId + "] : ", e);
					throw new DaoException("Association Article <-> Gabarit défecteuse [" + articleId + "] : ");
				}
				// Place in cache
				this.cacheService.put(key, templateId);
			} else {
				// Value found in cache
				templateId = (Long) element.getObject();
			}
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return this.genericContentDao.getXslTemplateById(templateId, context);
	}

	/**
	 * The query also filters on context.getDate(), but the key omits it. A cached answer computed
	 * for one date is returned for later calls with a different date while the entry lasts.
	 */
	@Override
	public boolean isActiveArticle(Long articleId, Long langId, Integer version, IContext context) throws DaoException {
		Boolean isActiveArticle = null;
		try {
			String key = "isActiveArticle:articleId=" + articleId + ":langId=" + langId
					+ ":version=" + version;
			com.lorvavo.fwk.cache.entity.IElement<Boolean> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null) {
				// Not in cache
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("articleId", articleId);
				map.put("langId", langId);
				map.put("date", context.getDate());
				try {
					// Unlike the meta and content lookups, any store manager call takes the
					// versioned statement, even when version is null, and the null is put into the
					// parameter map.
					if (context.getInstanceType() == InstanceType.STORE_MANAGER) {
						map.put("version", version);
						isActiveArticle = (Boolean) getSqlMapClientTemplate().queryForObject("isActiveArticleVersion", map);
					} else {
						isActiveArticle = (Boolean) getSqlMapClientTemplate().queryForObject("isActiveArticle", map);
					}
				} catch (DataAccessException e) {
					LOG.error("isActiveArticle : ", e);
					throw new DaoException("isActiveArticle : ", e);
				}
				// Place in cache
				this.cacheService.put(key, isActiveArticle);
			} else {
				// Value found in cache
				isActiveArticle = (Boolean) element.getObject();
			}
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		// A null query result gives false.
		return isActiveArticle != null ? isActiveArticle : false;
	}

	/**
	 * The unchecked annotation covers the raw list from queryForList being assigned to
	 * List<IItemContent>. Keys look like "getArticleByRubriqueId:rubriqueId=5:langId=1".
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IItemContent> getArticleByRubriqueId(Long rubriqueId, Long langId) throws DaoException {
		List<IItemContent> itemList = null;

		try {
			String key = "getArticleByRubriqueId:rubriqueId=" + rubriqueId + ":langId=" + langId;
			com.lorvavo.fwk.cache.entity.IElement<List<IItemContent>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);
			if (element == null) {
				// Not in cache
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("langId", langId);
				param.put("rubriqueId", rubriqueId);
				try {
					itemList = getSqlMapClientTemplate().queryForList("getArticleByRubriqueId", param);
					// Each item is marked ARTICLE before the list is cached, so cache hits return
					// items already typed. An empty list skips the loop but is still cached and
					// returned.
					if (itemList != null && !itemList.isEmpty()) {
						for (IItemContent item : itemList) {
							item.setType(ItemType.ARTICLE);
						}
					}
				} catch (DataAccessException e) {
					LOG.error("getArticleByRubriqueId : ", e);
					throw new DaoException("getArticleByRubriqueId : ", e);
				}
				// Place in cache
				this.cacheService.put(key, itemList);
			} else {
				// Value found in cache
				itemList = element.getObject();
			}
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
		}
		return itemList;
	}

}
