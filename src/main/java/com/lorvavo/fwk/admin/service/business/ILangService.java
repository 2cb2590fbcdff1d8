/*
 * Declares conversions between a language's ISO code and its numeric id, plus the brand ids linked
 * to a language.
 */
package com.lorvavo.fwk.admin.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.util.List;

public interface ILangService {

	public Long getLangIdByCodeIso(String codeIso, IContext context) throws ServiceException;

	public String getCodeIsoByLangId(Long langId, IContext context) throws ServiceException;

	public List<Long> getListOfBrandForLangId(Long langId, IContext context) throws ServiceException;
}
