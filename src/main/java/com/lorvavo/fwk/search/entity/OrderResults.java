/*
 * Sort configuration holding an ordered set of sort fields. Equality and hashing use only
 * orderResultsId, so two instances with the same id, or both with null ids, are equal.
 */
package com.lorvavo.fwk.search.entity;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.collect.Maps;
import com.lorvavo.fwk.search.bean.impl.FieldOrder;

import java.util.Map;
import java.util.Set;

public class OrderResults {

	private Long orderResultsId;
	private Set<FieldOrder> fieldOrders;

	public Long getOrderResultsId() {
		return orderResultsId;
	}

	public void setOrderResultsId(Long orderResultsId) {
		this.orderResultsId = orderResultsId;
	}

	public Set<FieldOrder> getFieldOrders() {
		return fieldOrders;
	}

	public void setFieldOrders(Set<FieldOrder> fieldOrders) {
		this.fieldOrders = fieldOrders;
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(orderResultsId);
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null)
			return false;

		if (obj instanceof OrderResults) {

			OrderResults other = (OrderResults) obj;

			return Objects.equal(other.orderResultsId, orderResultsId);
		} else
			return false;
	}
	
	public static Map<Long, OrderResults> indexById(Iterable<OrderResults> orders) {
		// Returns an immutable map keyed by id. Throws IllegalArgumentException when two orders
		// share an id, and rejects a null id.
		return Maps.uniqueIndex(orders, transformById());
	}
	
	private static Function<OrderResults, Long> transformById(){
		return new Function<OrderResults, Long>(){
			@Override
			public Long apply(OrderResults order) {
				return order.getOrderResultsId();
			}
		};
	}
}
