/*
 * Represents one search filter as a field and a value, with a display title, and turns filters
 * into Solr query strings. getFilterQuery gives the raw "field:value" text used to match range
 * facet queries. toQueryValue, reached only through indexByFieldAndQuery, escapes the value
 * according to the field and to the shape of the value. The static helpers find, test and remove
 * filters by field, by field and value, or by query text, and group them by field or by location.
 */
package com.lorvavo.fwk.search.bean.impl;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimaps;
import com.lorvavo.fwk.search.bean.IFiltre;
import com.lorvavo.fwk.search.enumeration.FiltreType;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import org.apache.solr.client.solrj.util.ClientUtils;

public class Filtre implements IFiltre, Serializable {

    private String field;

    private String value;

    private String title;

    private FiltreType filtreType;

    private Long fkLocation;

    public Filtre() {}

    public Filtre(FiltreType filtreType) {
        this.filtreType = filtreType;
    }
    
    /**
     * Splits at the first colon only, so "price:[10 TO 20]" gives field price and value "[10 TO
     * 20]", and "a:b:c" gives field a and value "b:c". The title starts equal to the value. Text
     * without a colon throws IllegalArgumentException.
     */
    public Filtre(String filter) {
        this(FiltreType.attribut);

        String[] tokkens = filter.split(":", 2);
        if (tokkens.length == 2) {
            this.field = tokkens[0];
            this.value = tokkens[1];
            this.title = tokkens[1];
        } else {
            throw new IllegalArgumentException(String.format("Le filter %s est incorrect", filter));
        }

    }


    @Override
    public String toString() {
        return Objects.toStringHelper(this)
            .add("field", field)
            .add("value", value)
            .add("title", title)
            .toString();
    }

    @Override
    public String getField() {
        return field;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getFkLocation() {
        return fkLocation;
    }

    public FiltreType getFiltreType() {
        return filtreType;
    }

    @Override
    public String getFilterQuery() {
        // Returns null when field or value is missing. No escaping is applied, so the text equals
        // Range.getFacetQuery when both are built with the same formatting.
        String query = null;
        if (field != null && value != null) {
            query = field + ":" + value;
        }
        return query;
    }

    private String toQueryValue() {
        String query;

        if ("hids".equals(field)) {
            query = String.format("(%1$s OR %1$s%2$s* OR *%2$s%1$s%2$s* OR *%2$s%1$s)", ClientUtils.escapeQueryChars(value), "/");
        } else if (field.matches("^att_([0-9]+)$")) {
            query = new StringBuilder().append(ClientUtils.escapeQueryChars(value)).append("_").append('*').toString();
        } else if (value.startsWith("[")) {
            // Decodes %20 into spaces and stores the result, so the stored value, and with it
            // getFilterQuery, changes on the first call; repeating the call leaves it unchanged.
            setValue(value.replaceAll("%20", " "));
            query = toRangeQuery(value);
        } else if (value.contains(" ")) {
            // Values with spaces become a phrase: backslashes and double quotes are escaped and
            // the whole value is quoted, so red shoe becomes "red shoe".
            query = '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        } else {
            query = ClientUtils.escapeQueryChars(value);
        }

        return query;
    }

    private static String toRangeQuery(String range) {
        int end = range.length() - 1;
        // The caller only passes text starting with '[', so the string is never empty here.
        char close = range.charAt(end);
        if (end > 0 && (close == ']' || close == '}')) {
            // Limit -1 keeps empty trailing parts. Anything other than exactly one " TO " falls
            // back to escaping the whole text. "[-5 TO *]" becomes "[\-5 TO *]", keeping the
            // original bracket types.
            String[] bounds = range.substring(1, end).split(" TO ", -1);
            if (bounds.length == 2) {
                return range.charAt(0) + toRangeBound(bounds[0].trim()) + " TO " + toRangeBound(bounds[1].trim()) + close;
            }
        }
        return ClientUtils.escapeQueryChars(range);
    }

    private static String toRangeBound(String bound) {
        // The asterisk stays unescaped so that it still means an open bound.
        return "*".equals(bound) ? bound : ClientUtils.escapeQueryChars(bound);
    }

    public static void removeByField(Iterable<IFiltre> filtres, final String field) {
        // The iterable must support removal, and the field is compared null-safely.
        Iterables.removeIf(filtres, predicateByField(field));
    }

    public static boolean anyByField(Iterable<IFiltre> filtres, final String field) {
        return Iterables.any(filtres, predicateByField(field));
    }

    private static Predicate<IFiltre> predicateByField(final String field) {
        return new Predicate<IFiltre>() {

            @Override
            public boolean apply(IFiltre filtre) {
                return Objects.equal(field, filtre.getField());
            }
        };
    }

    public static boolean anyByFieldAndValue(Iterable<IFiltre> filtres, final String field, final String value) {
        return Iterables.any(filtres, predicateByFieldAndValue(field, value));
    }

    public static void removeByFieldAndValue(Iterable<IFiltre> filtres, final String field, final String value) {
        Iterables.removeIf(filtres, predicateByFieldAndValue(field, value));
    }

    /**
     * Retourne le premier filtre trouvé, sinon null.
     */
    public static IFiltre findByFieldAndValue(Iterable<IFiltre> filtres, final String field, final String value) {
        return Iterables.find(filtres, predicateByFieldAndValue(field, value), null);
    }

    private static Predicate<IFiltre> predicateByFieldAndValue(final String field, final String value) {
        return new Predicate<IFiltre>() {

            @Override
            public boolean apply(IFiltre filtre) {
                return (Objects.equal(field, filtre.getField()) && Objects.equal(value, filtre.getValue()));
            }
        };
    }

    /**
     * Retourne le premier filtre trouvé, sinon null.
     */
    public static IFiltre findByFilter(Iterable<IFiltre> filtres, final String filter) {
        return Iterables.find(filtres, predicateByFilter(filter), null);
    }

    public static boolean anyByFilter(Iterable<IFiltre> filtres, final String filter) {
        return Iterables.any(filtres, predicateByFilter(filter));
    }

    private static Predicate<IFiltre> predicateByFilter(final String filter) {
        return new Predicate<IFiltre>() {

            @Override
            public boolean apply(IFiltre filtre) {
                // Matches on the raw query text, so only a filter with both field and value set
                // can match a non-null query.
                return Objects.equal(filter, filtre.getFilterQuery());
            }
        };
    }

    /**
     * Vrai si chaque filtre de filtres1 a un équivalent dans filtres2.
     */
    public static boolean all(Iterable<Filtre> filtres1, Iterable<Filtre> filtres2) {
        // Two filters count as equivalent when they share field, value and filter type. An empty
        // filtres1 gives true. Each element rescans filtres2, so the cost is the product of both
        // sizes.
        return Iterables.all(filtres1, predicateByFiltres(filtres2));
    }

    private static Predicate<IFiltre> predicateByFiltres(final Iterable<Filtre> filtres) {
        return new Predicate<IFiltre>() {

            @Override
            public boolean apply(IFiltre filtre) {
                return Iterables.any(filtres, predicateByFiltre(filtre));
            }
        };
    }

    private static Predicate<IFiltre> predicateByFiltre(final IFiltre value) {
        return new Predicate<IFiltre>() {

            @Override
            public boolean apply(IFiltre item) {
                // Casts both sides to Filtre, so every element on either side must be a Filtre.
                return (Objects.equal(value.getField(), item.getField())
                    && Objects.equal(value.getValue(), item.getValue())
                    && Objects.equal(((Filtre) value).getFiltreType(), ((Filtre) item).getFiltreType()));
            }
        };
    }

    public static Map<String, Collection<String>> indexByFieldAndQuery(Iterable<IFiltre> filtres) {
        // Groups keep input order, and a filter with a null field makes Multimaps.index throw
        // NullPointerException.
        Map<String, Collection<IFiltre>> filtresByField = Multimaps.index(filtres, transformByField()).asMap();
        // Maps.transformValues is a lazy view: each read of a group re-runs toQueryValue, which
        // can rewrite a range filter's stored value.
        return Maps.transformValues(filtresByField, transformByQueries());
    }

    private static Function<IFiltre, String> transformByField() {
        return new Function<IFiltre, String>() {

            @Override
            public String apply(IFiltre input) {
                return input.getField();
            }
        };
    }

    private static Function<Collection<IFiltre>, Collection<String>> transformByQueries() {
        return new Function<Collection<IFiltre>, Collection<String>>() {

            @Override
            public Collection<String> apply(Collection<IFiltre> filtres) {
                return ImmutableList.copyOf(Iterables.transform(filtres, transformByQuery()));
            }
        };
    }

    private static Function<IFiltre, String> transformByQuery() {
        return new Function<IFiltre, String>() {

            @Override
            public String apply(IFiltre filtre) {
                return ((Filtre) filtre).toQueryValue();
            }
        };
    }

    public static Map<Long, Collection<Filtre>> indexByLocation(Iterable<Filtre> filtres) {
        // Groups filters by location key, keeping input order inside each group.
        return Multimaps.index(filtres, transformByLocation()).asMap();
    }

    private static Function<Filtre, Long> transformByLocation() {
        return new Function<Filtre, Long>() {

            @Override
            public Long apply(Filtre filtre) {
                return filtre.getFkLocation();
            }
        };
    }

}
