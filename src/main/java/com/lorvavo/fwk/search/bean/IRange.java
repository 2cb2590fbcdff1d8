package com.lorvavo.fwk.search.bean;

/**
 * Interface d'un intervalle de valeur pour une facet
 *
 */
public interface IRange {

    /**
     * @return début d'intervalle de la Range
     */
    String getStartValue();

    /**
     * @return fin d'intervalle de la Range
     */
    String getEndValue();

    /**
     * @return nombre d'éléments contenu dans la Range
     */
    Integer getCount();

    /**
     * @return Si la range et sélectionné en filtre de recherche
     */
    boolean isSelected();

    /**
     * @return le filtre pour la borne (sous forme champ:valeur)
     */
    String getFacetQuery();

    /**
     * @return le wording a afficher à l'utilisateur pour cette borne
     */
    String getWording();
}
