package com.lorvavo.fwk.search.bean;

import com.lorvavo.fwk.search.enumeration.Order;

/**
 * Interface d'un ordre de tri sur un champ.
 *
 */
public interface IFieldOrder {

    /**
     * @return Le champ du trie
     */
    String getFieldName();

    /**
     * @return L'ordre du trie
     */
    Order getOrder();
}
