package com.lorvavo.fwk.web.common.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.urlrewrite.entity.IForwardUrl;
import com.lorvavo.fwk.urlrewrite.entity.IParameters;
import com.lorvavo.fwk.urlrewrite.entity.IUrl;

/**
 * Interface de l'action {@link IUrlRewriteAction}
 */
public interface IUrlRewriteAction {
	

	
	/**
	 * Retourne une URLForward par l'URL rewritée et l'ID du context 
	 * @param urlRw URL à obtenir
	 * @param contextId Identifiant du context
	 * @return IForwardUrl
	 * @throws ActionException Gestion global des exceptions au niveau du projet
	 */
	IForwardUrl getUrlByUrlRewrite(String urlRw, Long contextId) throws ActionException;
	
	

	/**
	 * Retourne l'URL Rewritée par l'URL invoquée et le Code ISO  
	 * @param urlInvoked URL invoquée côté client
	 * @param codeIso Code ISO de la langue
	 * @param contextId Identifiant du context
	 * @return String l'URL rewritée
	 * @throws ActionException 
	 */
	String getUrlRewriteByUrl(String urlInvoked, String codeIso, Long contextId) throws ActionException;
	

	
	/**
	 * Retourne l'URL Rewritée par l'URL invoquée, le Code ISO et l'URL de base  
	 * @param urlInvoked URL invoquée
	 * @param codeIso code ISO
	 * @param baseUrl URL de base
	 *  @param contextId Identifiant du context
	 * @return String l'URL rewritée
	 * @throws ActionException 
	 */
	String getUrlRewriteByUrl(String urlInvoked, String codeIso, String baseUrl, Long contextId) throws ActionException;

	
	/**
	 * Retourne l'URL Rewritée par l'URL invoquée  
     * @param urlInvoked l'URL invoquée
     * @return String l'URL rewritée si elle existe
	 * @throws ActionException 
     */
	String getUrlRewriteByUrl(IUrl urlInvoked) throws ActionException;


	/**
	 * Retourne l'URL Rewritée par l'URL invoquée et un objet de paramètres
	 * @param urlInvoked URL invoqué
	 * @param codeIso Code ISO de la langue
	 * @param parameters Objet de paramètres
	 * @param contextId Identifiant du context
	 * @return String URL réecrite
	 * @throws ActionException Gestion centralisée des exceptions au niveau du projet
	 */
    String getUrlRewriteByUrlParametersUnRewrited(String urlInvoked, String codeIso, IParameters parameters, Long contextId) throws ActionException;
}
