package com.lorvavo.fwk.search.bean;

import java.util.List;

/**
 * Interface d'une facet issue d'une recherche solr
 *
 */
public interface IFacet {

    /**
     * @return Le champ sur lequel la facet a été crée
     */
    String getFieldName();

    /**
     * @return Libellé de la facet destiné à être affiché aux utilisateur web
     */
    String getLibelleWeb();

    /**
     * @return Libellé de la facet destiné à être affiché aux utilisateur métier
     */
    String getLibelleBiz();

    /**
     * @return La liste des valeurs calculé lors de la facet
     */
    List<IFacetValue> getValues();

    /**
     * @return Le nombre de valeur de cette facet
     */
    int getValueCount();

    /**
     * @return La liste des bornes et de leurs comptages associés
     */
    List<IRange> getRanges();
}
