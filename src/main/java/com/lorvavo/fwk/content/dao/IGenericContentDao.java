/*
 * Declares lookups by id for a compiled XSL template and an XML schema Document, and by name for
 * an XSL template returned as a String.
 */
package com.lorvavo.fwk.content.dao;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.DaoException;

import javax.xml.transform.Templates;

import org.w3c.dom.Document;

public interface IGenericContentDao
{

	public Templates getXslTemplateById(Long xslAnimationId, IContext context) throws DaoException;

	Document getXmlSchemaById(Long animationId, IContext context) throws DaoException;

	public String getXslTemplateByTemplateName(String templateName) throws DaoException;
	
}
