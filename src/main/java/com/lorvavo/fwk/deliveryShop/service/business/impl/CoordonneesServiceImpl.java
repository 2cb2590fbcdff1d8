/*
 * Turns a centre point and a distance into a min/max latitude and longitude box. The latitude span
 * uses one fixed divisor. The longitude span divides by a table entry chosen by the 10-degree band
 * of the absolute latitude, so the box widens in longitude as the point moves away from the
 * equator.
 */
package com.lorvavo.fwk.deliveryShop.service.business.impl;

import com.lorvavo.fwk.shop.entity.impl.CoordonnesEntity;
import com.lorvavo.fwk.deliveryShop.service.business.ICoordonneesService;

public class CoordonneesServiceImpl implements ICoordonneesService {

	// approximate distance of one degree of longitude, per 10 degree band of latitude
	static final int[] RATIO_DELTA = { 111, 110, 105, 96, 85, 72, 56, 38, 19 };

	public CoordonneesServiceImpl() {
		super();
	}

	@Override
	public CoordonnesEntity calculeCoords(double refLat, double refLng, double maxDistance) {
		CoordonnesEntity coords = new CoordonnesEntity();
		// delta latitude
		double deltaLat = maxDistance / 110.574;
		// deltaLng
		double deltaLng = 0d;
		Double tmpLat = Math.abs(refLat);
		// For refLat -47.3, the absolute value is 47.3, intValue gives 47 and idx is 4, so the
		// divisor is 85; a maxDistance of 10 then gives a deltaLng of about 0.118.
		int idx = (tmpLat.intValue()) / 10;
		// At an absolute latitude of 90 or more, idx is 9 or higher and falls past the table, so
		// the longitude span is set to 180 degrees on each side.
		if (idx >= RATIO_DELTA.length) {
			deltaLng = 180;
		} else {
			deltaLng = maxDistance / RATIO_DELTA[idx];
		}

		coords.setMinLat(refLat - deltaLat);
		coords.setMaxLat(refLat + deltaLat);
		coords.setMinLng(refLng - deltaLng);
		coords.setMaxLng(refLng + deltaLng);
		return coords;
	}

}
