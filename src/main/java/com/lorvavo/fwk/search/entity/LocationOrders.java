/*
 * Location tied to one sort configuration. findByFiltre returns the first location, in list order,
 * whose filters accept the probe's filters, or null when none does.
 */
package com.lorvavo.fwk.search.entity;

import com.google.common.collect.Iterables;

import java.util.List;

public class LocationOrders extends Location {

	private OrderResults orders;

	public OrderResults getOrders() {
		return orders;
	}

	public void setOrders(OrderResults orders) {
		this.orders = orders;
	}

	public static LocationOrders findByFiltre(List<LocationOrders> locations, Location location){
		return Iterables.find(locations, predicateByFiltres(location.getFiltres()), null);
	}

}
