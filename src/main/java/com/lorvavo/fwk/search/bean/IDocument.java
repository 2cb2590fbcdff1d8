package com.lorvavo.fwk.search.bean;

import java.util.Map;

/**
 * Interface d'un document retourné par une recherche solr
 *
 */
public interface IDocument {

    /**
     * Identifier read from the index field named id in Document.
     */
    Long getDocId();

    /**
     * Récupéré l'attribut 'attrName' d'un document
     *
     * @param <E> Type de la valeur retourné
     * @param attrName Le nom de l'attribut a récupéré
     * @return La valeur de l'attribut
     */
    <E> E get(String attrName);

    /**
     * All attributes of the document keyed by field name; get reads from this map.
     */
    Map<String, Object> getAttr();
}
