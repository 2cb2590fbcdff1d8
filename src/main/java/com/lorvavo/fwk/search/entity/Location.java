/*
 * Base for placements bound to a set of filters. A stored location applies to a context when its
 * filters accept those of a probe location built from that context.
 */
package com.lorvavo.fwk.search.entity;

import com.google.common.base.Predicate;
import com.lorvavo.fwk.search.bean.IFiltre;
import com.lorvavo.fwk.search.bean.impl.FacetContext;
import com.lorvavo.fwk.search.bean.impl.Filtre;
import com.lorvavo.fwk.search.enumeration.FiltreType;

import java.util.ArrayList;
import java.util.Collection;

public class Location {

	private Long locationId;
	private Collection<Filtre> filtres = new ArrayList<Filtre>();

	public Location() {

	}

	/**
	 * Builds the probe: the context's filters, plus a keywords-type Filtre when keywords are
	 * present.
	 */
	public Location(FacetContext facetContext) {
		this();
		addFiltre(facetContext.getFilters());
		if (facetContext.getKeywords() != null)
			addFiltre(new Filtre(FiltreType.keywords));
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public Collection<Filtre> getFiltres() {
		return filtres;
	}

	public void addFiltre(Iterable<? extends IFiltre> filtres) {
		if (filtres != null) {
			for (IFiltre filtre : filtres) {
				addFiltre(filtre);
			}
		}
	}

	public void addFiltre(IFiltre filtre) {
		if (filtre != null) {
			// Only Filtre instances can be stored; any other IFiltre implementation fails with
			// ClassCastException.
			this.filtres.add((Filtre) filtre);
		}
	}

	public void setFiltres(Collection<Filtre> filtres) {
		this.filtres = filtres;
	}

	protected static Predicate<? super Location> predicateByFiltres(
			final Collection<Filtre> filtres) {
		return new Predicate<Location>() {
			public boolean apply(Location loc) {

				// A location without filters matches any probe, and one with filters never matches
				// an empty probe. Otherwise Filtre.all decides.
				if (loc.getFiltres() == null || loc.getFiltres().isEmpty())
					return true;
				else if (filtres == null || filtres.isEmpty())
					return false;
				else
					return Filtre.all(loc.getFiltres(), filtres);
			}
		};
	}

}
