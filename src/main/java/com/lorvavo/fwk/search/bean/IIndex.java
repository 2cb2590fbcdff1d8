package com.lorvavo.fwk.search.bean;

import com.lorvavo.fwk.search.enumeration.CollectionType;

/**
 * Links an index core name to a collection id and collection type, with a description.
 */
public interface IIndex {

    /**
     * @return L'identifiant de la collection d'index
     */
    Long getCollectionId();

    /**
     * @return Le type de la collection
     */
    CollectionType getCollectionType();

    /**
     * @return Le nom de l'index
     */
    String getCoreName();

    /**
     * @return Description de l'index
     */
    String getDescription();
}
