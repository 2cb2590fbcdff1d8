package com.lorvavo.fwk.search.bean;

import java.util.List;

/**
 * Interface d'un résultat de recherche solr
 *
 */
public interface IFacetResult {

    /**
     * @return Mots clés utilisé durant la recherche
     */
    String getKeywords();

    /**
     * @return Nombre de résultats par page utilisé durant la recherche
     */
    Integer getPageSize();

    /**
     * @return Page de la recherche
     */
    int getPage();

    /**
     * @return Nombre total de page dans le result set
     */
    int getTotalPage();

    /**
     * @return Nombre total de document dans le result set
     */
    long getNumFound();

    /**
     * Les document de la recherche
     *
     * @deprecated On privilégie la récupération des beans
     *
     * @return Les resultats de la recherche
     */
    @Deprecated
    List<? extends IDocument> getDocs();

    /**
     * @return Les ids des documents de la recherche
     */
    List<Long> getIds();

    /**
     * @param <T> Le type de l'object à récupéré
     * @param beanClass Le type de l'object à récupéré
     * @return Liste des objects récupéré dans solr
     */
    <T> List<T> getBeans(Class<T> beanClass);

    /**
     * @return Facets du result set
     */
    List<IFacet> getFacets();

    /**
     * Récupéré une facet par l'intermédiaire de son champ
     *
     * @param fieldName Nom de champ de la facet
     * @return La facet ou null
     */
    IFacet getFacet(String fieldName);

    /**
     * @return Nombre de facets dans cette result set
     */
    int getFacetCount();

    /**
     * @return Les suggestions calculées dans la recherche. Ce champ est renseigné que si la requete de recherche contenait une demande de suggestion.
     */
    List<String> getSuggestions();

    /**
     * @return Mots clés corrigés par le spellCheck.
     */
    String getSpellCheckWord();
}
