/*
 * Pairs a sort field with its direction and an optional grouping key. Equality and hash code use
 * only the field name, so two orders on the same field with different directions are equal and a
 * set keeps just one of them. The static helpers remove orders by field and group them by
 * fkOrderResults.
 */
package com.lorvavo.fwk.search.bean.impl;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimaps;
import com.lorvavo.fwk.search.bean.IFieldOrder;
import com.lorvavo.fwk.search.enumeration.Order;

import java.util.Collection;
import java.util.Map;

public class FieldOrder implements IFieldOrder {

    private String fieldName;

    private Order order;

    /**
     * Grouping key read by indexByFkOrder; it plays no part in equality or toString.
     */
    private Long fkOrderResults;

    public FieldOrder() {
        super();
    }

    public FieldOrder(String fieldName, Order order) {
        this.fieldName = fieldName;
        this.order = order;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("fieldName", fieldName)
                .add("order", order)
                .toString();
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }

    @Override
    public Order getOrder() {
        return order;
    }

    public Long getFkOrderResults() {
        return fkOrderResults;
    }

    public void setFkOrderResults(Long fkOrderResults) {
        this.fkOrderResults = fkOrderResults;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(fieldName);
    }

    /**
     * Compare by fieldName
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof FieldOrder) {
            FieldOrder other = (FieldOrder) o;
            return Objects.equal(other.getFieldName(), getFieldName());
        }

        return false;
    }

    /**
     * A null field leaves the collection untouched. Otherwise the iterable must support removal,
     * because Iterables.removeIf removes elements through it.
     */
    public static void removeByField(Iterable<FieldOrder> fieldOrders, String field) {
        if (field != null) {
            Iterables.removeIf(fieldOrders, predicateByField(field));
        }
    }

    private static Predicate<FieldOrder> predicateByField(final String fieldName) {
        return new Predicate<FieldOrder>() {

            @Override
            public boolean apply(FieldOrder fieldOrder) {
                return Objects.equal(fieldName, fieldOrder.getFieldName());
            }
        };
    }

    /**
     * Keeps input order inside each group, and throws NullPointerException if any fkOrderResults
     * is null, so every order needs that key set first. For keys 1, 2, 1 the result is {1=[first,
     * third], 2=[second]}.
     */
    public static Map<Long, Collection<FieldOrder>> indexByFkOrder(Iterable<FieldOrder> fieldOrders) {
        return Multimaps.index(fieldOrders, transformByFkOrder()).asMap();
    }

    private static Function<FieldOrder, Long> transformByFkOrder() {
        return new Function<FieldOrder, Long>() {

            @Override
            public Long apply(FieldOrder item) {
                return item.getFkOrderResults();
            }
        };
    }

}
