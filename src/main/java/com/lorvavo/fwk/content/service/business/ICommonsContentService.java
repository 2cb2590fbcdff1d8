package com.lorvavo.fwk.content.service.business;

import com.lorvavo.fwk.admin.entity.IContext;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.content.entity.IMeta;

import java.util.Map;

import javax.xml.transform.Templates;

import org.w3c.dom.Document;

/**
 * getXmlFusion takes a preview flag, while getHtmlPageContent and getXmlPageContentForPageTemplate
 * take a live flag. The same boolean passed to both has opposite meanings: preview true matches
 * live false.
 */
public interface ICommonsContentService
{
    /**
     * Recupere les parametres au format xml
     * 
     * @param parameters
     *            map de parametres
     * @return les parametres au format xml
     * @throws ServiceException
     */
    Document getXmlParameters(Map<String, String> parameters) throws ServiceException;

    /**
     * Recupere les informations meta (titre, description, keywords, ...) au format
     * xml
     * 
     * @param meta
     *            objet contenant les informations meta
     * @return les informations meta (titre, description, keywords, ...) au format
     *         xml
     * @throws ServiceException
     */
    Document getXmlMeta(IMeta meta) throws ServiceException;

    /**
     * Recupere le fichier xml de fusion (titre, description, keywords, parametres
     * ...)
     * 
     * @param meta
     *            informations meta
     * @param parameters
     *            map des informations complementaires (ex: category id, article id
     *            , ...)
     * @param documents
     *            map des fichiers xmls de fusion associes aux modules
     * @param preview
     *            flag preview/live ("live" par defaut)
     * @param context
     *            contexte applicatif
     * @return fichier xml de fusion (titre, description, keywords, parametres ...)
     * @throws ServiceException
     */
    Document getXmlFusion(IMeta meta, Map<String, String> parameters, Map<String, Document> documents,
            boolean preview, final IContext context) throws ServiceException;

    /**
     * Recupere le code html d'une page
     * 
     * @param xml
     *            fichier xml de fusion (titre, description, keywords, parametres
     *            ...)
     * @param template
     *            template
     * @param codeIso
     *            code iso de la langue
     * @param live
     *            flag preview/live ("live" par defaut)
     * @param context
     *            contexte applicatif
     * @return code html d'une page
     * @throws ServiceException
     */
    String getHtmlPageContent(Document xml, Templates template, String codeIso, boolean live, final IContext context)
            throws ServiceException;

    /**
     * Recupere le contenu xml d'une page destine au template de page
     * 
     * @param xml
     *            fichier xml de fusion
     * @param codeIso
     *            code iso de la langue
     * @param live
     *            flag preview/live
     * @param context
     *            contexte applicatif
     * @return contenu xml de la page
     * @throws ServiceException
     */
    Document getXmlPageContentForPageTemplate(Document xml, String codeIso, boolean live, final IContext context)
            throws ServiceException;
}
