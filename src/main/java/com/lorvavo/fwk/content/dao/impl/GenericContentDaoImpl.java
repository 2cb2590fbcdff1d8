/*
 * Loads XML schemas and XSL stylesheets through iBatis SQL map statements. getXmlSchemaById and
 * getXslTemplateById follow the same path: build a cache key, read it through getCachedElement,
 * and on a miss query the database, convert the returned string, and put the result in the cache
 * service even when it is null. getXslTemplateByTemplateName returns the raw XSL string without
 * caching or converting it. Query and conversion failures become DaoException, while cache
 * failures are only logged.
 */
package com.lorvavo.fwk.content.dao.impl;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.cache.entity.IElement;
import com.lorvavo.fwk.cache.service.orchestration.ICacheService;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.common.tool.Converter;
import com.lorvavo.fwk.common.tool.Transformer;
import com.lorvavo.fwk.content.dao.IGenericContentDao;

import javax.xml.transform.Templates;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;
import org.w3c.dom.Document;

public class GenericContentDaoImpl extends SqlMapClientDaoSupport implements
		IGenericContentDao {

	private static final Log LOG = LogFactory
			.getLog(GenericContentDaoImpl.class);

	protected ICacheService cacheService;

	protected IAdminService adminService;
	/**
	 * Holds the key looked up through adminService, not the URL itself, so it must be set before
	 * getXslTemplateById compiles any stylesheet.
	 */
	protected String KEY_BASE_URL;

	public void setKEY_BASE_URL(String kEY_BASE_URL) {
		KEY_BASE_URL = kEY_BASE_URL;
	}

	public void setAdminService(IAdminService adminService) {
		this.adminService = adminService;
	}

	public void setCacheService(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	/**
	 * Reads the cache; a cache error is logged and read as a miss, so the query still runs.
	 */
	static <T> IElement<T> getCachedElement(ICacheService cacheService, String key) {
		try {
			return cacheService.getElement(key);
		} catch (ServiceException e) {
			LOG.error("le service de cache lève une exception", e);
			return null;
		}
	}

	@Override
	public Document getXmlSchemaById(Long schemaId, IContext context)
			throws DaoException {
		Document xmlSchemaDocument = null;
		try {

			// With schemaId 7 the key is "getXmlSchemaById:=schemaId7"; the statement-name prefix
			// keeps it apart from the XSL keys.
			String key = "getXmlSchemaById:=schemaId" + schemaId;
			IElement<Document> element = getCachedElement(cacheService, key);

			// A null element covers both a real miss and a cache error swallowed by
			// getCachedElement.
			if (element == null) {
				String xmlSchema = null;
				try {
					xmlSchema = (String) getSqlMapClientTemplate()
							.queryForObject("getXmlSchemaById", schemaId);
				} catch (DataAccessException e) {
					LOG.error("Le parsing du schéma XML id [" + schemaId
							+ "] a échoué : ", e);
					throw new DaoException("Le parsing du schéma XML id ["
							+ schemaId + "] a échoué : ", e);

				}
				// When no row is found the document stays null, and that null is still put under
				// the key below.
				if (xmlSchema != null) {
					try {

						xmlSchemaDocument = Converter.stringToDom(xmlSchema);
					} catch (Exception e) {
						LOG.error("Le parsing du schéma XML id [" + schemaId
								+ "] a échoué : ", e);
						throw new DaoException("Le parsing du schéma XML id ["
								+ schemaId + "] a échoué : ", e);
					}
				}

				cacheService.put(key, xmlSchemaDocument);
			} else {
				// The cast relies on this key only ever being filled by the put above.
				xmlSchemaDocument = (Document) element.getObject();
			}
		} catch (ServiceException e) {
			// Only logged. Only put can fail here, so the queried document, possibly null, is
			// returned.
			LOG.error("le service de cache lève une exception", e);
		}
		return xmlSchemaDocument;
	}

	@Override
	public Templates getXslTemplateById(Long templateId, IContext context)
			throws DaoException {
		Templates xslTemplate = null;
		try {
			// With templateId 7 the key is "getXslTemplateById:templateId=7".
			String key = "getXslTemplateById:templateId=" + templateId;
			IElement<Templates> element = getCachedElement(cacheService, key);


			if (element == null) {
				String xsl = null;
				try {

					xsl = (String) getSqlMapClientTemplate().queryForObject(
							"getXslTemplateById", templateId);
				} catch (DataAccessException e) {
					LOG.error("SELECT template XSL : [" + templateId
							+ "] a échoué : ", e);
					throw new DaoException("SELECT template XSL : ["
							+ templateId + "] a échoué : ", e);
				}
				if (xsl != null) {
					try {

						// This call sits inside the catch of Exception, so a failing admin lookup
						// becomes a DaoException rather than reaching the outer ServiceException
						// handler.
						String baseUri = (String) adminService
								.getParamValueByKey(KEY_BASE_URL, null,
										String.class);
						// The base URI from the admin service is passed along with the XSL text to
						// compile the Templates object that is cached.
						xslTemplate = Transformer.getXslTemplate(xsl, baseUri);
					} catch (Exception e) {
						LOG.error("La récupération du gabarit XSL de l'article "
								+ templateId + " a échoué : ", e);
						throw new DaoException(
								"La récupération du gabarit XSL de l'article "
										+ templateId + " a échoué : ", e);
					}
				}
				cacheService.put(key, xslTemplate);
			} else {
				xslTemplate = (Templates) element.getObject();
			}
		} catch (ServiceException e) {
			// As in getXmlSchemaById, only the put can reach this handler, so a failed put still
			// returns the compiled template.
			LOG.error("le service de cache lève une exception", e);
		}

		return xslTemplate;
	}


	@Override
	public String getXslTemplateByTemplateName(String templateName)
			throws DaoException {
		String templateXsl = null;
		try {
			// Not cached, so every call runs the query.
			templateXsl = (String) getSqlMapClientTemplate().queryForObject(
					"getXslTemplateByName", templateName);
		} catch (DataAccessException e) {
			LOG.error("SELECT template XSL : [" + templateName
					+ "] a échoué : ", e);
			throw new DaoException("SELECT template XSL : [" + templateName
					+ "] a échoué : ", e);
		}
		return templateXsl;
	}
}
