package com.lorvavo.fwk.search.bean;

import java.util.List;

/**
 * Interface d'une valeur de facet
 *
 */
public interface IFacetValue {

    /**
     * @return L'identifiant unique de la valeur. Par exemple, si le format de value est associé à un libellé, cette méthode retourne la clé de ce libellé.
     */
    String getId();

    /**
     * @return La valeur de la facet au format de l'index
     */
    String getValue();

    /**
     * @return L'image correspondant à la valeur
     */
    String getImage();

    /**
     * @return compte du nombre de documents avec cette valeur de facet
     */
    Long getCount();

    /**
     * @return True si la valeur est utilisé en filtrage de la recherche, false sinon
     */
    boolean isSelected();

    /**
     * @return Les valeurs enfants de la valeur en cours. En général utilisé pour une facet hierarchisée (par exemple les géographiques)
     */
    List<IFacetValue> getChilds();
}
