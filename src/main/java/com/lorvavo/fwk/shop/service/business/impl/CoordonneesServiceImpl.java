package com.lorvavo.fwk.shop.service.business.impl;

import com.lorvavo.fwk.shop.entity.impl.CoordonnesEntity;
import com.lorvavo.fwk.shop.service.business.ICoordonneesService;

public class CoordonneesServiceImpl implements ICoordonneesService
{
   /**
    * Km per degree of longitude, one entry per 10 degrees of latitude: index 0 covers 0 to 9.99°,
    * index 8 covers 80 to 89.99°.
    */
   static final int[] RATIO_DELTA = { 111, 110, 105, 96, 85, 72, 56, 38, 19 };


   @Override
   public CoordonnesEntity calculeCoords(double latRef, double lngRef, double dist)
   {
      CoordonnesEntity coords = new CoordonnesEntity();
      // Uses about 110.574 km per degree of latitude; dist 110.574 gives latDelta 1.
      double latDelta = dist / 110.574;
      double lngDelta = 0;

      // calculer l'index pour recuperre la bonne valeur du tableau des ratios
      Double tmpLat = Math.abs(latRef);
      int idx = tmpLat.intValue() / 10;

      // From |latRef| 90 on, idx is 9 or more; lngDelta 180 then covers every longitude.
      if (idx >= RATIO_DELTA.length)
      {
         lngDelta = 180;
      }
      else
      {
         // For example, latRef 45 and dist 85 give idx 4 and lngDelta 1.0.
         lngDelta = dist / RATIO_DELTA[idx];
      }
      
      coords.setMinLat(latRef - latDelta);
      coords.setMaxLat(latRef + latDelta);
      coords.setMinLng(lngRef - lngDelta);
      coords.setMaxLng(lngRef + lngDelta);

      return coords;
   }

}
