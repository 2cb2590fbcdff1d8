/*
 * Computes a min/max latitude and longitude box around a reference point for a maximum distance.
 */
package com.lorvavo.fwk.deliveryShop.service.business;

import com.lorvavo.fwk.shop.entity.impl.CoordonnesEntity;

public interface ICoordonneesService {
	CoordonnesEntity calculeCoords(double refLat, double refLng, double maxDistance);
}
