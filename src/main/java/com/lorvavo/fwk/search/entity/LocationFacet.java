/*
 * Location tied to one facet. filterByFiltres keeps the locations whose filters accept the probe's
 * filters, and transformByFacets turns those locations into their facets.
 */
package com.lorvavo.fwk.search.entity;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.lorvavo.fwk.search.bean.impl.Facet;

import java.util.List;

public class LocationFacet extends Location {
	
	private Facet facet;

	public Facet getFacet() {
		return facet;
	}

	public void setFacet(Facet facet) {
		this.facet = facet;
	}

	public static Iterable<LocationFacet> filterByFiltres(List<LocationFacet> locations, Location location){
		return Iterables.filter(locations, predicateByFiltres(location.getFiltres()));
	}
	
	public static List<Facet> transformByFacets(Iterable<LocationFacet> locations){
		// ImmutableList.copyOf evaluates the lazy filter and transform at once, and throws
		// NullPointerException if any location's facet is null.
		return ImmutableList.copyOf(Iterables.transform(locations, transformByFacet()));
	}

	private static final Function<LocationFacet, Facet> transformByFacet() {
		return new Function<LocationFacet, Facet>(){
			@Override
			public Facet apply(LocationFacet item) {
				return item.getFacet();
			}
		};
	}
}
