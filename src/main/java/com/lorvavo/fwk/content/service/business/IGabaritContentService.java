package com.lorvavo.fwk.content.service.business;

import com.lorvavo.fwk.common.exception.ServiceException;

/**
 * Returns the xsl as a String, not as compiled Templates like the other services.
 */
public interface IGabaritContentService
{
    /**
     * Recupere le template xsl correspondant a un nom de template
     * 
     * @param templateName
     *            nom du template
     * @return le template xsl
     * @throws ServiceException
     */
    String getXslTemplateByTemplateName(String templateName) throws ServiceException;
}
