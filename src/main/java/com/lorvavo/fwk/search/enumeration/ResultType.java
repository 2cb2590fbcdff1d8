/*
 * Kind of result a search asks for; getNeighbors requests docs.
 */
package com.lorvavo.fwk.search.enumeration;

public enum ResultType {
    facet,
    docs;
}
