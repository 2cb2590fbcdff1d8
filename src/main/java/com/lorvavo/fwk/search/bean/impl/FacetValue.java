/*
 * Builds the values of one search facet from Solr facet counts and returns them sorted. The static
 * factories parse each count name into an id, a display value and, for some formats, a position
 * and an image. They also copy the facet's sort type into every value so that FacetValueComparator
 * can order them. The value lists built with filters mark a value selected when a filter on the
 * same field and id exists, and they rename that filter to the display value. Child values live in
 * a map keyed by Long and are returned sorted through the same comparator.
 */
package com.lorvavo.fwk.search.bean.impl;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.lorvavo.fwk.search.bean.IFacetValue;
import com.lorvavo.fwk.search.bean.IFiltre;
import com.lorvavo.fwk.search.enumeration.OrderValuesType;

import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.FacetField.Count;

public class FacetValue implements IFacetValue {

    private final String id;

    private final String value;

    private final Long count;

    private final OrderValuesType orderValuesType;

    private boolean selected;

    private Integer ordre;

    private String image;

    /**
     * Stays null until setChildsMap is called, and while it is null getChilds returns null rather
     * than an empty list.
     */
    private Map<Long, IFacetValue> childsMap;

    /**
     * Used for plain counts, where the Solr name is both the id and the displayed value.
     */
    private FacetValue(String valueId, long count, OrderValuesType orderValuesType) {
        this.id = valueId;
        this.value = valueId;
        this.count = Long.valueOf(count);
        this.orderValuesType = orderValuesType;
    }

    private FacetValue(String valueId, String value, long count, OrderValuesType orderValuesType) {
        this.id = valueId;
        this.value = value;
        this.count = Long.valueOf(count);
        this.orderValuesType = orderValuesType;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("id", id).add("value", value)
            .add("count", count).add("selected", selected).add("ordre", ordre)
            .add("childs", (childsMap != null && !childsMap.isEmpty()))
            .toString();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public Long getCount() {
        return count;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public List<IFacetValue> getChilds() {
        // Each call returns a new immutable sorted copy of the map's values, so edits to the
        // returned list never reach the map.
        if (childsMap != null) {
            return sort(childsMap.values());
        }
        return null;
    }

    public Map<Long, IFacetValue> getChildsMap() {
        return childsMap;
    }

    public void setChildsMap(Map<Long, IFacetValue> childsMap) {
        this.childsMap = childsMap;
    }

    public OrderValuesType getOrderValuesType() {
        return orderValuesType;
    }

    public Integer getOrdre() {
        return ordre;
    }

    public void setOrdre(Integer ordre) {
        this.ordre = ordre;
    }

    /**
     * The sort is stable, so values the comparator ties on, such as a null ordre under ORDER_ASC,
     * keep their input order. Null elements are rejected by the immutable copy.
     */
    public static List<IFacetValue> sort(Iterable<IFacetValue> facetValues) {
        return Ordering.from(new FacetValueComparator()).immutableSortedCopy(facetValues);
    }

    // Nom attendu sous la forme "id::valeur::ordre"
    public static FacetValue createByFacetHid(Facet facet, FacetField.Count count) {
        // For "12::Shoes::3" the tokens are "12", "Shoes" and "3", which give id 12, value Shoes
        // and ordre 3. Fewer than three tokens throw ArrayIndexOutOfBoundsException, and a
        // non-numeric third token throws NumberFormatException.
        String[] tokkens = count.getName().split("::");
        FacetValue facetValueHid = new FacetValue(tokkens[0], tokkens[1], count.getCount(), facet.getOrderValuesType());
        facetValueHid.setOrdre(Integer.valueOf(tokkens[2]));
        return facetValueHid;
    }

    public static List<IFacetValue> createByValues(Facet facet, List<Count> values, FacetContext context) {
        // Lists.transform returns a lazy view, so the function runs again on each element access
        // and every get builds a fresh FacetValue and recomputes its selection.
        return Lists.transform(values, transformCount(facet, context.getFilters()));
    }

    private static Function<Count, IFacetValue> transformCount(final Facet facet, final Iterable<IFiltre> filtres) {
        return new Function<Count, IFacetValue>() {

            @Override
            public IFacetValue apply(Count count) {
                FacetValue facetValue = new FacetValue(count.getName(), count.getCount(), facet.getOrderValuesType());
                facetValue.setSelected(anyFacetValueIsSelected(filtres, facet, facetValue));
                return facetValue;
            }
        };
    }

    public static List<IFacetValue> createByValuesAttribut(Facet facet, List<Count> values, FacetContext context) {
        return Lists.transform(values, transformCountAttribut(facet, context.getFilters()));
    }

    // Nom attendu sous la forme "id_valeur[::ordre[::image]]"
    private static Function<Count, IFacetValue> transformCountAttribut(final Facet facet, final Iterable<IFiltre> filtres) {
        return new Function<Count, IFacetValue>() {
            @Override
            public IFacetValue apply(Count count) {
                // Limit 2 splits only at the first underscore. "12_Red::2::red.png" gives id "12"
                // and the rest "Red::2::red.png", which then yields value Red, ordre 2 and image
                // red.png. A name with no underscore throws ArrayIndexOutOfBoundsException.
                String[] tokkensId = count.getName().split("_", 2);
                String[] tokkens = tokkensId[1].split("::");
                FacetValue facetValue = new FacetValue(tokkensId[0], tokkens[0], count.getCount(), facet.getOrderValuesType());
                // Position and image are optional, so tokens that are missing leave them null.
                facetValue.setOrdre(tokkens.length > 1 ? Integer.valueOf(tokkens[1]) : null);
                facetValue.setImage(tokkens.length > 2 ? tokkens[2] : null);
                facetValue.setSelected(anyFacetValueIsSelected(filtres, facet, facetValue));
                return facetValue;
            }
        };
    }

    public static boolean anyFacetValueIsSelected(Iterable<IFiltre> filtres, Facet facet, FacetValue facetValue) {
        // Matches on the facet's field name and on the value id, not on the display value.
        IFiltre filtre = Filtre.findByFieldAndValue(filtres, facet.getFieldName(), facetValue.getId());
        // As a side effect, the matching filter's title becomes the display value instead of the
        // raw id.
        if (filtre != null) {
            ((Filtre) filtre).setTitle(facetValue.getValue());
        }
        return (filtre != null);
    }
}
