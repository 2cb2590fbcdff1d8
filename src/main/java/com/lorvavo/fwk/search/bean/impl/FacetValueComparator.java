/*
 * Orders facet values by the sort type carried by the first argument: by count, by ordre or
 * alphabetically by value, each ascending or descending. The descending cases swap the arguments
 * passed to the shared ascending helpers.
 */
package com.lorvavo.fwk.search.bean.impl;

import com.lorvavo.fwk.search.bean.IFacetValue;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Cette classe permet d'ordonner la liste des valeurs d'une Facet Search.
 * 
 */
public class FacetValueComparator implements Comparator<IFacetValue>, Serializable {

    @Override
    public int compare(IFacetValue facetValue1, IFacetValue facetValue2) {
        // récupération du type de tri
        FacetValue facetValueImpl1 = (FacetValue) facetValue1;
        // Both arguments must be FacetValue instances, or the cast throws ClassCastException. Only
        // the first one's sort type is read, so the values being compared are expected to share
        // one sort type.
        FacetValue facetValueImpl2 = (FacetValue) facetValue2;
        int compare = 0;
        switch (facetValueImpl1.getOrderValuesType()) {
        case COUNT_ASC:
            compare = compareToByCount(facetValueImpl1, facetValueImpl2);
            break;

        case COUNT_DESC:
            compare = compareToByCount(facetValueImpl2, facetValueImpl1);
            break;

        case ORDER_ASC:
            compare = compareToByOrdre(facetValueImpl1, facetValueImpl2);
            break;

        case ORDER_DESC:
            compare = compareToByOrdre(facetValueImpl2, facetValueImpl1);
            break;

        case ALPHA_ASC:
            compare = compareToByValue(facetValueImpl1, facetValueImpl2);
            break;

        case ALPHA_DESC:
            compare = compareToByValue(facetValueImpl2, facetValueImpl1);
            break;

        // Any type not listed leaves every pair equal, so a stable sort keeps the input order.
        default:
            compare = 0;
            break;
        }
        return compare;
    }

    // Comparaison par nombre de produits
    private int compareToByCount(FacetValue facetValue1, FacetValue facetValue2) {
        // If either count is null, the pair compares equal. For example, counts 5 and 12 give a
        // negative result, which places 5 first under COUNT_ASC and last under COUNT_DESC.
        int result = 0;
        if (facetValue1.getCount() != null && facetValue2.getCount() != null) {
            result = facetValue1.getCount().compareTo(facetValue2.getCount());
        }
        return result;
    }

    // Comparaison par ordre de position de la facette
    private int compareToByOrdre(FacetValue facetValue1, FacetValue facetValue2) {
        int result = 0;
        if (facetValue1.getOrdre() != null && facetValue2.getOrdre() != null) {
            result = facetValue1.getOrdre().compareTo(facetValue2.getOrdre());
        }
        return result;
    }

    // Comparaison alphabétique par valeur
    private int compareToByValue(FacetValue facetValue1, FacetValue facetValue2) {
        int result = 0;
        if (facetValue1.getValue() != null && facetValue2.getValue() != null) {
            // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zinc" sorts
            // before "apple".
            result = facetValue1.getValue().compareTo(facetValue2.getValue());
        }
        return result;
    }

}
