/*
 * Describes one facet of a search result (its field, labels, computed values and ranges), plus
 * static Guava helpers that look facets up by field name or index them by id. findByField and
 * anyByField share one predicate that compares the wanted name with each facet's getFieldName, and
 * indexById keys facets by getFacetId. Values and ranges are held as given, and clone copies the
 * object shallowly.
 */
package com.lorvavo.fwk.search.bean.impl;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.lorvavo.fwk.search.bean.IFacet;
import com.lorvavo.fwk.search.bean.IFacetValue;
import com.lorvavo.fwk.search.bean.IRange;
import com.lorvavo.fwk.search.enumeration.FacetType;
import com.lorvavo.fwk.search.enumeration.OrderValuesType;

import java.util.List;
import java.util.Map;

public class Facet implements IFacet, Cloneable {

    private Long facetId;
    private String fieldName;
    private String libelleWeb;
    private String libelleBiz;
    private OrderValuesType orderValuesType;
    private FacetType facetType;
    private List<IFacetValue> values;
    private List<IRange> ranges;

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("facetId", facetId).add("fieldName", fieldName).add("values", values == null ? "null" : values.size()).toString();
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone copies fields shallowly, so a clone shares its values and ranges lists
            // with the original.
            o = super.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new RuntimeException(cnse);
        }
        return o;
    }

    public Long getFacetId() {
        return facetId;
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public String getLibelleWeb() {
        return libelleWeb;
    }

    @Override
    public String getLibelleBiz() {
        return libelleBiz;
    }

    @Override
    public int getValueCount() {
        return values == null ? 0 : values.size();
    }

    @Override
    public List<IFacetValue> getValues() {
        return values;
    }

    public void setValues(List<IFacetValue> values) {
        this.values = values;
    }

    public OrderValuesType getOrderValuesType() {
        return orderValuesType;
    }

    public FacetType getFacetType() {
        return facetType;
    }

    @Override
    public List<IRange> getRanges() {
        return ranges;
    }

    public void setRanges(List<IRange> ranges) {
        this.ranges = ranges;
    }

    // Utils

    public static IFacet findByField(Iterable<? extends IFacet> facets, String fieldName) {
        if (facets == null || fieldName == null) {
            return null;
        }
        // Returns the first facet whose field matches, or the null default when none does.
        return Iterables.find(facets, predicateByFieldName(fieldName), null);
    }

    public static boolean anyByField(Iterable<? extends IFacet> facets, String fieldName) {
        // Has no null guard, unlike findByField: facets and fieldName must be non-null.
        return Iterables.any(facets, predicateByFieldName(fieldName));
    }

    private static Predicate<IFacet> predicateByFieldName(final String fieldName) {
        return new Predicate<IFacet>() {
            @Override
            public boolean apply(IFacet input) {
                // Calling equals on the wanted name means a facet with a null field name simply
                // fails to match.
                return fieldName.equals(input.getFieldName());
            }
        };
    }

    public static Map<Long, Facet> indexById(Iterable<Facet> facets) {
        // Guava's uniqueIndex builds an immutable map in iteration order and throws if two facets
        // share an id or an id is null.
        return Maps.uniqueIndex(facets, transformById());
    }

    private static Function<Facet, Long> transformById() {
        return new Function<Facet, Long>() {
            @Override
            public Long apply(Facet facet) {
                return facet.getFacetId();
            }
        };
    }
}
