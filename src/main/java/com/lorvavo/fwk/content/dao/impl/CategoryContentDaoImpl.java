/*
 * Reads category data through named iBatis statements, with a cache in front of every query:
 * publication and category ids, meta tags, template and schema references, article and
 * sub-category id lists, XML content, menu and breadcrumb entries, an active flag and child item
 * lists. Each method builds a string key from its own name and its arguments and asks
 * GenericContentDaoImpl.getCachedElement for it. On a miss it runs a statement, passes the result
 * to cacheService.put even when that result is null, and returns it; on a hit it returns the
 * stored object. When the context's instance type is STORE_MANAGER, most methods switch to a
 * preview or versioned statement. The template and schema methods cache only an id and hand it to
 * the generic content DAO, which builds the final object.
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
import com.lorvavo.fwk.content.dao.ICategoryContentDao;
import com.lorvavo.fwk.content.dao.IGenericContentDao;
import com.lorvavo.fwk.content.entity.ICategory;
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
 * Implémentation de l'interface ICategoryContentDao
 */
public class CategoryContentDaoImpl extends SqlMapClientDaoSupport implements ICategoryContentDao {

  private static final Log LOG = LogFactory.getLog(CategoryContentDaoImpl.class);

  /**
   * Consulted before each query and written after each miss; it must be set before any lookup,
   * because every miss calls put on it directly.
   */
  protected ICacheService cacheService;

  protected IAdminService adminService;

  /**
   * Turns the template and schema ids read here into the Templates and Document objects that
   * callers receive.
   */
  protected IGenericContentDao genericContentDao;

  /**
   * @param cacheService the cacheService to set
   */
  public void setCacheService(ICacheService cacheService) {
    this.cacheService = cacheService;
  }

  /**
   * @param adminService the adminService to set
   */
  public void setAdminService(IAdminService adminService) {
    this.adminService = adminService;
  }

  /**
   * @param genericContentDao the genericContentDao to set
   */
  public void setGenericContentDao(IGenericContentDao genericContentDao) {
    this.genericContentDao = genericContentDao;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Long getPublicationIdByCategoryId(Long categoryId) throws DaoException {
    Long publicationId = null;
    try {
      // For categoryId 42 the key is "getPublicationIdByCategoryId:categoryId=42"; a null id gives
      // "getPublicationIdByCategoryId:categoryId=null", because string concatenation prints null.
      final String key = "getPublicationIdByCategoryId:categoryId=" + categoryId;
      final IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null){
        try {
          publicationId = (Long)getSqlMapClientTemplate().queryForObject("getPublicationIdByCategoryId", categoryId);
        } catch (DataAccessException e) {
          LOG.error("getPublicationIdByCategoryId : ",e);
          // The iBatis failure is logged and then rethrown as a DaoException that keeps the cause,
          // unlike cache errors, which end at the outer catch.
          throw new DaoException("getPublicationIdByCategoryId : ",e);
        }
        // Runs even when the statement found no row and returned null, so the value stored under
        // this key may be null.
        cacheService.put(key, publicationId);
      } else {
        // Cache hit: the stored object is returned as it is and no statement runs.
        publicationId = (Long)element.getObject();
      }
    } catch (ServiceException e1) {
      // A cache failure is logged and not rethrown. A failed lookup falls back to the query, and a
      // failed put still returns the queried value. Every lookup in this class follows this pattern.
      LOG.error("le service de cache lève une exception",e1);
    }
    // If the cache lookup itself raises a ServiceException, the query is skipped and the method
    // returns null.
    return publicationId;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public Long getCategoryIdByArticleId(Long articleId) throws DaoException {

    Long categoryId = null;
    try {
      // Same cache-then-query flow as the publication lookup, keyed on the article id; an article
      // with no category row gives null, and that null goes to the cache too.
      final String key = "getCategoryIdByArticleId:articleId=" + articleId;
      final IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null){
        try {
          categoryId = (Long)getSqlMapClientTemplate().queryForObject("getCategoryIdByArticleId", articleId);
        } catch (DataAccessException e) {
          LOG.error("getCategoryIdByArticleId : ",e);
          throw new DaoException("getCategoryIdByArticleId : ",e);
        }
        cacheService.put(key, categoryId);
      } else {
        categoryId = (Long)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }
    return categoryId;
  }

  @SuppressWarnings("unchecked")
  @Override
  public IMeta getTitleDescriptionKeywordsByCategoryIdLangId(final Long categoryId, final Long langId, 
      final Integer version, final IContext context) throws DaoException {

    IMeta meta = null;
    try {
      // The version is part of the key even when it is null: categoryId 5, langId 2 and no version
      // give "...:categoryId=5:langId=2:version=null", which is a different entry from the one for
      // version 3.
      final String key = "getTitleDescriptionKeywordsByCategoryIdLangId:categoryId=" + categoryId + ":langId=" + langId + ":version=" + version;
      final IElement<IMeta> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null){
        // These map keys are the parameter names the named statements read, so renaming one here
        // breaks the statement's binding.
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("categoryId", categoryId);
        map.put("langId", langId);
        try {
          // The versioned statement runs only when the instance is STORE_MANAGER and a version is
          // given, and only then does the map get a version entry. On a miss the context must be
          // non-null, because it is read here.
          if (context.getInstanceType() == InstanceType.STORE_MANAGER && version != null) {
            map.put("version", version);
            meta = (IMeta)getSqlMapClientTemplate().queryForObject("getTitleDescriptionKeywordsByCategoryIdLangId-intanceMo", map);  
          } else {
            meta = (IMeta)getSqlMapClientTemplate().queryForObject("getTitleDescriptionKeywordsByCategoryIdLangId", map);  
          }
        } catch (DataAccessException e) {
          LOG.error("getTitleDescriptionKeywordsByCategoryIdLangId : ",e);
          throw new DaoException("getTitleDescriptionKeywordsByCategoryIdLangId : ",e);
        }
        cacheService.put(key, meta);
      } else {
        meta = (IMeta)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }
    return meta;
  }

  @SuppressWarnings("unchecked")
  @Override
  public IMeta getTitleDescriptionKeywordsByArticleIdLangId(Long articleId, Long langId) throws DaoException {

    IMeta meta = null;
    try {
      // Keyed on the article and language; there is no instance-type switch, so every context
      // reads the same statement.
      final String key = "getTitleDescriptionKeywordsByArticleIdLangId:articleId=" + articleId + ":langId=" + langId;
      final IElement<IMeta> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null){
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("articleId", articleId);
        map.put("langId", langId);
        try {
          meta = (IMeta)getSqlMapClientTemplate().queryForObject("getTitleDescriptionKeywordsByArticleIdLangId", map);
        } catch (DataAccessException e) {
          LOG.error("getTitleDescriptionKeywordsByArticleIdLangId : ",e);
          throw new DaoException("getTitleDescriptionKeywordsByArticleIdLangId : ",e);
        }
        cacheService.put(key, meta);
      } else {
        meta = (IMeta)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }
    return meta;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Templates getXslTemplateByCategoryId(Long categoryId, IContext context) throws DaoException {
    // Only the template id goes to the cache here; the Templates object itself comes from
    // genericContentDao on every call, hit or miss.
    Long templateId = null;
    try {
      final String key = "getXslTemplateByCategoryId:categoryId=" + categoryId;
      final IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null){
        try {
          templateId = (Long)getSqlMapClientTemplate().queryForObject("getXslTemplateByCategoryId", categoryId);
        } catch (DataAccessException e) {
          LOG.error("Association Category <-> Gabarit défecteuse [" + categoryId +"] : ",e);
          // The DaoException here is built without the cause, which appears only in the log entry
          // just above.
          throw new DaoException("Association Article <-> Gabarit défecteuse [" + categoryId +"] : ");
        }
        cacheService.put(key, templateId);
      } else {
        templateId = (Long)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }

    // Reached outside the try, so a null templateId comes here when no association row exists or
    // when the cache failed before the query; what happens with null is up to getXslTemplateById.
    return genericContentDao.getXslTemplateById(templateId, context);
  }

  /**
   * queryForList returns a raw List, and element.getObject needs a cast to a generic list, which
   * is why unchecked warnings are suppressed.
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Long> getArticlesIdsByCategoryId(final Long categoryId, final IContext context) throws DaoException {
    List<Long> articlesIds = null;
    try {
      final String key = "getArticlesIdsByCategoryId:categoryId=" + categoryId;
      final IElement<List<Long>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null){
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("categoryId", categoryId);
        // The context date is sent as the date parameter to both statements, so context must be
        // non-null on a miss.
        map.put("date", context.getDate());
        try {
          // STORE_MANAGER instances read the preview statement; every other instance type reads
          // the dated one.
          if (context.getInstanceType() == InstanceType.STORE_MANAGER) {
            articlesIds = getSqlMapClientTemplate().queryForList("getArticlesIdsByCategoryIdDateForPreview", map);  
          } else {
            articlesIds = getSqlMapClientTemplate().queryForList("getArticlesIdsByCategoryIdDate", map);  
          }
        } catch (DataAccessException e) {
          LOG.error("getArticlesIdsByCategoryIdDate : ",e);
          throw new DaoException("getArticlesIdsByCategoryIdDate : ",e);
        }
        cacheService.put(key, articlesIds);
      } else {
        articlesIds = (List<Long>)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }

    return articlesIds;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public List<Long> getSubCategoriesIdsByCategoryId(final Long categoryId, final IContext context) throws DaoException {
    List<Long> subCategoriesIds = null;
    try {
      // Same structure as the article list: preview statement for STORE_MANAGER, dated statement
      // otherwise, with the context date passed as a parameter.
      final String key = "getSubCategoriesIdsByCategoryId:categoryId=" + categoryId;
      final IElement<List<Long>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null){
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("categoryId", categoryId);
        map.put("date", context.getDate());
        try {
          if (context.getInstanceType() == InstanceType.STORE_MANAGER) {
            subCategoriesIds = getSqlMapClientTemplate().queryForList("getSubCategoriesIdsByCategoryIdDateForPreview", map);
          } else {
            subCategoriesIds = getSqlMapClientTemplate().queryForList("getSubCategoriesIdsByCategoryIdDate", map);  
          }
        } catch (DataAccessException e) {
          LOG.error("getSubCategoriesIdsByCategoryIdDate : ",e);
          throw new DaoException("getSubCategoriesIdsByCategoryIdDate : ",e);
        }
        cacheService.put(key, subCategoriesIds);
      } else {
        subCategoriesIds = (List<Long>)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }

    return subCategoriesIds;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public Document getXmlContentByCategoryIdLangId(Long categoryId, Long langId, IContext context) throws DaoException {
    Document xmlContentDocument = null;
    try {
      final String key = "getXmlContentByCategoryIdLangId:categoryId=" + categoryId + ":langId=" + langId;
      final IElement<Document> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null){
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("categoryId", categoryId);
        map.put("langId", langId);
        try {
          String xmlContent = null;
          // STORE_MANAGER reads through the Version statement, and the map holds the same two
          // entries in both branches.
          if (context.getInstanceType() == InstanceType.STORE_MANAGER) {
            xmlContent = (String)getSqlMapClientTemplate().queryForObject("getXmlContentByCategoryIdLangIdVersion", map);  
          } else {
            xmlContent = (String)getSqlMapClientTemplate().queryForObject("getXmlContentByCategoryIdLangId", map);  
          }
          
          // When no row is found the document stays null, and that null is what gets cached.
          if (xmlContent != null) {
            xmlContentDocument = Converter.stringToDom(xmlContent);
          }
        } catch (Exception e) {
          LOG.error("Le parsing du contenu XML de la rubrique "+ categoryId + " a échoué : " , e);
          throw new DaoException("Le parsing du contenu XML de la rubrique "+ categoryId + " a échoué : " , e);
        }
        cacheService.put(key, xmlContentDocument);
      } else {
        xmlContentDocument = (Document)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }
    return xmlContentDocument;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public Document getXmlSchemaByCategoryId(Long categoryId, IContext context) throws DaoException {
    
    Long schemaId = null;
    try {
      // This key places '=' before the field name: categoryId 7 gives
      // "getXmlSchemaByCategoryId:=categoryId7". Changing the format changes which cache entries
      // are found.
      final String key = "getXmlSchemaByCategoryId:=categoryId" + categoryId;
      final IElement<Long> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null) {
        try {
          schemaId = (Long) getSqlMapClientTemplate().queryForObject("getXmlSchemaByCategoryId", categoryId);
        } catch (DataAccessException e) {
          LOG.error("Association Category <-> Gabarit défecteuse [" + categoryId +"] : ",e);
          throw new DaoException("Association Article <-> Gabarit défecteuse [" + categoryId +"] : ");
        }
        cacheService.put(key, schemaId);
      } else {
        schemaId = (Long)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }
    // As with the template lookup, only the schema id is cached; the Document comes from
    // genericContentDao and may be requested with a null id.
    return genericContentDao.getXmlSchemaById(schemaId, context);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public List<Long> getChildMenuCategoriesIdsByCategoryId(Long categoryId, IContext context) throws DaoException {
    List<Long> childCategoriesIds = null;
    try {
      // Uses the same ":=categoryId" key layout as the schema lookup, so categoryId 7 gives
      // "getChildMenuCategoriesIdsByCategoryId:=categoryId7".
      final String key = "getChildMenuCategoriesIdsByCategoryId:=categoryId" + categoryId;
      final IElement<List<Long>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null) {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("categoryId", categoryId);
        map.put("date", context.getDate());
        try {
          // STORE_MANAGER instances read the Version statement; the map holds the category id and
          // the context date in both branches.
          if (context.getInstanceType() == InstanceType.STORE_MANAGER) {
            childCategoriesIds = getSqlMapClientTemplate().queryForList("getChildMenuCategoriesIdsByCategoryIdDateVersion", map);  
          } else {
            childCategoriesIds = getSqlMapClientTemplate().queryForList("getChildMenuCategoriesIdsByCategoryIdDate", map);  
          }
        } catch (DataAccessException e) {
          LOG.error("getChildMenuCategoriesIdsByCategoryIdDate : ",e);
          throw new DaoException("getChildMenuCategoriesIdsByCategoryIdDate : ",e);
        }
        cacheService.put(key, childCategoriesIds);
      } else {
        childCategoriesIds = (List<Long>)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }
    return childCategoriesIds;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public ICategory getCategoryByCategoryIdLangIdForBreadcumb(Long categoryId, Long langId, Integer version, IContext context) throws DaoException {
    ICategory category = null;
    try {
      // Version goes into the key as it does for the meta lookup, so a null version gets its own
      // ":version=null" entry.
      final String key = "getCategoryByCategoryIdLangIdForBreadcumb:categoryId=" + categoryId + ":langId=" + langId + ":version=" + version;
      final IElement<ICategory> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null) {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("categoryId", categoryId);
        map.put("langId", langId);
        try {
          // Same rule as the meta lookup: the versioned statement and the version parameter are
          // used only when the instance is STORE_MANAGER and a version is supplied.
          if (context.getInstanceType() == InstanceType.STORE_MANAGER && version != null) {
            map.put("version", version);
            category = (ICategory)getSqlMapClientTemplate().queryForObject("getCategoryByCategoryIdLangIdForBreadcumbVersion", map);  
          } else {
            category = (ICategory)getSqlMapClientTemplate().queryForObject("getCategoryByCategoryIdLangIdForBreadcumb", map);  
          }
          
        } catch (DataAccessException e) {
          LOG.error("getCategoryByCategoryIdLangIdForBreadcumb : ",e);
          throw new DaoException("getCategoryByCategoryIdLangIdForBreadcumb : ",e);
        }
        cacheService.put(key, category);
      } else {
        category = (ICategory)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }
    return category;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public List<Long> getMenuRootCategoriesIdsByPublicationId(Long publicationId, IContext context) throws DaoException {
    List<Long> rootCategoriesIds = null;
    try {
      // Keyed on the publication id; the result is the list of top-level menu category ids, read
      // with the context date.
      final String key = "getMenuRootCategoriesIdsByPublicationId:publicationId=" + publicationId;
      final IElement<List<Long>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null) {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("publicationId", publicationId);
        map.put("date", context.getDate());
        try {
          // STORE_MANAGER instances read the Version statement; all others read the dated one.
          if (context.getInstanceType() == InstanceType.STORE_MANAGER) {
            rootCategoriesIds = getSqlMapClientTemplate().queryForList("getMenuRootCategoriesIdsByPublicationIdDateVersion", map);  
          } else {
            rootCategoriesIds = getSqlMapClientTemplate().queryForList("getMenuRootCategoriesIdsByPublicationIdDate", map);  
          }
        } catch (DataAccessException e) {
          LOG.error("getMenuRootCategoriesIdsByPublicationIdDate : ",e);
          throw new DaoException("getMenuRootCategoriesIdsByPublicationIdDate : ",e);
        }
        cacheService.put(key, rootCategoriesIds);
      } else {
        rootCategoriesIds = (List<Long>)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }
    return rootCategoriesIds;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public boolean isActiveCategory(Long categoryId, Long langId, Integer version, IContext context) throws DaoException {
    // Kept boxed because both queryForObject and the cache return objects, and a missing row comes
    // back as null.
    Boolean isActiveCategory = null;
    try {
      final String key = "isActiveCategory:categoryId=" + categoryId + ":langId=" + langId + ":version=" + version;
      final IElement<Boolean> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null) {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("categoryId", categoryId);
        map.put("langId", langId);
        // Unlike the meta and breadcrumb lookups, this map also carries the context date, so both
        // statements can use it.
        map.put("date", context.getDate());
        try {
          // The version parameter is added, and the versioned statement chosen, only for
          // STORE_MANAGER with a non-null version.
          if (context.getInstanceType() == InstanceType.STORE_MANAGER && version != null) {
            map.put("version", version);
            isActiveCategory = (Boolean)getSqlMapClientTemplate().queryForObject("isActiveCategoryVersion", map);  
          } else {
            isActiveCategory = (Boolean)getSqlMapClientTemplate().queryForObject("isActiveCategory", map);  
          }
        } catch (DataAccessException e) {
          LOG.error("isActiveCategory : ",e);
          throw new DaoException("isActiveCategory : ",e);
        }
        // A null flag is cached as is; the conversion to false happens only at the return.
        cacheService.put(key, isActiveCategory);
      } else {
        isActiveCategory = (Boolean)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }
    
    // The value may be null when the query found no row. That case reads as an inactive category.
    return isActiveCategory != null && isActiveCategory;
  }
  
  
  @SuppressWarnings("unchecked")
  @Override
  public List<IItemContent> getRubriqueByParentRubriqueId(Long parentRubriqueId, Long langId) throws DaoException {
    List<IItemContent> itemList = null;
    try {
      // For parent 3 and language 1 the key is
      // "getRubriqueByParentRubriqueId:parentRubriqueId=3:langId=1".
      final String key = "getRubriqueByParentRubriqueId:parentRubriqueId=" + parentRubriqueId + ":langId=" + langId;
      final IElement<List<IItemContent>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null) {
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("langId", langId);
        param.put("parentRubriqueId", parentRubriqueId);
        try {
          itemList = getSqlMapClientTemplate().queryForList("getRubriqueByParentRubriqueId", param);
          // Each item is tagged as ItemType.CATEGORY before it is cached, so lists served from the
          // cache are already tagged and the loop does not run on a hit. An empty or null result
          // skips the loop.
          if (itemList != null && !itemList.isEmpty()) {
            for (IItemContent ic : itemList) {
              ic.setType(ItemType.CATEGORY);
            }
          }
        } catch (DataAccessException e) {
          LOG.error("getRubriqueByParentRubriqueId : ",e);
          throw new DaoException("getRubriqueByParentRubriqueId : ",e);
        }
        // The tagged list, or null, is what goes to the cache under this key.
        cacheService.put(key, itemList);
      } else {
        itemList = (List<IItemContent>)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }
    return itemList;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public List<IItemContent> getRubriqueByPublicationId(Long publicationId, Long langId) throws DaoException {
    List<IItemContent> itemList = null;
    try {
      // For publication 4 and language 1 the key is
      // "getRubriqueByPublicationId:publicationId=4:langId=1".
      final String key = "getRubriqueByPublicationId:publicationId=" + publicationId + ":langId=" + langId;
      final IElement<List<IItemContent>> element = GenericContentDaoImpl.getCachedElement(cacheService, key);

      if (element == null) {
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("langId", langId);
        param.put("publicationId", publicationId);
        try {
          itemList = getSqlMapClientTemplate().queryForList("getRubriqueByPublicationId", param);
          // As with the parent-based lookup, the items are tagged as categories here, before they
          // are cached, because the statement result carries no item type.
          if (itemList != null && !itemList.isEmpty()) {
            for (IItemContent ic : itemList) {
              ic.setType(ItemType.CATEGORY);
            }
          }
        } catch (DataAccessException e) {
          LOG.error("getRubriqueByPublicationId : ",e);
          throw new DaoException("getRubriqueByPublicationId : ",e);
        }
        // The tagged list is stored, so later hits return items whose type is already set.
        cacheService.put(key, itemList);
      } else {
        itemList = (List<IItemContent>)element.getObject();
      }
    } catch (ServiceException e1) {
      LOG.error("le service de cache lève une exception",e1);
    }
    return itemList;
  }
}
