package com.lorvavo.fwk.web.common.action;

import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.web.search.bean.SearchFullResponseDisplayBean;

import java.util.List;
import java.util.Map;

/**
 * Interface de la classe {@link ISearchAction}
 */
public interface ISearchAction {

	/**
	 * Retourne les informations de redirection sur un mot clé recherché
	 * @param searchWord mot clé
	 * @param storeId Identifiant de la boutique
	 * @param languageId Identifiant de la langue
	 * @return Url de redirection
	 * @throws ActionException 
	 */
	String getUrlRedirectionForSearchWord(String searchWord, Long storeId, Long languageId) throws ActionException;

	/**
	 * Retourne une liste de suggestions pour la recherche
	 * @param storeId Identifiant de la boutique
	 * @param languageId Identifiant de la langue
	 * @param catalogId Identifiant du catalogue
	 * @param searchWord mot cle
	 * @return Liste de suggestions
	 * @throws ActionException 
	 */
	List<String> getSuggestion(Long storeId, Long languageId, Long catalogId, String searchWord) throws ActionException;

	/**
	 * Retourne les résultats complets de la recherche
	 * @param searchWord mot clé
	 * @param storeId Identifiant de la boutique
	 * @param languageId Identifiant de la langue
	 * @param catalogId Identifiant du catalogue
	 * @return Résultats de la recherche
	 * @throws ActionException 
	 */
	Map<CollectionType, List<SearchFullResponseDisplayBean>> getResultsSearchInfo(String searchWord, Long storeId, Long languageId, Long catalogId) throws ActionException;

	/**
	 * Retourne l'ensemble des données de la recherche pour une recherche plein texte
	 * @param storeId Identifiant de la boutique
	 * @param languageId Identifiant de la langue
	 * @param catalogId Identifiant du catalogue
	 * @param page Identifiant de la page
	 * @param pageSize Taille de la page
	 * @param searchWord mot clé
	 * @return Données de la recherche
	 * @throws ActionException 
	 */
	Map<String, Object> getDataFromSearchForFullText(Long storeId, Long languageId, Long catalogId, Integer page, Integer pageSize, String searchWord) throws ActionException;
}
