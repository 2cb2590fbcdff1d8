package com.lorvavo.fwk.shop.service.business;

import com.lorvavo.fwk.shop.entity.impl.CoordonnesEntity;

/**
 * Computes a latitude/longitude bounding box around a point; dist is in km.
 */
public interface ICoordonneesService
{
   /**
    * Calculer la mailleur approximative base sur un point latitude/longitude et sur une distance de
    * delection en km
    * 
    * @param latRef
    * @param lngRef
    * @param dist
    * @return
    */
   CoordonnesEntity calculeCoords(double latRef, double lngRef, double dist);
}
