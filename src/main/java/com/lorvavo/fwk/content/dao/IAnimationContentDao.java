/*
 * Declares the lookups for an animation's compiled XSL template and its XML content as a DOM
 * Document, and the two-way mapping between an EMS name and its id within a store.
 */
package com.lorvavo.fwk.content.dao;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.DaoException;

import javax.xml.transform.Templates;

import org.w3c.dom.Document;

public interface IAnimationContentDao
{

	Templates getXslTemplateByAnimationId(Long animationId, IContext context) throws DaoException;

	Document getXmlContentByAnimationIdLangId(Long animationId, Long langId, Integer version, IContext context) throws DaoException;
	
	public Long getEmsIdByEmsNameStoreId(String emsName, Long storeId) throws DaoException;
	
	public String getEmsNameByEmsIdStoreId(Long emsId, Long storeId) throws DaoException;
}
